package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.LoginInfo;

/**
 * Answer of a login; null when it failed.
 */
public interface LoginfoCallBack {
    /**
     * Check loginInfo for null before reading any of it.
     */
    void getCallBack(LoginInfo loginInfo);
}
