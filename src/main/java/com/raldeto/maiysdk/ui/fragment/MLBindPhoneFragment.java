/*
 * Lets the user bind a phone number to the account or, when one is already stored, unbind it,
 * using one layout for both modes. setData reads the stored phone from DataUtil to pick the mode,
 * and sendSmsCode and submit check the same value again, so each click follows that mode. A
 * successful code request starts timeRunnable, which ticks once a second on the handler while min
 * holds the seconds left. Area codes arrive as String events through onEventMainThread. A
 * successful bind or unbind posts "refreshMine" and pops this fragment.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.util.ClearableEditText;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import de.greenrobot.event.EventBus;

public class MLBindPhoneFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;
    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_phone;
    private TextView tv_areaCode;
    private TextView tv_sendSmsCode;
    private TextView tv_submit;
    private ClearableEditText et_phone;
    private ClearableEditText et_smsCode;
    private LinearLayout ll_areaCode;
    MLMainActivity mainActivity;

    /**
     * Bound to the Looper of the thread that constructs the fragment; timeRunnable reposts itself
     * here and onDestroy removes any pending tick.
     */
    Handler handler = new Handler() {
    };
    /**
     * Seconds left in the resend countdown; each code request resets it to 60 and timeRunnable
     * counts it down to 0.
     */
    int min = 60;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_bind_phone"), container, false);
        // Inherited flags are all set true as soon as the layout is inflated.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Order matters: views must be looked up before listeners are attached and before setData
        // writes to them.
        initViews();
        initEvent();
        setData();
    }

    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_phone = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_phone"));
        tv_areaCode = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_areaCode"));
        tv_sendSmsCode = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_sendSmsCode"));
        tv_submit = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_submit"));
        et_phone = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_phone"));
        et_smsCode = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_smsCode"));
        ll_areaCode = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_areaCode"));
        // Theme follows the agent flag: 0 gives yellow, 1 gives blue and any other value gives
        // red, applied to the title and both buttons.
        if (DataUtil.getAgentFlag(getActivity())==0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_yellow")));
            tv_sendSmsCode.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_yellow")));
            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_yellow")));
        }else if (1 == (DataUtil.getAgentFlag(getActivity()))){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_blue")));
            tv_sendSmsCode.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_blue")));
            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_blue")));
        }else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_red")));
            tv_sendSmsCode.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_red")));
            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_red")));
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
        ll_areaCode.setOnClickListener(this);
        tv_sendSmsCode.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void setData() {
        // An empty stored phone means bind mode, which shows the area-code picker; otherwise
        // unbind mode hides it and shows tv_phone.
        if (TextUtils.isEmpty(DataUtil.getphone(mContext))){
            tv_title.setText("绑定手机");
            ll_areaCode.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.GONE);
        }else {
            tv_title.setText("解绑手机");
            ll_areaCode.setVisibility(View.GONE);
            tv_phone.setVisibility(View.VISIBLE);
            try {
                // Masks the middle four digits of a 3+4+4 digit run, e.g. 13812345678 becomes
                // 138****5678, and disables the field; a number without such a run is shown
                // unchanged.
                String maskedPhone = DataUtil.getphone(mContext).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                et_phone.setText(maskedPhone);
                et_phone.setEnabled(false);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    private void sendSmsCode(){
        // Checked in both modes, although in unbind mode the field holds the masked number and the
        // request sends the stored phone instead.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(DataUtil.getphone(mContext))){
            // Bind mode joins the area code without its plus sign and the phone, e.g. "+86" and
            // 13812345678 become "86-13812345678", sent with type "2".
            DataRequestUtil.getInstance(mContext).sendSmsCode(tv_areaCode
                            .getText()
                            .toString()
                            .trim()
                            .replace("+", "") + "-" + phone,"2", new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    // The countdown starts only when the request callback fires; resetting min
                    // first makes each new request start again from 60.
                    min = 60;
                    timeRunnable.run();
                }
            });
        }else {
            // Unbind mode sends the stored phone as is, with type "4".
            DataRequestUtil.getInstance(mContext).sendSmsCode(DataUtil.getphone(mContext),"4", new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    min = 60;
                    timeRunnable.run();
                }
            });
        }
    }

    private void submit(){
        if (TextUtils.isEmpty(DataUtil.getphone(mContext))){
            String phone = et_phone.getText().toString().trim();
            String smsCode = et_smsCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(smsCode)){
                Toast.makeText(mContext, "验证码不得为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // On success a notice is shown, "refreshMine" goes out on the default EventBus for
            // listeners to reload, and the fragment pops itself.
            DataRequestUtil.getInstance(mContext).setPhone(phone, smsCode, new CeateAltCallBack() {
                @Override
                public void getCallBack() {
                    Toast.makeText(mContext, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("refreshMine");
                    mainActivity.removeLastFragment();
                }
            });
        }else {
            // Unbind sends the stored full number, not the masked text in et_phone, so only the
            // code needs checking.
            String phone = DataUtil.getphone(mContext);
            String smsCode = et_smsCode.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)){
                Toast.makeText(mContext, "验证码不得为空", Toast.LENGTH_SHORT).show();
                return;
            }
            DataRequestUtil.getInstance(mContext).unsetPhone(phone,smsCode, new CeateAltCallBack() {
                @Override
                public void getCallBack() {
                    Toast.makeText(mContext, "手机号解绑成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("refreshMine");
                    mainActivity.removeLastFragment();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id against the four registered in initEvent; any other id does
        // nothing.
        if (img_back.getId() == view.getId()){
            mainActivity.removeLastFragment();
        }else if (ll_areaCode.getId() == view.getId()){
            // Opens the area-code picker; the chosen code comes back through onEventMainThread.
            mainActivity.addFragment(new MLSelectAreaCodeFragment(0));
        }else if (tv_sendSmsCode.getId() == view.getId()){
            sendSmsCode();
        }else if (tv_submit.getId() == view.getId()){
            submit();
        }
    }


    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Trace: from min 60 the first tick shows "59s" and the button stays disabled;
                // ticks continue down to "0s", and the next tick with min 0 restores the button
                // text and enables it, about 61 seconds in all.
                if (min > 0) {
                    min--;
                    tv_sendSmsCode.setEnabled(false);
                    tv_sendSmsCode.setText(min + "s");
                    handler.postDelayed(timeRunnable, 1000);
                } else {
                    tv_sendSmsCode.setText("获取验证码");
                    tv_sendSmsCode.setEnabled(true);
                }
            } catch (Exception ex) {

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before recycling nulls the handler and the button they update.
        handler.removeCallbacks(timeRunnable);
        recycling();
    }

    private void recycling(){
        rootView= null;
        img_back= null;
        tv_title= null;
        tv_phone= null;
        tv_areaCode= null;
        tv_sendSmsCode= null;
        tv_submit= null;
        et_phone= null;
        et_smsCode= null;
        ll_areaCode= null;
        mainActivity= null;
        handler= null;
    }

    /**
     * @param key 获取区号 Bus事件
     */
    public void onEventMainThread(String key) {
        // Expects keys like "areaCode#+86": splitting on '#' gives "areaCode" and "+86", and index
        // 1 becomes the shown code; keys without "areaCode" are ignored.
        if (key.contains("areaCode")){
            String temp[] = key.split("#");
            String areaCode = temp[1];
            tv_areaCode.setText(areaCode);
            et_phone.requestFocus();
        }
    }
}
