// Stand-in for the WeChat OpenSDK's WXAPIFactory (not served by any registry here): hands out a
// handle that finds no WeChat app, since none is installed, so registering and sending fail.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        // Both calls always return false whatever they are given, while the OpenSDK's return true
        // once WeChat accepts them.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
