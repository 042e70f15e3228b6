/*
 * Holds the game's settings in one object: text for links, notices and tips, two int codes, two
 * flags and the list of activities. No method here writes a field, so an unset one reads as null,
 * 0 or false.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The game's general settings (also the answer of the top activity and open services requests);
 * kept in SharedPreferences.
 */
public class GetGameInfo {
    private String icon;
    private String logo;
    private String web;
    private String contractUrl;
    private String altNotice;
    private String adultTips;
    private String authTopTips;
    private String authBottomTips;
    private String transfer;
    /**
     * is_change_speedv2 is kept as text rather than a boolean, unlike hideVip and privacySwitch
     * below.
     */
    private String is_change_speedv2;
    /**
     * agentFlag and gameType read 0 when the answer leaves them out, so a 0 here can't be told
     * apart from a missing value.
     */
    private int agentFlag;
    private int gameType;
    private boolean hideVip;
    private boolean privacySwitch;
    /**
     * Null when nothing sets it, so iterate it only after a null check.
     */
    private List<ActivityBean> activityList;

    public String getIcon() {
        return icon;
    }

    public String getLogo() {
        return logo;
    }

    public String getWeb() {
        return web;
    }

    public String getContractUrl() {
        return contractUrl;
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

    public String getTransfer() {
        return transfer;
    }

    public String getIs_change_speedv2() {
        return is_change_speedv2;
    }

    public int getAgentFlag() {
        return agentFlag;
    }

    public int getGameType() {
        return gameType;
    }

    public boolean isHideVip() {
        return hideVip;
    }

    public boolean isPrivacySwitch() {
        return privacySwitch;
    }

    public List<ActivityBean> getActivityList() {
        return activityList;
    }

    /**
     * An activity in the game info: the same entry as in the activity list.
     */
    public static class ActivityBean extends GetGameActivityListInfo.getGameActivityList {
    }
}
