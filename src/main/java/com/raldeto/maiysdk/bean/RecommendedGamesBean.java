/*
 * Carries the getRecommendedGames answer as a list of ListDTO entries, each pairing a game with
 * one player comment. Gson fills them from keys that match the field names. Nothing is computed
 * here: each getter returns the decoded value, or null where the JSON had no such key.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The recommended games with a player comment each.
 */
public class RecommendedGamesBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * likeCount and replyCount arrive as Strings and need parsing before any arithmetic. gameImage
     * is a nested ImageBean that Gson decodes the same way.
     */
    public static class ListDTO {
        private String gameId;
        private String gamename;
        private String commentId;
        private String content;
        private String nickName;
        private String userLogo;
        private String likeCount;
        private String replyCount;
        private List<String> contentImageUrls;
        private ImageBean gameImage;

        public String getGameId() {
            return gameId;
        }

        public String getGamename() {
            return gamename;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public List<String> getContentImageUrls() {
            return contentImageUrls;
        }

        public ImageBean getGameImage() {
            return gameImage;
        }
    }
}
