/*
 * Lists game activities page by page, with pull-to-refresh and load-more, and opens a detail
 * screen for a tapped row. Every load goes through the presenter, which answers through
 * getGameActivityListSuccess or getGameActivityListFail. One Pagination object holds the page
 * number sent with each request: refresh resets it to 1, load-more raises it, and a failure lowers
 * it again. activityListBean keeps the last response that had rows, and its pagination decides
 * when nothing is left to load.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.GameActivityAdapter;
import com.raldeto.maiysdk.ui.contract.MLActivityContract;
import com.raldeto.maiysdk.ui.presenter.MLActivityPresenter;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;
import com.raldeto.maiysdk.widget.MyButton;

public class MLMainActivityFragment extends BasesFragment<MLActivityPresenter> implements MLActivityContract.View,View.OnClickListener {

    private View rootView;
    private TextView tv_title;
    private SmartRefreshLayout srl;
    private RelativeLayout rl;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    private MyButton btn_service;

    MLMainActivity mainActivity;

    /**
     * Last response that contained rows; only the end-of-list check in load-more reads it.
     */
    GetGameActivityListInfo activityListBean;
    GameActivityAdapter activityAdapter;

    /**
     * Request paging, starting at page 1 with AppConstant.PAGE_SIZE items; refresh, load-more and
     * failure each change page.page.
     */
    Pagination page;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_activity"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        initList();
        toRefresh();
        // Only this first load asks for the loading indicator; refresh and load-more pass false.
        load(true);

    }
    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();
        page = new Pagination(1, AppConstant.PAGE_SIZE);
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        rl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));
        lv = (ExpandListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));

        if (DataUtil.getAgentFlag(getActivity()) == 0){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_yellow")));
        }else if(1==DataUtil.getAgentFlag(getActivity()) ){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
        }else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
        }

        btn_service = (MyButton) rootView.findViewById(ResourceUtil.getId(getActivity(), "btn_service"));

        // A stored string decides the service button: exactly "云手机" hides it, and any other value,
        // or none at all, shows it.
        if ("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
            btn_service.setVisibility(View.GONE);
        } else {
            btn_service.setVisibility(View.VISIBLE);
        }

    }

    private void initEvent() {

        ll_noData.setOnClickListener(this);
        btn_service.setOnClickListener(this);
    }

    private void initList() {
        activityAdapter = new GameActivityAdapter(getActivity());
        lv.setAdapter(activityAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The position indexes the adapter's data list directly; the detail screen gets
                 // 0, the row's type and the row's ID.
                 mainActivity.addFragment(new MLActivityDetailsFragment(0,activityAdapter.mDatas.get(position).getType(),activityAdapter.mDatas.get(position).getId()));
            }
        });



    }



    private void toRefresh() {

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, and finishRefresh runs as soon as the request is
                // sent rather than when it answers.
                page.page = 1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Stops once the pages already loaded cover the total: page 2 at 10 per page
                    // against a total of 20 gives 20 >= 20. If no page with rows has arrived yet,
                    // activityListBean is null, the check throws, and the catch ends the load-more
                    // as failed.
                    if (activityListBean.getPagination().getCurrentPage() * activityListBean.getPagination().getPerPage() >= activityListBean.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        // The page number is raised before the request; the answer ends the
                        // load-more, and a failure steps the page back.
                        page.page = page.page + 1;
                        load(false);
                    }
                } catch (Exception e) {
                    srl.finishLoadMore(false);
                }
            }
        });


    }

    private void load(boolean showLoading) {
        // The result arrives later through the presenter's success or fail callback below.
        mPresenter.getGameActivityList(page, showLoading);
    }



    @Override
    public void getGameActivityListSuccess(GetGameActivityListInfo getGameActivityListInfo) {
        // The load-more is ended as successful before the body is read, whichever request this
        // response answers.
        srl.finishLoadMore(true);
        try {
            // A null or empty list, or a total of "0", shows the empty view; on the first page it
            // also clears the earlier rows.
            if (getGameActivityListInfo.getList() == null || getGameActivityListInfo.getList().size() == 0 ||"0".equals(getGameActivityListInfo.getPagination().getTotalCount())) {
                ll_noData.setVisibility(View.VISIBLE);
                if (page.page == 1)
                    activityAdapter.clearData();
                        } else {
                            if (page.page == 1)
                                activityAdapter.clearData();
                            // Only responses with rows are kept; later pages add their rows after
                            // the existing ones, while page 1 replaces them.
                            activityListBean = getGameActivityListInfo;
                            activityAdapter.addData(getGameActivityListInfo.getList());
                            ll_noData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getGameActivityListFail() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        this.srl.finishRefresh(false);
        this.srl.finishLoadMore(false);
        if (page.page > 1)
            page.page--;
    }



    @Override
    public void onClick(View v) {


        if (btn_service.getId() == v.getId()) {//联系客服
            mainActivity.addFragment(new MLCustomerServiceCenterFagment(1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {

        rootView            =null;
        srl                 =null;
        rl                  =null;
        lv                  =null;
        ll_noData           =null;

        mainActivity        =null;
        page                =null;

        activityAdapter     =null;
        activityListBean    =null;

    }
}
