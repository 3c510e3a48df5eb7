/*
 * Holds the gift page: the groups, the gift entries, the sign-in gifts and a pending count. The
 * three lists are independent, and no field here links a gift entry to a group.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The gift page: groups, gifts, sign-in gifts and the count left to receive.
 */
public class GiftBean {
    private List<GroupDTO> group;
    private List<ListDTO> list;
    private List<SignGiftDTO> signGift;
    /**
     * pendingReceiveCount is an int and reads 0 when never set, the same as a real count of zero.
     */
    private int pendingReceiveCount;

    public List<GroupDTO> getGroup() {
        return group;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public List<SignGiftDTO> getSignGift() {
        return signGift;
    }

    public int getPendingReceiveCount() {
        return pendingReceiveCount;
    }

    public static class GroupDTO {
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }

    public static class ListDTO {
        private String id;
        private String name;
        private String type;
        private String annotatedText;
        private String content;
        private String giftKey;
        /**
         * Start and end are longs, not strings as in GiftBagListInfo. They read 0 when never set,
         * so a check that a moment falls between start and end must handle that case.
         */
        private long startTime;
        private long endTime;
        private boolean isReceived;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getAnnotatedText() {
            return annotatedText;
        }

        public String getContent() {
            return content;
        }

        public String getGiftKey() {
            return giftKey;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * The boolean field is named isReceived, so its getter comes out as isIsReceived.
         */
        public boolean isIsReceived() {
            return isReceived;
        }
    }

    public static class SignGiftDTO {
        private String img;
        /**
         * days is text, not a number, so counting days needs parsing first.
         */
        private String days;
        private boolean status;

        public String getImg() {
            return img;
        }

        public String getDays() {
            return days;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
