package com.raldeto.maiysdk.interfaces;

/**
 * Hands back a message or a value as a String.
 */
public interface StringCallBack {
    /**
     * Whether message is text to show or a value depends on the call.
     */
    void getCallBack(String message);
}
