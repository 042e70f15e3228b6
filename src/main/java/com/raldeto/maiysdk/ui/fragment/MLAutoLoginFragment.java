/*
 * Auto-login screen: it shows the saved username, the app logo, the version and an animated
 * indicator, then after 1.5 s asks the login activity to add MLChooseTrumpetFragment. Pressing the
 * switch-account button cancels that pending task and adds MLLoginFragment instead. The task field
 * tracks the pending navigation: onStop cancels and clears it if it had not yet run, onResume
 * schedules it again through initEvent, and onDestroy cancels both the task and the timer. The
 * button colour follows the agent flag.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动登陆Fragment
 */

public class MLAutoLoginFragment extends BasesFragment implements View.OnClickListener {
    TextView tv_uesr_name;
    ImageView iv_logo;
    ImageView iv_aoto_ic;
    Button bt_switch_account;
    TextView tv_versionName;
    MLLoginActivity mlLoginActivity;
    /**
     * The pending auto-login; null means none is scheduled.
     */
    private TimerTask task;
    // The auto-login's timer; its thread ends when the fragment is destroyed.
    private final Timer timer = new Timer();//实例化定时器

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_autologin"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    /**
     * Views are looked up before initEvent, which fills and schedules them.
     */
    @Override
    public void initView() {
        //获取登陆页面对象
        mlLoginActivity = (MLLoginActivity) getActivity();
        tv_uesr_name = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_uesr_name"));
        iv_logo = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_logo"));
        iv_aoto_ic = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_aoto_ic"));
        bt_switch_account = (Button) rootView.findViewById(ResourceUtil.getId(getActivity(), "bt_switch_account"));
        tv_versionName = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_versionName"));
        tv_versionName.setText("版本号 " + DeviceUtil.getVersion(mContext));

        //根据类型判断渠道，
        if (DataUtil.getAgentFlag(mContext) == 0) {
            bt_switch_account.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            bt_switch_account.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
        } else {
            bt_switch_account.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
        }
        initEvent();
    }

    private void initEvent() {
        bt_switch_account.setOnClickListener(this);
        //登陆的账号
        String userName = SPUtils.getSharedStringData(mContext, "sp_key_ssgo_login_username");
        tv_uesr_name.setText(userName);
        //加载应用logo，
        ImageLoaderUtils.displayCornersno(mContext, iv_logo, DataUtil.getGeneral(mContext).getLogo());
        //自动登陆中效果
        ImageLoaderUtils.displaygif(mContext, iv_aoto_ic, ResourceUtil.getMipapId(getActivity(), "ml_auto_login"));
        // The task is created only while none is pending or done, so calling this again cannot
        // schedule a second navigation.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    //退出定时器，
                    task.cancel();
                    //进入选区fragment
                    mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
                }
            };
            // A one-shot run after 1500 ms on the timer's own thread.
            timer.schedule(task, 1500);//1.5秒后执行一次任务task
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == bt_switch_account.getId()) {
            // The task is cancelled first so that the timed navigation cannot also add its
            // fragment.
            task.cancel();
            mlLoginActivity.addFragment(new MLLoginFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An auto-login that a stop cancelled before it ran is scheduled again.
        if (null == task) {
            initEvent();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment cancels the pending auto-login; a task that had not run yet is
        // dropped, so that onResume schedules it again.
        if (null!=task && task.cancel()){
            // cancel() returns false once the one-shot task has run or was already cancelled in
            // run or onClick, so the field then stays set and onResume does not navigate a second
            // time.
            task = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null!=task){
            task.cancel();
        }
        // Once the timer is cancelled it cannot schedule again; Timer.schedule would throw
        // IllegalStateException.
        timer.cancel();
    }
}
