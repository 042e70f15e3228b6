package com.raldeto.maiysdk.interfaces;

/**
 * Hands back an int (a choice, a position).
 */
public interface IntCallBack {
    /**
     * What i means is set by whoever passes the callback.
     */
    void getCallBack(int i);
}
