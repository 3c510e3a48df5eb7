/*
 * Holds one page of trades. The list and paging come from PageBean, typed here to DealList, and
 * each trade carries its game and its images. Every field has only a getter, so nothing in these
 * classes changes a trade once the object exists.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of account trades.
 */
public class DealLisInfo extends PageBean<DealLisInfo.DealList> {

    public static class DealList {
        private String id;
        private String title;
        private String serverName;
        /**
         * sumAmount and price are text, so sums or comparisons need parsing first, and a
         * non-numeric value fails there.
         */
        private String sumAmount;
        private String price;
        private String time;
        private GameBean game;
        private List<Imgslist> imgs;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getServerName() {
            return serverName;
        }

        public String getSumAmount() {
            return sumAmount;
        }

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public GameBean getGame() {
            return game;
        }

        public List<Imgslist> getImgs() {
            return imgs;
        }

        /**
         * Adds nothing to ImageBean, so each trade image offers just its thumb and source URLs.
         */
        public static class Imgslist extends ImageBean {
        }
    }
}
