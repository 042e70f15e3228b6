/*
 * Lists the user's recharge records page by page inside MLMainActivity. It supports
 * pull-to-refresh and load-more. initView binds the views and sizes the empty-state panel by
 * screen orientation. It colours the title by agent flag, attaches the adapter and registers the
 * refresh listeners, then asks the presenter for page 1 with a dialog. One shared Pagination
 * object is changed by the refresh listener, the load-more listener and the failure callback. The
 * presenter answers through getReChargeSuccess, which clears the list for page 1 and appends for
 * later pages, or through getReChargeFail. The last non-empty response is kept and drives the
 * check for whether more data exists.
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

import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLRechargeRecordAdapter;
import com.raldeto.maiysdk.ui.contract.MLRechargeRecordContract;
import com.raldeto.maiysdk.ui.presenter.MLRechargeRecordPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

public class MLRechargeRecordFagment extends BasesFragment<MLRechargeRecordPresenter> implements MLRechargeRecordContract.View, View.OnClickListener{

	/**
	 * This private field hides the inherited rootView of the same name, so instantiateView and
	 * initViews both work on this one.
	 */
	private View rootView;
	private ImageView img_back;
	private TextView tv_title;
	private SmartRefreshLayout srl;
	private ExpandListView lv ;
	private RelativeLayout rl ;
	private LinearLayout ll_noData;
	MLMainActivity mainActivity;
	/**
	 * Page numbering is 1-based and starts at 1 with AppConstant.PAGE_SIZE per page; the
	 * listeners, load and getReChargeFail all read and write page.page.
	 */
	Pagination page;
	MLRechargeRecordAdapter rechargeRecordAdapter;
	// 充值记录返回的数据
	GetRechargeinfo rechargeRecordListBean;

	@Override
	protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_recharge_record"), container, false);
		isPrepared = true;
		isVisible = true;
		isFirstLoad = true;
		return rootView;
	}

	@Override
	protected void initView() {
		// initViews must run first because initEvent, initList and toRefresh dereference the views
		// it binds.
		initViews();
		initEvent();
		initList();
		toRefresh();
		// Only this first load passes true for the dialog flag; refresh and load-more pass false.
		load(true);
	}

	private void initViews() {
		mainActivity = ((MLMainActivity) getActivity());
		page = new Pagination(1, AppConstant.PAGE_SIZE);

		img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
		tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
		srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));


		rl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));
		lv = (ExpandListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
		ll_noData = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
		// In landscape the empty panel fills the screen height minus 60dp, and in portrait it is a
		// fixed 340dp. For example, with a 1080px-high screen at density 3, landscape gives 1080 -
		// 180 = 900px. Any other orientation value leaves the inflated height unchanged.
		ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			lp.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(),60);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			lp.height = DisplayUtil.dip2px(getActivity(),340);
		}

		ll_noData.setLayoutParams(lp);

		if (DataUtil.getAgentFlag(getActivity()) == 0) {
			tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_yellow")));
		} else if (1 == DataUtil.getAgentFlag(getActivity())) {
			tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
		} else {
			tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
		}
	}

	private void initEvent() {
		img_back.setOnClickListener(this);
		ll_noData.setOnClickListener(this);
	}

	private void initList() {
		rechargeRecordAdapter = new MLRechargeRecordAdapter(getActivity());
		lv.setAdapter(rechargeRecordAdapter);
	}

	private void toRefresh() {
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Resetting to page 1 makes getReChargeSuccess clear the adapter, so a refresh
				// replaces the list instead of appending to it.
				page.page = 1;
				load(false);
				// The refresh indicator is closed as soon as the request is issued, not when its
				// response arrives.
				refreshlayout.finishRefresh();
			}
		});

		srl.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				try {
					// For example, at currentPage 2, perPage 10 and totalCount 25, 20 < 25, so
					// page 3 is requested; at page 3, 30 >= 25 ends paging. If no non-empty
					// response has arrived yet, rechargeRecordListBean is null, and the exception
					// lands in the catch, which fails the load-more.
					if (rechargeRecordListBean.getPagination().getCurrentPage() * rechargeRecordListBean.getPagination().getPerPage() >= rechargeRecordListBean.getPagination().getTotalCount()) {
						Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
						srl.finishLoadMoreWithNoMoreData();
					} else {
						// The pre-increment already adds one, and assigning the result back leaves
						// page.page exactly one higher.
						page.page = ++page.page;
						load(false);
						refreshlayout.finishLoadMore(true);
					}
				} catch (Exception e) {
					srl.finishLoadMore(false);
				}
			}
		});
	}

	private void load(boolean showDialog) {
		// The shared page object is passed along, so its page number at call time decides which
		// page is requested.
		mPresenter.getRechargeList(page, showDialog);
	}


	@Override
	public void getReChargeSuccess(GetRechargeinfo getRechargeinfo) {
		try {
			// An empty or missing list, or a totalCount of "0", only shows the empty panel. The
			// adapter contents and the stored response stay as they were.
			if (getRechargeinfo.getList() == null || getRechargeinfo.getList().size() == 0 || "0".equals(getRechargeinfo.getPagination().getTotalCount())) {
				ll_noData.setVisibility(View.VISIBLE);
			} else {
				if (page.page == 1) {
					// 清空数据源
					rechargeRecordAdapter.clearData();
				}
				// Only non-empty responses are kept, so the load-more check always uses the latest
				// page that had data.
				this.rechargeRecordListBean = getRechargeinfo;
				rechargeRecordAdapter.addData(getRechargeinfo.getList());
				ll_noData.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any exception while handling the response is reported as a failed refresh.
			srl.finishRefresh(false);
		}
	}

	@Override
	public void getReChargeFail() {
		srl.finishRefresh(false);
		// A failed load-more steps the page back, so the next one asks for the same page again.
		if (page.page > 1) {
			page.page--;
		}
	}

	@Override
	public void onClick(View v) {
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
	 * Drops references to the views, the host activity, the pagination, the adapter and the last
	 * response once the fragment is destroyed.
	 */
	private void recycling(){
		rootView = null;
		img_back = null;
		srl = null;
		rl = null;
		lv = null;
		ll_noData = null;
		mainActivity = null;
		page = null;
		rechargeRecordAdapter = null;
		rechargeRecordListBean = null;
	}
}
