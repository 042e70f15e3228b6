// Stand-in for the WeChat OpenSDK's IWXAPI (not served by any registry here): the handle to the
// WeChat app, which is not installed here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Declares only two of the OpenSDK interface's methods.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
