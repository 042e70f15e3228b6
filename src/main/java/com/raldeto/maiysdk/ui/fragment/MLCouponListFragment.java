/*
 * Shows a pageable list of vouchers in one of two modes, chosen by the type string given to the
 * constructor: "voucher" for vouchers that can be claimed and "myvoucher" for ones already
 * claimed. initView builds the views, attaches the adapter and the refresh listeners, then asks
 * the presenter for page one. The presenter reports back through getvouchersSuccess or
 * getreceivedVouchersFail. The shared Pagination object is the request cursor: pull-to-refresh and
 * claim events reset it to 1, load-more advances it, and a failure steps it back. The latest
 * response that had rows is kept so load-more can tell whether more pages exist.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.VouchersInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLCouponListAdapter;
import com.raldeto.maiysdk.ui.contract.MLCouponListContract;
import com.raldeto.maiysdk.ui.presenter.MLCouponListPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

public class MLCouponListFragment extends BasesFragment<MLCouponListPresenter> implements MLCouponListContract.View, View.OnClickListener{
    private View rootView;
    private SmartRefreshLayout srl;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    private ImageView img_noData;
    private TextView tv_noData;
    MLMainActivity mainActivity;
    Pagination page;
    /**
     * Selects both the request the presenter makes and the empty-view text; a value other than the
     * two handled ones leaves the layout's default text.
     */
    String type="";//myvoucher已领取代金券    voucher可领取代金券
    MLCouponListAdapter couponListAdapter;
    /**
     * Last response that had rows. Only its pagination is read, by load-more, and it stays null
     * until the first non-empty page arrives.
     */
    VouchersInfo couponListBean;
    public MLCouponListFragment(String type){
        this.type=type;
    }
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"ml_fragment_coupon_list"), container, false);
        return rootView;
    }
    @Override
    protected void initView() {
        // initViews may add the list header, so it runs before initList sets the adapter. The
        // adapter and listeners exist before the first load can deliver results.
        initViews();
        initEvent();
        initList();
        toRefresh();
        load(true);
    }
    private void initViews() {
        mainActivity=(MLMainActivity)getActivity();
        page=new Pagination(1,AppConstant.PAGE_SIZE);
        srl=(SmartRefreshLayout)rootView.findViewById(ResourceUtil.getId(getActivity(),"srl"));
        lv=(ExpandListView)rootView.findViewById(ResourceUtil.getId(getActivity(),"lv"));
        ll_noData=(LinearLayout)rootView.findViewById(ResourceUtil.getId(getActivity(),"ll_noData"));
        img_noData=(ImageView)rootView.findViewById(ResourceUtil.getId(getActivity(),"img_noData"));
        tv_noData=(TextView)rootView.findViewById(ResourceUtil.getId(getActivity(),"tv_noData"));

        // The empty view is sized to fill the list area: in landscape it is the screen height less
        // 60dp, in portrait a fixed 340dp. Any other orientation value keeps the layout's own
        // height.
        ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //更改为横屏
            lp.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(), 60);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //更改为竖屏
            lp.height = DisplayUtil.dip2px(getActivity(), 340);
        }
        ll_noData.setLayoutParams(lp);
        // The agent flag picks the colour of the empty-state image: 0 gives yellow, 1 gives blue
        // and any other value gives red.
        if(DataUtil.getAgentFlag(mContext)==0){
            img_noData.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"ml_ic_no_coupon_yellow")));
        }else if(1==DataUtil.getAgentFlag(mContext)){
            img_noData.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"ml_ic_no_coupon_blue")));
        }else {
            img_noData.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"ml_ic_no_coupon_red")));
        }
        switch (type){
            case "voucher":
                tv_noData.setText("暂无可领代金券");
                break;
            case "myvoucher":
                tv_noData.setText("暂无已领取代金券");
                break;
        }

        // Only when the general config reports game type 1 and this is the claimable list is a
        // tappable header added. Its click hands an activity class name and a web address to
        // FileUtil.intOtherAppWithBundle.
        if(DataUtil.getGeneral(mContext).getGameType()==1&&"voucher".equals(type)){
            View headerView= LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(getActivity(),"ml_layout_coupon_list_top"), null);
            RelativeLayout rl_buyCoupon=headerView.findViewById(ResourceUtil.getId(mContext,"rl_buyCoupon"));
            rl_buyCoupon.setPadding(0,-rl_buyCoupon.getHeight(),0,0);
            headerView.setVisibility(View.VISIBLE);
            rl_buyCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtil.intOtherAppWithBundle(getActivity(),
                            "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity",
                            "url","http://sys.host.example/home/monthCard/index_v2103",
                            "type",2,"","","card");
                }
            });
            lv.addHeaderView(headerView);
        }


    }
    private void initEvent() {
        ll_noData.setOnClickListener(this);
    }
    private void initList() {
        // The adapter calls back after a row's claim succeeds. The toast confirms it, and the
        // posted event makes lists of both types reload from page one.
        couponListAdapter=new MLCouponListAdapter(getActivity(), type, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                Toast.makeText(mContext,"领取成功",Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("refreshMyCoupon");
            }
        });
        lv.setAdapter(couponListAdapter);
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed at once, not when the response arrives. The
                // reload passes loadingFlag false, unlike the first load in initView.
                page.page=1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // The loaded count is estimated from the last non-empty response. For example,
                    // currentPage 2 with perPage 10 gives 20; with totalCount 25 another page is
                    // requested, while a total of 20 marks the end. If no response has been kept
                    // yet, the access throws and load-more is finished as failed.
                    int loadedCount=couponListBean.getPagination().getCurrentPage()*couponListBean.getPagination().getPerPage();
                    int totalCount=couponListBean.getPagination().getTotalCount();
                    if(loadedCount>=totalCount){
                        srl.finishLoadMoreWithNoMoreData();
                    }else {
                        // The cursor is advanced before the request so the presenter asks for the
                        // next page number. Load-more is reported finished right away, before the
                        // rows arrive.
                        page.page++;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }
                }catch (Exception e){
                    srl.finishLoadMore(false);
                }
            }
        });
    }
    private void load(boolean loadingFlag) {
        //myvoucher已领取代金券   voucher可领取代金券
        mPresenter.getvouchers(type,page,loadingFlag);
    }
    @Override
    public void getvouchersSuccess(VouchersInfo vouchersInfo) {
        try {
            // On the first page an empty list or a zero total shows the empty view and clears the
            // adapter; an empty later page leaves the rows shown. It then returns before
            // couponListBean is updated, so paging keeps using the last non-empty result.
            if(vouchersInfo.getList()==null||vouchersInfo.getList().size()==0||"0".equals(vouchersInfo.getPagination().getTotalCount())) {
                if(page.page==1){
                    ll_noData.setVisibility(View.VISIBLE);
                    couponListAdapter.clearData();
                }
                return;
            }
            // A non-empty first page replaces the current rows; later pages are appended after
            // them.
            if(page.page==1){
                couponListAdapter.clearData();
            }
            couponListBean=vouchersInfo;
            couponListAdapter.addData(vouchersInfo.getList());
            ll_noData.setVisibility(View.GONE);
        }catch (Exception e){

        }
    }
    @Override
    public void getreceivedVouchersFail() {
        srl.finishRefresh(false);
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if(page.page>1){
            page.page--;
        }
    }
    @Override
    public void onClick(View v) {
    }
    /**
     * EventBus handler running on the main thread. A successful claim posts "refreshMyCoupon", and
     * every instance reloads from the first page, which replaces the rows loaded so far.
     */
    public void onEventMainThread(String EventLabel) {
        switch (EventLabel) {
            case "refreshMyCoupon":
                page.page=1;
                load(false);
                break;
         }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }
    /**
     * Clears views, adapter and paging state after the base class is destroyed; img_noData and
     * tv_noData are left set.
     */
    private void recycling(){
        rootView=null;
        srl=null;
        lv=null;
        ll_noData=null;
        mainActivity=null;
        page=null;
        type=null;
        couponListAdapter=null;
        couponListBean=null;
    }
}
