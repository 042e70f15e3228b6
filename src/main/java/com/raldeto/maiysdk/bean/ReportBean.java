package com.raldeto.maiysdk.bean;

/**
 * Answer of the behaviour report, not wrapped in BaseResponse: status "0" is success, and it says
 * whether to put the player offline now or to warn first.
 */
public class ReportBean {
    /**
     * A String that may be null; test it with "0".equals(status).
     */
    private String status;
    /**
     * A String here but an int in MemberInfo; isRemindOffline is an int in both.
     */
    private String isOfflineNow;
    private int isRemindOffline;
    private String offlineTips;

    public String getStatus() {
        return status;
    }

    public String getIsOfflineNow() {
        return isOfflineNow;
    }

    public int getIsRemindOffline() {
        return isRemindOffline;
    }

    public String getOfflineTips() {
        return offlineTips;
    }
}
