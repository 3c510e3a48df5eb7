/*
 * Holds the getAlts answer: the sub-account list plus an optional popup described by
 * AlertInfoBean. Its xhlist entries mirror SmallAccountInfo.ListBean, except that status is a
 * String here. Both parts are filled by Gson from keys that match the field names.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The member's sub-accounts and a popup shown with them.
 */
public class getXhList {
    private AlertInfoBean alertInfo;
    private List<xhlist> list;

    public AlertInfoBean getAlertInfo() {
        return alertInfo;
    }

    public List<xhlist> getList() {
        return list;
    }

    public static class xhlist {
        private String altUsername;
        private String alias;
        private String content;
        private String status;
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

        public String getStatus() {
            return status;
        }

        /**
         * Gson decodes by field, not by getter. Renaming this getter is harmless, but renaming the
         * isDefault field stops the isDefault key from being read.
         */
        public boolean isDefault() {
            return isDefault;
        }

        public boolean isLastLogin() {
            return isLastLogin;
        }
    }

    /**
     * Every boolean defaults to false when its key is absent, so an answer without isShow, isCopy
     * or isJump reads false for each. Callers still need to null-check alertInfo itself, which
     * stays null when its key is missing.
     */
    public static class AlertInfoBean {
        private boolean isShow;
        private String title;
        private String content;
        private String img;
        private String button;
        private boolean isCopy;
        private String copyContent;
        private boolean isJump;
        private String jumpType;
        private String value;

        public boolean isShow() {
            return isShow;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getButton() {
            return button;
        }

        public boolean isCopy() {
            return isCopy;
        }

        public String getCopyContent() {
            return copyContent;
        }

        public boolean isJump() {
            return isJump;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getValue() {
            return value;
        }
    }
}
