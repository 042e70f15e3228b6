package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.MemberInfo;

/**
 * Answer of a request that returns member info.
 */
public interface MemberInfoCallBack {
    /**
     * Only the fields that the request fills are set.
     */
    void getCallBack(MemberInfo memberInfo);
}
