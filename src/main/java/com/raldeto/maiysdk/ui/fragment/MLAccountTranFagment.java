/*
 * Shows a paged, pull-to-refresh list of deal records supplied by the presenter. initView finds
 * the views, attaches listeners and the adapter, then requests page 1 with a loading indicator.
 * Pulling down resets to page 1; pulling up advances the shared Pagination unless the last
 * response shows that every row is already loaded. Results come back through getDealListSuccess,
 * which replaces the list on page 1, appends otherwise, or shows the empty-state view, and through
 * getDealListFail, which steps the page back. The last non-empty response is kept in dealLisInfo
 * and drives the end-of-data check.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLAccountTranAdapter;
import com.raldeto.maiysdk.ui.contract.MLAccountTranContract;
import com.raldeto.maiysdk.ui.presenter.MLAccountTranPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

public class MLAccountTranFagment extends BasesFragment<MLAccountTranPresenter> implements MLAccountTranContract.View, View.OnClickListener {
    private ImageView img_back;
    private RelativeLayout rl;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    private SmartRefreshLayout srl;
    private TextView tv_title;
    private View rootView;
    MLMainActivity mainActivity;
    /**
     * Shared with the presenter on every load; refresh, load-more and failure handling all change
     * its page field.
     */
    Pagination page;
    MLAccountTranAdapter accountTranAdapter;
    /**
     * Last non-empty response; it stays null until one arrives, and while it is null the load-more
     * check throws and ends the load-more as failed.
     */
    DealLisInfo dealLisInfo;
    String types;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the fragment manager adds the view
        // itself.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_account_tran"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Order matters: views must be found before listeners and the adapter are attached, and
        // the first load runs last so its callbacks find everything in place.
        initViews();
        initEvent();
        initList();
        toRefresh();
        load(true);

    }

    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();
        // Starts at page 1 with the app-wide page size.
        page = new Pagination(1, AppConstant.PAGE_SIZE);
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        rl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));
        lv = (ExpandListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        // The empty-state view fills the screen height minus 60dp in landscape and is a fixed
        // 340dp in portrait; any other orientation keeps the height set in the layout.
        ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横向
            lp.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(), 60);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖向
            lp.height = DisplayUtil.dip2px(getActivity(), 340);
        }
        ll_noData.setLayoutParams(lp);
        // Title colour follows the agent flag: 0 gives yellow, 1 gives blue, and any other value
        // gives red.
        if (DataUtil.getAgentFlag(getActivity()) == 0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_yellow")));
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_blue")));
        } else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_red")));
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
        ll_noData.setOnClickListener(this);
    }

    private void initList() {
        accountTranAdapter = new MLAccountTranAdapter(getActivity());
        lv.setAdapter(accountTranAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads page 1 without a loading indicator; finishRefresh runs at once,
                // before any response, so the header closes whether or not the request succeeds.
                page.page = 1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Stops paging once pages loaded times page size reach the total; for example,
                    // page 2 at 20 per page with 35 rows gives 40 >= 35, so no request is sent.
                    // Any exception here, such as no stored response yet, ends the load-more as
                    // failed.
                    if (dealLisInfo.getPagination().getCurrentPage() * dealLisInfo.getPagination().getPerPage() >= dealLisInfo.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        // The page is advanced before the response arrives; the answer ends the
                        // load-more, and a failed one steps the page back.
                        page.page++;
                        load(false);
                    }
                } catch (Exception e) {
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Every request passes the same Pagination object, so its current page decides which page the
     * presenter fetches.
     */
    private void load(boolean showLoading) {
        mPresenter.getDealList(page, showLoading);
    }

    @Override
    public void getDealListSuccess(DealLisInfo info) {
        // Ends any pending load-more as successful before the data is checked, even when the
        // answer turns out empty.
        srl.finishLoadMore(true);
        // Any exception while reading the response is caught and ignored, which leaves the list
        // and the empty-state view unchanged.
        try {
            // A non-empty answer replaces the list on page 1 and is appended on later pages; an
            // empty answer leaves the list as it is and shows the empty-state view.
            if (info.getList() != null && info.getList().size() != 0 && !"0".equals(info.getPagination().getTotalCount())) {
                if (page.page == 1) {
                    accountTranAdapter.clearData();
                }
                dealLisInfo = info;
                accountTranAdapter.addData(dealLisInfo.getList());
                ll_noData.setVisibility(View.GONE);
            } else {
                ll_noData.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void getDealListFail() {
        // A failed load-more is asked for again by the next pull.
        if (page.page > 1) {
            page.page--;
        }
        // Both refresh and load-more are closed as failed, whichever one started the request.
        srl.finishRefresh(false);
        srl.finishLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back button acts here; taps on the empty-state view reach this method but match
        // no branch.
        if (img_back.getId() == v.getId()) {
            mainActivity.removeLastFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops the views, adapter, paging state and stored response after destruction so the fragment
     * no longer holds them.
     */
    private void recycling() {
        rootView = null;
        tv_title = null;
        img_back = null;
        srl = null;
        rl = null;
        lv = null;
        ll_noData = null;
        mainActivity = null;
        page = null;
        accountTranAdapter = null;
        dealLisInfo = null;
    }
}
