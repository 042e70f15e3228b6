package com.raldeto.maiysdk.interfaces;

/**
 * Why the user info could not be given: error code and message.
 */
public class UserInfoErrorMsg {
    public int code;
    public String msg;

    /**
     * Fields are public and stay writable after construction.
     */
    public UserInfoErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
