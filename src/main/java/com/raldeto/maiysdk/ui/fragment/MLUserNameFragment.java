/*
 * Quick-registration screen hosted by MLLoginActivity. It pre-fills a suggested username fetched
 * from the server, lets the user type a password, show or hide it and tick an agreement box, then
 * hands the pair to RegisterPresenter. The presenter answers through the RegisterContract.View
 * callbacks. On registerSuccess the credentials are written to the local t_person table, the
 * username goes into shared preferences, a String event is posted on EventBus and the fragment
 * pops itself. instantiateView must run before initView, because initView looks up every widget in
 * the inflated view and opens the writable database that recycling later closes.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.contract.RegisterContract;
import com.raldeto.maiysdk.ui.presenter.RegisterPresenter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import de.greenrobot.event.EventBus;

/**
 * The type argument makes mPresenter a RegisterPresenter, whose register call is what insertData
 * uses; the fragment itself is the click listener for most of its views.
 */
public class MLUserNameFragment extends BasesFragment<RegisterPresenter> implements RegisterContract.View, View.OnClickListener {

    EditText phone, edMima;
    TextView tvServer, tv_sj;
    LinearLayout llServer, ll_jietu, backImg;
    RelativeLayout rlEye;
    Button zhuce;
    ImageView iv_logo, ivEye, img_cb;
    //为 true 时表示未勾选阅读协议，注册会被拦截
    boolean notAgreed = false;
    TextView tv_privacyPolicy;
    /**
     * The helper and database are opened in initView and released in recycling; every local
     * account write in this class goes through mDatabase.
     */
    private DBHelper mHelper;
    private SQLiteDatabase mDatabase;
    /**
     * insertData captures the trimmed inputs here, and registerSuccess stores these captured
     * values rather than rereading the fields.
     */
    private String phonenumber;
    private String password;
    private View view;
    MLLoginActivity mlLoginActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root and no attach, so the layout's root parameters are not applied
        // against container; the view is kept in a field because initView finds every widget in
        // it.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_activity_user_name"), null, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return view;
    }

    @Override
    protected void initView() {
        // The cast requires the host to be MLLoginActivity, whose fragment stack is used for going
        // back and for opening the web pages.
        mlLoginActivity = (MLLoginActivity) getActivity();
        mHelper = new DBHelper(getActivity());
        mDatabase = mHelper.getWritableDatabase();
        llServer = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_server"));
        tvServer = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_server"));
        backImg = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "back_img"));
        tv_sj = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_sj"));
        phone = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "phone"));
        edMima = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "ed_mima"));
        zhuce = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "zhuce"));
        ll_jietu = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_jietu"));
        rlEye = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "rl_eye"));
        ivEye = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "iv_eye"));
        iv_logo = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "iv_logo"));
        img_cb = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "img_cb"));
        tv_privacyPolicy = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_privacyPolicy"));

        llServer.setOnClickListener(this);
        tvServer.setOnClickListener(this);
        phone.setOnClickListener(this);
        edMima.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        tv_sj.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        backImg.setOnClickListener(this);
        img_cb.setOnClickListener(this);
        tv_privacyPolicy.setOnClickListener(this);
        // Theme by agent flag: 0 uses orange resources, 1 blue, and any other value red. The
        // checkbox shows the unticked picture only when notAgreed is true, which it is not on
        // first display.
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tvServer.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            tv_privacyPolicy.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            zhuce.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
            tv_sj.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_sj_username")));
            if (notAgreed) {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_nxz")));
            } else {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_xz")));
            }
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tvServer.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            tv_privacyPolicy.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            zhuce.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            tv_sj.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hg_sj_username")));
            if (notAgreed) {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_nxz")));
            } else {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hg_account_xz")));
            }
        } else {
            tvServer.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            tv_privacyPolicy.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            zhuce.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            tv_sj.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hw_sj_username")));
            if (notAgreed) {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_account_nxz")));
            } else {
                img_cb.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hw_account_xz")));
            }
        }

        // The logo address comes from the general config held by DataUtil.
        ImageLoaderUtils.displayCornersno(getActivity(), iv_logo, DataUtil.getGeneral(getActivity()).getLogo());
        // Asks for a suggested username asynchronously. A null result or empty name leaves the
        // field as it is; otherwise the name replaces the text and the cursor moves to its end.
        DataRequestUtil.getInstance(getActivity()).getRandUsername(new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo memberInfo) {
                if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getUsername())) {
                    phone.setText(memberInfo.getUsername());
                    phone.setSelection(memberInfo.getUsername().length());
                }
            }
        });


        // Replaces the earlier setOnClickListener(this) on zhuce, so register taps are handled
        // here and never reach onClick. With the box unticked, a tap only shows a toast asking the
        // user to accept the agreements; otherwise insertData starts registration.
        zhuce.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (notAgreed) {
                    Toast.makeText(mContext, "请先阅读并同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show();
                } else {
                    insertData();
                }
            }
        });

    }


    /**
     * Each branch matches the clicked view's id and returns, so at most one action runs per tap.
     * phone, edMima, iv_logo and llServer have listeners but trigger nothing here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == backImg.getId()) {
            mlLoginActivity.removeLastFragment();
            return;
        }
        if (v.getId() == rlEye.getId()) {
            // The field counts as hidden only when its input type is exactly text plus the
            // password variation. That case switches to plain text; any other type is switched
            // back to hidden.
            if (edMima.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(getActivity(), "see"));
                edMima.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(getActivity(), "notsee"));
                edMima.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            edMima.setSelection(edMima.getText().toString().length());
            return;
        }
        if (tv_privacyPolicy.getId() == v.getId()) {
            // Opens the privacy page on the host activity's fragment stack; MLWebviewFragment
            // appends the username and token to this address.
            mlLoginActivity.addFragment(new MLWebviewFragment("https://sdk.vendor.example/privacyPolicy", "隐私政策"));
            return;
        }

        if (v.getId() == tvServer.getId()) {
            // The terms address comes from the general config. The title 服务条款 makes
            // MLWebviewFragment keep this title instead of the page's own.
            mlLoginActivity.addFragment(new MLWebviewFragment(DataUtil.getGeneral(getActivity()).getContractUrl(), "服务条款"));
            return;
        }

        if (v.getId() == llServer.getId()) {
            return;
        }
        if (v.getId() == tv_sj.getId()) {
            // Same request as in initView, so the user can ask for another suggested name.
            DataRequestUtil.getInstance(getActivity()).getRandUsername(new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getUsername())) {
                        phone.setText(memberInfo.getUsername());
                        phone.setSelection(memberInfo.getUsername().length());
                    }
                }
            });
            return;
        }

        if (img_cb.getId() == v.getId()) {
            // The picture is chosen from the old value before notAgreed is flipped. Unticking
            // always shows ml_account_nxz, while ticking shows the themed ticked image for agent
            // flag 0, 1 or other.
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
            return;
        }

    }


    private void insertData() {
        // Both values are trimmed, so input made only of spaces fails checkInput.
        phonenumber = phone.getText().toString().trim();
        password = edMima.getText().toString().trim();
        if (!checkInput(phonenumber, password)) {
            return;
        }
        // The username goes in as the third argument and the fourth argument is empty.
        mPresenter.register("1", password, phonenumber, "");
    }

    /**
     * Sets time and password on every t_person row whose username matches; no row is created when
     * none matches.
     */
    private void updateData(String time, String password, String userName) {
        //创建ContentValues对象
        ContentValues values = new ContentValues();
        //向该对象中插入键值对，其中键是列名，值是希望更新到数据库的新值
        values.put("time", time);
        values.put("password", password);
        //调用update方法，将对应数据表中的数据进行更新
        mDatabase.update("t_person", values, "username = ?", new String[]{userName});
    }

    /**
     * Returns true only when both values are non-empty, and shows a toast for the first one that
     * is missing, username before password.
     */
    private boolean checkInput(String phoneNo, String ed_mima_str) {
        if (TextUtils.isEmpty(phoneNo)) {
            Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
            return false;
        } else if ("".equals(ed_mima_str) || TextUtils.isEmpty(ed_mima_str)) {
            Toast.makeText(getActivity(), "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void registerSuccess() {
        // Without storage permission it only requests it, with request code 100, and saves no
        // screenshot. The rest of the method runs either way, so the account is stored locally
        // even when no image is saved.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //保存注册时获取的账号密码到相册(SD卡)申请授权
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            //保存注册时获取的账号密码到相册(SD卡)，并提示保存相册成功
            Toast.makeText(getActivity(), "注册成功，您的账号密码已保存至相册", Toast.LENGTH_SHORT).show();
            // ll_jietu is the region rendered to a bitmap and written to the gallery.
            Bitmap bitmap = DeviceUtil.getCacheBitmapFromView(getActivity(), ll_jietu);
            DeviceUtil.saveImageToGallery(getActivity(), bitmap);
        }

        //发送事件 - 快速注册事件 QuickRegistrationSuccess
        DataRequestUtil.getInstance(getActivity()).getEvent("QuickRegistrationSuccess");

        //把username,password,number保存到本地数据库
        ContentValues values = new ContentValues();
        // The row is inserted first, then updateData stamps its time with System.currentTimeMillis
        // turned into a decimal string.
        values.put("username", phonenumber);
        values.put("password", password);
        values.put("number", 3);            //3 快速注册入库
        mDatabase.insert("t_person", null, values);
        updateData(System.currentTimeMillis() + "", password, phonenumber);
        // Remembers the new username under sp_key_string_username. It then posts a plain String
        // event on the default EventBus and pops this fragment.
        SPUtils.setSharedStringData(getActivity(), "sp_key_string_username", phonenumber);
        EventBus.getDefault().post("zhucechenggong");
        mlLoginActivity.removeLastFragment();
    }

    /**
     * This and the remaining contract callbacks have empty bodies, so a failed registration shows
     * nothing from this fragment.
     */
    @Override
    public void registerFail() {

    }

    @Override
    public void getVerifyCodeSuccess() {

    }

    @Override
    public void getVerifyCode() {

    }

    @Override
    public void forgetPwdSuccess() {

    }

    @Override
    public void forgetPwdCode() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the superclass teardown, closes the database helper and drops the view, widget and
        // activity references.
        recycling();
    }


    private void recycling() {
        rlEye = null;
        phone = null;
        edMima = null;
        tvServer = null;
        llServer = null;
        ll_jietu = null;
        backImg = null;
        zhuce = null;
        iv_logo = null;
        tv_sj = null;
        ivEye = null;
        // Closing the helper closes the database obtained from it in initView, so mDatabase is
        // nulled along with it.
        mHelper.close();
        mDatabase = null;
        mHelper = null;
        password = null;
        phonenumber = null;
        view = null;
        mlLoginActivity = null;
    }

}
