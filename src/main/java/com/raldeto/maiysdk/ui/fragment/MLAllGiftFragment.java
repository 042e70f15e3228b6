/*
 * Shows one tab of gift packs, picked by the type string passed to the constructor, as a list with
 * pull-to-refresh and load-more. initView finds the views, sets up the adapter and the refresh
 * listeners, then asks the presenter for page 1. The presenter answers through getGiftListSuccess
 * or getGiftListFail: success adds rows, or clears them first on page 1, and failure steps the
 * shared Pagination back. Refresh, load-more, claim events and both callbacks all read and write
 * that one page cursor. A claim made in the adapter updates its row in place and posts an EventBus
 * string that onEventMainThread answers by reloading.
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

import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackThreeListener;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLAllGiftAdapter;
import com.raldeto.maiysdk.ui.contract.MLAllGiftContract;
import com.raldeto.maiysdk.ui.presenter.MLAllGiftPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

public class MLAllGiftFragment extends BasesFragment<MLAllGiftPresenter> implements MLAllGiftContract.View, View.OnClickListener {

    private ExpandListView lv;

    private LinearLayout ll_noData;

    private View rootView;
    
    private RelativeLayout rl;

    MLMainActivity mainActivity;

    private SmartRefreshLayout srl;

    /**
     * Request cursor sent with every load: it starts at 1, is reset to 1 on refresh and on claim
     * events, goes up on load-more and comes back down when a later page fails.
     */
    Pagination page;

    MLAllGiftAdapter allGiftAdapter;

    private ImageView img_noData;

    /**
     * Gift category: "general", "recharge" and "vip" load the list for that category and the empty
     * string loads the claimed list; with any other value, both the empty-state text switch and
     * load do nothing.
     */
    String type;

    private TextView tv_noData;

    /**
     * Last reply that had rows; load-more reads its pagination to decide whether another page
     * exists. It stays null until the first non-empty reply, and until then load-more ends in the
     * catch as a failed load.
     */
    GiftBagListInfo giftListBean;

    public MLAllGiftFragment(String type){
        this.type =type;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_all_gift"), container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // Views must be found before the listeners and the adapter attach to them. load runs last
        // with isDefault true, while refresh, load-more and claim events all pass false.
        initViews();
        initEvent();
        initList();
        toRefresh();
        load(true);
    }

    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();
        page = new Pagination(1,AppConstant.PAGE_SIZE);
        //初始化SmartRefreshLayout
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));

        rl = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));

        lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));

        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));

        img_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_noData"));

        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));

        //缺省页高度的设置
        ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

            // In landscape the empty view fills the screen height less 60dp; if dip2px turns 60dp
            // into 120px on a 1080px-high screen, the height is 960px. Portrait uses a fixed
            // 340dp, and any other orientation keeps the height set in the layout.
            lp.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(),60);

        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

            lp.height = DisplayUtil.dip2px(getActivity(),340);

        }

        ll_noData.setLayoutParams(lp);

        //缺省页图片的设置
        if (DataUtil.getAgentFlag(mContext)==0) {

            // Agent flag 0 picks the yellow empty image, 1 the blue one and any other value the
            // red one.
            img_noData.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_ic_no_gift_yellow")));

        } else if (1==DataUtil.getAgentFlag(mContext)) {

            img_noData.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_ic_no_gift_blue")));

        } else {

            img_noData.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_ic_no_gift_red")));

        }

        // The empty-state message uses the same type values as load, with the empty string
        // standing for the claimed-gifts tab.
        switch (type){

            case "general":

                tv_noData.setText("暂无普通礼包");

                break;

            case "recharge":

                tv_noData.setText("暂无充值礼包");

                break;

            case "vip":

                tv_noData.setText("暂无会员礼包");

                break;

            case "":

                tv_noData.setText("暂无已领取礼包");

                break;
        }
    }

    private void initEvent() {

        ll_noData.setOnClickListener(this);
    }

    //实例化Adapter
    private void initList() {
        // The adapter reports row events through one callback: code 0 is a row tap at pos, and
        // code 1 is a successful claim whose object is the gift code as a String.
        allGiftAdapter = new MLAllGiftAdapter(getActivity(), new OnCallBackThreeListener() {
            @Override
            public void callBack(int type, int pos, Object object) {

                if(0 == type){

                    //点击列表，跳转到礼包详情页
                    GiftBagListInfo.giftbaglist bean = allGiftAdapter.mDatas.get(pos);

                    // Opens the detail page for the tapped row's id on top of the host activity.
                    mainActivity.addFragment(new MLGiftDetailsFragment(bean.getId()));

                }else if(1 == type){
                    String giftCode = (String) object;

                    // The claimed row is changed in place rather than reloaded, so the code shows
                    // at once; the string posted next is the one onEventMainThread answers by
                    // reloading.
                    allGiftAdapter.mDatas.get(pos).setGiftKey(giftCode);

                    allGiftAdapter.mDatas.get(pos).setReceived(true);

                    allGiftAdapter.notifyDataSetChanged();

                    //领取成功之后发消息通知我领取的刷新页面
                    EventBus.getDefault().post("refreshReceivedGift");
                }


            }
        });

        lv.setAdapter(allGiftAdapter);

    }

    //开启刷新和加载更多功能
    private void toRefresh() {
        //刷新
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Refresh goes back to page 1 so the success callback clears the old rows before
                // adding new ones; finishRefresh is called at once and does not wait for the
                // reply.
                page.page = 1;

                load(false);

                refreshlayout.finishRefresh();
            }
        });

        //加载更多
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                //加载更多
                try{

                    // No page is left once currentPage × perPage reaches totalCount: with 20 per
                    // page and 45 in all, page 2 gives 40 < 45 and page 3 is loaded, then page 3
                    // gives 60 ≥ 45 and loading stops.
                    if(giftListBean.getPagination().getCurrentPage() * giftListBean.getPagination().getPerPage() >= giftListBean.getPagination().getTotalCount()){

                        Toast.makeText(mContext,"数据全部加载完毕",Toast.LENGTH_SHORT).show();

                        srl.finishLoadMoreWithNoMoreData();

                    }else{

                        // The cursor moves forward before the request is sent; if the request
                        // fails, getGiftListFail moves it back.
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

    //加载数据
    private void load(boolean isDefault) {
        // The claimed tab passes true as the first argument and the three category tabs pass
        // false; every call sends the shared cursor.
        switch (type){
            case "general":
            case "recharge":
            case "vip":

                mPresenter.getGiftList(false,type,page,isDefault);

                break;

            //已领取礼包
            case "":
                mPresenter.getGiftList(true,type,page,isDefault);

                break;
        }
    }

    @Override
    public void getGiftListSuccess(GiftBagListInfo giftBagListInfo) {
        //获取礼包列表成功
        try{

            // An empty list or a total count of "0" shows the empty view; on the first page it
            // also clears the earlier rows.
            if(giftBagListInfo.getList() == null || giftBagListInfo.getList().size() == 0 || "0".equals(giftBagListInfo.getPagination().getTotalCount()) ){

                ll_noData.setVisibility(View.VISIBLE);

                // On a later page an empty reply keeps the rows already loaded but still makes the
                // empty view visible.
                if(page.page == 1){

                    allGiftAdapter.clearData();
                }
            }else{

                if(page.page == 1){

                    allGiftAdapter.clearData();
                }

                // Only replies with rows are stored, so load-more works from the pagination of the
                // last page that had data.
                giftListBean = giftBagListInfo;

                allGiftAdapter.addData(giftBagListInfo.getList());

                ll_noData.setVisibility(View.GONE);
            }

        }catch (Exception e){

        }


    }

    @Override
    public void getGiftListFail() {
        //获取礼包列表失败
        srl.finishRefresh(false);

        // A failed load-more steps the page back, so the next one asks for the same page again.
        if(page.page > 1){

            page.page--;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * EventBus handler on the main thread; a claim posted from any gift tab makes this tab reload
     * from the first page, which replaces the rows loaded so far.
     */
    public void onEventMainThread(String str) {
        switch (str){
            case "refreshReceivedGift":

                page.page = 1;

                load(false);

                break;
        }
    }

    //销毁
    @Override
    public void onDestroy() {
        super.onDestroy();

        recycling();
    }

    //解除引用
    private void recycling() {
        // Drops the view, adapter, reply and type references when the fragment is destroyed.
        srl = null;

        rl =null;

        lv =null;

        ll_noData=null;

        allGiftAdapter=null;

        giftListBean=null;

        type=null;
    }

}
