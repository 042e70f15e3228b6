/*
 * Shows the signed-in user's account page: name, alias, avatar, VIP badge, balances, real-name and
 * phone status, plus entry rows for account features. initView looks up the views, applies
 * agent-flag colouring and visibility, and binds clicks. onResume and the refreshMine event both
 * run setData, which fills some fields at once, asks DataRequestUtil for member info and fills the
 * rest in its callback. Clicks either push a fragment through the hosting MLMainActivity or start
 * an activity of another app by class name through FileUtil.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.ui.activity.MLBigPhotoActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;
import com.raldeto.maiysdk.widget.MyButton;

public class MLMainMineFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;

    private ImageView img_userPic;
    private ImageView img_userGrade;
    private TextView tv_userName;
    private TextView tv_trumpetName;
    private TextView tv_goldBalance;
    private TextView tv_platformCoin;
    private TextView tv_recharge;
    private TextView tv_isRealname;
    private TextView tv_bindPhone;
    private TextView tv_versionName;

    private LinearLayout ll_recharge;
    private LinearLayout ll_earnMoney;
    private LinearLayout ll_vip_task;//VIP任务

    private RelativeLayout rl_zhjl;   //账号交易
    private RelativeLayout rl_zyqgz;
    private RelativeLayout rl_xgmm;  //修改密码
    private RelativeLayout rl_smrz;   //实名认证
    private RelativeLayout rl_bdsjh; //绑定手机号
    private RelativeLayout rl_czjl; //充值记录
    private RelativeLayout rl_qhzh; //切换账号

    /**
     * Host activity, cast in initViews. onClick uses it to push fragments, so this fragment only
     * works inside MLMainActivity.
     */
    MLMainActivity mainActivity;
    private MyButton btn_service;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_mine"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // initViews must run first, because initEvent registers listeners on the views it finds.
        initViews();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that balances and status are refreshed after returning from
        // pushed fragments or from other activities.
        setData();
    }

    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();
        img_userPic = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_userPic"));
        img_userGrade = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_userGrade"));
        tv_userName = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_userName"));
        tv_trumpetName = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_trumpetName"));
        tv_goldBalance = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_goldBalance"));
        tv_platformCoin = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_platformCoin"));
        tv_recharge = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_recharge"));
        tv_isRealname = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_isRealname"));
        tv_bindPhone = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_bindPhone"));
        tv_versionName = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_versionName"));

        ll_recharge = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_recharge"));
        ll_earnMoney = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_earnMoney"));
        ll_vip_task = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_vip_task"));

        rl_zhjl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_zhjl"));
        rl_zyqgz = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_zyqgz"));
        rl_xgmm = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_xgmm"));
        rl_smrz = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_smrz"));
        rl_bdsjh = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_bdsjh"));
        rl_czjl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_czjl"));
        rl_qhzh = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_qhzh"));
        btn_service = (MyButton) rootView.findViewById(ResourceUtil.getId(getActivity(), "btn_service"));
        // The service button is hidden only when the stored value under sp_key_is_yun equals this
        // exact literal. Any other value, including none, shows it.
        if ("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
            btn_service.setVisibility(View.GONE);
        } else {
            btn_service.setVisibility(View.VISIBLE);
        }
        // The version label is set once here, not in setData.
        tv_versionName.setText("版本号 " + DeviceUtil.getVersion(mContext));

        // Recharge link colour by agent flag: 0 gives orange, 1 blue, and every other value red,
        // unlike the gift tabs, which stay white for unknown flags.
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tv_recharge.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tv_recharge.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
        } else {
            tv_recharge.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
        }

        // The VIP task row shows unless the general config says to hide VIP.
        if (!DataUtil.getGeneral(mContext).isHideVip()) {
            ll_vip_task.setVisibility(View.VISIBLE);
        } else {
            ll_vip_task.setVisibility(View.GONE);
        }

    }

    private void initEvent() {
        img_userPic.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        ll_earnMoney.setOnClickListener(this);

        rl_zhjl.setOnClickListener(this);
        rl_zyqgz.setOnClickListener(this);
        rl_xgmm.setOnClickListener(this);
        rl_smrz.setOnClickListener(this);
        rl_bdsjh.setOnClickListener(this);
        rl_czjl.setOnClickListener(this);
        rl_qhzh.setOnClickListener(this);
        btn_service.setOnClickListener(this);
    }

    public void setData() {
        // Logged-out users get only a toast; the views keep whatever they showed before.
        if (DataUtil.isLogin(getActivity())) {
            tv_userName.setText(DataUtil.getUserName(getActivity()));
            tv_trumpetName.setText("小号昵称：" + DataUtil.getAlias(getActivity()));
            // The avatar is drawn at once with the toux placeholder and drawn again in the
            // callback with ml_toux.
            ImageLoaderUtils.displayRound(getActivity(), img_userPic, DataUtil.getUserIcon(getActivity()),ResourceUtil.getMipapId(getActivity(), "toux"));
            // The request is asynchronous: name and alias appear at once, while balances, badge
            // and status labels wait for the callback.
            DataRequestUtil.getInstance(getActivity()).getMemberInfo(new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    // A null result leaves the balance, badge and status views unchanged.
                    if (memberInfo != null) {
                        // Member info is saved under sp_key_member_info before the VIP checks,
                        // which go through DataUtil.getMemberInfo instead of using the callback
                        // argument.
                        SPUtils.setSharedObjectData(getActivity(), "sp_key_member_info", memberInfo);
                        tv_platformCoin.setText(memberInfo.getPtb());
                        tv_goldBalance.setText(memberInfo.getBalance());
                        // Grade 0 leaves img_userGrade as it was. Otherwise vipVersion "1" picks
                        // setVipImageView and any other value picks setNewVipImageViews; for
                        // example, grade 3 with version "2" gets the new-style images.
                        if (DataUtil.getMemberInfo(mContext).getVipGrade() != 0) {
                            if (DataUtil.getMemberInfo(mContext).getVipVersion().equals("1")) {
                                Util.setVipImageView(mContext,
                                        DataUtil.getMemberInfo(mContext).getVipGrade(), img_userGrade);
                            } else {
                                Util.setNewVipImageViews(mContext,
                                        DataUtil.getMemberInfo(mContext).getVipGrade(), img_userGrade);
                            }
                        }
                        ImageLoaderUtils.displayRound(getActivity(), img_userPic, DataUtil.getUserIcon(getActivity()), ResourceUtil.getMipapId(getActivity(), "ml_toux"));
                        // A missing real-name record counts as not verified.
                        if (memberInfo.getRealNameAuthentication() != null && memberInfo.getRealNameAuthentication().isAuthenticated()) {
                            tv_isRealname.setText("已实名");
                        } else {
                            tv_isRealname.setText("未实名");
                        }
                        // The phone label reads the number through DataUtil, not from memberInfo,
                        // and switches between its two texts by whether that number is empty.
                        if (TextUtils.isEmpty(DataUtil.getphone(mContext))) {
                            tv_bindPhone.setText("绑定手机号");
                        } else {
                            tv_bindPhone.setText("解绑手机号");
                        }
                        TextUtils.isEmpty(memberInfo.getMobile());
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The large photo opens only when a user icon is stored; with no icon the tap does
        // nothing.
        if (img_userPic.getId() == v.getId()) {
            if (!StringUtil.isEmpty(DataUtil.getUserIcon(getActivity()))) {
                startActivity(new Intent(getActivity(), MLBigPhotoActivity.class));
            }
        } else if (tv_recharge.getId() == v.getId()) {
            // Records the ClickBuyPlatformCoin event before starting the activity named by class.
            DataRequestUtil.getInstance(mContext).getEvent("ClickBuyPlatformCoin");
            FileUtil.intentOtherAppWithBundle(getActivity(), "com.gznb.game.ui.manager.activity.PayWebActivity", "", "", "", "", "", "", "");
        } else if (ll_recharge.getId() == v.getId()) {
            FileUtil.intentAppWithBundleValueInt(getActivity(), "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", "type", 4, "", 0, "", 0, "vip");
        } else if (ll_earnMoney.getId() == v.getId()) {  //赚钱
            FileUtil.intentOtherAppWithBundle(getActivity(), "com.gznb.game.ui.main.activity.MainActivity", "milusdk", "main_zj", "", "", "", "", "welfare");
        } else if (rl_zhjl.getId() == v.getId()) {//账号交易
            // Each of these rows pushes a new fragment instance onto MLMainActivity, which those
            // fragments leave through removeLastFragment, as MLRealNameAuthContentFragment's back
            // button does.
            mainActivity.addFragment(new MLAccountTranFagment());
        } else if (rl_zyqgz.getId() == v.getId()) {
            mainActivity.addFragment(new MLChangeGameRuleFragment());
        } else if (rl_xgmm.getId() == v.getId()) {//修改密码
            mainActivity.addFragment(new MLChangePasswordFragment());
        } else if (rl_smrz.getId() == v.getId()) {//实名认证
            mainActivity.addFragment(new MLRealNameAuthContentFragment());
        } else if (rl_bdsjh.getId() == v.getId()) {//绑定手机号
            mainActivity.addFragment(new MLBindPhoneFragment());
        } else if (rl_czjl.getId() == v.getId()) {//充值记录
            mainActivity.addFragment(new MLRechargeRecordFagment());
        } else if (rl_qhzh.getId() == v.getId()) {//切换账号
            DialogUtil.qhzh(mainActivity, mContext);
        } else if (btn_service.getId() == v.getId()) {//在线客服
            mainActivity.addFragment(new MLCustomerServiceCenterFagment(1));
        }
    }

    /**
     * Any string other than refreshMine is ignored.
     */
    public void onEventMainThread(String str) {
        switch (str) {
            case "refreshMine":
                setData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycling nulls most view fields and mainActivity, so setData, its callback and onClick
        // must not run after onDestroy.
        recycling();
    }

    /**
     * 资源回收
     */
    private void recycling() {
        rootView = null;
        img_userPic = null;
        img_userGrade = null;
        tv_userName = null;
        tv_goldBalance = null;
        tv_platformCoin = null;
        tv_recharge = null;
        tv_isRealname = null;
        tv_versionName = null;
        ll_recharge = null;
        ll_earnMoney = null;
        rl_zhjl = null;
        rl_zyqgz = null;
        rl_xgmm = null;
        rl_smrz = null;
        rl_bdsjh = null;
        rl_czjl = null;
        rl_qhzh = null;
        btn_service = null;
        mainActivity = null;
    }
}
