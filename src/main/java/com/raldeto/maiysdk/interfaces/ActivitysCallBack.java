package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.MemberInfo;

/**
 * Answer of an activity detail or a gift receipt.
 */
public interface ActivitysCallBack {
    /**
     * memberInfo carries only the fields the activity or gift request fills.
     */
    void getCallBack(MemberInfo memberInfo);
}
