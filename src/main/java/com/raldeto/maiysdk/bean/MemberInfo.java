/*
 * No method here writes a field, so any field an answer does not fill keeps its default: null for
 * text and objects, 0 for ints and false for flags. An instance does not show which request
 * produced it, so the reader must know which call it came from.
 */
package com.raldeto.maiysdk.bean;

/**
 * Answer shared by the member info, pay status, activity detail, gift receipt, random username and
 * enter requests; each fills its own fields. Kept in SharedPreferences as the member info.
 */
public class MemberInfo {
    private String username;
    private String mobile;
    private String mobileCode;
    private String balance;
    private String ptb;
    private int vipGrade;
    private String vipVersion;
    /**
     * Null unless the answer has an authentication block. The nested class supplies the
     * authenticated and adult flags together with a name and an id.
     */
    private RealNameAuthentication realNameAuthentication;
    private boolean checkAuth;
    private boolean checkAdult;
    private boolean test;
    /**
     * This is a Long, not a long, so it is null when absent. Unboxing it into a long without a
     * check throws NullPointerException.
     */
    private Long loginTime;
    private String sign;
    /**
     * These int fields read 0 when missing, and that can't be told apart from a 0 the server sent.
     */
    private int isOfflineNow;
    private int isRemindOffline;
    private String offlineTips;
    private int isStartHb;
    private int uploadActiveTime;
    /**
     * The getter keeps this exact spelling, getPayStstus, so callers must use that name.
     */
    private int payStstus;
    private String title;
    private String gameName;
    private String dateRange;
    private String receiveDesc;
    private String content;
    private String giftKey;
    /**
     * Address of the user's picture.
     */
    private String avatar;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getBalance() {
        return balance;
    }

    public String getPtb() {
        return ptb;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public String getVipVersion() {
        return vipVersion;
    }

    public RealNameAuthentication getRealNameAuthentication() {
        return realNameAuthentication;
    }

    public boolean isCheckAuth() {
        return checkAuth;
    }

    public boolean isCheckAdult() {
        return checkAdult;
    }

    public boolean isTest() {
        return test;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }

    public int getIsOfflineNow() {
        return isOfflineNow;
    }

    public int getIsRemindOffline() {
        return isRemindOffline;
    }

    public String getOfflineTips() {
        return offlineTips;
    }

    public int getIsStartHb() {
        return isStartHb;
    }

    public int getUploadActiveTime() {
        return uploadActiveTime;
    }

    public int getPayStstus() {
        return payStstus;
    }

    public String getTitle() {
        return title;
    }

    public String getGameName() {
        return gameName;
    }

    public String getDateRange() {
        return dateRange;
    }

    public String getReceiveDesc() {
        return receiveDesc;
    }

    public String getContent() {
        return content;
    }

    public String getGiftKey() {
        return giftKey;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Both flags default to false, so a block with no data reads as an unauthenticated minor.
     */
    public static class RealNameAuthentication {
        private boolean authenticated;
        private boolean adult;
        private String name;
        private String id;

        public boolean isAuthenticated() {
            return authenticated;
        }

        public boolean isAdult() {
            return adult;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
