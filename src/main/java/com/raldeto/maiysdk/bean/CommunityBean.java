/*
 * Holds a titled group of community game entries, each with two game ids, a name and remark, a
 * classify type, an image and a watched-type string. Fields have getters only and nothing here
 * sets them, so each reads null until filled from outside.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of community games under a title.
 */
public class CommunityBean {
    private String title;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Serializable on its own, and its ImageBean is too, so one item can go into a Bundle or be
     * serialized whole while the enclosing group cannot.
     */
    public static class ItemsBean implements Serializable {
        private String game_id;
        private String raldeto_gameid;
        private String game_name;
        private String nameRemark;
        private String gameClassifyType;
        private ImageBean game_image;
        private String launch_have_watched_type;

        public String getGame_id() {
            return game_id;
        }

        public String getRaldeto_gameid() {
            return raldeto_gameid;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getNameRemark() {
            return nameRemark;
        }

        public String getGameClassifyType() {
            return gameClassifyType;
        }

        public ImageBean getGame_image() {
            return game_image;
        }

        public String getLaunch_have_watched_type() {
            return launch_have_watched_type;
        }
    }
}
