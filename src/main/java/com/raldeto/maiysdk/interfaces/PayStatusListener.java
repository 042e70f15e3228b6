package com.raldeto.maiysdk.interfaces;

/**
 * Hands the game the status of an order (0 unpaid, 1 paid), or the error.
 */
public interface PayStatusListener {
    void getPayStatusSuccess(int status);

    void getPayStatusError(PayStatusErrorMsg payStatusErrorMsg);
}
