package com.raldeto.maiysdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: hands a pay order's token to the WeChat pay plug-in (a mini program) through the
 * WeChat OpenSDK. One instance serves the whole app.
 */
public class WeChatManager {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Original id of the pay plug-in's mini program, and its page that takes the order token.
     */
    private static final String PLUG_ID = "YOUR_WECHAT_PAY_PLUG_ID";
    private static final String PLUG_PATH = "pages/pay/index?token_id=";
    private static WeChatManager instance;
    private IWXAPI api;

    private WeChatManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        // Runs once per instance, and the constructor is reached only from the first getInstance
        // call.
        api.registerApp(APP_ID);
    }

    public static WeChatManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, not the caller's Activity, so the single instance
            // holds no screen; contexts passed later are ignored.
            instance = new WeChatManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * WeChat pay is offered once the OpenSDK handle is made; whether WeChat itself is installed is
     * the caller's next check, which tells the player when it is not.
     */
    public boolean isUseful(Context context) {
        return api != null;
    }

    /**
     * Opens the pay plug-in in WeChat on the order of tokenId; WeChat then takes over the payment.
     */
    public void startWXPlug(Activity activity, String tokenId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = PLUG_ID;
        // tokenId is appended as is, without URL encoding: "abc" gives
        // "pages/pay/index?token_id=abc", and null gives "token_id=null".
        req.path = PLUG_PATH + tokenId;
        api.sendReq(req);
    }
}
