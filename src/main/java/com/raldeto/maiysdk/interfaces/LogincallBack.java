package com.raldeto.maiysdk.interfaces;

/**
 * What the game gets on login: the alt account entered, the login time and the sign of the login.
 */
public class LogincallBack {
    public String altUsername;
    public long logintime;
    public String sign;

    /**
     * Fields are stored as given; logintime is a long, never null.
     */
    public LogincallBack(String altUsername, long logintime, String sign) {
        this.altUsername = altUsername;
        this.logintime = logintime;
        this.sign = sign;
    }
}
