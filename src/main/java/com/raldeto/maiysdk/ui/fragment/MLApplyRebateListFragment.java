/*
 * Shows a paged list of rebate applications with pull-to-refresh and load-more. initView looks up
 * the views, sizes the empty-state panel, attaches the adapter and the refresh callbacks, then
 * asks the presenter for page 1 with a dialog. The shared Pagination object is the request cursor:
 * refresh sets it to 1, load-more raises it and a failure steps it back. getFlsqListSuccess clears
 * the adapter only for page 1 and otherwise appends rows. The last response is cached, and its
 * pagination decides whether load-more has anything left to fetch.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLApplyRebateListAdapter;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateListContract;
import com.raldeto.maiysdk.ui.presenter.MLApplyRebateListPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

public class MLApplyRebateListFragment extends BasesFragment<MLApplyRebateListPresenter> implements MLApplyRebateListContract.View,View.OnClickListener{

    MLMainActivity mainActivity;

    private View rootView;
    /**
     * Request cursor sent with every load; the refresh, load-more and failure handlers all move
     * its page number.
     */
    Pagination page;

    private SmartRefreshLayout srl;
    private RelativeLayout rl;
    private ExpandListView lv;
    private LinearLayout ll_noData;

    MLApplyRebateListAdapter applyRebateListAdapter;

    /**
     * Last successful response, read by the load-more check; it stays null until the first success
     * arrives.
     */
    RebatedInfo applyRebateListBean;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_apply_rebate_list"), container, false);
        return rootView;
    }

    /**
     * The order matters: views must be found before listeners and the adapter are attached, and
     * the adapter must exist before the first load so that the success callback can add rows to
     * it.
     */
    @Override
    protected void initView() {
        initViews();
        initEvent();
        initList();
        toRefresh();
        load(true);
    }

    private void initViews() {
        //获取主页面
        mainActivity = (MLMainActivity) getActivity();
        // Starts at page 1 with AppConstant.PAGE_SIZE rows per request.
        page = new Pagination(1,AppConstant.PAGE_SIZE);

        srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        rl = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));
        lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));

        // In landscape the empty-state panel fills the screen height less 60dp; in portrait it is
        // a fixed 340dp; any other orientation keeps the layout's own height.
        ViewGroup.LayoutParams params = ll_noData.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(), 60);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = DisplayUtil.dip2px(getActivity(), 340);
        }
        ll_noData.setLayoutParams(params);
    }

    private void initEvent() {
        ll_noData.setOnClickListener(this);
    }

    private void initList() {
        applyRebateListAdapter=new MLApplyRebateListAdapter(getActivity());
        lv.setAdapter(applyRebateListAdapter);
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the success callback clear the old rows before adding
                // new ones; the indicator is closed at once, without waiting for the reply.
                page.page=1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Uses the cached response, not the cursor: with current page 2, 10 per page
                    // and 20 in total, 2*10 >= 20 and loading stops; with 25 in total, 20 < 25 and
                    // page 3 is requested.
                    if ((applyRebateListBean.getPagination().getCurrentPage() * applyRebateListBean.getPagination().getPerPage()) >= applyRebateListBean.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        // Raised before the request so that it asks for the next page;
                        // getFlsqListFail lowers it again if the request fails.
                        page.page++;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Any exception closes load-more as failed, for example when no response has
                    // been cached yet.
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    //加载返利申请列表
    private void load(boolean dialog){
        // The dialog flag is true only for the first load from initView; refresh and load-more
        // pass false.
        mPresenter.getFlsqList(page,dialog);
    }

    @Override
    public void getFlsqListSuccess(RebatedInfo canRebateInfo) {
        try {
            // Only a page-1 reply replaces the list and decides whether the empty state shows (a
            // null or empty list shows it); later pages are only appended.
            if (page.page==1){
                //清空数据存放集合
                applyRebateListAdapter.clearData();
                if (canRebateInfo.getList() != null && canRebateInfo.getList().size() > 0) {
                    ll_noData.setVisibility(View.GONE);
                } else {
                    ll_noData.setVisibility(View.VISIBLE);
                }
            }
            // Cached for the next load-more check; any exception in this method is only printed,
            // so the list keeps whatever was added before it.
            applyRebateListBean=canRebateInfo;
            applyRebateListAdapter.addData(canRebateInfo.getList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFlsqListFail() {
        // Only the refresh indicator is closed on failure; a pending load-more is not finished
        // here, but a failed one steps the page back, so the next one asks for the same page again.
        srl.finishRefresh(false);
        if (page.page > 1) {
            page.page--;
        }
    }

    /**
     * The contract also declares guide-list callbacks; this fragment takes no action on them.
     */
    @Override
    public void getFlznListSuccess(GuideInfo guideInfo) {

    }

    @Override
    public void getFlznListFail() {

    }

    /**
     * The empty-state panel is the only view registered with this listener, and a click on it does
     * nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops the views, the adapter, the cursor and the cached response once the fragment is
     * destroyed.
     */
    private void recycling() {
        rootView=null;
        srl=null;
        rl=null;
        lv=null;
        ll_noData=null;
        mainActivity=null;
        page=null;
        applyRebateListAdapter=null;
        applyRebateListBean=null;
    }
}
