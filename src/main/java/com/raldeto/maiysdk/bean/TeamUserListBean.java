/*
 * Describes one group of the getTeamUserList answer, which arrives as a JSON array of such groups,
 * each with a type, a title and its members. Unlike the member entries, the group's fields have
 * setters, so groups can also be built or changed in code after decoding.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A letter group of the team's members.
 */
public class TeamUserListBean {
    private String type;
    private String title;
    private List<ListDTO> list;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public static class ListDTO {
        private String account;
        private String username;
        private String nickname;
        private String icon;
        private String honor_icon;
        /**
         * This is the member's own type, separate from the group's type above; each is decoded
         * from a different level of the JSON.
         */
        private String type;
        private boolean is_mute;

        public String getAccount() {
            return account;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getHonor_icon() {
            return honor_icon;
        }

        public String getType() {
            return type;
        }

        public boolean isIs_mute() {
            return is_mute;
        }
    }
}
