package com.raldeto.maiysdk.interfaces;

/**
 * Why the pay status could not be given: error code and message.
 */
public class PayStatusErrorMsg {
    public int code;
    public String msg;

    /**
     * Public fields are set here but stay writable afterwards.
     */
    public PayStatusErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
