/*
 * Write-only data holder: ItemsDTO and its nested GameImageDTO take a game's name, remark,
 * classify type and images through setters, with no getters. Both are Serializable, so an item can
 * travel whole.
 */
package com.gznb.game.bean;

import java.io.Serializable;

/**
 * The game-box app's community bean, in the part the SDK hands to the box's community screen
 * (as an intent extra, so it is Serializable).
 */
public class HomeChatCommunityBean {

    public static class ItemsDTO implements Serializable {
        private String gameName;
        private String nameRemark;
        private String gameClassifyType;
        /**
         * GameImageDTO must stay Serializable too. Otherwise serializing an ItemsDTO that holds
         * one throws NotSerializableException.
         */
        private GameImageDTO gameImage;

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setNameRemark(String nameRemark) {
            this.nameRemark = nameRemark;
        }

        public void setGameClassifyType(String gameClassifyType) {
            this.gameClassifyType = gameClassifyType;
        }

        public void setGameImage(GameImageDTO gameImage) {
            this.gameImage = gameImage;
        }

        public static class GameImageDTO implements Serializable {
            /**
             * Two image forms kept apart, thumb and source, each set on its own.
             */
            private String thumb;
            private String source;

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }
    }
}
