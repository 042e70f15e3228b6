/*
 * Shows a web page inside MLLoginActivity under a title given by the caller or by the page. The
 * constructor stores the address and title, instantiateView inflates the layout, and initView
 * themes the title and configures the WebView. initView then loads the address with the stored
 * username and token appended as query parameters, along with a header map of device and account
 * data. Links clicked in the page load in the same WebView. onDestroy clears cookies and cache and
 * destroys the WebView before dropping references.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MLWebviewFragment extends BasesFragment implements View.OnClickListener {
    private WebView webView;
    private String url;
    private String titles;
    private TextView tv_titles;
    private RelativeLayout rl_back;
    private ProgressBar progressBar;
    private View view;
    MLLoginActivity mlLoginActivity;

    /**
     * Arguments arrive through the constructor rather than a Bundle, so they live only in this
     * instance's fields.
     */
    public MLWebviewFragment(String url, String titles) {
        this.url = url;
        this.titles = titles;
    }


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_act_webs"), null, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return view;
    }

    @Override
    public void initView() {
        mlLoginActivity = (MLLoginActivity) getActivity();
        webView = (WebView) view.findViewById(ResourceUtil.getId(mContext, "webview"));
        tv_titles = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        rl_back = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "rl_back"));
        progressBar = (ProgressBar) view.findViewById(ResourceUtil.getId(mContext, "progress_bar"));
        rl_back.setOnClickListener(this);
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tv_titles.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tv_titles.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
        } else {
            tv_titles.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
        }

        // Fully transparent background, so the layout behind shows until the page paints.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        initWebView();
        progressBar.setMax(100);
        tv_titles.setText(titles);
        // Picks the separator. Without "?" the username starts the query, otherwise it is appended
        // with "&". For example, a/b becomes a/b?username=U&token=T and a/b?x=1 becomes
        // a/b?x=1&username=U&token=T.
        if (url.indexOf("?") == -1) {
            webView.loadUrl(url + "?username=" + DataUtil.getUserName(getActivity()) + "&token=" + DataUtil.getToken(getActivity()), getHeader());
        } else {
            webView.loadUrl(url + "&username=" + DataUtil.getUserName(getActivity()) + "&token=" + DataUtil.getToken(getActivity()), getHeader());
        }

    }


    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // Replaces the WebView default user agent with one built from brand and model, in the form
        // Android--Brand--Model.
        String userAgent = "Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        settings.setUserAgentString(userAgent);
        // No cache, so each load fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // The bar hides once progress reaches 80 rather than 100, and shows again if a
                    // later load reports a lower value.
                    if (newProgress >= 80) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The terms page, which MLUserNameFragment opens with this exact title, keeps its
                // title. Any other page replaces the title with the document's own.
                if ("服务条款".equals(titles)) {
                    return;
                }
                if (tv_titles != null) {
                    tv_titles.setText("" + title);
                }


            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                // Every navigation is loaded in this WebView. Returning true tells it the host
                // handled the URL, so no external browser opens.
                view.loadUrl(urlConection);
                return true;
            }

        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == rl_back.getId()) {
            mlLoginActivity.removeLastFragment();
            return;
        }
    }

    /**
     * Builds the extra request headers. They are sent with the first load only; links followed
     * later go through loadUrl without them.
     */
    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("content-type", "text/html");
        header.put("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel());
        header.put("device-imei", DataUtil.getDeviceId(getActivity()));
        header.put("andridid", DataUtil.getAndroidId(getActivity()));
        header.put("mac", DataUtil.getMacAddres());
        header.put("ip", DataUtil.getIPAddress(getActivity()));
        header.put("os-name", "android");
        header.put("sdk-container", "android");
        header.put("sdk-version", DeviceUtil.getVersion(getActivity()));
        header.put("game-id", DeviceUtil.getGameId(getActivity()));
        header.put("game-version", String.valueOf(Util.getVersionCode(mContext, mContext.getPackageName())));
        header.put("agent", Util.getChannel(getActivity()));
        header.put("username", DataUtil.getUserName(getActivity()));
        header.put("alt-username", DeviceUtil.getSystemVersion());
        header.put("token", DataUtil.getToken(getActivity()));
        header.put("device-model", DeviceUtil.getPhoneModel());
        header.put("ua", DataUtil.getUserAgent(mContext));
        header.put("version-code", "3.1.2");
        header.put("sdk-theme", "1");
        return header;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sync manager is created first because its getInstance requires it. removeAllCookie
        // clears the cookies of every WebView in the app, not only this page's.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and JavaScript is turned off before destroy, so no page callback
        // touches the fields that recycling then nulls.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
        recycling();
    }

    private void recycling() {
        webView = null;
        titles = null;
        url = null;
        tv_titles = null;
        rl_back = null;
        progressBar = null;
        view = null;
        mlLoginActivity = null;
    }
}
