/*
 * The token answer: a code and a message, plus a nested Data holding the token, one int switch per
 * helper feature, and the texts and icon URLs for the panels. Only getters exist. Absent fields
 * read 0, which means off for each switch, or null for the strings and the ratio list.
 */
package com.cydator.sdk.server.model;

import java.util.ArrayList;

/**
 * The licence server's token answer: the (encrypted) token and which helper features it opens.
 */
public class GetTokenResultDto {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Kept as sent; the getter does no decryption.
         */
        private String token;
        /** 1 when the feature is open: simulated clicks, speed, small window, screen recording, plan list. */
        private int clicks;
        private int speedup;
        private int smallWindow;
        private int screen;
        private int assistantList;
        /**
         * An int switch like the ones above; nothing here interprets any of them.
         */
        private int assistantPublish;
        /**
         * Kept as a raw string; this class does not parse it.
         */
        private String smallWindowSetting;
        /**
         * Has no initial value, so it is null when the answer omits it.
         */
        private ArrayList<String> clicksRatio;
        /**
         * The speed panel's texts and link, each null when not sent.
         */
        private String speedDescription;
        private String speedLink;
        private String speedLinkText;
        /** Urls of the brand icons the panels show. */
        private String speedIcon;
        private String speedTitleIcon;
        private String clicksIcon;

        public String getToken() {
            return token;
        }

        public int getClicks() {
            return clicks;
        }

        public int getSpeedup() {
            return speedup;
        }

        public int getSmallWindow() {
            return smallWindow;
        }

        public int getScreen() {
            return screen;
        }

        public int getAssistantList() {
            return assistantList;
        }

        public int getAssistantPublish() {
            return assistantPublish;
        }

        public String getSmallWindowSetting() {
            return smallWindowSetting;
        }

        public ArrayList<String> getClicksRatio() {
            return clicksRatio;
        }

        public String getSpeedDescription() {
            return speedDescription;
        }

        public String getSpeedLink() {
            return speedLink;
        }

        public String getSpeedLinkText() {
            return speedLinkText;
        }

        public String getSpeedIcon() {
            return speedIcon;
        }

        public String getSpeedTitleIcon() {
            return speedTitleIcon;
        }

        public String getClicksIcon() {
            return clicksIcon;
        }
    }
}
