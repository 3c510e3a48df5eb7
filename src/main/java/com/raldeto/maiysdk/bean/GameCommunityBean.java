/*
 * Holds one page of a game's community posts. Unlike the PageBean subclasses, it declares its own
 * list and pagination fields, so code written against PageBean cannot take it. Each post carries
 * its author, counters, an optional video, images and a nested location. Only getters exist, so
 * the data is read-only through this class.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of community posts of one game.
 */
public class GameCommunityBean {
    private String raldeto_gameid;
    private List<CommunityListBean> community_list;
    private PaginationBean pagination;

    public String getRaldeto_gameid() {
        return raldeto_gameid;
    }

    public List<CommunityListBean> getCommunity_list() {
        return community_list;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public static class CommunityListBean {
        private String id;
        private String tagid;
        private String title;
        private String content;
        private String time;
        private String latest_time;
        private String user_icon;
        private String user_nickname;
        /**
         * All counters here are strings, so sorting or adding them needs parsing first; compared
         * as text, a count of "9" sorts after "10".
         */
        private String user_community_count;
        private String like_count;
        private String reply_count;
        private String reward_intergral_amount;
        /**
         * video and video_img_url are independent fields and nothing here ties one to the other,
         * so either may be null on its own.
         */
        private String video;
        private String video_img_url;
        /**
         * contentImageUrls may be null as well as empty, so check for null before looping.
         */
        private List<String> contentImageUrls;
        /**
         * The location is a nested object, so getIp_location().getProvince() throws a
         * NullPointerException when no location was set.
         */
        private IpLocationBean ip_location;

        public String getId() {
            return id;
        }

        public String getTagid() {
            return tagid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getLatest_time() {
            return latest_time;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_community_count() {
            return user_community_count;
        }

        public String getLike_count() {
            return like_count;
        }

        public String getReply_count() {
            return reply_count;
        }

        public String getReward_intergral_amount() {
            return reward_intergral_amount;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_img_url() {
            return video_img_url;
        }

        public List<String> getContentImageUrls() {
            return contentImageUrls;
        }

        public IpLocationBean getIp_location() {
            return ip_location;
        }

        public static class IpLocationBean {
            private String province;

            public String getProvince() {
                return province;
            }
        }
    }
}
