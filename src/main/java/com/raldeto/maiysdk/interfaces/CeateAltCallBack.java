package com.raldeto.maiysdk.interfaces;

/**
 * Signals, with no data, that a request ended (its success; for uploadImage its failure).
 */
public interface CeateAltCallBack {
    /**
     * No data arrives; the call itself is the only result.
     */
    void getCallBack();
}
