package com.raldeto.maiysdk.interfaces;

/**
 * Answer of receiving a coupon: the message to show.
 */
public interface VoucherCallBack {
    /**
     * message is the text to show the player, as given.
     */
    void getCallBack(String message);
}
