/*
 * Shows the rebate guide tab. Once the view is built, it asks the presenter for the first page of
 * guide entries and, on success, puts the returned guide list into a new adapter on the list view.
 * It shares its presenter contract with the rebate application list, so the callbacks for that
 * list and both failure callbacks do nothing here. If the load fails, the list is left without an
 * adapter.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLApplyRebateGuideAdapter;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateListContract;
import com.raldeto.maiysdk.ui.presenter.MLApplyRebateListPresenter;
import com.raldeto.maiysdk.util.MyListView;
import com.raldeto.maiysdk.util.ResourceUtil;

public class MLApplyRebateLGuideFragment extends BasesFragment<MLApplyRebateListPresenter> implements MLApplyRebateListContract.View,View.OnClickListener {

    private MyListView lv;

    private View rootView;

    MLApplyRebateGuideAdapter applyRebateGuideAdapter;

    MLMainActivity mainActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_apply_rebate_guide"), container, false);

        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        load();
    }
    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();

        lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));

    }

    private void initEvent() {

    }

    private void load() {
        // Only page 1 is asked for, using the app page size; nothing in this fragment requests a
        // later page or refreshes.
        mPresenter.getFlznList(new Pagination(1,AppConstant.PAGE_SIZE));

    }
    @Override
    public void getFlsqListSuccess(RebatedInfo CanRebateInfo) {
        //获取返利申请成功

    }

    @Override
    public void getFlsqListFail() {
        //获取返利申请失败

    }

    @Override
    public void getFlznListSuccess(GuideInfo guideInfo) {
        //获取指导数据成功
        applyRebateGuideAdapter = new MLApplyRebateGuideAdapter(getActivity(),guideInfo.getGuide_list());

        // Each success builds a new adapter instead of updating an old one, so a repeated reply
        // replaces the whole list.
        lv.setAdapter(applyRebateGuideAdapter);

    }

    @Override
    public void getFlznListFail() {
        //获取指导数据失败

    }

    @Override
    public void onClick(View v) {

    }

    //销毁
    @Override
    public void onDestroy() {
        super.onDestroy();

        recycling();
    }

    //解除引用
    private void recycling() {
        // Drops the list view and adapter references when the fragment is destroyed.
        lv = null;

        applyRebateGuideAdapter =null;

    }
}
