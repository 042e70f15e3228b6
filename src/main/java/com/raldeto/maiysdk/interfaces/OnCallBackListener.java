package com.raldeto.maiysdk.interfaces;

/**
 * Hands back a value of any type (int, String, list or null); the receiver casts it.
 */
public interface OnCallBackListener {
    /**
     * object may be null; check it with instanceof before casting.
     */
    void callBack(Object object);
}
