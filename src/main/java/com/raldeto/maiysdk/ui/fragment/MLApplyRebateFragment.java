/*
 * Hosts three rebate tabs (apply, records and guide) in a ViewPager, with three header text views
 * and a service button above it. initView finds the views, highlights tab 0, then builds the
 * pager. Header taps and pager swipes both go through checkNav, which recolours the headers, and a
 * header tap also moves the pager without animation. Both paths share the index field, so a tab
 * that is already selected is not coloured twice. The service button is shown or hidden from a
 * stored preference and opens the customer service fragment.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.FragmentAdapter;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.MyButton;

import java.util.ArrayList;
import java.util.List;

public class MLApplyRebateFragment extends BasesFragment implements View.OnClickListener {

    private TextView tv_applyRebate,tv_applyRebateRecord,tv_applyRebateGuide;

    private ViewPager vp;

    private View rootView;

    List<Fragment> mListFragment = new ArrayList<>();

    FragmentAdapter pageAdapter;

    /**
     * Tab that is highlighted now; it starts at -1 so that the first checkNav call colours a tab.
     */
    int index = -1;

    private MyButton btn_service;

    MLMainActivity mainActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_apply_rebate"), container, false);

        isPrepared = true;

        isVisible = true;

        isFirstLoad = true;

        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        initPager();
    }

    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();

        tv_applyRebate = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_applyRebate"));

        tv_applyRebateRecord = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_applyRebateRecord"));

        tv_applyRebateGuide = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_applyRebateGuide"));

        vp = rootView.findViewById(ResourceUtil.getId(getActivity(), "vp"));

        btn_service = rootView.findViewById(ResourceUtil.getId(getActivity(), "btn_service"));

        // The button is hidden only when the stored value equals this fixed string; any other
        // value, null included, leaves it visible.
        if ("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
            btn_service.setVisibility(View.GONE);
        }else{
            btn_service.setVisibility(View.VISIBLE);
        }

        // Highlights the first tab before the pager exists, to match setCurrentItem(0) in
        // initPager.
        checkNav(0);
    }

    private void initEvent() {
        tv_applyRebate.setOnClickListener(this);

        tv_applyRebateRecord.setOnClickListener(this);

        tv_applyRebateGuide.setOnClickListener(this);

        btn_service.setOnClickListener(this);
    }

    private void initPager() {
        // Adding tabs in this order ties pager positions 0, 1 and 2 to the tab indexes used in
        // checkNav and onClick; the list starts afresh, as initView runs again each time the view is
        // created.
        mListFragment.clear();
        mListFragment.add(new MLApplyRebateListFragment());

        mListFragment.add(new MLApplyRebateRecordFragment());

        mListFragment.add(new MLApplyRebateLGuideFragment());

        pageAdapter = new FragmentAdapter(getChildFragmentManager(),mListFragment);

        vp.setAdapter(pageAdapter);

        vp.setCurrentItem(0);

        // Passing 0 asks for no off-screen pages, but ViewPager raises any value below 1 to 1, so
        // the pages next to the current tab stay loaded.
        vp.setOffscreenPageLimit(0);

        // Swipes report the new position here, so the header colour follows gestures as well as
        // taps.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkNav(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //切换导航选中颜色
    private void checkNav(int pos) {

        // Stops early when the tab is already highlighted. A tap on the records header calls
        // checkNav(1), and setCurrentItem then fires onPageSelected(1), which ends here.
        if (index == pos){

            return;
        }

        index = pos;

        // Every header is first reset to white, so afterwards only the selected one carries the
        // highlight colour.
        tv_applyRebate.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_white")));

        tv_applyRebateRecord.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_white")));

        tv_applyRebateGuide.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_white")));

        // The highlight colour follows the agent flag: 0 gives yellow, 1 gives blue and any other
        // value gives red.
        if(DataUtil.getAgentFlag(getActivity()) == 0){
            switch (index){

                case 0:
                    tv_applyRebate.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));

                    break;

                case 1:
                    tv_applyRebateRecord.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));

                    break;

                case 2:

                    tv_applyRebateGuide.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));

                    break;

            }
        }else if(1 == DataUtil.getAgentFlag(getActivity())){

            switch (index){

                case 0:
                    tv_applyRebate.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));

                    break;

                case 1:
                    tv_applyRebateRecord.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));

                    break;

                case 2:

                    tv_applyRebateGuide.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));

                    break;

            }
        }else{
            switch (index){

                case 0:
                    tv_applyRebate.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));

                    break;

                case 1:
                    tv_applyRebateRecord.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));

                    break;

                case 2:

                    tv_applyRebateGuide.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));

                    break;

            }

        }

    }

    @Override
    public void onClick(View v) {
        if (tv_applyRebate.getId() == v.getId()){
            checkNav(0);

            // Passing false switches the page without the scroll animation; checkNav has already
            // set index, so the page-change callback does nothing more.
            vp.setCurrentItem(0,false);

        }else if (tv_applyRebateRecord.getId() == v.getId()){
            checkNav(1);

            vp.setCurrentItem(1,false);

        }else if (tv_applyRebateGuide.getId() == v.getId()){
            checkNav(2);

            vp.setCurrentItem(2,false);

        } else if (btn_service.getId() == v.getId()){
            // Opens the customer service fragment with argument 1 on top of the host activity.
            mainActivity.addFragment(new MLCustomerServiceCenterFagment(1));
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
        // Drops the views, the tab list and the pager adapter when the fragment is destroyed.
        tv_applyRebate=null;

        tv_applyRebateRecord=null;

        tv_applyRebateGuide=null;

        vp=null;

        btn_service=null;

        mListFragment=null;

        pageAdapter=null;
    }
}
