/*
 * Pairs a page of activity entries, taken from PageBean typed to ListDTO, with a banner. ListDTO
 * is Serializable, so single entries can be serialized on their own, but the page wrapper itself
 * declares no such interface.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * A page of the game's activities (or guides) with a banner.
 */
public class GetGameActivityListInfo extends PageBean<GetGameActivityListInfo.ListDTO> {
    private BannerBean banner;

    public BannerBean getBanner() {
        return banner;
    }

    /**
     * GetGameInfo.ActivityBean extends this class, so a field added here also appears in each
     * activity of a game's settings.
     */
    public static class ListDTO implements Serializable {
        private String id;
        private String type;
        private String title;
        private String acType;
        private String left;
        private String right;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAcType() {
            return acType;
        }

        public String getLeft() {
            return left;
        }

        public String getRight() {
            return right;
        }
    }
}
