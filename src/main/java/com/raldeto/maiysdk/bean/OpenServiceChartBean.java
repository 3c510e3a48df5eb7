/*
 * Holds the open-service table and the recently played games as two independent lists. Table rows
 * are all text. Recent games carry an id, names, a discount, a version code, an open description
 * and an image, like HotGamesBean.ListDTO but as a separate class, so a change to one does not
 * reach the other.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The open-service table and the recently played games.
 */
public class OpenServiceChartBean {
    private List<ItemsDTO> items;
    private List<RecentlyGameDTO> recentlyGame;

    public List<ItemsDTO> getItems() {
        return items;
    }

    public List<RecentlyGameDTO> getRecentlyGame() {
        return recentlyGame;
    }

    public static class ItemsDTO {
        private String id;
        private String name;
        /**
         * time is a string, so ordering rows by time needs parsing, and nothing here sorts them.
         */
        private String time;
        private String content;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }

    public static class RecentlyGameDTO {
        private String raldetoGameid;
        private String gamename;
        private String nameRemark;
        /**
         * discount reads 0.0 when never set, the same as an explicit zero.
         */
        private double discount;
        private String versioncode;
        private String opendesc;
        private ImageBean gameImage;

        public String getRaldetoGameid() {
            return raldetoGameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getNameRemark() {
            return nameRemark;
        }

        public double getDiscount() {
            return discount;
        }

        public String getVersioncode() {
            return versioncode;
        }

        public String getOpendesc() {
            return opendesc;
        }

        public ImageBean getGameImage() {
            return gameImage;
        }
    }
}
