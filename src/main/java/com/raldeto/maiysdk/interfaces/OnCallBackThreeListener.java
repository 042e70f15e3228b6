package com.raldeto.maiysdk.interfaces;

/**
 * Hands back a type, a position and a value.
 */
public interface OnCallBackThreeListener {
    /**
     * How pos and object are read depends on type.
     */
    void callBack(int type, int pos, Object object);
}
