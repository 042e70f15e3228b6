package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.ObjectBean;

import java.util.List;

/**
 * Hands the game the player's info as key/value pairs, or the error.
 */
public interface OnUserInfoListener {
    /**
     * Each ObjectBean value is a Boolean or a String; check before casting.
     */
    void getUserinfoSuccess(List<ObjectBean> objectBean);

    void getUserInfoError(UserInfoErrorMsg userInfoErrorMsg);
}
