/*
 * Builds a customer-service screen: a header of contact channels (QQ, WeChat, phone, email,
 * Facebook, LINE, QQ group) filled from server data, an optional complaint-phone footer, and an
 * expandable FAQ list beneath them. initView finds the views, wires the click targets, then asks
 * the presenter for data. The presenter answers through getKefuSuccess, which stores the KefuInfo,
 * shows or hides each channel row and sets the list adapter. onClick later reads that stored
 * KefuInfo to copy text, dial numbers or open links. The constructor's type decides which host
 * activity the fragment casts to, both to push FAQ detail pages and to pop itself on back.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.ui.adapter.MLCustomerServiceCenterAdapter;
import com.raldeto.maiysdk.ui.contract.MLCustomerServiceCenterContract;
import com.raldeto.maiysdk.ui.presenter.MLCustomerServiceCenterPresenter;
import com.raldeto.maiysdk.util.CustomExpandableListView;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter delivers results through the contract View methods. The fragment is also its own
 * click listener for the back arrow and the header buttons. Back works at any time, but the other
 * buttons read kefuInfos, so they rely on getKefuSuccess having run first.
 */
public class MLCustomerServiceCenterFagment extends BasesFragment<MLCustomerServiceCenterPresenter> implements MLCustomerServiceCenterContract.View, View.OnClickListener {

    /**
     * Inflated layout; initViews looks up the title, back arrow and list in it.
     */
    private View rootView;
    /**
     * Fields from here to img_servicePic come from the header layout inflated in initHeaderView,
     * except img_back and tv_title. tv_tsdh and rlCallTousu come from the footer, which is only
     * inflated when a complaint phone is present.
     */
    TextView tv_kefu_time;
    TextView tv_qq;
    TextView tv_phone;
    RelativeLayout rl_phone;
    RelativeLayout rl_emal;
    RelativeLayout rl_facebook;
    RelativeLayout rl_line;

    RelativeLayout rl_jubao;
    TextView tv_jubao;


    TextView tv_email;
    TextView tv_facebook;
    TextView tv_line;
    TextView tv_qq_group;
    TextView tv_tsdh;
    private ImageView img_back;
    private TextView tv_title;
    TextView tv_weixin;
    TextView rlCallKefu;
    TextView rlEmailFuzhi;
    TextView rlFaceGuanzhu;
    TextView rlLineFuzhi;
    TextView rlCallTousu;
    TextView rl_qq_group;
    RelativeLayout rl_qqq;
    RelativeLayout rl_kefu_qq;
    TextView rl_wx_fuzhi;
    /**
     * Response last passed to getKefuSuccess; onClick takes the contact values it copies, dials or
     * opens from here.
     */
    KefuInfo kefuInfos;
    LinearLayout ll_jubao;
    LinearLayout ll_vip_tishi;
    TextView tv_vip_qq;
    LinearLayout ll_wechatTop;
    TextView tv_ptWechat;
    TextView tv_vip_wx;
    TextView tv_kefu_type;
    TextView tv_vip_kefu_qq_name;
    TextView tv_vip_kefu_wx_name;
    TextView tv_vip_qq_num;

    RelativeLayout rl_wx;
    TextView tv_wx;
    RelativeLayout rl_kefu_wx;

    TextView tv_serviceName;
    ImageView img_servicePic;
    /**
     * 0 means the host is MLLoginActivity, 1 means MLMainActivity, and any other value means
     * MLServiceActivity. initViews casts getActivity() to match, so a host of another class makes
     * the cast throw ClassCastException.
     */
    int type = 0;


    /**
     * FAQ list, with the contact header and the complaint footer
     */
    private CustomExpandableListView lv;

    /**
     * Created in getKefuSuccess and null until then; the group and child click handlers use it.
     */
    MLCustomerServiceCenterAdapter customerServiceCenterAdapter;

    /**
     * Only the field matching type is assigned in initViews; the other two stay null.
     */
    MLMainActivity mainActivity;
    MLServiceActivity mlServiceActivity;
    MLLoginActivity loginActivity;


    /**
     * Stores the host selector that initViews, the child-click handler and the back button all
     * branch on.
     */
    public MLCustomerServiceCenterFagment(int type) {
        this.type = type;
    }

    /**
     * Inflates without attaching, since the framework adds a fragment's view itself. All three
     * BasesFragment flags are set to true as soon as the view exists.
     */
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_customer_service_center"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    /**
     * Order matters. initViews must run first because initHeaderView uses lv. load comes last
     * because getKefuSuccess writes into the header views, which must already be looked up.
     */
    @Override
    protected void initView() {
        initViews();
        initHeaderView();
        initEvent();
        load();
    }

    /**
     * Casts the host activity by type and finds the three views that live in the fragment layout
     * itself rather than in the header.
     */
    private void initViews() {
        if (0 == type) {
            loginActivity = (MLLoginActivity) getActivity();
        } else if (1 == type) {
            mainActivity = (MLMainActivity) getActivity();
        } else {
            mlServiceActivity = (MLServiceActivity) getActivity();
        }
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        lv = (CustomExpandableListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        // The agent flag picks the theme colour: 0 gives yellow, 1 blue, and any other value red.
        // The same three-way split recurs for the header image and banner, and for the footer
        // button.
        if (DataUtil.getAgentFlag(getActivity()) == 0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_yellow")));
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
        } else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
        }
    }

    /**
     * Only the back arrow is wired here; header targets are wired in initHeaderView and the footer
     * button in getKefuSuccess.
     */
    private void initEvent() {
        img_back.setOnClickListener(this);
    }

    /**
     * Inflates the contact header, keeps references to its views, wires their clicks, themes it,
     * then adds it to the list and installs the list's group and child listeners.
     */
    private void initHeaderView() {
        // Inflated with no parent so that the list can take it as a header view.
        View header = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(getActivity(), "ml_customer_service_center_headview"), null);
        tv_kefu_time = header.findViewById(ResourceUtil.getId(mContext, "tv_kefu_time"));
        tv_qq = header.findViewById(ResourceUtil.getId(mContext, "tv_qq"));
        tv_phone = header.findViewById(ResourceUtil.getId(mContext, "tv_phone"));
        rl_phone = header.findViewById(ResourceUtil.getId(mContext, "rl_phone"));
        rl_emal = header.findViewById(ResourceUtil.getId(mContext, "rl_emal"));
        rl_facebook = header.findViewById(ResourceUtil.getId(mContext, "rl_facebook"));
        rl_line = header.findViewById(ResourceUtil.getId(mContext, "rl_line"));
        tv_email = header.findViewById(ResourceUtil.getId(mContext, "tv_email"));
        tv_facebook = header.findViewById(ResourceUtil.getId(mContext, "tv_facebook"));
        tv_line = header.findViewById(ResourceUtil.getId(mContext, "tv_line"));
        tv_qq_group = header.findViewById(ResourceUtil.getId(mContext, "tv_qq_group"));
        tv_weixin = header.findViewById(ResourceUtil.getId(mContext, "tv_weixin"));
        tv_jubao = header.findViewById(ResourceUtil.getId(mContext, "tv_jubao"));
        ll_jubao = header.findViewById(ResourceUtil.getId(mContext, "ll_jubao"));
        rl_jubao = header.findViewById(ResourceUtil.getId(mContext, "rl_jubao"));
        rl_kefu_qq = header.findViewById(ResourceUtil.getId(mContext, "rl_kefu_qq"));

        rlCallKefu = header.findViewById(ResourceUtil.getId(mContext, "rl_call_kefu"));
        rlEmailFuzhi = header.findViewById(ResourceUtil.getId(mContext, "rl_email_fuzhi"));
        rlFaceGuanzhu = header.findViewById(ResourceUtil.getId(mContext, "rl_face_guanzhu"));
        rlLineFuzhi = header.findViewById(ResourceUtil.getId(mContext, "rl_line_fuzhi"));
        rl_qq_group = header.findViewById(ResourceUtil.getId(mContext, "rl_qq_group"));
        ll_wechatTop = header.findViewById(ResourceUtil.getId(mContext, "ll_wechatTop"));
        rl_qqq = header.findViewById(ResourceUtil.getId(mContext, "rl_qqq"));
        tv_ptWechat = header.findViewById(ResourceUtil.getId(mContext, "tv_ptWechat"));

        tv_vip_wx = header.findViewById(ResourceUtil.getId(mContext, "tv_vip_wx"));
        rl_kefu_wx = header.findViewById(ResourceUtil.getId(mContext, "rl_kefu_wx"));
        rl_wx = header.findViewById(ResourceUtil.getId(mContext, "rl_wx"));
        tv_wx = header.findViewById(ResourceUtil.getId(mContext, "tv_wx"));
        tv_vip_qq = header.findViewById(ResourceUtil.getId(mContext, "tv_vip_qq"));
        tv_kefu_type = header.findViewById(ResourceUtil.getId(mContext, "tv_kefu_type"));
        tv_vip_kefu_qq_name = header.findViewById(ResourceUtil.getId(mContext, "tv_vip_kefu_qq_name"));
        tv_vip_kefu_wx_name = header.findViewById(ResourceUtil.getId(mContext, "tv_vip_kefu_wx_name"));
        tv_vip_qq_num = header.findViewById(ResourceUtil.getId(mContext, "tv_vip_qq_num"));

        img_servicePic = header.findViewById(ResourceUtil.getId(mContext, "img_servicePic"));
        ll_vip_tishi = header.findViewById(ResourceUtil.getId(mContext, "ll_vip_tishi"));
        rl_wx_fuzhi = header.findViewById(ResourceUtil.getId(mContext, "rl_wx_fuzhi"));
        tv_serviceName = header.findViewById(ResourceUtil.getId(mContext, "tv_serviceName"));
        // All these targets share onClick, which tells them apart by comparing view ids.
        tv_kefu_time.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        rlCallKefu.setOnClickListener(this);
        tv_vip_qq.setOnClickListener(this);
        tv_vip_wx.setOnClickListener(this);
        rlEmailFuzhi.setOnClickListener(this);
        rlFaceGuanzhu.setOnClickListener(this);
        rlLineFuzhi.setOnClickListener(this);
        rl_qq_group.setOnClickListener(this);
        rl_wx_fuzhi.setOnClickListener(this);
        tv_jubao.setOnClickListener(this);
        rl_jubao.setOnClickListener(this);
        rl_kefu_qq.setOnClickListener(this);

        if (DataUtil.getAgentFlag(mContext) == 0) {
            img_servicePic.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_ic_service_yellow")));
            ll_vip_tishi.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_bg_service_yellow")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            img_servicePic.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_ic_service_blue")));
            ll_vip_tishi.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_bg_service_blue")));
        } else {
            img_servicePic.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_ic_service_red")));
            ll_vip_tishi.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_bg_service_red")));
        }
        // Added here, before getKefuSuccess calls setAdapter; on older API levels ListView accepts
        // header views only before an adapter is set.
        lv.addHeaderView(header);
        // Refreshes the adapter on every group tap and returns false, so the list still expands or
        // collapses the group itself.
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                customerServiceCenterAdapter.notifyDataSetChanged();
                return false;
            }
        });
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (type == 0) {
                    // The detail page gets the whole FAQ group at groupPosition in the adapter's
                    // (possibly filtered) list, so the child row only selects which host activity
                    // opens it, not which entry is shown.
                    loginActivity.addFragment(new MLServiceIssuesDetailsFragment(type, (KefuInfo.FaqBean) customerServiceCenterAdapter.getGroup(groupPosition)));
                } else if (1 == type) {
                    mainActivity.addFragment(new MLServiceIssuesDetailsFragment(type, (KefuInfo.FaqBean) customerServiceCenterAdapter.getGroup(groupPosition)));
                } else {
                    mlServiceActivity.addFragment(new MLServiceIssuesDetailsFragment(type, (KefuInfo.FaqBean) customerServiceCenterAdapter.getGroup(groupPosition)));
                }
                // Returning false leaves the child click unconsumed.
                return false;
            }
        });
        lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only the just expanded group open
                int count = lv.getExpandableListAdapter().getGroupCount();
                // With four groups and group 2 just expanded, the loop collapses groups 0, 1 and
                // 3. Collapsing a group that is already closed has no effect.
                for (int j = 0; j < count; j++) {
                    if (j != groupPosition) {
                        lv.collapseGroup(j);
                    }
                }
            }
        });
    }

    /**
     * The presenter replies through getKefuSuccess or getKefuFail.
     */
    private void load() {
        mPresenter.getKefu();
    }

    /**
     * Shows a fixed-width dialog holding a QR image loaded from imgurl, with a close button and a
     * button that saves the image and tries to open WeChat.
     */
    private void VipDialog(String imgurl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ResourceUtil.getStyleId(getActivity(), "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "pop_service_weixin"), null);
        Window window = dialog.getWindow();
        // The window content is set after show(), so the inflated layout is what the dialog
        // displays.
        window.setContentView(view);
        // Not cancelable, so back presses and outside taps do nothing; only the two buttons below
        // close it.
        dialog.setCancelable(false);
        // The width is 310 dp converted to pixels for the screen density, about 930 px at density
        // 3.0; the height wraps the content.
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView img_dismiss = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "img_dismiss"));
        ImageView iv_wx_rwm = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "iv_wx_rwm"));
        TextView tv_exchange = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_exchange"));
        ImageLoaderUtils.displayCornersno(mContext, iv_wx_rwm, imgurl);

        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存图片到相册
                DeviceUtil.saveImageToGallery(mContext, DeviceUtil.getCacheBitmapFromView(mContext, iv_wx_rwm));
                // The image is saved to the gallery from what iv_wx_rwm currently renders. Whether
                // or not WeChat launches, the toast is shown and the dialog is dismissed at the
                // end, so every path closes it.
                if (DeviceUtil.isWeixinAvilible(mContext)) {
                    try {
                        Uri uri = Uri.parse("weixin://");
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    } catch (Exception e) {        //启动失败再直接dismiss吧
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
                Toast.makeText(mContext, "微信二维码已保存至本地，请打开扫一扫添加客服", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores the response, then turns each contact channel's row on or off by whether its value is
     * present. It adds the complaint footer when a complaint phone exists and finally sets the FAQ
     * adapter.
     */
    @Override
    public void getKefuSuccess(KefuInfo kefuInfo) {
        kefuInfos = kefuInfo;
        Log.e("xxxxxxxxx", "=====" + kefuInfos.getKefu_info().getWechat_public_number_title() + "=====");
        // The public-account hint row appears only when the account title is non-empty.
        if (StringUtil.isEmpty(kefuInfos.getKefu_info().getWechat_public_number_title())) {
            ll_wechatTop.setVisibility(View.GONE);
        } else {
            ll_wechatTop.setVisibility(View.VISIBLE);
            tv_serviceName.setText("打开微信搜索“" + kefuInfos.getKefu_info().getWechat_public_number_title() + "”公众号，并关注");
        }
        tv_kefu_time.setText("在线时间：" + kefuInfos.getKefu_info().getOnline_time());
        tv_vip_qq_num.setText(kefuInfos.getKefu_info().getQq());
        // A private manager shows the fixed manager label, the server's QQ title and the VIP
        // banner. The manager's WeChat row appears only when its title is non-empty. Otherwise
        // fixed online-service labels are used, and both the banner and the WeChat row are hidden.
        if (kefuInfos.getKefu_info().getIs_private_kefu()) {
            tv_kefu_type.setText("私人经理");
            tv_vip_kefu_qq_name.setText(kefuInfos.getKefu_info().getQq_title());
            ll_vip_tishi.setVisibility(View.VISIBLE);
            tv_vip_kefu_wx_name.setText(kefuInfos.getKefu_info().getKefu_weixin_title());
            if (!TextUtils.isEmpty(kefuInfos.getKefu_info().getKefu_weixin_title())) {
                rl_kefu_wx.setVisibility(View.VISIBLE);
            } else {
                rl_kefu_wx.setVisibility(View.GONE);
            }
        } else {
            tv_kefu_type.setText("在线客服");
            tv_vip_kefu_qq_name.setText("QQ在线客服");
            ll_vip_tishi.setVisibility(View.GONE);
            rl_kefu_wx.setVisibility(View.GONE);
        }
        // The QQ row depends only on the QQ number, in both of the branches above.
        if (!TextUtils.isEmpty(kefuInfos.getKefu_info().getQq())) {
            rl_kefu_qq.setVisibility(View.VISIBLE);
        } else {
            rl_kefu_qq.setVisibility(View.GONE);
        }
        // Phone and email rows hide only on an empty string. Since equals is called on getTel()
        // and getEmail(), both must be non-null here.
        if (kefuInfos.getKefu_info().getTel().equals("")) {
            rl_phone.setVisibility(View.GONE);
        } else {
            tv_phone.setText(kefuInfos.getKefu_info().getTel());
            rl_phone.setVisibility(View.VISIBLE);
        }
        if (kefuInfos.getKefu_info().getEmail().equals("")) {
            rl_emal.setVisibility(View.GONE);
        } else {
            tv_email.setText(kefuInfos.getKefu_info().getEmail());
            rl_emal.setVisibility(View.VISIBLE);
        }
        // The Facebook row is hidden only when the link is null, and the LINE row only when the
        // name is null; an empty string still shows the row.
        if (kefuInfos.getKefu_info().getFacebook_link() == null) {
            rl_facebook.setVisibility(View.GONE);
        } else {
            tv_facebook.setText(kefuInfos.getKefu_info().getFacebook_name());
            rl_facebook.setVisibility(View.VISIBLE);
        }
        if (kefuInfos.getKefu_info().getLine_name() == null) {
            rl_line.setVisibility(View.GONE);
        } else {
            tv_line.setText(kefuInfos.getKefu_info().getLine_name());
            rl_line.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(kefuInfos.getKefu_info().getKefu_weixin())) {
            rl_wx.setVisibility(View.GONE);
        } else {
            // With a WeChat link the button opens the link. Without one it is labelled as copying
            // the account, and a tap copies it (once WeChat is installed).
            if (!StringUtil.isEmpty(kefuInfos.getKefu_info().getKefu_weixin_url())) {
                tv_ptWechat.setText(kefuInfos.getKefu_info().getKefu_weixin_title());
                rl_wx_fuzhi.setText("去撩他");
            } else {
                rl_wx_fuzhi.setText("复制账号");
            }
            // tv_wx shows the account whichever label the button carries.
            tv_wx.setText(kefuInfos.getKefu_info().getKefu_weixin());
            rl_wx.setVisibility(View.VISIBLE);
        }
        // The QQ group row shows the group number, which a tap on rl_qq_group copies before
        // joining by key.
        if (TextUtils.isEmpty(kefuInfos.getKefu_info().getQq_group())) {
            rl_qqq.setVisibility(View.GONE);
        } else {
            tv_qq_group.setText(kefuInfos.getKefu_info().getQq_group());
            rl_qqq.setVisibility(View.VISIBLE);
        }
        // The footer is built only when a complaint number is present; otherwise tv_tsdh and
        // rlCallTousu stay null.
        if (!StringUtil.isEmpty(kefuInfos.getComplaint_tel())) {
            View footView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(getActivity(), "ml_customer_service_center_footview"), null);
            tv_tsdh = footView.findViewById(ResourceUtil.getId(mContext, "tv_tsdh"));
            rlCallTousu = footView.findViewById(ResourceUtil.getId(mContext, "rl_call_tousu"));
            rlCallTousu.setOnClickListener(this);
            if (DataUtil.getAgentFlag(mContext) == 0) {
                rlCallTousu.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
            } else if (1 == DataUtil.getAgentFlag(mContext)) {
                rlCallTousu.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            } else {
                rlCallTousu.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            }
            tv_tsdh.setText(kefuInfos.getComplaint_tel());
            // Added before setAdapter at the end of this method, following the same rule as the
            // header.
            lv.addFooterView(footView);
            // This listener replaces the fragment listener set just above. A tap on the footer
            // button therefore opens the dialer with the complaint number and never reaches
            // onClick.
            rlCallTousu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + kefuInfos.getComplaint_tel());
                    intent.setData(data);
                    startActivity(intent);
                }
            });
        }
        // The same list is passed twice to the adapter. When VIP is hidden, FAQ groups whose text
        // equals the fixed member label are dropped, so [A, label, B] becomes [A, B]. Group
        // positions in the child-click handler then refer to this filtered list.
        if (!DataUtil.getGeneral(mContext).isHideVip()) {
            customerServiceCenterAdapter = new MLCustomerServiceCenterAdapter(mContext, kefuInfos.getFaq(), kefuInfos.getFaq());
        } else {
            List<KefuInfo.FaqBean> newList = new ArrayList<>();
            for (int i = 0; i < kefuInfo.getFaq().size(); i++) {
                if (!"会员问题".equals(kefuInfo.getFaq().get(i).getText())) {
                    newList.add(kefuInfo.getFaq().get(i));
                }
            }
            customerServiceCenterAdapter = new MLCustomerServiceCenterAdapter(mContext, newList, newList);
        }
        lv.setAdapter(customerServiceCenterAdapter);
        //消除指示器
        lv.setGroupIndicator(null);
    }

    @Override
    public void getKefuFail() {

    }

    /**
     * Dispatches every click by view id; only back, which pops the fragment from the matching
     * host, runs before the checks that follow.
     */
    @Override
    public void onClick(View v) {
        WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        if (img_back.getId() == v.getId()) {
            if (type == 0) {
                loginActivity.removeLastFragment();
            } else if (1 == type) {
                mainActivity.removeLastFragment();
            } else {
                mlServiceActivity.removeLastFragment();
            }
        } else {
            // When the shared preference under sp_key_is_yun equals the fixed marker, every target
            // except back only shows a toast and returns.
            if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Copies the QQ number, then tries QQ's chat scheme; a launch failure, such as no app
            // handling the scheme, is swallowed.
            if (v.getId() == tv_vip_qq.getId()) {
                StringUtil.copyContents(mContext, kefuInfos.getKefu_info().getQq(), "客服QQ已复制到剪切板");
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + kefuInfos.getKefu_info().getQq();//uin是发送过去的qq号码
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
            } else if (v.getId() == tv_weixin.getId()) {
                if (DeviceUtil.isWeixinAvilible(mContext)) {
                    StringUtil.copyContents(mContext, kefuInfos.getKefu_info().getWechat_public_number_title(), "微信公众号已复制到剪切板");
                    try {
                        Uri uri = Uri.parse("weixin://");
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(mContext, "请先安装微信客户端后重试", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == tv_vip_wx.getId()) {
                // This opens the service WeChat link in any handler for ACTION_VIEW, once WeChat is
                // installed; without a link the tap does nothing.
                if (DataUtil.isWeixinAvilible(mContext)) {
                    if (TextUtils.isEmpty(kefuInfos.getKefu_info().getKefu_weixin_url())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(kefuInfos.getKefu_info().getKefu_weixin_url());
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请先安装微信客户端后重试", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == rlCallKefu.getId()) {
                // ACTION_DIAL only opens the dialer with the number filled in, such as tel:4001234
                // for tel 4001234. No call is placed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + kefuInfos.getKefu_info().getTel());
                intent.setData(data);
                startActivity(intent);
            } else if (v.getId() == rlEmailFuzhi.getId()) {
                // Copies the email address as shown in the header row.
                StringUtil.copyContent(mContext, kefuInfos.getKefu_info().getEmail());
            } else if (v.getId() == rl_wx_fuzhi.getId()) {
                // This matches the label chosen in getKefuSuccess: with no URL it copies the
                // account and returns, and with one it opens the URL. Both paths need WeChat to be
                // detected as installed.
                if (DataUtil.isWeixinAvilible(mContext)) {
                    if (TextUtils.isEmpty(kefuInfos.getKefu_info().getKefu_weixin_url())) {
                        StringUtil.copyContent(mContext, kefuInfos.getKefu_info().getKefu_weixin());
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(kefuInfos.getKefu_info().getKefu_weixin_url());
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请先安装微信客户端后重试", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == rlFaceGuanzhu.getId()) {
                // Opens the Facebook link in whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(kefuInfos.getKefu_info().getFacebook_link());
                intent.setData(content_url);
                startActivity(intent);
            } else if (v.getId() == rlLineFuzhi.getId()) {
                // Copies the LINE name shown in the header row.
                StringUtil.copyContent(mContext, kefuInfos.getKefu_info().getLine_name());
            } else if (v.getId() == rl_qq_group.getId()) {
                // Copies the group number, then hands the separate group key to DeviceUtil to join
                // the group.
                StringUtil.copyContents(mContext, kefuInfos.getKefu_info().getQq_group(), "QQ群已复制到剪切板");
                DeviceUtil.joinQQGroup(mContext, kefuInfos.getKefu_info().getQq_group_key());
            } else if (v.getId() == tv_jubao.getId()) {
            } else if (v.getId() == rl_jubao.getId()) {
            }
        }
    }

    @Override

    public void onDestroy() {
        // The base teardown runs first, then the fragment drops its own references.
        super.onDestroy();
        recycling();
    }

    /**
     * Clears the held views, host activities, adapter and stored response so that the destroyed
     * fragment no longer references them. Any click or presenter callback after this point would
     * find these fields null.
     */
    private void recycling() {
        rootView = null;
        tv_kefu_time = null;
        tv_qq = null;
        tv_phone = null;
        rl_phone = null;
        rl_emal = null;
        rl_facebook = null;
        rl_line = null;
        rl_jubao = null;

        tv_jubao = null;
        tv_email = null;
        tv_facebook = null;
        tv_line = null;
        tv_qq_group = null;
        tv_tsdh = null;
        tv_weixin = null;
        rlCallKefu = null;
        rlEmailFuzhi = null;
        rlFaceGuanzhu = null;
        rlLineFuzhi = null;
        rlCallTousu = null;
        rl_qq_group = null;
        rl_qqq = null;
        rl_kefu_qq = null;
        rl_wx_fuzhi = null;
        kefuInfos = null;
        tv_vip_qq = null;
        tv_ptWechat = null;
        tv_vip_wx = null;
        tv_kefu_type = null;
        tv_vip_kefu_qq_name = null;
        tv_vip_kefu_wx_name = null;
        tv_vip_qq_num = null;
        ll_vip_tishi = null;


        ll_jubao = null;
        rl_kefu_wx = null;
        rl_wx = null;
        tv_wx = null;
        tv_serviceName = null;
        ll_wechatTop = null;
        mainActivity = null;
        mlServiceActivity = null;
        loginActivity = null;
        customerServiceCenterAdapter = null;
        kefuInfos = null;
    }

}
