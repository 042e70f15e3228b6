/*
 * Runs the SDK login screen, offering four ways in: account and password, phone and SMS code, a
 * one-tap quick login that uses credentials another app leaves in a text file, and registration or
 * password recovery, which open other fragments. Clicks go through onClick to the LoginPresenter,
 * whose results come back through the LoginContract.View callbacks. Those callbacks write the
 * login type, username and token to shared preferences and then open the next fragment. Past
 * accounts are kept in the SQLite table t_person, which feeds the drop-down account list and fills
 * the inputs in advance. The flags isyzm_user, islogin, isgoquhao and isUserAndRegis hold state
 * between clicks, network callbacks and onResume, so they decide which layout shows and what gets
 * reloaded.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.UserNameListInfo;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.interfaces.IntCallBack;
import com.raldeto.maiysdk.interfaces.LoginfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.adapter.UserNameListAdapter;
import com.raldeto.maiysdk.ui.contract.LoginContract;
import com.raldeto.maiysdk.ui.presenter.LoginPresenter;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.CountDownTimerUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.Util;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as both the presenter's view (LoginContract.View) and the single click listener for every
 * clickable widget, telling sources apart by view id.
 */
public class MLLoginFragment extends BasesFragment<LoginPresenter> implements LoginContract.View, View.OnClickListener {

    /**
     * Inflated only once and kept across instantiateView calls; recycling sets it to null when the
     * fragment is destroyed.
     */
    private View rootView;
    TextView tv_versionName;
    TextView tv_service;
    TextView tv_userAgreement;
    TextView tv_privacyPolicy;
    /**
     * True means the agreement box is unticked. While it is true, both the quick-login and the
     * login buttons show a toast and stop. Each tap on img_cb flips it.
     */
    boolean notAgreed = false;
    ImageView img_cb;
    private LinearLayout ll_login;
    private LinearLayout ll_rapid_login;
    private LinearLayout ll_user;
    private LinearLayout ll_yzm;
    private LinearLayout ll_areaCode;
    private RelativeLayout rlPassList;
    private RelativeLayout rlEye;
    /**
     * Set by savePass(true) just before handing off to the other app for quick login. When the
     * fragment shows again, onResume (or showDate) sees it, runs loadUserData once and clears it.
     */
    private boolean islogin = false;
    private EditText edPhone;
    private EditText edPassword;
    private ImageView ivPassList;
    private ImageView ivEye;
    private ImageView iv_logo;
    private Button btTologin;
    private TextView tvZhuce;
    private TextView tv_yz_mima;
    private TextView tv_rapid_login;
    private TextView tv_other;
    private TextView tv_rapid;
    private TextView tv_ks_xian;
    private TextView tv_areaCode;
    /**
     * In the code, true selects the account/password form (ll_user, login via insertData and
     * mPresenter.login) and false selects the phone/code form (ll_yzm, login via loginByCode).
     * loginSuccess and loginFail branch on the same flag, so it must not change while a request is
     * in flight.
     */
    private boolean isyzm_user = false;//验证码登录默认false 密码登录
    private TextView tv_dianji;//验证码倒计时
    private TextView tvforget;//忘记密码
    private PopupWindow popupWindow;
    private ListView lv_xhlist;
    /**
     * Writable database opened in initView and closed through mHelper in recycling. Every t_person
     * read and write in this class goes through it.
     */
    private SQLiteDatabase mDatabase;
    private DBHelper mHelper;
    /**
     * Rebuilt as a new list by every queryData call, ordered newest first by the time column.
     * Index 0 is therefore the account used most recently.
     */
    private List<UserNameListInfo> mDatas;
    private UserNameListInfo userNameListInfo;
    private UserNameListAdapter userNameListAdapter;
    private RelativeLayout rl_pass_list;
    /**
     * Looked up with the same resource id as edPhone, so both fields point to the same EditText.
     * The same holds for ed_password/edPassword and rl_pass_list/rlPassList.
     */
    private EditText ed_phone;
    private EditText ed_password;
    /**
     * Phone-number input for the SMS-code form, separate from the account field ed_phone.
     */
    private EditText phone;
    private EditText ed_verification;
    /**
     * Shared between the click handlers that fill it and the success callbacks that store it. It
     * holds the code-login phone number or the password-login account, depending on which button
     * ran last.
     */
    private String ed_phone_str;
    private String ed_password_str;
    private View v_xhlist;
    /**
     * Created on the first successful code request and reused, that is restarted, for every later
     * request.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    MLLoginActivity mlLoginActivity;
    private LinearLayout ll_service;
    private ImageView img_service;
    /**
     * Debounce window in milliseconds for the quick-login and login buttons. A second tap within
     * 3000 ms of the last accepted tap is ignored.
     */
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Separate timestamps, so a tap on quick login does not block the login button and the
     * reverse; both start at 0.
     */
    private long lastClickTimek = 0;
    private long lastClickTimep = 0;
    /**
     * Set after the registration event so that onResume skips initViews and savePass and leaves
     * the just-registered account in the inputs.
     */
    private boolean isUserAndRegis = false;
    /**
     * While true, onResume returns right away. It starts true and is set to false when the
     * quick-login layout is chosen or the other app is launched.
     */
    private boolean isgoquhao = true;//判断是不是还在去唤起页

    /**
     * Inflates the layout only when rootView is still null, then sets the base class's preparation
     * flags so the base fragment treats the view as ready and visible.
     */
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_login"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    /**
     * Order matters here: the database must be open and every view looked up before initLog runs,
     * because initLog calls showDate, which reads t_person and changes these views. All resource
     * ids are found by name through ResourceUtil instead of the R class.
     */
    @Override
    protected void initView() {
        mlLoginActivity = (MLLoginActivity) getActivity();
        mHelper = new DBHelper(getActivity());
        mDatabase = mHelper.getWritableDatabase();
        tv_versionName = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_versionName"));
        // Shows the label "版本号 " followed by the version string from DeviceUtil.
        tv_versionName.setText("版本号 " + DeviceUtil.getVersion(mContext));
        tv_service = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_service"));
        tv_userAgreement = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_userAgreement"));
        tv_privacyPolicy = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_privacyPolicy"));
        ll_user = (LinearLayout) rootView.findViewById(ResourceUtil.getId(mContext, "ll_user"));
        ll_yzm = (LinearLayout) rootView.findViewById(ResourceUtil.getId(mContext, "ll_yzm"));
        ll_areaCode = (LinearLayout) rootView.findViewById(ResourceUtil.getId(mContext, "ll_areaCode"));
        edPhone = (EditText) rootView.findViewById(ResourceUtil.getId(mContext, "ed_phone"));
        ivPassList = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "iv_pass_list"));
        rlPassList = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(mContext, "rl_pass_list"));
        edPassword = (EditText) rootView.findViewById(ResourceUtil.getId(mContext, "ed_password"));
        ivEye = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "iv_eye"));
        iv_logo = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "iv_logo"));
        img_service = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "img_service"));
        rlEye = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(mContext, "rl_eye"));
        btTologin = (Button) rootView.findViewById(ResourceUtil.getId(mContext, "bt_tologin"));
        tvZhuce = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_zhuce"));
        tv_areaCode = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_areaCode"));//区号选择

        tvforget = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tvforget"));
        tv_yz_mima = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_yz_mima"));//验证码 密码 切换
        tv_rapid_login = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_rapid_login"));//快速登录
        tv_other = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_other"));//其他登录方式
        tv_rapid = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_rapid"));//快速登录
        tv_ks_xian = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_ks_xian"));//快速登录 进入的线
        ed_phone = (EditText) rootView.findViewById(ResourceUtil.getId(mContext, "ed_phone"));
        phone = (EditText) rootView.findViewById(ResourceUtil.getId(mContext, "phone"));
        ed_verification = (EditText) rootView.findViewById(ResourceUtil.getId(mContext, "ed_verification"));
        ed_password = (EditText) rootView.findViewById(ResourceUtil.getId(mContext, "ed_password"));
        v_xhlist = rootView.findViewById(ResourceUtil.getId(mContext, "v_xhlist"));
        rl_pass_list = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(mContext, "rl_pass_list"));
        ll_rapid_login = (LinearLayout) rootView.findViewById(ResourceUtil.getId(mContext, "ll_rapid_login"));//快速登录UI
        ll_service = (LinearLayout) rootView.findViewById(ResourceUtil.getId(mContext, "ll_service"));//联系客服
        ll_login = (LinearLayout) rootView.findViewById(ResourceUtil.getId(mContext, "ll_login"));//登录UI
        tv_dianji = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_dianji"));//获取验证码
        img_cb = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "img_cb"));
        ll_service.setOnClickListener(this);
        tv_userAgreement.setOnClickListener(this);
        tv_privacyPolicy.setOnClickListener(this);
        img_cb.setOnClickListener(this);
        rl_pass_list.setOnClickListener(this);
        ed_password.setOnClickListener(this);
        ed_phone.setOnClickListener(this);
        edPhone.setOnClickListener(this);
        rlPassList.setOnClickListener(this);
        edPassword.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        btTologin.setOnClickListener(this);
        tvZhuce.setOnClickListener(this);
        tv_yz_mima.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        tv_rapid_login.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_rapid.setOnClickListener(this);
        ll_areaCode.setOnClickListener(this);
        tv_dianji.setOnClickListener(this);
        phone.setOnClickListener(this);
        ed_verification.setOnClickListener(this);
        tvforget.setOnClickListener(this);

        // Sets the theme from the agent flag: 0 uses the orange resources, 1 the blue ones, and
        // any other value the red ones. The three branches touch the same set of widgets.
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tv_service.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            tv_other.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            tvforget.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            tv_userAgreement.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            tv_privacyPolicy.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            tv_dianji.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_haung14")));
            btTologin.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
            tv_rapid_login.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
            img_service.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_login_service_yellow"));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tv_service.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            tv_other.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            tvforget.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            tv_userAgreement.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            tv_privacyPolicy.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            tv_dianji.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_blue14")));
            btTologin.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            tv_rapid_login.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            img_service.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_login_service_blue"));
        } else {
            tv_service.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            tv_other.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            tvforget.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            tv_userAgreement.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            tv_privacyPolicy.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            tv_dianji.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_red14")));
            btTologin.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            tv_rapid_login.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            img_service.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_login_service_red"));
        }
        initLog();
    }

    /**
     * Sends a "LoginPageAppear" event, prepares Configurations' directory paths, then runs
     * showDate. The path setup comes first because showDate builds the quick-login file path
     * through Configurations.
     */
    private void initLog() {
        DataRequestUtil.getInstance(mContext).getEvent("LoginPageAppear");
        Configurations.initDirectoryPath(mContext);
        showDate();
    }

    private void initew(final String oaid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://stats.example/base/Index/getToDayNews?os=0&imei=" +
                            DataUtil.getDeviceId(mContext) + "&mac=" + DeviceUtil.getMacAddres() + "&androidid=" + DataUtil.getAndroidId(mContext) +
                            "&agent=" + Util.getChannel(mContext) +
                            "&oaid=" + oaid + "&ua=" +
                            DataUtil.getUserAgent(mContext) + "&ip=" +
                            DataUtil.getIp(mContext) + "&device-model=" + DeviceUtil.getPhoneModel());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    Log.e("asdasdassasd", "os=0&imei=" +
                            DataUtil.getDeviceId(mContext) + "&mac=" + DeviceUtil.getMacAddres() + "&androidid=" + DataUtil.getAndroidId(mContext) +
                            "&agent=" + Util.getChannel(mContext) +
                            "&oaid=" + oaid + "&ua=" +
                            DataUtil.getUserAgent(mContext) + "&ip=" +
                            DataUtil.getIp(mContext) + "&device-model=" + DeviceUtil.getPhoneModel());
                    Log.e("getggonSuccess", "" + responseCode);
                } catch (Exception e) {
                    Log.e("getggonSuccessException", "" + e);
                }

            }
        }).start();
    }

    /**
     * Finds the tapped widget by comparing ids in an if/else chain. Only the first matching branch
     * runs, and views with no branch, such as the input fields, do nothing here.
     */
    @Override
    public void onClick(View v) {
        if (ll_service.getId() == v.getId()) {
            // Opens customer service as a new fragment; the argument 0 is passed through
            // unchanged.
            mlLoginActivity.addFragment(new MLCustomerServiceCenterFagment(0));
        } else if (tv_rapid_login.getId() == v.getId()) {
            // Agreement gate: nothing below runs while the box is unticked.
            if (notAgreed) {
                Toast.makeText(mContext, "请先阅读并同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show();
                return;
            }
            //快速登录
            long nowTime = Calendar.getInstance().getTimeInMillis();
            if (nowTime - lastClickTimek > MIN_CLICK_DELAY_TIME) {
                lastClickTimek = nowTime;
                // Clearing the registration flag lets the next onResume rebuild the layout and
                // reload the stored accounts again.
                isUserAndRegis = false;
                // savePass(true) stores and fills the file's account, then launches the other app.
                // The result is picked up later in onResume through islogin.
                savePass(true);
            }
        } else if (ll_areaCode.getId() == v.getId()) {
            // Opens the area-code picker, which sends the chosen code back as an
            // "areaCode#<value>" event to onEventMainThread.
            mlLoginActivity.addFragment(new MLSelectAreaCodeFragment(1));
        } else if (tv_dianji.getId() == v.getId()) {
//            获取验证码
            ed_phone_str = phone.getText().toString().trim();
            // The request key joins the area code without "+" and the phone with a hyphen: "+1"
            // and "5550100" become "1-5550100".
            String areaCode = tv_areaCode.getText().toString().trim();
            if (StringUtil.isEmpty(ed_phone_str)) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            mPresenter.getVerifyCode(areaCode.replace("+", "") + "-" + ed_phone_str);
        } else if (tv_other.getId() == v.getId()) {
//            其他登录方式
            isgoquhao = true;
            ll_login.setVisibility(View.VISIBLE);
            ll_rapid_login.setVisibility(View.GONE);
            isyzm_user = false;
            tv_yz_mima.setText("密码登录");
            ll_yzm.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            if (!islogin)
                loadUserData();
        } else if (tv_rapid.getId() == v.getId()) {
//            快速登录方式
            ll_login.setVisibility(View.GONE);
            ll_rapid_login.setVisibility(View.VISIBLE);
            isgoquhao = false;
        } else if (tvforget.getId() == v.getId()) {
//            忘记密码
            mlLoginActivity.addFragment(new MLRegisterFragment());
        } else if (rlPassList.getId() == v.getId()) {
            // Hides the keyboard first so the popup list is not covered, then opens the list of
            // saved accounts.
            MLLoginActivity.hideSoftKeyboard(getActivity());
            showTypeDialog1();
        } else if (rlEye.getId() == v.getId()) {
            // The match is exact: only the type TEXT|TEXT_VARIATION_PASSWORD counts as hidden. Any
            // other type is switched to that hidden type.
            if (edPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(mContext, "see"));
                edPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(mContext, "notsee"));
                edPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Changing the input type moves the cursor, so it is put back at the end of the text.
            edPassword.setSelection(edPassword.getText().toString().length());
        } else if (btTologin.getId() == v.getId()) {
//            获取登录信息
            if (notAgreed) {
                Toast.makeText(mContext, "请先阅读并同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show();
                return;
            }
            // Own debounce, separate from quick login's, with the same 3000 ms window.
            long nowTime = Calendar.getInstance().getTimeInMillis();
            if (nowTime - lastClickTimep > MIN_CLICK_DELAY_TIME) {
                lastClickTimep = nowTime;
                if (isyzm_user) {
                    // Password mode: insertData checks the account and password fields and calls
                    // mPresenter.login, and the result goes to loginSuccess or loginFail.
                    insertData();
                } else {
                    // Code mode: the phone is checked before the code, so an empty phone always
                    // gives the phone toast first.
                    String code = ed_verification.getText().toString().trim();
                    ed_phone_str = phone.getText().toString().trim();
                    if (StringUtil.isEmpty(ed_phone_str)) {
                        Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtil.isEmpty(code)) {
                        Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uses the same "areaCode-phone" format as the code request, so both calls
                    // refer to the same number.
                    mPresenter.loginByCode(tv_areaCode.getText().toString().trim().replace("+", "") + "-" + ed_phone_str, code);
                }
            }

        } else if (tvZhuce.getId() == v.getId()) {
//            注册
            mlLoginActivity.addFragment(new MLUserNameFragment());
        } else if (tv_yz_mima.getId() == v.getId()) {
//             验证码和密码登录互相切换
            if (isyzm_user) {
                isyzm_user = false;
                tv_yz_mima.setText("密码登录");
                ll_yzm.setVisibility(View.VISIBLE);
                ll_user.setVisibility(View.GONE);
            } else {
                isyzm_user = true;
                tv_yz_mima.setText("验证码登录");
                ll_yzm.setVisibility(View.GONE);
                ll_user.setVisibility(View.VISIBLE);
            }
        } else if (ivPassList.getId() == v.getId()) {
            MLLoginActivity.hideSoftKeyboard(getActivity());
            showTypeDialog1();
        } else if (tv_userAgreement.getId() == v.getId()) {
            mlLoginActivity.addFragment(new MLWebviewFragment("https://docs.example/userAgreement", "用户协议"));
        } else if (tv_privacyPolicy.getId() == v.getId()) {
            mlLoginActivity.addFragment(new MLWebviewFragment("https://docs.example/privacyPolicy", "隐私政策"));
        } else if (img_cb.getId() == v.getId()) {
            // The image is chosen from the value before the flip: ticked becomes the unticked
            // image, and unticked becomes the agent-themed ticked image (0, 1 or other).
            if (!notAgreed) {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_nxz")));
            } else {
                if (DataUtil.getAgentFlag(mContext) == 0) {
                    img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_xz")));
                } else if (1 == DataUtil.getAgentFlag(mContext)) {
                    img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hg_account_xz")));
                } else {
                    img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hw_account_xz")));
                }
            }
            notAgreed = !notAgreed;
        }
    }

    //密码下拉列表
    private void showTypeDialog1() {
        // Builds a new popup and adapter on every call, so each opening reflects the current
        // t_person contents. queryData(false) fills the adapter before the popup is shown below
        // v_xhlist.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ResourceUtil.getStyleId(getActivity(), "Dialog"));
        builder.create();
        View dialogView = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "ml_dialog_xhlist"), null);
        lv_xhlist = (ListView) dialogView.findViewById(ResourceUtil.getId(mContext, "lv_xhlist"));
        // Passing true makes the popup focusable from the start, so it takes input away from the
        // fields behind it.
        popupWindow = new PopupWindow(dialogView, ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        userNameListAdapter = new UserNameListAdapter(getActivity());
        userNameListAdapter.setOnItemClickListener(new UserNameListAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(String username, String password, int position) {
                // Delete callback: if the entry being removed is the account shown in ed_phone,
                // both inputs are cleared. The row is deleted, the adapter is emptied and refilled
                // from the database, and the popup closes.
                if (mDatas != null && mDatas.size() != 0 && ed_phone.getText().toString().trim().equals(username)) {
                    ed_phone.setText("");
                    ed_password.setText("");
                }
                deleteData(username);
                userNameListAdapter.clearData();
                queryData(false);
                popupWindow.dismiss();
            }
        });
        userNameListAdapter.setOnItemClickListeners(new UserNameListAdapter.setOnItemClickListeners() {
            @Override
            public void onItemClick(String username, String password) {
                // Select callback: copies the stored account and password into the inputs and puts
                // each cursor at the end.
                ed_phone.setText(username);
                ed_phone.setSelection(username.length());
                ed_password.setText(password);
                ed_password.setSelection(password.length());
                popupWindow.dismiss();
            }
        });
        // Together, focusable and outside-touchable make a tap outside the list close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        lv_xhlist.setAdapter(userNameListAdapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        queryData(false);
        popupWindow.showAsDropDown(v_xhlist);
        popupWindow.update();
    }

    /**
     * Takes string events from other fragments. "mimachongzhi" clears the inputs and shows the
     * password form. "zhucechenggong" shows the password form, sets isUserAndRegis and fills in
     * the newest stored account.
     */
    public void onEventMainThread(String key) {
        switch (key) {
            case "mimachongzhi":
                ed_phone.setText("");
                ed_password.setText("");
                isyzm_user = true;
                tv_yz_mima.setText("验证码登录");
                ll_yzm.setVisibility(View.GONE);
                ll_user.setVisibility(View.VISIBLE);
                break;
            case "zhucechenggong":
                isyzm_user = true;
                tv_yz_mima.setText("验证码登录");
                ll_yzm.setVisibility(View.GONE);
                ll_user.setVisibility(View.VISIBLE);
                isUserAndRegis = true;
                queryData(true);
                // queryData(true) refreshed mDatas only; with an empty table the inputs stay
                // unchanged.
                if (mDatas != null && mDatas.size() != 0) {
                    ed_phone.setText(mDatas.get(0).getUserName());
                    ed_phone.setSelection(mDatas.get(0).getUserName().length());
                    ed_password.setText(mDatas.get(0).getPassWord());
                    ed_password.setSelection(mDatas.get(0).getPassWord().length());
                }
                break;
        }
        // Checked apart from the switch, so any key containing "areaCode" is handled here. The key
        // must hold a "#" with text after it: "areaCode#+1" gives "+1", while a key without "#"
        // makes index 1 out of bounds.
        if (key.contains("areaCode")) {
            String value = key.split("#")[1];
            tv_areaCode.setText(value);
            phone.requestFocus();
        }
    }

    //判断上次登录方式  并显示对应登录方式
    private void whichOne() {
        // Restores the last login method from preferences: "1" shows the code form, "2" the
        // password form, and any other value tries quick login. It also puts the remembered
        // code-login phone number back in the field.
        String loginType = SPUtils.getSharedStringData(mContext, "sp_key_login_type");
        String phoneS = SPUtils.getSharedStringData(mContext, "sp_key_ssgo_login_phone");//验证码登录记住手机号
        if (!TextUtils.isEmpty(phoneS)) {
            phone.setText(phoneS);
            phone.setSelection(phone.getText().toString().length());
        }
        switch (loginType) {
            case "1":
                ll_login.setVisibility(View.VISIBLE);
                ll_rapid_login.setVisibility(View.GONE);
                isyzm_user = false;
                tv_yz_mima.setText("密码登录");
                ll_yzm.setVisibility(View.VISIBLE);
                ll_user.setVisibility(View.GONE);
                break;
            case "2":
                ll_login.setVisibility(View.VISIBLE);
                ll_rapid_login.setVisibility(View.GONE);
                isyzm_user = true;
                tv_yz_mima.setText("验证码登录");
                ll_yzm.setVisibility(View.GONE);
                ll_user.setVisibility(View.VISIBLE);
                break;
            default:
                // The quick-login file is named after the box branch under the external root, for
                // example <root><branch>.txt. It is only used when the pack name is not empty and
                // the file exists; otherwise the method falls through to the code form.
                String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
                if (!TextUtils.isEmpty(DataUtil.getPackName(mContext))) {
                    if (FileUtil.isFile(fileToPath)) {
                        ll_login.setVisibility(View.GONE);
                        ll_rapid_login.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                ll_login.setVisibility(View.VISIBLE);
                ll_rapid_login.setVisibility(View.GONE);
                isyzm_user = false;
                tv_yz_mima.setText("密码登录");
                ll_yzm.setVisibility(View.VISIBLE);
                ll_user.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * isyzm_user tells which request this answers: false is code login, true is password login.
     * Both branches save the username and token to preferences and open MLChooseTrumpetFragment on
     * success.
     */
    @Override
    public void loginSuccess(LoginInfo loginInfo) {
        if (!isyzm_user) {
            DataRequestUtil.getInstance(mContext).getEvent("VerificationCodeLoginSuccess");
            // Remembers the phone so whichOne can fill it in on the next visit.
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_phone", ed_phone_str);
            // An account with a password goes straight on with login type "1". An account without
            // one goes to MLSetPassWordFragment with the first user's tick, using the phone as the
            // name when the server returned no username.
            if (loginInfo.isSetPassword()) {
                SPUtils.setSharedStringData(mContext, "sp_key_login_type", "1");
                SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
                SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
                mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
            } else {
                if (loginInfo.getUsername() == null) {
                    if (loginInfo.getUsers().size() > 0) {
                        mlLoginActivity.addFragment(new MLSetPassWordFragment(ed_phone_str, loginInfo.getUsers().get(0).getTick()));
                    } else {
                        Toast.makeText(mContext, "登录失败，联系客服或请换种方式登录", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loginInfo.getUsers().size() > 0) {
                        mlLoginActivity.addFragment(new MLSetPassWordFragment(loginInfo.getUsername(), loginInfo.getUsers().get(0).getTick()));
                    } else {
                        Toast.makeText(mContext, "登录失败，联系客服或请换种方式登录", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            DataRequestUtil.getInstance(mContext).getEvent("AccountLoginSuccess");
            //密码登陆
            SPUtils.setSharedStringData(mContext, "sp_key_login_type", "2");
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
            boolean istype = false;
            // Stores the account in t_person. The loop scans the rows for ed_phone_str; a match
            // only refreshes the password and time, while no match, or an empty table, inserts a
            // new row. The updateDatas call after an insert rewrites the time with a fresh value.
            Cursor cursor = mDatabase.rawQuery("select * from t_person", null);
            int nameIndexs = cursor.getColumnIndex("username");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (ed_phone_str.equals(cursor.getString(nameIndexs))) {
                            istype = true;
                            break;
                        } else {
                            istype = false;
                        }
                        cursor.moveToNext();
                    }
                    if (istype) {
                        updateDatas(System.currentTimeMillis() + "", ed_password_str, ed_phone_str);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("username", ed_phone_str);
                        values.put("password", ed_password_str);
                        values.put("time", System.currentTimeMillis());
                        mDatabase.insert("t_person", null, values);
                        updateDatas(System.currentTimeMillis() + "", ed_password_str, ed_phone_str);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("username", ed_phone_str);
                    values.put("password", ed_password_str);
                    values.put("time", System.currentTimeMillis());
                    mDatabase.insert("t_person", null, values);
                    updateDatas(System.currentTimeMillis() + "", ed_password_str, ed_phone_str);
                }
            }
            cursor.close();
            mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
        }
    }

    @Override
    public void loginFail(String code) {
        // Code "1046" switches to the code form with an explanatory toast. Any other value is
        // shown as the toast text itself.
        if ("1046".equals(code)) {
            isyzm_user = false;
            tv_yz_mima.setText("密码登录");
            ll_yzm.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            Toast.makeText(mContext, "此账号登录有误，已为您切换到验证码登录界面", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, code, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getVerifyCodeSuccess(VerifyCodeInfo verifyCodeInfo) {
        Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
        // Counts down 60000 ms in 1000 ms steps on tv_dianji, which is 60 ticks. Sending again
        // later restarts the existing timer.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.start();
        } else {
            mCountDownTimerUtils = new CountDownTimerUtils(tv_dianji, 60000, 1000);
            mCountDownTimerUtils.start();
        }

    }

    @Override
    public void getVerifyCode() {

    }

    @Override
    public void loginSuccessMoreUser(final LoginInfo loginInfo) {
        // Several accounts share the phone: the account list fragment returns the chosen position.
        // That user's username and tick are sent to loginByTick, and the reply arrives in
        // loginSuccessByTick.
        List<LoginInfo.UsersBean> listUser = loginInfo.getUsers();
        mlLoginActivity.addFragment(new MLAccountListFragment(listUser, new IntCallBack() {
            @Override
            public void getCallBack(int position) {
                Log.e("aaaaaaaa====", "" + position);
                LoginInfo.UsersBean usersBean = loginInfo.getUsers().get(position);
                mPresenter.loginByTick(usersBean.getUsername(), usersBean.getTick());
            }
        }));
    }

    @Override
    public void loginSuccessByTick(final LoginInfo loginInfo) {
        DataRequestUtil.getInstance(mContext).getEvent("VerificationCodeLoginSuccess");
        SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_phone", ed_phone_str);
        if (loginInfo.isSetPassword()) {
//                设置过密码的直接进入游戏界面
            SPUtils.setSharedStringData(mContext, "sp_key_login_type", "1");
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
            mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
        } else {
            if (loginInfo.getUsername() == null) {
                if (loginInfo.getUsers().size() > 0) {
                    mlLoginActivity.addFragment(new MLSetPassWordFragment(ed_phone_str, loginInfo.getUsers().get(0).getTick()));
                } else {
                    Toast.makeText(mContext, "登录失败，联系客服或请换种方式登录", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (loginInfo.getUsers().size() > 0) {
                    mlLoginActivity.addFragment(new MLSetPassWordFragment(loginInfo.getUsername(), loginInfo.getUsers().get(0).getTick()));
                } else {
                    Toast.makeText(mContext, "登录失败，联系客服或请换种方式登录", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isgoquhao) {
            return;
        }
        if (!isUserAndRegis)
            initViews();
        if (islogin) {
            loadUserData();
            islogin = false;
        } else {
            if (isUserAndRegis) {
            } else {
                savePass(false);
            }
        }
    }

    //初始化默认运行检测 显示快速登录界面
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Any missing permission forces the login form and hides the quick-login entry. With all
     * permissions granted, the quick layout shows only when the pack name is not empty and the
     * account file exists; otherwise the file is deleted and the login form shown. The switch text
     * is centered only when the quick-login entry is visible.
     */
    private void initViews() {
        mPermissionList.clear();
        //判断哪些权限未授予
        for (int i = 0; i < Constants.permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, Constants.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Constants.permissions[i]);
            }
        }
        if (!mPermissionList.isEmpty()) {
            //有未授予的权限
            ll_login.setVisibility(View.VISIBLE);
            tv_rapid.setVisibility(View.GONE);
            tv_ks_xian.setVisibility(View.GONE);
            ll_rapid_login.setVisibility(View.GONE);
            tv_yz_mima.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
            if (!TextUtils.isEmpty(DataUtil.getPackName(mContext))) {
                if (FileUtil.isFile(fileToPath)) {
                    ll_login.setVisibility(View.GONE);
                    tv_rapid.setVisibility(View.VISIBLE);
                    tv_ks_xian.setVisibility(View.VISIBLE);
                    ll_rapid_login.setVisibility(View.VISIBLE);
                    tv_yz_mima.setGravity(Gravity.CENTER);
                    return;
                }
            }
            deleteFileS();//如果登录方式没保存删除账号文件
            ll_login.setVisibility(View.VISIBLE);
            tv_rapid.setVisibility(View.GONE);
            tv_ks_xian.setVisibility(View.GONE);
            ll_rapid_login.setVisibility(View.GONE);
            tv_yz_mima.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    //删除账号文件
    public void deleteFileS() {
        File file = new File(Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt");
        if (file.exists()) {
            file.delete();
        }
    }

    //用户协议和登录方式显示
    private void showDate() {
        ImageLoaderUtils.displayCornersno(mContext, iv_logo, DataUtil.getGeneral(mContext).getLogo());
        initViews();
        if (islogin) {
            loadUserData();
            islogin = false;
        } else {
            savePass(false);
        }
        whichOne();
        if (DataUtil.getAgentFlag(mContext) == 0) {
            if (notAgreed) {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_nxz")));
            } else {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_xz")));
            }
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            if (notAgreed) {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_nxz")));
            } else {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hg_account_xz")));
            }
        } else {
            if (notAgreed) {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_nxz")));
            } else {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hw_account_xz")));
            }
        }
    }

    /**
     * 保存用户
     *
     * @param islogins 是否登陆 还是随便查了查看
     */
    private void savePass(boolean islogins) {
        // Reads the account file as comma-separated fields: for "u1,p1,t1", descs[0] is the
        // username, descs[1] the password and descs[2] the value loadUserData uses. With two or
        // more fields and no t_person row of that name, a row is inserted with number 1.
        try {
            String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
            String userDate = DataUtil.readFileData(fileToPath);
            String[] descs = userDate.split(",");
            if (FileUtil.isFile(fileToPath) && descs.length > 1) {
                boolean istype = false;
                Cursor cursor = mDatabase.rawQuery("select * from t_person", null);
                int nameIndexs = cursor.getColumnIndex("username");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            if (descs[0].equals(cursor.getString(nameIndexs))) {
                                istype = true;
                                break;
                            } else {
                                istype = false;
                            }
                            cursor.moveToNext();
                        }
                        if (!istype) {
                            ContentValues values = new ContentValues();
                            values.put("username", descs[0]);
                            values.put("password", descs[1]);
                            values.put("number", 1);
                            values.put("time", System.currentTimeMillis());
                            mDatabase.insert("t_person", null, values);
                            updateDatas(System.currentTimeMillis() + "", descs[1], descs[0]);
                        }
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("username", descs[0]);
                        values.put("password", descs[1]);
                        values.put("number", 1);
                        values.put("time", System.currentTimeMillis());
                        mDatabase.insert("t_person", null, values);
                        updateDatas(System.currentTimeMillis() + "", descs[1], descs[0]);
                    }
                }
                cursor.close();
            }
            // Prefers the newest stored account for the inputs and falls back to the file's values
            // only when the table is empty.
            queryData(true);
            if (mDatas != null && mDatas.size() != 0) {
                ed_phone.setText(mDatas.get(0).getUserName());
                ed_phone.setSelection(mDatas.get(0).getUserName().length());
                ed_password.setText(mDatas.get(0).getPassWord());
                ed_password.setSelection(mDatas.get(0).getPassWord().length());
            } else {
                if (descs.length > 1) {
                    ed_password.setText(descs[1]);
                    ed_phone.setText(descs[0]);
                    ed_phone.setSelection(descs[0].length());
                    ed_password.setSelection(descs[1].length());
                }
            }
            // With islogins false the method stops after filling the inputs. With true it sets
            // isgoquhao and islogin so the next onResume runs loadUserData, then launches the
            // other app with a quick-login request carrying this app's package name.
            if (!islogins) {
                return;
            }
            isgoquhao = false;
            islogin = true;
            FileUtil.intentOtherAppWithBundle(getActivity(), "com.gznb.game.ui.user.activity.LoginActivitys", "quicklogin", "quicklogin", "packName", Util.getPackageName(getActivity()), "", "", "");
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    //加载登录账号   快速登录
    private void loadUserData() {
        try {
            String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
            String userDate = DataUtil.readFileData(fileToPath);
            String[] descs = userDate.split(",");
            if (ll_rapid_login.getVisibility() == View.VISIBLE) {
                DataRequestUtil.getInstance(getActivity()).getBoxAuth(descs[0], descs[2], new LoginfoCallBack() {
                    @Override
                    public void getCallBack(LoginInfo loginInfo) {
                        // A null result is ignored and the screen stays as it is. A result saves
                        // login type "3" with the username and token, then moves on to
                        // MLChooseTrumpetFragment.
                        if (loginInfo != null) {
                            DataRequestUtil.getInstance(mContext).getEvent("QuickLoginSuccess");
                            SPUtils.setSharedStringData(mContext, "sp_key_login_type", "3");
                            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
                            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
                            mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e("asdasdasd===", e.toString());
            e.getStackTrace();
        }
    }

    /**
     * Saves the trimmed account and password into the shared fields, because loginSuccess stores
     * those values in t_person when the request succeeds. The account is checked before the
     * password.
     */
    private void insertData() {
        ed_phone_str = ed_phone.getText().toString().trim();
        ed_password_str = ed_password.getText().toString().trim();
        if (!"".equals(ed_phone_str) && !TextUtils.isEmpty(ed_phone_str)) {
            if (!"".equals(ed_password_str) && !TextUtils.isEmpty(ed_password_str)) {
                mPresenter.login("", ed_phone_str, ed_password_str);
            } else {
                Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "请输入账号！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses a bound argument and deletes every row with that username.
     */
    private void deleteData(String userName) {
        mDatabase.delete("t_person", "username = ?",
                new String[]{userName});
    }

    /**
     * The time is stored as the string form of a millisecond timestamp; only rows whose username
     * matches are changed.
     */
    private void updateDatas(String time, String password, String userName) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("password", password);
        String where = "username = ?";
        String[] wherevalue = {userName};
        mDatabase.update("t_person", values, where, wherevalue);
    }

    /**
     * Lists all accounts newest first by time. With type false the list is also passed to
     * userNameListAdapter, which exists only after showTypeDialog1 has built it, so only the popup
     * path passes false.
     */
    private void queryData(boolean type) {
        Cursor cursor = mDatabase.rawQuery("select * from t_person order by time desc", null);
        int nameIndex = cursor.getColumnIndex("username");
        int passwordIndex = cursor.getColumnIndex("password");
        mDatas = new ArrayList<>();
        while (cursor.moveToNext()) {
            userNameListInfo = new UserNameListInfo();
            String name = cursor.getString(nameIndex);
            String password = cursor.getString(passwordIndex);
            userNameListInfo.setUserName(name);
            userNameListInfo.setPassWord(password);
            mDatas.add(userNameListInfo);
        }
        cursor.close();
        if (!type)
            userNameListAdapter.addData(mDatas);
    }

    /**
     * recycling closes the database helper and drops every view reference, so nothing in this
     * fragment can use the database after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        rootView = null;
        tv_versionName = null;
        tv_service = null;
        tv_userAgreement = null;
        tv_privacyPolicy = null;
        img_cb = null;
        ll_login = null;
        ll_rapid_login = null;
        ll_user = null;
        ll_yzm = null;
        ll_areaCode = null;
        rlPassList = null;
        rlEye = null;
        edPhone = null;
        edPassword = null;
        ivPassList = null;
        ivEye = null;
        iv_logo = null;
        btTologin = null;
        tvZhuce = null;
        tv_yz_mima = null;
        tv_rapid_login = null;
        tv_other = null;
        tv_rapid = null;
        tv_ks_xian = null;
        tv_areaCode = null;
        tv_dianji = null;
        tvforget = null;
        popupWindow = null;
        lv_xhlist = null;
        mHelper.close();
        mDatabase = null;
        mHelper = null;
        mDatas = null;
        userNameListInfo = null;
        userNameListAdapter = null;
        rl_pass_list = null;
        ed_phone = null;
        ed_password = null;
        phone = null;
        ed_verification = null;
        ed_phone_str = null;
        ed_password_str = null;
        v_xhlist = null;
        mCountDownTimerUtils = null;
        mlLoginActivity = null;
        ll_service = null;
        img_service = null;
    }

}
