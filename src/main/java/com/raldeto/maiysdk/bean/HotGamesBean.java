/*
 * Holds the hot games list and a banner. Each entry carries ids and names, a discount, a version
 * code, an image and a list of labels, all read through getters only.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The hot games list with a banner.
 */
public class HotGamesBean {
    private BannerBean banner;
    private List<ListDTO> list;

    public BannerBean getBanner() {
        return banner;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String gameId;
        /**
         * name and gameName are separate fields and nothing here fills one from the other, so a
         * reader must choose which to show and handle either being null.
         */
        private String name;
        private String gameName;
        private String nameRemark;
        /**
         * discount is a double and reads 0.0 when never set, so a missing discount and a zero
         * discount look the same.
         */
        private double discount;
        private String versioncode;
        private ImageBean gameImage;
        private List<LabelBean> dynamic_label_classifity;

        public String getGameId() {
            return gameId;
        }

        public String getName() {
            return name;
        }

        public String getGameName() {
            return gameName;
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

        public ImageBean getGameImage() {
            return gameImage;
        }

        public List<LabelBean> getDynamic_label_classifity() {
            return dynamic_label_classifity;
        }

        public static class LabelBean {
            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }
    }
}
