/*
 * Shows one gift pack's details, fetched by the ID given to the constructor, and lets the user
 * claim it or copy its code. After the views are bound and themed, requestData fetches the pack,
 * and its callback fills giftBean, giftCode and the state of the submit button. submit then either
 * sends a claim request or, if the pack is already claimed, opens the copy dialog straight away. A
 * successful claim updates giftBean and giftCode, shows the dialog and posts a
 * "refreshReceivedGift" event on EventBus. giftBean is shared between the fetch callback and the
 * click handler, so the submit button does nothing until the fetch has returned a pack.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.ActivitysCallBack;
import com.raldeto.maiysdk.interfaces.GiftBagCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageViewUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import de.greenrobot.event.EventBus;

/**
    * @方法功能 礼包详情
 */
public class MLGiftDetailsFragment extends BasesFragment implements View.OnClickListener {

    private View rootView;
    private TextView tv_title;
    private ImageView img_back;
    private RelativeLayout rl;

    /**
     * Detail views are written by requestData's callback; the two Key views below only get the
     * theme color.
     */
    private ImageView img_gamePic;
    private TextView tv_giftName;//游戏名称
    private TextView tv_giftType;//礼包类型
    private TextView tv_giftTime;//时效
    private TextView tv_giftContent;//礼包内容
    private TextView tv_gifyUseWay;//用法说明
    private TextView tv_submit;
    private TextView tv_giftContentKey;//礼包内容前缀
    private TextView tv_gifyUseWayKey;//用法说明前缀




    /**
     * The host activity is cast in initViews; the back button uses it to pop this screen.
     */
    MLMainActivity mainActivity;

    /**
     * Pack returned by the fetch; it stays null until the fetch succeeds, and its received flag
     * decides which branch submit takes.
     */
    GiftBagListInfo giftBean;

    String giftID;//礼包ID
    /**
     * Set from the fetched pack, then replaced by the key the claim response returns; the copy
     * dialog shows this value when the pack was already claimed.
     */
    String giftCode;//礼包码

    /**
     * The pack ID is kept for both the detail fetch and the claim request.
     */
    public MLGiftDetailsFragment(String giftID) {
        this.giftID = giftID;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through ResourceUtil, as are the views, colors,
        // drawables and dialog style below.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_gift_details"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // The order matters: views must be bound before listeners are attached and before the
        // fetch callback writes into them.
        initViews();
        initEvent();
        requestData();
    }

    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();

        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        rl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));

        img_gamePic = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_gamePic"));
        tv_giftName = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftName"));
        tv_giftType = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftType"));
        tv_giftTime = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftTime"));
        tv_giftContent = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftContent"));
        tv_gifyUseWay = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gifyUseWay"));
        tv_submit = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_submit"));
        tv_giftContentKey = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftContentKey"));
        tv_gifyUseWayKey = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gifyUseWayKey"));


        // The theme color is chosen by agent flag: 0 gives yellow, 1 gives blue and any other
        // value red; the claim button's background later uses the same three-way choice.
        if (DataUtil.getAgentFlag(getActivity()) == 0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
            tv_giftType.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
            tv_giftContentKey.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
            tv_gifyUseWayKey.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
            tv_giftType.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
            tv_giftContentKey.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
            tv_gifyUseWayKey.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
        } else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
            tv_giftType.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
            tv_giftContentKey.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
            tv_gifyUseWayKey.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
        }
    }

    private void initEvent() {
        // Both clicks go to onClick, which tells them apart by view ID.
        img_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }



    /**
        *  根据礼包id获取礼包详情
        */
    private void requestData() {
        // The callback fills the view only when the result is non-null and the screen is still
        // attached (the user may have left it); until then giftBean stays null and onClick ignores
        // the submit button.
        DataRequestUtil.getInstance(mContext).getGift(giftID, new GiftBagCallBack() {
            @Override
            public void getCallBack(GiftBagListInfo giftBagListInfo) {
                if (giftBagListInfo != null && getActivity() != null) {
                    giftBean = giftBagListInfo;
                    ImageViewUtil.GameImage(mContext, img_gamePic, giftBean.getGame().getImg().getThumb(), ResourceUtil.getMipapId(mContext, "youxi"));
                    tv_giftName.setText(giftBean.getGame().getName());
                    tv_giftType.setText(giftBean.getName());
                    // Start and end times arrive as strings of seconds; Long.decode parses them
                    // and the factor of 1000 turns them into milliseconds for TimeUtil, so "1500"
                    // becomes 1500000.
                    tv_giftTime.setText("时效" + TimeUtil.formatDate(TimeUtil.dateFormatYMD, Long.decode(giftBean.getStartTime()) * 1000) + "至" + TimeUtil.formatDate(TimeUtil.dateFormatYMD, Long.decode(giftBean.getEndTime()) * 1000));
                    tv_giftContent.setText(giftBean.getContent());
                    tv_gifyUseWay.setText(giftBean.getInstructions());
                    // Keeping the issued key lets a pack that is already claimed be copied without
                    // another request.
                    giftCode = giftBean.getGiftKey();

                    // An unclaimed pack gets a claim button in the theme color; a claimed pack
                    // gets the copy button with its own fixed drawable.
                    if (!giftBean.isReceived()) {
                        tv_submit.setText("领取礼包");
                        if (DataUtil.getAgentFlag(getActivity()) == 0) {
                            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ml_btn_login_yellow")));
                        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
                            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ml_btn_login_blue")));
                        } else {
                            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ml_btn_login_red")));
                        }

                    } else {
                        tv_submit.setText("复制礼包码");
                        tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ml_btn_copy")));
                    }
                }
            }
        });
    }



    /**
        * 领取礼包
        */
    private void submit(){
        if (!giftBean.isReceived()) {//未领取
            // Claim request: on a null result nothing changes, and the button stays a claim
            // button.
            DataRequestUtil.getInstance(getActivity()).getReceiveGift(mContext, giftID, new ActivitysCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    if (memberInfo != null) {
                        tv_submit.setText("复制礼包码");
                        tv_submit.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_copy")));
                        // The key from the claim response replaces giftCode, and the received flag
                        // is flipped, so a later tap goes to the copy branch instead of claiming
                        // again.
                        giftCode = memberInfo.getGiftKey();
                        giftBean.setReceived(!giftBean.isReceived());
                        // The code dialog needs the screen; if the user has left it, the claim
                        // still refreshes the lists below.
                        if (getActivity() != null) {
                            wxts(memberInfo.getGiftKey());
                        }

                        // Posted as a plain String, so EventBus delivers it to subscribers
                        // registered for String events.
                        EventBus.getDefault().post("refreshReceivedGift");
                    }
                }
            });
        } else {
            // Already claimed: show the stored key without a request.
            wxts(giftCode);
        }

    }




    /**
        *  复制弹窗
        */
    private void wxts(final String GiftKey){


        // The dialog is shown before its content is set, because AlertDialog builds its own layout
        // the first time it is shown and would replace a view set on the window earlier.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),ResourceUtil.getStyleId(getActivity(), "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "ml_dialog_fzlbm"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        // 310 dp is converted to pixels for the screen's density; the height follows the content.
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext,310), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView btnCancel = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "btnCancel"));
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_titles"));
        tv_titles.setText("礼包码：" + GiftKey);

        // The dialog's button hands the key to StringUtil.copyContent and then closes the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.copyContent(mContext, GiftKey);
                dialog.dismiss();
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Views are matched by ID; back removes the last fragment from the host activity, which is
        // this screen.
        if (img_back.getId() == v.getId()) {
            mainActivity.removeLastFragment();
        } else if (tv_submit.getId() == v.getId()) {
            if (giftBean == null)
                return;
            submit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        tv_title            = null;
        img_back            = null;
        rl                  = null;


    }


}
