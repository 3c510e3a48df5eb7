package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The game's settings from the server: open services, activities, chat, overseas, single game, agent flag, theme colour.
 */
public class GetGameInfo implements Serializable {
    private boolean openCluster;
    private boolean overseas;
    private boolean singleGame;
    private int agentFlag;
    private String themeColor;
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

    public List<ActivityBean> getActivityList() {
        return activityList;
    }

    public static class ActivityBean extends GetGameActivityListInfo.ListDTO implements Serializable {
        private String type;

        public String getType() {
            return type;
        }
    }
}
