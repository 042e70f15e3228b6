package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.GiftBagListInfo;

/**
 * Answer of a gift detail request.
 */
public interface GiftBagCallBack {
    /**
     * The detail fields are set; list and pagination stay null.
     */
    void getCallBack(GiftBagListInfo giftBagListInfo);
}
