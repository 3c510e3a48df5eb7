/*
 * Holds one page of messages, from PageBean typed to ListBean. Every message field is a string,
 * including readTag and messageTime, so checking read state or ordering by time needs string
 * checks or parsing.
 */
package com.raldeto.maiysdk.bean;

/**
 * A page of the member's messages.
 */
public class MLMessageInfo extends PageBean<MLMessageInfo.ListBean> {

    public static class ListBean {
        private String messageMixid;
        private String messageType;
        private String eventType;
        private String title;
        private String content;
        private String messageTime;
        private String readTag;
        /**
         * linkRoute and linkValue are separate strings and either may be null on its own, so code
         * that follows a link should check both.
         */
        private String linkRoute;
        private String linkValue;

        public String getMessageMixid() {
            return messageMixid;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getEventType() {
            return eventType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMessageTime() {
            return messageTime;
        }

        public String getReadTag() {
            return readTag;
        }

        public String getLinkRoute() {
            return linkRoute;
        }

        public String getLinkValue() {
            return linkValue;
        }
    }
}
