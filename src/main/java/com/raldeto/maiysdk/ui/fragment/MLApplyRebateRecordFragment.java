/*
 * Shows a paged list of rebate application records, with pull-to-refresh and load-more. initView
 * finds the views, sizes the empty-state panel, attaches the record adapter and the refresh
 * callbacks, and then requests page 1 with a dialog. A single Pagination object serves as the
 * cursor for every request: refresh sets it to 1, load-more raises it and failure lowers it again.
 * On success a page-1 reply replaces the rows and sets the empty state, while later pages are
 * appended. The reply is cached so that the next load-more can tell whether pages remain.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLApplyRebateRecordAdapter;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateRecordContract;
import com.raldeto.maiysdk.ui.presenter.MLApplyRebateRecordPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

public class MLApplyRebateRecordFragment extends BasesFragment<MLApplyRebateRecordPresenter> implements MLApplyRebateRecordContract.View,View.OnClickListener{

    MLMainActivity mainActivity;

    private View rootView;
    /**
     * Cursor shared by refresh, load-more and the failure handler, and sent with every request.
     */
    Pagination page;

    private SmartRefreshLayout srl;
    private ExpandListView lv;
    private LinearLayout ll_noData;

    MLApplyRebateRecordAdapter applyRebateRecordAdapter;

    /**
     * The latest reply, whose pagination the load-more listener checks; it is null before the
     * first success.
     */
    RebatedInfo applyRebateListBean;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_apply_rebate_record"), container, false);
        return rootView;
    }

    /**
     * Views, listeners and adapter are set up first, so that the first reply has an adapter to
     * fill.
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
        page = new Pagination(1,AppConstant.PAGE_SIZE);

        srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));

        // Empty-state height: in landscape the screen height minus 60dp, in portrait 340dp; in
        // other orientations the height stays as laid out.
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
        applyRebateRecordAdapter=new MLApplyRebateRecordAdapter(getActivity());
        lv.setAdapter(applyRebateRecordAdapter);
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 tells the success callback to clear the old records; the indicator closes
                // right away rather than on reply.
                page.page=1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // The check reads the cached reply: page 3 of 10 per page against 30 in total
                    // gives 30 >= 30, so no more is loaded; against 31 it gives 30 < 31 and page 4
                    // is requested.
                    if ((applyRebateListBean.getPagination().getCurrentPage() * applyRebateListBean.getPagination().getPerPage()) >= applyRebateListBean.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        // The cursor moves before the request goes out; a failed request moves it
                        // back.
                        page.page++;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Any exception, such as having no cached reply yet, marks the load-more as
                    // failed.
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    //加载返利申请记录列表
    private void load(boolean dialog){
        // Only the first load from initView shows a dialog.
        mPresenter.getFlsqList(page,dialog);
    }

    @Override
    public void getFlsqListSuccess(RebatedInfo canRebateInfo) {
        try {
            // The empty state is decided only on a page-1 reply: a null or empty list shows it,
            // and rows hide it.
            if (page.page==1){
                //清空数据存放集合
                applyRebateRecordAdapter.clearData();
                if (canRebateInfo.getList() != null && canRebateInfo.getList().size() > 0) {
                    ll_noData.setVisibility(View.GONE);
                } else {
                    ll_noData.setVisibility(View.VISIBLE);
                }
            }
            // Stored for the load-more check; exceptions here are printed and not passed on.
            applyRebateListBean=canRebateInfo;
            applyRebateRecordAdapter.addData(canRebateInfo.getList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFlsqListFail() {
        // A failure closes the refresh indicator; a failed load-more steps the page back, so the
        // next one asks for the same page again.
        srl.finishRefresh(false);
        if (page.page > 1) {
            page.page--;
        }
    }

    /**
     * Clicks on the empty-state panel, its only registered source, do nothing.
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
     * Clears every held reference when the fragment is destroyed.
     */
    private void recycling() {
        rootView=null;
        srl=null;
        lv=null;
        ll_noData=null;
        mainActivity=null;
        page=null;
        applyRebateRecordAdapter=null;
        applyRebateListBean=null;
    }
}
