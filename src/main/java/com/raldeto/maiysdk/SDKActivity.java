/*
 * Demo screen that drives the SDK manager. initView binds six text buttons and initializes the
 * manager. onClick sends each button to one manager call with fixed sample arguments and reports
 * results through log lines or toasts. The manager field is shared by the click handlers and the
 * lifecycle methods: the float ball is shown on resume and hidden on stop, and the manager is
 * recycled on destroy. Back presses are intercepted so the app exits only on a second press within
 * two seconds.
 */
package com.raldeto.maiysdk;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ObjectBean;
import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.OnUserInfoListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.raldeto.maiysdk.interfaces.UserInfoErrorMsg;
import com.raldeto.maiysdk.net.BaseActivity;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class SDKActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout is looked up by resource name at run time through ResourceUtil rather than
        // through a generated constant; every view id in initView is found the same way.
        setContentView(ResourceUtil.getLayoutId(this, "ml_sdk_activity_main"));

    }


    /**
     * Each TextView acts as a button, and onClick tells them apart by comparing the clicked view's
     * id with each field's id. If two of them shared an id, the earlier branch would always win.
     */
    TextView  denglu, zhifu, shangbao, shangbaos, tv_getuserInfo, tv_payStstus;

    View view;

    /**
     * Null until initView runs. onResume and onStop check it for null, but onDestroy and the exit
     * path in dispatchKeyEvent call it directly.
     */
    MaiySDKManager miluSDKManager;

    @Override
    public void initView() {

        denglu = (TextView) findViewById(ResourceUtil.getId(this, "denglu"));
        zhifu = (TextView) findViewById(ResourceUtil.getId(this, "zhifu"));
        shangbao = (TextView) findViewById(ResourceUtil.getId(this, "shangbao"));
        shangbaos = (TextView) findViewById(ResourceUtil.getId(this, "shangbaos"));
        tv_getuserInfo = (TextView) findViewById(ResourceUtil.getId(this, "tv_getuserInfo"));
        tv_payStstus = (TextView) findViewById(ResourceUtil.getId(this, "tv_payStstus"));
        // All six share this activity as their listener, so every tap lands in onClick.
        denglu.setOnClickListener(this);
        zhifu.setOnClickListener(this);
        shangbao.setOnClickListener(this);
        shangbaos.setOnClickListener(this);
        tv_getuserInfo.setOnClickListener(this);
        tv_payStstus.setOnClickListener(this);
        // init runs before getInstance, so the manager stored in the field is fetched only after
        // initialization.
        MaiySDKManager.init(this);  //调用SDK  初始化
        miluSDKManager = MaiySDKManager.getInstance(this);

        Log.e("aaaaaaa", "333333=====" + DeviceUtil.getPhoneBrand());
    }



    @Override
    public void onClick(View view) {
        // Only the first branch whose id matches runs. A click on any other view falls through all
        // six checks and does nothing.
        if (view.getId() == denglu.getId()) {
            /**
             *  打开登陆界面
             */
            miluSDKManager.showLogin(SDKActivity.this, new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack logincallback) {

                    // Only the success path is used: it logs the alternate user name and login
                    // time from the callback. loginError is empty, so failures produce no output
                    // here.
                    Log.e("xxxxx", "登陆成功进入游戏回传参数: altUsername===" + logincallback.altUsername + "     logintime====" + logincallback.logintime);
                }

                @Override
                public void loginError(LoginErrorMsg errorMsg) {

                }
            });

        } else if (view.getId() == zhifu.getId()) {
            /**
             *  打开支付界面
             */
            miluSDKManager.showPay(this, "roleid", "1", "1", "魔神", "金币",
                    String.valueOf(System.currentTimeMillis()), new OnPaymentListener() {
                        // Both payment callbacks are empty. The last string passed to showPay is
                        // the current time in milliseconds, so each tap sends a different value.
                        @Override
                        public void paymentSuccess(PaymentCallbackInfo callbackInfo) {

                        }

                        @Override
                        public void paymentError(PaymentErrorMsg error) {

                        }
                    });
        } else if (view.getId() == shangbao.getId()) {
             /**
             *   多次上报角色数据
             */
            miluSDKManager.setRoleDates("9527", "小书童", "999", "1区", "华府",
                    new OnReportedDataListener() {
                        // Both outcomes of the multi-report call toast the message from their
                        // callback object, using the application context.
                        @Override
                        public void reporteSuccess(ReportedDataCallback reportedDataCallback) {
                            Toast.makeText(getApplication(), reportedDataCallback.message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void reporteError(ReporteErrorMsg errorMsg) {
                            Toast.makeText(getApplication(), errorMsg.message, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (view.getId() == tv_getuserInfo.getId()) {
            miluSDKManager.getUserinfo(SDKActivity.this, new OnUserInfoListener() {
                @Override
                public void getUserinfoSuccess(List<ObjectBean> objectBean) {

                    // Each entry is a key/value pair, and each of the four recognized keys gets
                    // its own toast. Up to four toasts can queue one after another, and any other
                    // key is skipped without output.
                    for (int i = 0; i < objectBean.size(); i++) {

                        switch (objectBean.get(i).getKey()) {
                            case "isAuth":   //是否实名认证
                                Toast.makeText(SDKActivity.this, "是否实名认证 isAuthenticated==" + objectBean.get(i).getValue(), Toast.LENGTH_SHORT).show();

                                break;
                            case "isAdult":  //是否成年
                                Toast.makeText(SDKActivity.this, "是否成年 isAdult==" + objectBean.get(i).getValue(), Toast.LENGTH_SHORT).show();

                                break;

                            case "isOversea":  //是否是中国内地
                                Toast.makeText(SDKActivity.this, "是否是中国内地 isOversea==" + objectBean.get(i).getValue(), Toast.LENGTH_SHORT).show();

                                break;

                            case "age":  //年龄
                                Toast.makeText(SDKActivity.this, "年龄 age==" + objectBean.get(i).getValue(), Toast.LENGTH_SHORT).show();

                                break;
                        }

                    }


                }

                @Override
                public void getUserInfoError(UserInfoErrorMsg userInfoErrorMsg) {
                    // A failure toasts the error code and message together.
                    Toast.makeText(getApplication(), "错误码：" + userInfoErrorMsg.code + "     错误信息：" + userInfoErrorMsg.msg, Toast.LENGTH_SHORT).show();

                }
            });

        } else if (view.getId() == shangbaos.getId()) {
            /**
             *   上报角色数据
             */
            miluSDKManager.setRoleDate("9527", "小书童", "999", "1区", "华府");
        } else if (view.getId() == tv_payStstus.getId()) {

            // Queries pay status for the fixed string argument. On success the toast shows the raw
            // integer, which its text labels 0 as unpaid and 1 as paid.
            miluSDKManager.getPayStatus(SDKActivity.this, "AS_H6VZA2H2TGGEUUQOG", new PayStatusListener() {
                @Override
                public void getPayStatusSuccess(int status) {
                    Toast.makeText(getApplication(), "0: 未支付, 1: 支付成功 payStstus ：" + status, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void getPayStatusError(PayStatusErrorMsg payStatusErrorMsg) {
                    Toast.makeText(getApplication(), "错误码：" + payStatusErrorMsg.code + "     错误信息：" + payStatusErrorMsg.msg, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike onResume and onStop, this call has no null check, so it relies on initView having
        // set the manager.
        miluSDKManager.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The float ball is shown each time the activity returns to the foreground and hidden in
        // onStop, which ties it to the period this screen is visible.
        if (miluSDKManager != null) {
            miluSDKManager.showFloatball();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (miluSDKManager != null) {
            miluSDKManager.hideFloatball();
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Starting at 0 makes
     * the first press always count as a first press, since the current time is far past 2000.
     */
    private long firstTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first key-down of the back key is handled here. Repeats from a held key and the
        // key-up go to the default dispatch, so holding back cannot trigger the exit by itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // Example: a press at 10,000 ms with firstTime 0 gives a gap of 10,000, which exceeds
            // 2000, so the prompt shows and firstTime becomes 10,000. A press at 11,500 then gives
            // 1,500 and exits, while one at 12,500 gives 2,500 and only prompts again.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                // The manager is recycled before finish and System.exit. System.exit ends the
                // process at once, so onDestroy may not get the chance to run.
                miluSDKManager.recycle();
                finish();
                System.exit(0);
            }
            // super is skipped for this event, so the default back handling never sees it and the
            // first press does not close the activity.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }


}
