/*
 * Read-only holder for an activity page: its content text, whether the button shows, and the
 * button's title, type and jump target.
 */
package com.raldeto.maiysdk.bean;

/**
 * An activity's details and the button under them.
 */
public class ActivityBean {
    private String content;
    private boolean isShowButon;
    private ButtonInfoBean buttonInfo;

    public String getContent() {
        return content;
    }

    /**
     * The getter is named isIsShowButon, so code looking for isShowButon() will not find it.
     */
    public boolean isIsShowButon() {
        return isShowButon;
    }

    public ButtonInfoBean getButtonInfo() {
        return buttonInfo;
    }

    public static class ButtonInfoBean {
        private String title;
        private String type;
        /**
         * The button reuses BannerBean as its jump target, giving it the same icon, path and
         * extras as a banner.
         */
        private BannerBean info;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public BannerBean getInfo() {
            return info;
        }
    }
}
