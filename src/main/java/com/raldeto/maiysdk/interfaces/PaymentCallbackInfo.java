package com.raldeto.maiysdk.interfaces;

/**
 * A payment that went through: its amount and message.
 */
public class PaymentCallbackInfo {
    /**
     * A double: amounts such as 0.1 are not exact, so round before showing.
     */
    public double money;
    public String msg;
}
