/*
 * Builds and shows the SDK's modal dialogs: a voucher detail card, the privacy consent prompt with
 * tappable agreement links, a WebView page for those agreements, and two account notices. Each
 * public method follows the same sequence. It creates an AlertDialog with the "Dialog" style and
 * calls show(), and only then sets the inflated layout as the window content and sizes the window,
 * so the custom layout replaces what the dialog installed on showing. Button and title colours
 * follow DataUtil's agent flag: 0 gives yellow or orange, 1 gives blue, and any other value gives
 * red. The consent prompt reports the choice through IntCallBack. Its links open
 * showPrivacyPolicyView, which asks agreed() whether identifiers and the token go out with the
 * page request.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.VouchersInfo;
import com.raldeto.maiysdk.interfaces.IntCallBack;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.fragment.MLChooseTrumpetFragment;
import com.raldeto.maiysdk.widget.MyTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static helpers and keeps no state of its own; each call inflates and shows a new
 * dialog, so calls must come from the UI thread with a live context.
 */
public class DialogUtil {

    /*
     * 代金券
     * */
    public static void showVoucherView(final Context context, VouchersInfo.ListBean itemModel) {
        // Shows a non-cancelable voucher card 240 dp wide that only the tv_quxiao button closes.
        // itemModel must be non-null, and it must carry a non-null meet amount unless the use type
        // is "direct".
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceUtil.getStyleId(context, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(context, ResourceUtil.getLayoutId(context, "ml_dialog_djj"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(context, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView tv_game = view.findViewById(ResourceUtil.getId(context, "tv_game"));
        TextView tv_quxiao = view.findViewById(ResourceUtil.getId(context, "tv_quxiao"));
        TextView tv_fw = view.findViewById(ResourceUtil.getId(context, "tv_fw"));
        TextView tv_time = view.findViewById(ResourceUtil.getId(context, "tv_time"));
        TextView tv_tioajian = view.findViewById(ResourceUtil.getId(context, "tv_tioajian"));
        // The agent flag is read again for each comparison. 0 picks the yellow background, 1 the
        // blue one, and any other value, such as 2 or -1, the red one.
        if (DataUtil.getAgentFlag(context) == 0) {
            tv_quxiao.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_btn_login_yellow")));
        } else {
            if (1 == DataUtil.getAgentFlag(context)) {
                tv_quxiao.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_btn_login_blue")));
            } else {
                tv_quxiao.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_btn_login_red")));
            }
        }

        String limitText = "";
        // A non-empty game id puts the game name in the scope phrase; otherwise the game type
        // fills the same brackets.
        if (!StringUtil.isEmpty(itemModel.getGame_id())) {
            limitText = "仅限《" + itemModel.getGame_name() + "》充值使用";
        } else {
            limitText = "仅限《" + itemModel.getGame_type() + "》充值使用";
        }
        // A non-empty except_games value replaces limitText entirely, so the scope line then shows
        // that list followed by the exclusion note.
        if (!StringUtil.isEmpty(itemModel.getExcept_games()) && itemModel.getExcept_games().length() > 0) {
            tv_game.setText("可用范围：" + itemModel.getExcept_games() + "使用(限制游戏除外)");
        } else {
            tv_game.setText("可用范围：" + limitText);
        }

        String start_time = itemModel.getStart_time();
        String end_time = itemModel.getEnd_time();
        // The validity line shows only getUseEndDateTime(); the start and end fields read just
        // above are not part of the displayed text.
        tv_time.setText("有效期：" + itemModel.getUseEndDateTime());
        // 例:单次：满xx可用、直接：仅xx档可用
        if ("direct".equals(itemModel.getUse_type())) {
            // For "direct" vouchers the amount string is parsed and rounded to the nearest whole
            // yuan, so "49.6" shows as 50 and "30.4" as 30. A null or non-numeric amount throws
            // from Float.parseFloat before any text is set.
            tv_tioajian.setText("仅限" + Math.round((Float.parseFloat(itemModel.getAmount()))) + "元档可用");
        } else {
            // Only the exact strings "0", "0.0" and "0.00" count as having no threshold. A value
            // such as "0.000" or " 0" falls through and is shown as "满0.000元可用".
            if (itemModel.getMeet_amount().equals("0") || itemModel.getMeet_amount().equals("0.0") || itemModel.getMeet_amount().equals("0.00")) {
                tv_tioajian.setText("任意金额");
            } else {
                tv_tioajian.setText("满" + itemModel.getMeet_amount() + "元可用");
            }
        }
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 隐私协议内容
     */
    public static void PrivacyPolicy(final Activity activity, final IntCallBack intCallBack) {
        // Shows the non-cancelable consent dialog, 310 dp wide. The callback receives 1 when the
        // player taps agree and 2 when they tap disagree, and each tap also closes the dialog.
        // Storing the answer is left to the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(activity, ResourceUtil.getLayoutId(activity, "ml_pop_privacy_policy"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(activity, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_disagree = view.findViewById(ResourceUtil.getId(activity, "tv_disagree"));
        TextView tv_agree = view.findViewById(ResourceUtil.getId(activity, "tv_agree"));
        TextView tv_content = view.findViewById(ResourceUtil.getId(activity, "tv_content"));
        if (DataUtil.getAgentFlag(activity) == 0) {
            tv_agree.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "ml_btn_login_yellow")));
        } else {
            if (1 == DataUtil.getAgentFlag(activity)) {
                tv_agree.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "ml_btn_login_blue")));
            } else {
                tv_agree.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "ml_btn_login_red")));
            }
        }
        // String.format is called without arguments, and the text holds no format specifiers, so
        // it comes back exactly as written.
        String privacyText = String.format("欢迎下载本游戏平台，我们非常重视个人信息和隐私保护。在使用本游戏前，请详细阅读并同意《用户协议》和《隐私协议》。\n为了给您提供良好的游戏体验，我们会向您申请部分必要的敏感权限。您可选择同意或拒绝本相应权限的申请，如果您选择拒绝可能会导致游戏中部分功能体验异常。");
        SpannableString mStyledText = new SpannableString(privacyText);
        // 9 and 11 are fixed character offsets into privacyText, so the coloured range covers
        // characters 9 and 10. Any edit to the text before that point moves which characters get
        // coloured.
        mStyledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourceUtil.getColorId(activity, "milu_black28"))), 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each occurrence of the bracketed title gets its own ClickableSpan, and the span's start
        // and end include the 《 and 》 characters. The text contains the title once, so the loop
        // body runs once. tv_content is filled only inside these loops, so if neither title
        // matched it would keep the layout's text.
        Pattern mPattern = Pattern.compile("《用户协议》");
        Matcher mMatcher = mPattern.matcher(privacyText);
        while (mMatcher.find()) {
            ClickableSpan what = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showPrivacyPolicyView(activity, "https://sdk.platform.example/userAgreement", "用户协议");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The colour is chosen from the agent flag every time the span is drawn,
                    // rather than once when the span is created. Turning the underline off leaves
                    // colour as the only cue that the title is tappable.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    if (DataUtil.getAgentFlag(activity) == 0) {
                        ds.setColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "milu_orange")));
                    } else {
                        if (1 == DataUtil.getAgentFlag(activity)) {
                            ds.setColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ml_mine_blue")));
                        } else {
                            ds.setColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ml_mine_red")));
                        }
                    }

                }
            };
            mStyledText.setSpan(what, mMatcher.start(), mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(mStyledText);
            // LinkMovementMethod is what routes taps on the TextView to ClickableSpan.onClick.
            // Without it the coloured titles would not respond.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The second title is styled the same way, but a tap opens the privacy page. Both loops
        // add spans to the same SpannableString, so the last setText shows the spans from both
        // titles.
        Pattern mPattern1 = Pattern.compile("《隐私协议》");
        Matcher mMatcher1 = mPattern1.matcher(privacyText);
        while (mMatcher1.find()) {
            ClickableSpan what = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showPrivacyPolicyView(activity, "https://sdk.platform.example/privacyPolicy", "隐私政策");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    if (DataUtil.getAgentFlag(activity) == 0) {
                        ds.setColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "milu_orange")));
                    } else {
                        if (1 == DataUtil.getAgentFlag(activity)) {
                            ds.setColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ml_mine_blue")));
                        } else {
                            ds.setColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ml_mine_red")));
                        }
                    }
                }
            };
            mStyledText.setSpan(what, mMatcher1.start(), mMatcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(mStyledText);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss(), so an exception thrown from the callback
                // leaves the dialog on screen.
                intCallBack.getCallBack(2);
                dialog.dismiss();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intCallBack.getCallBack(1);
                dialog.dismiss();
            }
        });
    }

    /**
     * 用户协议、隐私政策内容
     */
    public static void showPrivacyPolicyView(Activity context, String url, String title) {
        // Shows a cancelable dialog that wraps its content and hosts a WebView, with rl_back as
        // the close control. The page address gets username, channel and token query parameters
        // appended. The token is blank until agreed() returns true, and the request carries the
        // headers from getHeader.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceUtil.getStyleId(context, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(context, ResourceUtil.getLayoutId(context, "ml_pop_web"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        MyTextView titles = view.findViewById(ResourceUtil.getId(context, "tv_titles"));
        RelativeLayout rl_back = view.findViewById(ResourceUtil.getId(context, "rl_back"));
        ProgressBar progressBar = view.findViewById(ResourceUtil.getId(context, "progress_bar"));

        // The title colour follows the same agent-flag rule, but flag 0 maps to the yellow colour
        // resource here instead of a button drawable.
        if (DataUtil.getAgentFlag(context) == 0) {
            titles.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_yellow")));
        } else {
            if (1 == DataUtil.getAgentFlag(context)) {
                titles.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_blue")));
            } else {
                titles.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_red")));
            }
        }

        titles.setText(title);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WebView webView = view.findViewById(ResourceUtil.getId(context, "webview"));
        WebSettings settings = webView.getSettings();
        // The user-agent string is replaced outright, not appended to. It takes the form
        // "Android--<brand>--<model>", so pages see none of WebView's default user-agent text.
        String userAgent = "Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        settings.setUserAgentString(userAgent);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        settings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The progress bar is hidden once loading reaches 80 and is not waited out to 100. Below
        // that it is shown with the current value, so a page that stalls at 70 keeps the bar
        // visible at 70.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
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
            }
        });
        // Links followed from the page are loaded into this same WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                view.loadUrl(urlConection);
                return super.shouldOverrideUrlLoading(view, urlConection);
            }
        });
        /**
         * loadUrl 包含head封装传参
         */
        webView.loadUrl(url + "?username=" + DataUtil.getUserName(context)
                + "&channel=" + Util.getChannel(context)+"&token=" + (agreed(context) ? DataUtil.getToken(context) : ""),getHeader(context));
    }

    /**
     * These headers go with the initial loadUrl request only, not with later requests made by the
     * page. Values are stored as returned, including null. The pages open from the privacy dialog:
     * until the player agrees to it, the device identifiers and the token are sent empty.
     */
    private static Map<String, String> getHeader(Activity context) {
        // Consent is read once, so every identifier header and the token in one map reflect the
        // same answer even if the preference changes while the map is built.
        boolean agreed = agreed(context);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("content-type", "text/html");
        // The device name joins brand and model with a single space, while device-model repeats
        // the model alone.
        headerMap.put("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel());
        headerMap.put("device-imei", agreed ? DataUtil.getDeviceId(context) : "");
        headerMap.put("andridid", agreed ? DataUtil.getAndroidId(context) : "");
        headerMap.put("mac", agreed ? DataUtil.getMacAddres() : "");
        headerMap.put("ip", agreed ? DataUtil.getIPAddress(context) : "");
        headerMap.put("os-name", "android");
        headerMap.put("sdk-container", "android");
        headerMap.put("sdk-version", DeviceUtil.getVersion(context));
        headerMap.put("game-id", DeviceUtil.getGameId(context));
        // The game version is the host app's own version code, looked up by its package name and
        // sent as a decimal string.
        headerMap.put("game-version", String.valueOf(Util.getVersionCode(context,context.getPackageName())));
        headerMap.put("agent", Util.getChannel(context));
        headerMap.put("username", DataUtil.getUserName(context));
        // The alt-username header carries DeviceUtil.getSystemVersion() as it stands, not a user
        // name.
        headerMap.put("alt-username", DeviceUtil.getSystemVersion());
        headerMap.put("token", agreed ? DataUtil.getToken(context) : "");
        headerMap.put("device-model", DeviceUtil.getPhoneModel());
        headerMap.put("ua", DataUtil.getUserAgent(context));
        // The version code is a fixed literal, independent of the sdk-version header read from
        // DeviceUtil.
        headerMap.put("version-code", "3.1.2");
        return headerMap;
    }

    /** Whether the player has agreed to the privacy dialog (MaiySDKManager stores the answer). */
    private static boolean agreed(Activity context) {
        // The stored flag defaults to true when the key is absent. A fresh install therefore
        // counts as not agreed, and agreed() returns true only after false has been stored under
        // that key.
        return !SPUtils.getSharedBooleanData(context, "sp_yinsi_tanchuang", true);
    }

    /*
     *关于小号提示语
     * */
    public static void wxts(final Activity mContext) {
        // Shows a non-cancelable information dialog, 310 dp wide, using the ml_dialog_wxts layout.
        // Only btnCancel is wired, and it just dismisses. bt_qud keeps whatever visibility the
        // layout gives it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_wxts"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnCancel = view.findViewById(ResourceUtil.getId(mContext, "btnCancel"));
        TextView tv_title = view.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        TextView tv_titles = view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        if (DataUtil.getAgentFlag(mContext) == 0) {
            btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else {
            if (1 == DataUtil.getAgentFlag(mContext)) {
                btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            } else {
                btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            }
        }
        // The leading spaces serve as a first-line indent for the paragraph.
        tv_titles.setText("     小号创建后可修改昵称方便记忆；解决同区服玩多个角色需要重复创建账号问题，同时也避免账号过多不易记住的问题。");
        tv_title.setText("关于小号");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /*
     *切换账号提示语
     * */
    public static void qhzh(final MLMainActivity mlMainActivity, final Context mContext) {
        // Asks the player to confirm switching accounts, reusing the ml_dialog_wxts layout with a
        // second button. mContext supplies the dialog and the manager, while mlMainActivity is
        // only finished after a confirm.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_wxts"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnCancel = view.findViewById(ResourceUtil.getId(mContext, "btnCancel"));
        Button bt_qud = view.findViewById(ResourceUtil.getId(mContext, "bt_qud"));
        TextView tv_title = view.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        TextView tv_titles = view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        if (DataUtil.getAgentFlag(mContext) == 0) {
            btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else {
            if (1 == DataUtil.getAgentFlag(mContext)) {
                btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            } else {
                btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            }
        }

        // Unlike wxts, this dialog makes bt_qud visible, so two buttons are shown.
        bt_qud.setVisibility(View.VISIBLE);
        tv_titles.setText("是否要切换当前账号，到登录页面？");
        tv_title.setText("温馨提示");
        // btnCancel is relabelled as the confirm button: it logs the account out, closes the user
        // centre and starts the game's login again; bt_qud only dismisses the dialog.
        btnCancel.setText("确定");

        bt_qud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The steps run in this order: close the dialog, recycle the manager's session,
                // open login with the static listener held by MLChooseTrumpetFragment, then finish
                // the user-centre activity. The activity is still alive while showLogin runs, and
                // it is finished only afterwards.
                dialog.dismiss();
                MaiySDKManager.getInstance(mContext).recycle();
                MaiySDKManager.getInstance(mContext).showLogin(mContext, MLChooseTrumpetFragment.loginlistener);
                mlMainActivity.finish();
            }
        });
    }
}
