package com.raldeto.maiysdk.bean;

/**
 * Answer of entering the game with a test alt account.
 */
public class TestEnterInfo {
    private String altUsername;
    private String alias;
    /**
     * A primitive long, 0 when not set, unlike the boxed MemberInfo.loginTime.
     */
    private long loginTime;
    private String sign;

    public String getAltUsername() {
        return altUsername;
    }

    public String getAlias() {
        return alias;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }
}
