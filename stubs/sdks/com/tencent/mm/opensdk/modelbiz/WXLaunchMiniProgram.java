// Stand-in for the WeChat OpenSDK's WXLaunchMiniProgram (not served by any registry here): the
// request that opens a mini program page in WeChat.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    /**
     * Has no miniprogramType field, which the OpenSDK request has.
     */
    public static class Req extends BaseReq {
        /** The mini program's original id. */
        public String userName;
        /** The page to open, with its query. */
        public String path;
    }
}
