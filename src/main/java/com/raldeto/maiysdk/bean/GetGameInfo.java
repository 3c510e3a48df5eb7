/*
 * Holds the game-wide settings as flags, texts and an activity list, each read through a getter.
 * The class is Serializable, and so is every field type, including the ActivityBean elements of
 * activityList, so one settings object can be written out whole by Java serialization.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The game's settings from the server: open services, activities, chat, overseas, single game, agent flag, theme colour,
 * web address, logo and the notice/tips texts.
 */
public class GetGameInfo implements Serializable {
    /**
     * Primitive fields such as these flags and agentFlag read false or 0 when never set, so a
     * missing value looks the same as an explicit false or 0.
     */
    private boolean openCluster;
    private boolean overseas;
    private boolean singleGame;
    private int agentFlag;
    private String themeColor;
    private String web;
    private String logo;
    private String altNotice;
    private String adultTips;
    private String authTopTips;
    private String authBottomTips;
    private List<ActivityBean> activityList;

    public boolean isOpenCluster() {
        return openCluster;
    }

    public boolean isOverseas() {
        return overseas;
    }

    public boolean isSingleGame() {
        return singleGame;
    }

    public int getAgentFlag() {
        return agentFlag;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getWeb() {
        return web;
    }

    public String getLogo() {
        return logo;
    }

    public String getAltNotice() {
        return altNotice;
    }

    public String getAdultTips() {
        return adultTips;
    }

    public String getAuthTopTips() {
        return authTopTips;
    }

    public String getAuthBottomTips() {
        return authBottomTips;
    }

    public List<ActivityBean> getActivityList() {
        return activityList;
    }

    /**
     * Adds nothing to GetGameActivityListInfo.ListDTO, so each activity has id, type, title,
     * acType, left and right.
     */
    public static class ActivityBean extends GetGameActivityListInfo.ListDTO implements Serializable {
    }
}
