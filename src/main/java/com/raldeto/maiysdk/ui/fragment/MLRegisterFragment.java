/*
 * Presents a phone-number form inside MLLoginActivity with an area code, a verification code and a
 * new password. The area code comes from MLSelectAreaCodeFragment as an "areaCode#<code>" String
 * event delivered to onEventMainThread. Sending a code calls the presenter, and its success starts
 * a 60-second countdown on the send button. timeRunnable drives that countdown by reposting itself
 * through handler. Submitting validates the three fields and calls the presenter's forgetPwd, and
 * forgetPwdSuccess clears the form, posts "mimachongzhi" and closes the fragment. registerSuccess
 * saves the area code and writes the phone number and password to the local t_person table through
 * the database opened in initView, then posts "zhucechenggong". The database is closed again in
 * recycling.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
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
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.contract.RegisterContract;
import com.raldeto.maiysdk.ui.presenter.RegisterPresenter;
import com.raldeto.maiysdk.util.ResourceUtil;

import de.greenrobot.event.EventBus;

public class MLRegisterFragment extends BasesFragment<RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    LinearLayout backImg;
    LinearLayout ll_areaCode;
    RelativeLayout titleLayout, rlEye;
    EditText phone, edVerification, edMima;
    TextView tvDianji;
    Button zhuce;
    TextView tvTitles;
    TextView tv_areaCode;
    private ImageView iv_eye;
    private SQLiteDatabase mDatabase;
    private DBHelper mHelper;
    private String password;
    private String phonenumber;
    private String VerifCode;
    private View view;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the fragment, and
     * timeRunnable is posted on it.
     */
    Handler handler = new Handler() {};

    /**
     * Seconds left in the countdown; getVerifyCodeSuccess resets it to 60.
     */
    int min = 60;

    /**
     * Each tick decrements min and shows it, then reposts itself one second later. From 60, the
     * label runs "59s" down to "0s", and the tick after that restores the label and re-enables the
     * button. An exception on any tick stops the chain, because no repost happens.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (min > 0) {
                    min--;
                    tvDianji.setEnabled(false);
                    tvDianji.setText(min+"s");
                    handler.postDelayed(timeRunnable, 1000);
                } else {
                    tvDianji.setText("发送验证码");
                    tvDianji.setEnabled(true);
                }
            }catch (Exception e){}
        }
    };

    MLLoginActivity mlLoginActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_register"), null, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return view;
    }

    @Override
    public void initView() {
        mlLoginActivity = (MLLoginActivity) getActivity();
        // The writable database stays open for the fragment's lifetime and is used by
        // registerSuccess, updateDatas and deleteData; recycling closes it.
        mHelper = new DBHelper(getActivity());
        mDatabase = mHelper.getWritableDatabase();
        backImg = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "back_img"));
        titleLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "title_layout"));
        phone = (EditText) view.findViewById(ResourceUtil.getId(mContext, "phone"));
        edVerification = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_verification"));
        edMima = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_mima"));//输入新登陆密码
        tv_areaCode = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_areaCode"));
        ll_areaCode = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_areaCode"));

        tvTitles = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        tvDianji = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_dianji"));
        zhuce = (Button) view.findViewById(ResourceUtil.getId(mContext, "zhuce"));
        rlEye = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "rl_eye"));
        iv_eye = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "iv_eye"));
        backImg.setOnClickListener(this);
        phone.setOnClickListener(this);
        edVerification.setOnClickListener(this);
        tvDianji.setOnClickListener(this);
        edMima.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        ll_areaCode.setOnClickListener(this);

        // Flag 0 gives an orange text and yellow button, 1 gives blue, and any other value gives
        // red.
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tvTitles.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            tvDianji.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            zhuce.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tvTitles.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            tvDianji.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            zhuce.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
        } else {
            tvTitles.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            tvDianji.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            zhuce.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
        }


        // Restores the area code that registerSuccess saved last time, if any.
        if (!TextUtils.isEmpty(SPUtils.getSharedStringData(mContext, "sp_key_is_quhao"))) {//获得区号
            tv_areaCode.setText("" + SPUtils.getSharedStringData(mContext, "sp_key_is_quhao"));
        }
    }

    //选择区号
    public void onEventMainThread(String key) {
        // The event text is split on '#' and the part after the first '#' is used, so
        // "areaCode#+86" shows "+86". A matching key with no '#' throws
        // ArrayIndexOutOfBoundsException.
        if (key.contains("areaCode")) {
            String areaCode = key.split("#")[1];
            tv_areaCode.setText(areaCode);
            phone.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rlEye.getId()) {
            // The toggle compares the exact input type, so any extra type flag in the layout sends
            // the first tap to the hide branch.
            if (edMima.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                iv_eye.setBackgroundResource(ResourceUtil.getMipapId(mContext, "see"));
                edMima.setInputType(InputType.TYPE_CLASS_TEXT);

            } else {
                iv_eye.setBackgroundResource(ResourceUtil.getMipapId(mContext, "notsee"));
                edMima.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // EditText text is an Editable, so the Spannable cast holds, and the cursor is moved
            // to the end after the type change.
            CharSequence charSequence = edMima.getText();
            Selection.setSelection((Spannable) charSequence, edMima.getText().toString().length());
        } else if (v.getId() == backImg.getId()) {
            mlLoginActivity.removeLastFragment();
        } else if (v.getId() == ll_areaCode.getId()) {
            mlLoginActivity.addFragment(new MLSelectAreaCodeFragment(1));
        } else if (v.getId() == phone.getId()) {

        } else if (v.getId() == edVerification.getId()) {

        } else if (v.getId() == tvDianji.getId()) {
            //发送验证码
            phonenumber = phone.getText().toString().trim();
            if (!TextUtils.isEmpty(phonenumber)) {
                // Sends the area code without '+', a hyphen, then the number. For example "+86"
                // and "12345678" become "86-12345678"; "3" is passed unchanged as the second
                // argument.
                mPresenter.getVerifyCode(tv_areaCode.getText().toString().trim().replace("+","") + "-" + phonenumber, "3");
            } else {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == zhuce.getId()) {
            insertData();
        }
    }

    /**
     * Submitting sends the bare phone number, without the area code, to forgetPwd. The argument
     * order is phone, password, code.
     */
    private void insertData() {
        phonenumber = phone.getText().toString().trim();//用户手机号
        VerifCode = edVerification.getText().toString().trim();//用户的验证码
        password = edMima.getText().toString().trim();//用户新密码

        if (!checkInput(phonenumber, VerifCode, password)) {
            return;
        }
        mPresenter.forgetPwd(phonenumber, password, VerifCode);
    }

    private void deleteData(String phone) {
        mDatabase.delete("t_person", "username = ?", new String[]{phone});
    }

    private void updateDatas(String time, String password, String username) {

        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("password", password);
        mDatabase.update("t_person", values, "username = ?", new String[]{username});
    }

    /**
     * Fields are checked in the order phone, code, password, and only the first empty one gets a
     * toast.
     */
    private boolean checkInput(String phone, String yz, String mima) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if ("".equals(yz) || TextUtils.isEmpty(yz)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        } else if ("".equals(mima) || TextUtils.isEmpty(mima)) {
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*
     *  更新区号
     */
    @Override
    public void registerSuccess() {
        // The area code is persisted only when non-empty, so a blank field keeps the previously
        // saved code.
        String phonecode = tv_areaCode.getText().toString().trim();
        if (!TextUtils.isEmpty(phonecode)) {
            SPUtils.setSharedStringData(mContext, "sp_key_is_quhao", phonecode);
        }

        // SQLiteDatabase.insert returns -1 on failure instead of throwing. The update that follows
        // still writes the current time and password to every row whose username matches.
        ContentValues values = new ContentValues();//实例化ContentValues
        values.put("username", phonenumber);
        values.put("password", password);
        values.put("number", 3);
        mDatabase.insert("t_person", null, values);
        updateDatas(System.currentTimeMillis() + "", password, phonenumber);
        SPUtils.setSharedStringData(mContext, "sp_key_string_username", phonenumber);
        // Subscribers receive the plain String "zhucechenggong" before this fragment is removed.
        EventBus.getDefault().post("zhucechenggong");
        mlLoginActivity.removeLastFragment();
    }

    @Override
    public void registerFail() {

    }

    @Override
    public void getVerifyCodeSuccess() {
        //显示 60 秒
        min = 60;
        // Calling run directly shows "59s" at once instead of waiting a second for the first tick.
        timeRunnable.run();
    }

    @Override
    public void getVerifyCode() {

    }

    @Override
    public void forgetPwdSuccess() {
        // Fields are cleared and "mimachongzhi" is posted to EventBus subscribers before the
        // fragment is popped.
        Toast.makeText(getActivity(), "密码已重置，请重新登陆", Toast.LENGTH_SHORT).show();
        phone.setText("");
        edVerification.setText("");
        edMima.setText("");
        EventBus.getDefault().post("mimachongzhi");
        mlLoginActivity.removeLastFragment();
    }

    @Override
    public void forgetPwdCode() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
          // Pending ticks are removed before timeRunnable and the views are nulled, because
          // removeCallbacks matches by the same Runnable reference.
          handler.removeCallbacks(timeRunnable);
        if (timeRunnable != null) {
            timeRunnable = null;
        }

        recycling();
    }

    private void recycling(){
        backImg = null;
        ll_areaCode = null;
        titleLayout = null;
        rlEye = null;
        phone = null;
        edVerification = null;
        tvDianji = null;
        edMima = null;
        zhuce = null;
        tvTitles = null;
        tv_areaCode = null;
        iv_eye = null;
        // Closing the helper also closes the database it returned, after which mDatabase must not
        // be used.
        mHelper.close();
        mDatabase = null;
        mHelper = null;
        password = null;
        phonenumber = null;
        VerifCode = null;
        view = null;
        mlLoginActivity = null;
    }
}
