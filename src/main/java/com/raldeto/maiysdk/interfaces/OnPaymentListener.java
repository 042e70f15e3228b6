package com.raldeto.maiysdk.interfaces;

/**
 * Tells the game how the payment ended.
 */
public interface OnPaymentListener {
    /**
     * money is a double; round it before showing or comparing amounts.
     */
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg error);
}
