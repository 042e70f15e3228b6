/*
 * Shows a signed payment or account page in a WebView and routes every payment request the page
 * makes to the right payer. initView builds the page URL from intent extras with an MD5 signature,
 * loads it with a header map from getHeader, and registers the JsToJava bridge under the name
 * "raldeto". Pay links caught in shouldOverrideUrlLoading, and pay requests sent through the
 * bridge, take the same route. On a device whose stored "sp_key_is_yun" value matches the cloud
 * marker, Util.getAndroid picks one of four relays: a broadcast, MessageSdkHelper, lpMessageSDK,
 * or a socket. Otherwise the request goes to an outside app, or to PayTask, whose result reaches
 * the main-thread handler and then paymentListener. The field isGoPay ties a pay link to the
 * dialog in onResume, isPayPage ties the current host to openAppView, and putAway plays its
 * slide-down before any exit.
 */
package com.raldeto.maiysdk.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.WeChatManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.net.ThreadPoolManager;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.MD5;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;
import com.xcloudplay.messagesdk.MessageSdkHelper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MLPayWebActivity extends BasesActivity {
    private static final String TAG = "PayWebActivity";
    /**
     * Intent action for the "sqy" cloud relay; each such broadcast carries the pay string as extra
     * "payment_url" with URI_DATA as its data.
     */
    private static final String ACTION_GAME_PAYMENT_URL = "com.sqtech.sqcloud.game.PAYMENT_URL";
    private static final Uri URI_DATA = Uri.parse("package://com.sqtech.sqcloud");
    /**
     * Used by the "ytcw" relay, both to check lpIsRunningCloud and, in sendPayMessage, to send the
     * pay message.
     */
    LPMessageSDK lpMessageSDK;
    public MaiySDKManager maiySDKManager;
    private ProgressBar progressBar;
    private WebView wv;
    private TextView tv_charge_title;
    private LinearLayout tv_pay_left_back;
    private Context ctx;
    private WeChatManager weChatManager;           //微信支付
    /**
     * The what value that payTask tags its result with, so that the handler knows a message
     * carries a PayTask result string.
     */
    private static final int RQF_PAY = 1000;
    /**
     * Static, and the handler calls it for every PayTask result, so a caller has to set it before
     * the page can start an in-app pay.
     */
    public static OnPaymentListener paymentListener;
    //    从新封装的布局参数------
    RelativeLayout rl;
    LinearLayout ll;
    private ImageView img_service;
    private TextView tv_service;
    private LinearLayout ll_service;
    /**
     * Time of the last accepted tap on img_switch, in epoch milliseconds; the tap debounce
     * compares against it.
     */
    long clickTime = 0;
    ImageView img_switch;
    /**
     * Set only in pay mode, from the "money" extra; the handler runs Double.parseDouble on it, so
     * reporting a PayTask result needs it to hold a number.
     */
    String money = "";
    /**
     * Built once in initView and loaded as the first page.
     */
    StringBuffer urlBuffer = new StringBuffer();
    boolean isPay = false;
    /**
     * Set when an alipay link is caught, and read and cleared in onResume, so the "finished
     * paying?" dialog appears once for each link that left the page.
     */
    private boolean isGoPay = false;
    /**
     * Whether the page shown is on the pay page's host; set as each page starts and read by the
     * bridge, which runs on another thread.
     */
    private volatile boolean isPayPage = false;


    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // Resources are looked up by name at runtime through ResourceUtil, not through generated R
        // ids; the same holds for every findViewById below.
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_pay_web"));
    }

    @Override
    public void initView() {
        // init runs before getInstance so that the instance fetched on the next line has already
        // been set up.
        MaiySDKManager.init(this);
        maiySDKManager = MaiySDKManager.getInstance(this);
        ctx = this;
        lpMessageSDK = LPMessageSDK.getInstance(this, Util.getPackageName(this));

        weChatManager = WeChatManager.getInstance(ctx);


        progressBar = findViewById(ResourceUtil.getId(this, "progress_bar"));
        progressBar.setMax(100);

        wv = findViewById(ResourceUtil.getId(this, "webview"));
        tv_pay_left_back = findViewById(ResourceUtil.getId(this, "tv_pay_left_back"));
        tv_charge_title = findViewById(ResourceUtil.getId(this, "tv_charge_title"));
        rl = findViewById(ResourceUtil.getId(this, "rl"));
        ll = findViewById(ResourceUtil.getId(this, "ll"));
        ll_service = findViewById(ResourceUtil.getId(this, "ll_service"));
        img_service = findViewById(ResourceUtil.getId(this, "img_service"));
        tv_service = findViewById(ResourceUtil.getId(this, "tv_service"));
        // The agent flag selects the theme colour and the service icon: 0 gives orange, 1 gives
        // blue, and any other value gives red.
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tv_charge_title.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            tv_service.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            img_service.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_login_service_yellow"));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tv_charge_title.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            tv_service.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            img_service.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_login_service_blue"));
        } else {
            tv_charge_title.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            tv_service.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            img_service.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_login_service_red"));
        }
        img_switch = findViewById(ResourceUtil.getId(this, "img_switch"));

        // Horizontal toggle: each accepted tap moves the panel to the other side of the screen.
        img_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer together than one animation length are ignored, so a new slide
                // cannot start while one is running; for example, with animDuration at 300 ms,
                // taps at 0 ms and 200 ms produce one toggle.
                if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                    clickTime = System.currentTimeMillis();
                    // The stored side is flipped first, because togglePosition and switchUI read
                    // the new value.
                    BaseConstants.setPosition(!BaseConstants.getPosition());
                    togglePosition();

                }
            }
        });
        // The toolbar back button steps back through WebView history and closes the screen only
        // when there is none; onPageStarted replaces this listener on tenpay pages.
        tv_pay_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }

            }
        });

        // The service entry first plays the slide-down, then opens MLServiceActivity for request
        // code 999.
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putAway(1, "");
            }
        });
        // The empty listener makes the panel clickable, so taps on its blank areas are consumed by
        // it and don't reach the views below.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Fully transparent, so the layout behind the WebView shows through until the page paints.
        wv.setBackgroundColor(Color.parseColor("#00000000"));
        wv.getSettings().setUseWideViewPort(true);
        // No cache, so each pay page is fetched fresh with the current headers and signature.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容

        //设置WebView是否使用预览模式加载界面文本
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setDefaultFontSize(15);

        //设置支持javascript脚本
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setGeolocationEnabled(true);
        //	设置Web视图
        //    扩展支持的功能
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 80) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The toolbar title always shows the title of the page that is loaded.
                tv_charge_title.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
        // Page scripts reach JsToJava as window.raldeto; the WebView runs these calls on its own
        // bridge thread, not on the UI thread.
        wv.addJavascriptInterface(new JsToJava(), "raldeto");
        //	设置webview
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String urlConection) {
                // -1 matches neither switch below; when Util.getAndroid returns an unlisted value,
                // a cloud pay link is swallowed and nothing happens.
                int type = -1;
                if (urlConection.startsWith("alipays:") || urlConection.startsWith("alipay")) {
                    // Set before routing, so onResume still asks about the payment even when a
                    // relay has taken the link.
                    isGoPay = true;
                    // Cloud device: the link is passed to the host environment's relay instead of
                    // being opened on this device.
                    if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {

                        switch (Util.getAndroid(ctx)) {
                            case "sqy":
                                type = 0;
                                break;
                            case "ysy":
                                type = 1;
                                break;
                            case "ytcw":
                                type = 2;
                                break;
                            case "milu":
                                type = 3;
                                break;
                        }
                        switch (type) {
                            case 0:
                                // Relay 0: broadcasts the link with the fixed action and data,
                                // then closes this screen.
                                Intent intent = new Intent(ACTION_GAME_PAYMENT_URL);
                                intent.putExtra("payment_url", urlConection);
                                intent.setData(URI_DATA);
                                sendBroadcast(intent);
                                finish();
                                break;
                            case 1:
                                // Relay 1 acts only when the helper reports a cloud runtime;
                                // otherwise the link is dropped and the screen stays open.
                                if (MessageSdkHelper.isRunningOnCloud()) {
                                    //调用接口
                                    MessageSdkHelper.paymentInterception(urlConection, true);
                                    finish();
                                }
                                break;
                            case 2:
                                // Relay 2: sendPayMessage sends the link and closes the screen.
                                if (lpMessageSDK.lpIsRunningCloud()) {
                                    sendPayMessage(urlConection);
                                }
                                break;
                            case 3:
                                // Relay 3 uses its own thread because connectSocketServer does
                                // blocking network I/O and sleeps between retries, which the main
                                // thread must not do.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectSocketServer(urlConection);
                                    }
                                }).start();
                                break;
                        }

                    } else {
                        try {
                            // Local device: the system opens the link in whatever app handles it;
                            // if none does, the catch offers the download page in a dialog.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlConection)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(MLPayWebActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                        }
                    }

                } else if (urlConection.startsWith("weixin")) {
                    Log.e("asdascasa", urlConection);

                    // weixin links on a cloud device take the same four relays as alipay links.
                    if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {
                        switch (Util.getAndroid(ctx)) {
                            case "sqy":
                                type = 0;
                                break;
                            case "ysy":
                                type = 1;
                                break;
                            case "ytcw":
                                type = 2;
                                break;
                            case "milu":
                                type = 3;
                                break;
                        }
                        switch (type) {
                            case 0:
                                Intent intent = new Intent(ACTION_GAME_PAYMENT_URL);
                                intent.putExtra("payment_url", urlConection);
                                intent.setData(URI_DATA);
                                sendBroadcast(intent);
                                finish();
                                break;
                            case 1:
                                if (MessageSdkHelper.isRunningOnCloud()) {
                                    //调用接口
                                    MessageSdkHelper.paymentInterception(urlConection, true);
                                    finish();
                                }
                                break;
                            case 2:
                                if (lpMessageSDK.lpIsRunningCloud()) {

                                    sendPayMessage(urlConection);
                                }

                                break;
                            case 3:
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectSocketServer(urlConection);
                                    }
                                }).start();
                                break;
                        }
                    } else {
                        // On a local device the link is handed to the installed app through
                        // startPayActivity, which closes this screen once the handoff succeeds;
                        // without the app only a toast appears.
                        if (Util.isWeixinAvilible(MLPayWebActivity.this.ctx)) {
                            startPayActivity(urlConection);
                        } else {
                            Toast.makeText(MLPayWebActivity.this.ctx, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // A link on another host gets only the Referer, not the token and device ids.
                    Map<String, String> header = getHeader();
                    // Trims the fresh map from getHeader: a link on the pay host keeps every
                    // header, including token and device ids, while a link on any other host keeps
                    // only Referer.
                    if (!isPayHost(urlConection)) {
                        header.keySet().retainAll(Collections.singleton("Referer"));
                    }
                    // Loaded in the same WebView, which is why the method still returns true for
                    // these links.
                    view.loadUrl(urlConection, header);
                }
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e(TAG, "webview url" + url);
                super.onPageStarted(view, url, favicon);
                // Updated at the start of every page, before that page's scripts can reach the
                // bridge, so openAppView always judges the page being shown.
                isPayPage = isPayHost(url);
                // From the first tenpay page on, the toolbar back button closes the screen instead
                // of stepping back; the replaced listener stays for the rest of this activity's
                // life.
                if (url.contains("wx.tenpay.com")) {
                    tv_pay_left_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // These account paths hide the back button; every other page shows it.
                if (url.contains("/user/index") || url.contains("/giftPackage") || url.contains("/message")) {
                    tv_pay_left_back.setVisibility(View.GONE);
                } else {
                    tv_pay_left_back.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        // isPay chooses the URL: an order URL with amount and role fields, or an account URL with
        // only username and time.
        isPay = getIntent().getBooleanExtra("isPay", false);
        if (isPay) {
            money = getIntent().getStringExtra("money");
            String roleid = getIntent().getStringExtra("roleid");
            String serverid = getIntent().getStringExtra("serverid");
            String productname = getIntent().getStringExtra("productname");
            String productdesc = getIntent().getStringExtra("productdesc");
            String attach = getIntent().getStringExtra("attach");

            // Cuts the last three digits off the millisecond clock to get whole seconds, for
            // example "123456789012" becomes "123456789".
            String time = String.valueOf(System.currentTimeMillis());
            String time1 = time.substring(0, time.length() - 3);
            // The query values are passed through Uri.encode, except amount and username, but the
            // signature is computed over the raw values, so the server has to check it against the
            // decoded parameters.
            urlBuffer.append(Util.getPayUrl(mContext) + "?amount=");
            urlBuffer.append(money);
            urlBuffer.append("&username=" + DataUtil.getUserName(mContext));
            urlBuffer.append("&role_id=" + Uri.encode(roleid));
            urlBuffer.append("&server_id=" + Uri.encode(serverid));
            urlBuffer.append("&product_name=" + Uri.encode(productname));
            urlBuffer.append("&product_desc=" + Uri.encode(productdesc));
            urlBuffer.append("&attach=" + Uri.encode(attach));
            urlBuffer.append("&time=" + time1);
            // The signed string lists the fields in alphabetical key order (amount, attach,
            // product_desc, product_name, role_id, server_id, time, username) with the key
            // appended last; any change in order or values changes the MD5.
            urlBuffer.append("&sign=" + MD5.getMD5("amount=" + money + "&attach=" + attach + "&product_desc=" + productdesc + "&product_name=" + productname + "&role_id=" + roleid + "&server_id=" + serverid + "&time=" + time1 + "&username=" + DataUtil.getUserName(mContext) + "&key=YOUR_SIGN_KEY"));
        } else {
            // Account mode signs only time and username, in that alphabetical order, and appends
            // the key.
            String time = String.valueOf(System.currentTimeMillis());
            time = time.substring(0, time.length() - 3);
            urlBuffer.append(Util.getPayUrl(mContext) + "?username=");
            urlBuffer.append(DataUtil.getUserName(mContext));
            urlBuffer.append("&time=" + time);
            urlBuffer.append("&sign=" + MD5.getMD5("time=" + time + "&username=" + DataUtil.getUserName(mContext) + "&key=YOUR_SIGN_KEY"));
        }
        // The first page always gets the full header map, since the URL is on the pay host by
        // construction.
        wv.loadUrl(urlBuffer.toString(), getHeader());
    }

    /**
     * 请求头
     */
    private Map<String, String> getHeader() {
        // A new map on every call, so a caller may trim it, as shouldOverrideUrlLoading does,
        // without touching later requests.
        Map<String, String> headerMap = new HashMap<String, String>();
        String token = DataUtil.getToken(mContext);
        String xh_username = DataUtil.getAltUsername(mContext);
        headerMap.put("content-type", "text/html");
        headerMap.put("gameid", Util.getGameId(ctx));
        headerMap.put("sdk-theme", "1");
        headerMap.put("agent", Util.getChannel(ctx));
        headerMap.put("device-type", "2");
        headerMap.put("device-version", DeviceUtil.getSystemVersion());
        headerMap.put("imei", DataUtil.getDeviceId(ctx));
        headerMap.put("andridid", DataUtil.getAndroidId(mContext));
        headerMap.put("mac", DataUtil.getMacAddres());
        headerMap.put("ip", DataUtil.getIPAddress(ctx));
        headerMap.put("appid", Util.getAppId(ctx));
        // A missing token or alternate username is sent as an empty string, never as null.
        headerMap.put("token", TextUtils.isEmpty(token) ? "" : token);
        headerMap.put("sdk-version", "3.1.2");
        headerMap.put("xh-username", TextUtils.isEmpty(xh_username) ? "" : xh_username);
        // "2" marks a cloud device; on any other device the header is sent empty.
        headerMap.put("cloud-vcode", "云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun")) ? "2" : "");
        headerMap.put("cloud-name", Constants.cloudName);
        headerMap.put("device-model", DeviceUtil.getPhoneModel());
        headerMap.put("ua", DataUtil.getUserAgent(mContext));
        headerMap.put("Referer", "http://www.gamebox.example");
        headerMap.put("update-version", Util.getUpdateVersion(mContext));

        return headerMap;
    }

    /**
     * Whether the link is on the pay page's host.
     */
    private boolean isPayHost(String url) {
        // Compares only the hosts, ignoring scheme, port and path; TextUtils.equals counts two
        // null hosts as equal, so when the pay URL has no host, a link with no host also counts as
        // the pay host.
        return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Util.getPayUrl(mContext)).getHost());
    }

    /**
     * The methods the page can call by name; each runs on the WebView's bridge thread.
     */
    public class JsToJava {

        @JavascriptInterface
        public void showToast(String result) {
            Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void payresult(String result) {
        }

        @JavascriptInterface
        public void logout() {
            // Logout delegates to MaiySDKManager.recycle; the page itself stays open.
            logoutUser();
        }

        @JavascriptInterface
        public void closeView() {
            finish();
        }

        @JavascriptInterface
        public void openUrl(final String url) {
            Log.e("dasdasdasd", "openUrl: " + url);
            int type = -1;
            if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {

                switch (Util.getAndroid(ctx)) {
                    case "sqy":
                        type = 0;
                        break;
                    case "ysy":
                        type = 1;
                        break;
                    case "ytcw":
                        type = 2;
                        break;
                    case "milu":
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        Intent intent = new Intent(ACTION_GAME_PAYMENT_URL);
                        intent.putExtra("payment_url", url);
                        intent.setData(URI_DATA);
                        sendBroadcast(intent);
                        finish();
                        break;
                    case 1:
                        if (MessageSdkHelper.isRunningOnCloud()) {
                            //调用接口
                            MessageSdkHelper.paymentInterception(url, true);
                            finish();
                        }
                        break;
                    case 2:
                        if (lpMessageSDK.lpIsRunningCloud()) {
                            sendPayMessage(url);
                        }
                        break;
                    case 3:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                connectSocketServer(url);
                            }
                        }).start();
                        break;
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void alipayapp(final String orderstring) {
            if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {
                int type = -1;
                switch (Util.getAndroid(ctx)) {
                    case "sqy":
                        type = 0;
                        break;
                    case "ysy":
                        type = 1;
                        break;
                    case "ytcw":
                        type = 2;
                        break;
                    case "milu":
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        Intent intent = new Intent(ACTION_GAME_PAYMENT_URL);
                        intent.putExtra("payment_url", orderstring);
                        intent.setData(URI_DATA);
                        sendBroadcast(intent);
                        finish();
                        break;
                    case 1:
                        if (MessageSdkHelper.isRunningOnCloud()) {
                            //调用接口
                            MessageSdkHelper.paymentInterception(orderstring, true);
                            finish();
                        }
                        break;
                    case 2:
                        if (lpMessageSDK.lpIsRunningCloud()) {
                            sendPayMessage(orderstring);
                        }
                        break;
                    case 3:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                connectSocketServer(orderstring);
                            }
                        }).start();
                        break;
                }
            } else {
                payTask(orderstring);
            }
        }

        @JavascriptInterface
        public void weChatAppPay(String tokeId) {

            // Proceeds only when the manager reports itself usable and the app package is
            // installed; when the manager is not usable, nothing happens at all.
            if (weChatManager.isUseful(ctx)) {
                Log.e(TAG, "weChatAppPay:开启微信支付");
                if (Util.isAppInstalled(ctx, "com.tencent.mm")) {
                    Log.e(TAG, "weChatAppPay:手机已安装微信");
                    weChatManager.startWXPlug(MLPayWebActivity.this, tokeId);
                } else {
                    Toast.makeText(ctx, ctx.getString(ResourceUtil.getStringId(ctx, "wx_not_install")), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @JavascriptInterface
        public void openApp(String packageName, String url) {
            // Launches the installed app by package name; if it has no launch intent, url is
            // opened through openUrl, with that method's cloud rules.
            Intent intent = MLPayWebActivity.this.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MLPayWebActivity.this.startActivity(intent);

            } else {
                openUrl(url);
            }

        }

        @JavascriptInterface
        public void openAppView(String packageName, String bunderId, String activityName, String id) {
            // Only the pay page may open an app's screen by name; a page of another host may not.
            if (!isPayPage) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);

            // A missing activity and a refused start each end in a toast instead of an exception
            // on the bridge thread.
            try {
                ComponentName cm = new ComponentName(packageName, activityName);
                intent.setComponent(cm);
                intent.putExtra("newsId", id);
                intent.putExtra("gameId", id);
                MLPayWebActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException m) {
                showToast("请先安装相应的APP");
            } catch (SecurityException m) {
                showToast("请先升级相应的APP");
            }
        }

        @JavascriptInterface
        public void jump(String name) {

            try {
                JSONObject jsonObject = new JSONObject(name);
                String string = jsonObject.getString("name");
                switch (string) {
                    case "monthly_card":
                        // These cases open fixed activities of another app through the FileUtil
                        // helpers, passing a fixed tag as the last argument.
                        FileUtil.intOtherAppWithBundle(MLPayWebActivity.this, "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", "url", "http://sys.gamebox.example/home/monthCard/index_v2103", "type", 2, "", "", "card");
                        break;
                    case "game":
                        FileUtil.intentOtherAppWithBundle(MLPayWebActivity.this.mContext, "com.gznb.game.ui.manager.activity.GameDetailActivity", "gameId", jsonObject.getString("value"), "gameName", "", "", "", "");
                        break;
                    case "rechargeVip":
                        FileUtil.intentAppWithBundleValueInt(MLPayWebActivity.this.mContext, "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", "type", 4, "", 0, "", 0, "vip");
                        break;
                    case "task":
                        FileUtil.intentOtherAppWithBundle(MLPayWebActivity.this.mContext, "com.gznb.game.ui.main.activity.MainActivity", "milusdk", "main_zj", "", "", "", "", "welfare");
                        break;
                    case "trade":
                        FileUtil.intentOtherAppWithBundleValueBoolean(MLPayWebActivity.this.mContext, "com.gznb.game.ui.main.activity.HomeTradeActivity", "", "", "", "", "haveBackImg", true, "");
                        break;
                    case "index":
                        // The cloud-device check comes first, so on a cloud device this case only
                        // shows a toast; the same holds for browser, qq and weixin.
                        if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this.mContext, "sp_key_is_yun"))) {
                            Toast.makeText(MLPayWebActivity.this.mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Launches the app named by DataUtil.getPackName with extra type "7";
                            // when that app has no launch intent, the general web address is
                            // opened in the system instead.
                            Intent intent = MLPayWebActivity.this.getPackageManager().getLaunchIntentForPackage(DataUtil.getPackName(MLPayWebActivity.this.mContext));
                            if (intent != null) {
                                intent.putExtra("type", "7");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MLPayWebActivity.this.startActivity(intent);

                            } else {
                                Intent intent1 = new Intent();
                                intent1.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(DataUtil.getGeneral(MLPayWebActivity.this.mContext).getWeb());
                                intent1.setData(content_url);
                                MLPayWebActivity.this.startActivity(intent1);
                            }
                        }

                        break;
                    case "rebate":
                        FileUtil.intentOtherAppWithBundle(MLPayWebActivity.this.mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", "", "", "", "", "", "", "");
                        break;
                    case "activity":
                        Log.e("zazazazaza", jsonObject.getString("value"));
                        FileUtil.intentOtherAppWithBundle(MLPayWebActivity.this.mContext, "com.gznb.game.ui.manager.activity.AdWebViewActivity", "url", jsonObject.getString("value"), "", "", "", "", "");

                        break;
                    case "webview":
                        // Plays the slide-down first; putAway then opens MLAdWebViewsActivity with
                        // the given URL.
                        putAway(2, jsonObject.getString("value"));

                        break;
                    case "browser":
                        if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this.mContext, "sp_key_is_yun"))) {
                            Toast.makeText(MLPayWebActivity.this.mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(jsonObject.getString("value"));
                            intent.setData(content_url);
                            MLPayWebActivity.this.mContext.startActivity(intent);

                        }
                        break;
                    case "sdkkefu":
                        // Same path as the service entry: slide down, then open MLServiceActivity
                        // for result 999.
                        putAway(1, "");
                        break;
                    case "qq":
                        if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this.mContext, "sp_key_is_yun"))) {
                            Toast.makeText(MLPayWebActivity.this.mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // value is appended to the chat scheme as the contact id; a
                                // failure to open the link is swallowed.
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + jsonObject.getString("value");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {

                            }
                        }
                        break;
                    case "weixin":
                        if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this.mContext, "sp_key_is_yun"))) {
                            Toast.makeText(MLPayWebActivity.this.mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            boolean weixinAvilible = DataUtil.isWeixinAvilible(MLPayWebActivity.this.mContext);
                            if (weixinAvilible) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                // Starts the launcher activity of the messaging app, but only
                                // after DataUtil reports it installed.
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                MLPayWebActivity.this.startActivity(intent);
                            } else {
                                Toast.makeText(MLPayWebActivity.this.mContext, "请先安装微信客户端后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case "closeWebView":
                        finish();
                        break;
                    case "pay":
                        // Routes "value" exactly as alipayapp routes its order string.
                        if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {
                            int type = -1;
                            switch (Util.getAndroid(ctx)) {
                                case "sqy":
                                    type = 0;
                                    break;
                                case "ysy":
                                    type = 1;
                                    break;
                                case "ytcw":
                                    type = 2;
                                    break;
                                case "milu":
                                    type = 3;
                                    break;
                            }
                            switch (type) {
                                case 0:
                                    Intent intent = new Intent(ACTION_GAME_PAYMENT_URL);
                                    intent.putExtra("payment_url", jsonObject.getString("value"));
                                    intent.setData(URI_DATA);
                                    sendBroadcast(intent);
                                    finish();
                                    break;
                                case 1:
                                    if (MessageSdkHelper.isRunningOnCloud()) {
                                        //调用接口
                                        MessageSdkHelper.paymentInterception(jsonObject.getString("value"), true);
                                        finish();
                                    }
                                    break;
                                case 2:
                                    if (lpMessageSDK.lpIsRunningCloud()) {
                                        sendPayMessage(jsonObject.getString("value"));
                                    }
                                    break;
                                case 3:
                                    // The string is read again inside the Runnable, which cannot
                                    // throw a checked exception, so JSONException is caught there;
                                    // this local jsonObject also hides the field of the same name.
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                connectSocketServer(jsonObject.getString("value"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                            }
                        } else {
                            payTask(jsonObject.getString("value"));
                        }
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void toToast(String toast) {

        // Long toast; its only caller here is the sendPayMessage callback.
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the URL in an outside app and closes this screen only if startActivity did not throw;
     * on failure the stack trace is printed and the page stays open.
     */
    private void startPayActivity(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by sendPayMessage and read again in its send callback.
     */
    private JSONObject jsonObject;

    /**
     * Sends {"type":"pay","value":payurl} through lpMessageSDK and closes the screen right after
     * sending, without waiting for the result; the callback shows the JSON and calls finish again.
     */
    private void sendPayMessage(String payurl) {
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", "pay");
            jsonObject.put("value", payurl);
        } catch (Exception e) {
            e.getStackTrace();
        }
        lpMessageSDK.lpSendMessage(jsonObject.toString(), new LPSendListener() {
            @Override
            public void onResult(boolean b, String s) {
                toToast("" + jsonObject.toString());
                finish();
            }
        });
        finish();
    }

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a pool thread, and its result
     * string is passed to the main thread through the handler.
     */
    private void payTask(final String orderInfo) {
        try {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(MLPayWebActivity.this);
                    String result = alipay.pay(orderInfo, false);
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage also runs there
     * and may touch views and finish the screen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                    String result = (String) msg.obj;
                    if (result != null) {
                        // The result is split on ";", and each of the first two parts is read
                        // between its first "{" and last "}"; for example,
                        // "resultStatus={9000};memo={};result={...}" gives status 9000 and an
                        // empty memo.
                        String[] result_obj = result.split(";");
                        int resultStatus = Integer.parseInt(result_obj[0].substring(result_obj[0].indexOf("{") + 1,
                                result_obj[0].lastIndexOf("}")));

                        String memo = result_obj[1].substring(result_obj[1].indexOf("{") + 1,
                                result_obj[1].lastIndexOf("}"));
                        // Both 9000 and 8000 are reported through paymentSuccess, and only 9000
                        // sets a message; any other status goes to paymentError with that status
                        // as its code.
                        if (resultStatus == 9000) {
                            PaymentCallbackInfo pci = new PaymentCallbackInfo();
                            pci.money = Double.parseDouble(money);
                            pci.msg = "支付成功";
                            paymentListener.paymentSuccess(pci);
                        } else if (resultStatus == 8000) {
                            PaymentCallbackInfo pci = new PaymentCallbackInfo();
                            pci.money = Double.parseDouble(money);
                            paymentListener.paymentSuccess(pci);
                        } else {
                            PaymentErrorMsg msg_e = new PaymentErrorMsg();
                            msg_e.code = resultStatus;
                            msg_e.money = Double.parseDouble(money);
                            paymentListener.paymentError(msg_e);
                        }
                    } else {
                        // A null result is reported as an error with code 88888888 and a message
                        // saying the outcome can't be judged.
                        PaymentErrorMsg msg_e = new PaymentErrorMsg();
                        msg_e.code = 88888888;
                        msg_e.msg = "无法判别充值是否成功！具体请查看后台数据";
                        msg_e.money = Double.parseDouble(money);
                        paymentListener.paymentError(msg_e);
                    }


                    // The screen always closes after a PayTask result, whatever the outcome.
                    finish();
            }
        }
    };

    public void logoutUser() {
        // Asks MaiySDKManager to release its state for logout.
        maiySDKManager.recycle();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with history goes one page back and consumes the key; back with no history closes
        // the screen and is passed on; onKeyDown returns false for back, so the key is handled
        // here on release.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super closes the activity first; putAway(0) then plays the slide-down, and its delayed
        // finish lands on an activity that is already finishing.
        super.onBackPressed();
        putAway(0, "");
    }

    @Override
    protected void onDestroy() {
        // Stops loading and blanks the page before dropping the reference, so nothing keeps
        // running in the discarded WebView.
        super.onDestroy();
        if (wv != null) {
            wv.stopLoading();
            wv.loadUrl("about:blank");
            wv = null;
            Log.e(TAG, "onDestroy: 1");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the dialog is shown, so each outbound pay link prompts once; the positive
        // button closes at once, and the negative button closes after the slide-down.
        if (isGoPay) {
            isGoPay = false;
            new AlertDialog.Builder(this).setMessage("是否支付完成？").setPositiveButton("是的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    putAway(0, "");
                }
            }).show();
        }
        // Tells the manager that this screen is showing.
        maiySDKManager.isOpen = true;
        // In landscape the saved left or right side is applied again on every resume.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchUI();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is not consumed on key-down, so onKeyUp makes the decision.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 检查屏幕方向
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }


        super.onConfigurationChanged(newConfig);

    }

    /**
     * Slides the panel sideways by the screen width less 360 dp, to the right when the new side is
     * true and to the left otherwise; for example, on a 1920 px screen at density 3, 360 dp is
     * 1080 px, so the slide is 840 px.
     */
    private void togglePosition() {
        int cur_x = 0;
        int frm_x = 0;
        if (BaseConstants.getPosition()) {
            frm_x = 0;
            cur_x = DisplayUtil.getScreenWidth(MLPayWebActivity.this) - DisplayUtil.dip2px(360, MLPayWebActivity.this);
        } else {
            cur_x = -(DisplayUtil.getScreenWidth(MLPayWebActivity.this) - DisplayUtil.dip2px(360, MLPayWebActivity.this));
            frm_x = 0;
        }
        Animation translateAnimation = new TranslateAnimation(frm_x, cur_x, 0, 0);
        translateAnimation.setDuration(BaseConstants.animDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The animation only moves the drawing of the panel; once it ends, switchUI places the
        // panel on the new side for real.
        ll.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll.clearAnimation();
                switchUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Places the panel and its arrow on the stored side and shows the arrow image for the way
     * back.
     */
    private void switchUI() {
        if (BaseConstants.getPosition()) {
            DealViewUtil.setView(MLPayWebActivity.this, ll, true);
            DealViewUtil.setViewArrow(MLPayWebActivity.this, ll, img_switch, true);
            img_switch.setImageResource(ResourceUtil.getMipapId(this, "ml_ic_switch_left"));
        } else {
            DealViewUtil.setView(MLPayWebActivity.this, ll, false);
            DealViewUtil.setViewArrow(MLPayWebActivity.this, ll, img_switch, false);
            img_switch.setImageResource(ResourceUtil.getMipapId(this, "ml_ic_switch_right"));
        }
    }

    /**
     * 退出界面收起悬浮球
     */
    public void putAway(final int type, final String value) {
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtil.getHeight(this));
        translateAnimation.setDuration(BaseConstants.animDuration);
        translateAnimation.setFillBefore(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                displayWindow(0);
                // The animation is cleared after the window is hidden, so the content doesn't
                // flash back in place.
                rl.clearAnimation();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (type == 0) {
                            finish();
                        } else if (1 == type) {
                            startActivityForResult(new Intent(MLPayWebActivity.this, MLServiceActivity.class), 999);
                        } else if (2 == type) {
                            MLAdWebViewsActivity.startAction(mContext, value, "", 1);
                        }
                    }

                }, 300);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Kept in a field, so failures in one call reduce the retries left for later calls in the same
     * activity.
     */
    private int retryCount = 0;
    private PrintWriter mPrintWriter;

    /**
     * Sends paystr as one line to the address returned by Util.getPaySocket, split at ":" into
     * host and port, so "host:7000" gives host "host" and port 7000.
     */
    private void connectSocketServer(String paystr) {
        Socket socket = null;
        while (socket == null) {
            try {
                String[] address = Util.getPaySocket(this).split(":");
                socket = new Socket(address[0], Integer.parseInt(address[1]));
                // The writer flushes on println, so the line is sent before the socket is closed
                // below.
                mPrintWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                mPrintWriter.println(paystr);
            } catch (IOException e) {
                Log.e("sdfdsfdsfdf", "adasdasad");
                if (retryCount > 10) {
                    return;
                }
                SystemClock.sleep(3000);
                retryCount++;

            }
        }

        if (socket == null) {
            return;
        }
        try {
            mPrintWriter.close();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            displayWindow(1);
        }
    }
}
