/*
 * Holds a page of team chat messages, each an icon, a sender nick and a body. ListBean is the only
 * type in these beans with setters for all its fields, so code can fill or change a message after
 * it exists.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of team chat messages.
 */
public class MlChatMessage {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String icon;
        private String from_nick;
        private String body;

        public String getIcon() {
            return icon;
        }

        public String getFrom_nick() {
            return from_nick;
        }

        public String getBody() {
            return body;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setFrom_nick(String from_nick) {
            this.from_nick = from_nick;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
