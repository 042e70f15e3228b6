/*
 * Shows the details of one activity or guide, fetched by id, with its body rendered as HTML in a
 * WebView. The constructor sets which host activity the fragment sits in (type), which kind of
 * page it is (acttype) and the id. initView finds the views, sets the labels, configures the
 * WebView and then requests the data, and the callback fills the header rows and the body. Back
 * goes to the host's removeLastFragment, and onDestroy clears cookies and tears down the WebView
 * before dropping references.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.ActivitysCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivityActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * 活动详情
 */
public class MLActivityDetailsFragment extends BasesFragment implements View.OnClickListener {

    MLMainActivity mainActivity;
    MLLoginActivityActivity mlLoginActivityActivity;

    private View rootView;
    private TextView tv_title, tv_gameName, tv_act_name, tv_lq_type, tv_act_time, tv_type;
    private ImageView img_back;
    private LinearLayout ll_act_top;
    private ProgressBar pbar;
    private WebView webView;

    /**
     * Id of the item to fetch; the constructor's value replaces this default.
     */
    String id = "";
    /**
     * 1 means the host is MLLoginActivityActivity; any other value means MLMainActivity.
     */
    private int type;
    /**
     * "4" selects an activity page that shows its header rows; any other value selects a guide
     * page with the header hidden.
     */
    private String acttype;

    /**
     * All three values arrive only through this constructor and are kept in fields, not in the
     * fragment arguments.
     */
    public MLActivityDetailsFragment(int type,String acttype,String id) {
        this.id = id;
        this.type = type;
        this.acttype=acttype;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_activity_details"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        initWebView();
        // The request runs after initWebView, so the body can be loaded as soon as the callback
        // fires.
        DataRequestUtil.getInstance(mContext).getActivity(id, new ActivitysCallBack() {
            @Override
            public void getCallBack(MemberInfo memberInfoBean) {
                // Header rows are filled only for activity pages; guides keep the block that
                // initViews hid. An empty receive method or date range hides that row rather than
                // showing a bare label.
                if(acttype.equals("4")){
                    tv_gameName.setText("游戏名称：" + memberInfoBean.getGameName());
                    tv_act_name.setText("活动名称：" + memberInfoBean.getTitle());
                    if (!TextUtils.isEmpty(memberInfoBean.getReceiveDesc())) {
                        tv_lq_type.setText("领取方式：" + memberInfoBean.getReceiveDesc());
                    } else {
                        tv_lq_type.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(memberInfoBean.getDateRange())){
                        tv_act_time.setText("活动时间：" + memberInfoBean.getDateRange());
                    }else{
                        tv_act_time.setVisibility(View.GONE);
                    }
                }
                // The body is loaded as an HTML string with a null base URL, so relative links in
                // it resolve against about:blank.
                webView.loadDataWithBaseURL(null, memberInfoBean.getContent(), "text/html", "UTF-8", null);
            }
        });
    }

    private void initViews() {
        // The cast must match the real host; the same type check picks the target again in
        // onClick.
        if (1 == type) {
            mlLoginActivityActivity = (MLLoginActivityActivity) getActivity();
        } else {
            mainActivity = (MLMainActivity) getActivity();
        }
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_gameName = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gameName"));
        tv_act_name = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_act_name"));
        tv_lq_type = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_lq_type"));
        tv_act_time = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_act_time"));
        tv_type = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_type"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        ll_act_top = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_act_top"));
        pbar = (ProgressBar) rootView.findViewById(ResourceUtil.getId(getActivity(), "pbar"));
        webView = (WebView) rootView.findViewById(ResourceUtil.getId(getActivity(), "webView"));
        // "4" gives the activity title and content labels; any other value gives the guide labels
        // and hides the header block ll_act_top.
        if(acttype.equals("4")){
            tv_title.setText("活动详情");
            tv_type.setText("活动内容");
        }else{
            tv_title.setText("攻略详情");
            tv_type.setText("攻略内容");
            ll_act_top.setVisibility(View.GONE);
        }
        // Title colour by agent flag: 0 is yellow, 1 is blue, and anything else is red.
        if (DataUtil.getAgentFlag(getActivity()) == 0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
        } else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // The user agent is "Android--" followed by the phone brand, "--" and the model.
        String userAgent = "Android" + "--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        settings.setUserAgentString(userAgent);
        // A fully transparent background lets the layout behind the WebView show through.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // Content is always fetched fresh rather than read from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the image-sizing script injected in onPageFinished to run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Hardware acceleration is turned on for the whole host window, not only for this view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSavePassword(false);//保存密码
        settings.setSaveFormData(false);//保存表单数据
        settings.setSupportZoom(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int i) {
                // The null check skips updates once recycling has cleared pbar; the bar hides at
                // 80 percent and above rather than waiting for 100.
                if (pbar != null) {
                    if (i >= 80) {
                        pbar.setVisibility(View.GONE);
                    } else {
                        pbar.setVisibility(View.VISIBLE);
                        pbar.setProgress(i);
                    }
                }
                super.onProgressChanged(view, i);
            }

            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // After each page finishes, a script caps every img and iframe at the page width and
            // sets its height to auto so its proportions are kept.
            @Override
            public void onPageFinished(WebView view, String url) {
                //解决图片自适应
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); var videos = document.getElementsByTagName('iframe');" +
                        "for(var i=0;i<objs.length;i++) {var img = objs[i]; " +
                        " img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                        "}" +
                        "for(var i = 0; i < videos.length; i++) {var video = videos[i];" +
                        "video.style.maxWidth = '100%';" +
                        "video.style.height = 'auto';" +
                        "}" +
                        "})()");
            }

            // Links open inside this same WebView: the URL is loaded here and true is returned, so
            // the system does not handle it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                view.loadUrl(urlConection);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back pops a fragment from the host chosen by type in initViews.
        if (img_back.getId() == v.getId()) {
            if (1 == type) {
                mlLoginActivityActivity.removeLastFragment();
            } else {
                mainActivity.removeLastFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are cleared across the app's shared cookie store, not only those of this page;
        // the sync manager instance is created first so that sync can run.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and JavaScript is disabled before destroy, so the WebView no longer
        // holds the callbacks that point back into this fragment.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        // Passing true also removes the cache files on disk, not only the cache held in memory.
        webView.clearCache(true);
        webView.destroy();
        recycling();
    }

    /**
     * Runs after the WebView is destroyed, dropping the views and host references so they are not
     * used again through these fields.
     */
    private void recycling() {
        tv_title = null;
        img_back = null;
        ll_act_top = null;
        pbar = null;
        webView = null;
        mlLoginActivityActivity = null;
        mainActivity = null;

    }
}
