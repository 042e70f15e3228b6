package com.raldeto.maiysdk.interfaces;

/**
 * A payment that failed or whose result is unknown: the pay result code, amount and message.
 */
public class PaymentErrorMsg {
    /**
     * Primitives, so code and money read 0 when not set.
     */
    public int code;
    public double money;
    public String msg;
}
