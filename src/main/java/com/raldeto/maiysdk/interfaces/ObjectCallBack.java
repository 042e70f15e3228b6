package com.raldeto.maiysdk.interfaces;

/**
 * Hands back the data of an answer as it is.
 */
public interface ObjectCallBack {
    /**
     * object may be of any type; check it before casting.
     */
    void getCallBack(Object object);
}
