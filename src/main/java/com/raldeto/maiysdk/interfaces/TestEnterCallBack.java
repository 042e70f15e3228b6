package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.TestEnterInfo;

/**
 * Answer of entering with a test alt account.
 */
public interface TestEnterCallBack {
    /**
     * loginTime is a primitive long here, 0 when not set.
     */
    void getCallBack(TestEnterInfo testEnterInfo);
}
