/*
 * Shows a web page inside a panel that slides away when closed. The URL from the launch Intent
 * gets username and token query parameters, and the first load also sends a map of device and
 * account headers. In landscape a switch button moves the panel between left and right; the side
 * is kept in the shared BaseConstants flag, so other screens see the same side. Closing animates
 * the panel down, then after 300 ms either just finishes or, for type 1, reopens MLPayWebActivity.
 * onDestroy clears cookies and tears down the WebView.
 */
package com.raldeto.maiysdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MLAdWebViewsActivity extends BasesActivity implements View.OnClickListener {

    private RelativeLayout rl;
    private LinearLayout ll;

    /**
     * Time of the last accepted switch tap in milliseconds, used to ignore taps that come while a
     * slide animation is still running.
     */
    long clickTime = 0;

    private RelativeLayout rl_back;
    private TextView tv_titles;
    private WebView webView;
    private String url;
    private String titles;
    private ProgressBar progressBar;
    MaiySDKManager maiySDKManager;
    /**
     * Read from the launch Intent: 0 means just close, and 1 means return to the pay screen after
     * closing.
     */
    int type = 0;

    /**
     * The extras written here are read back in initView under the same keys; a missing type reads
     * as 0.
     */
    public static void startAction(Context mContext, String url, String title, int type) {
        Intent intent = new Intent(mContext, MLAdWebViewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * Looked up only in landscape, so it stays null in portrait, and every use checks orientation
     * or null first.
     */
    private ImageView img_switch;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_web"));

    }

    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(this);
        rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl"));
        ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll"));

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = (ImageView) findViewById(ResourceUtil.getId(this, "img_switch"));
        }

        webView = findViewById(ResourceUtil.getId(mContext, "webview"));
        tv_titles = findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        rl_back = findViewById(ResourceUtil.getId(mContext, "rl_back"));
        progressBar = findViewById(ResourceUtil.getId(mContext, "progress_bar"));

        // ll gets a listener so it consumes its own taps, but onClick has no branch for it.
        rl_back.setOnClickListener(this);
        rl.setOnClickListener(this);
        ll.setOnClickListener(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }

        // The WebView settings and clients must be in place before the first loadUrl, or that load
        // would run without them.
        initWebView();
        progressBar.setMax(100);
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        titles = getIntent().getStringExtra("title");
        tv_titles.setText(titles);
        // Picks the separator for the appended parameters: "page" becomes
        // "page?username=U&token=T", and "page?a=1" becomes "page?a=1&username=U&token=T".
        if (url.indexOf("?") == -1) {
            webView.loadUrl(url + "?username=" + DataUtil.getUserName(this) + "&token=" + DataUtil.getToken(this), getHeader());

        } else {
            webView.loadUrl(url + "&username=" + DataUtil.getUserName(this) + "&token=" + DataUtil.getToken(this), getHeader());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Reapplies the stored side on every resume, because another screen may have flipped
            // the shared flag.
            switchUI();
        }
        maiySDKManager.isOpen = true;
    }

    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        // Replaces the whole default user agent with brand and model, so pages see only this
        // string.
        String userAgent = "Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        webSettings.setUserAgentString(userAgent);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // No cache, so every visit fetches the page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置JS支持
        webSettings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            //监听加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (progressBar != null) {
                    // The bar is hidden from 80% on, not only at 100%: a progress of 45 shows the
                    // bar at 45, and 85 hides it.
                    if (newProgress >= 80) {
                        progressBar.setVisibility(View.GONE);

                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }

                }
                super.onProgressChanged(view, newProgress);
            }

            //监听标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When the activity was opened with this exact title, it keeps that title instead
                // of the page's own title.
                if ("服务条款".equals(titles)) {
                    return;
                }
                if (tv_titles != null)
                    tv_titles.setText(title + "");

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                // Loads every navigation in this same WebView instead of handing it to another
                // app; these later loads carry none of the custom headers.
                view.loadUrl(urlConection);
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rl_back.getId()) {
            putAway();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && img_switch != null && img_switch.getId() == v.getId()) {
            // Debounce: with a duration of 300, taps at 1000 ms and 1200 ms accept the first and
            // ignore the second.
            if ((System.currentTimeMillis() - clickTime) > BaseConstants.animDuration) {
                clickTime = System.currentTimeMillis();
                // The flag is flipped before animating, so togglePosition reads the new side as
                // its target.
                BaseConstants.setPosition(!BaseConstants.getPosition());
                togglePosition();
            }
        } else if (rl.getId() == v.getId()) {
            // Tapping the outer layout closes the panel, the same as the back button.
            putAway();
        }
    }


    /**
     * Builds the headers that go only with the first page load, from device data and stored
     * account values.
     */
    private Map<String, String> getHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "text/html");
        headers.put("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel());
        headers.put("device-imei", DataUtil.getDeviceId(this));
        headers.put("andridid", DataUtil.getAndroidId(this));
        headers.put("mac", DataUtil.getMacAddres());
        headers.put("ip", DataUtil.getIPAddress(this));
        headers.put("os-name", "android");
        headers.put("sdk-container", "android");
        headers.put("sdk-version", DeviceUtil.getVersion(this));
        headers.put("game-id", DeviceUtil.getGameId(this));
        headers.put("game-version", String.valueOf(Util.getVersionCode(mContext, mContext.getPackageName())));
        headers.put("agent", Util.getChannel(this));
        headers.put("username", DataUtil.getUserName(this));
        headers.put("alt-username", DataUtil.getAltUsername(this));
        headers.put("token", DataUtil.getToken(this));
        headers.put("device-model", DeviceUtil.getPhoneModel());
        headers.put("ua", DataUtil.getUserAgent(mContext));
        // Fixed literals rather than values read from the build.
        headers.put("version-code", "3.1.2");
        headers.put("sdk-theme", "1");
        return headers;
    }

    private void togglePosition() {
        int start, end;
        // The distance is screen width minus dip2px(360): if those give 2400 and 1080, the panel
        // slides +1320 toward the right or -1320 toward the left.
        if (BaseConstants.getPosition()) {
            start = 0;
            end = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this);
        } else {
            start = 0;
            end = -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this));
        }
        TranslateAnimation ta = new TranslateAnimation(start, end, 0, 0);
        ta.setDuration(BaseConstants.animDuration);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        ll.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation only moves what is drawn, so the animation is cleared and
                // switchUI then re-lays ll out on the new side to keep it from snapping back.
                ll.clearAnimation();
                switchUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void switchUI() {
        // img_switch is null in portrait, so the side layout is never applied there.
        if (img_switch == null)
            return;
        // On the right side the icon shows the left arrow, which points to where a tap will move
        // the panel.
        if (BaseConstants.getPosition()) {//右
            DealViewUtil.setView(this, ll, true);
            DealViewUtil.setViewArrow(this, ll, img_switch, true);
            img_switch.setImageResource(ResourceUtil.getMipapId(this, "ml_ic_switch_left"));
        } else {
            DealViewUtil.setView(this, ll, false);
            DealViewUtil.setViewArrow(this, ll, img_switch, false);
            img_switch.setImageResource(ResourceUtil.getMipapId(this, "ml_ic_switch_right"));
        }
    }

    /**
     * 退出界面
     */
    public void putAway() {
        // Slides the outer layout down by the full screen height before the activity closes.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtil.getHeight(this));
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
                rl.clearAnimation();
                // A Handler created on the main thread runs the close step 300 ms after the
                // animation ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 0) {
                            finish();
                        } else if (1 == type) {//1表示返回支付界面
                            // Type 1 starts the pay web screen first, then finishes this one.
                            startActivity(new Intent(MLAdWebViewsActivity.this, MLPayWebActivity.class));
                            finish();
                        }

                    }
                }, 300);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        //拦截
        putAway();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CookieManager is shared by the whole process, so this removes cookies for every WebView
        // in the app, not just this one.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and JavaScript turned off before destroy so that no callbacks reach
        // this finished activity.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
    }
}
