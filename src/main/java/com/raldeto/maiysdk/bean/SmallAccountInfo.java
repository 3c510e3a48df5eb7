/*
 * Holds the getAltList answer as a list of sub-account entries, decoded by Gson from keys that
 * match the field names.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The member's sub-accounts.
 */
public class SmallAccountInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String altUsername;
        private String alias;
        private String content;
        /**
         * status is an int here but a String in getXhList.xhlist, so the key of that name decodes
         * to different types in the two answers.
         */
        private int status;
        private boolean isDefault;
        private boolean isLastLogin;

        public String getAltUsername() {
            return altUsername;
        }

        public String getAlias() {
            return alias;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public boolean isIsLastLogin() {
            return isLastLogin;
        }
    }
}
