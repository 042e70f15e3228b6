/*
 * Hosts two coupon pages in a ViewPager, with two tab labels above them that stay in step with the
 * current page. A tab click and a swipe both go through checkNav, which repaints the labels for
 * the chosen index, and a click also moves the pager to that page. index holds the highlighted tab
 * and starts at -1, so the first call always paints.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.adapter.FragmentAdapter;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMainCouponFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView tv_couponList;
    private TextView tv_myCoupon;
    private ViewPager vp;

    /**
     * These are the pager's pages; initPager clears and refills the list.
     */
    List<Fragment> mListFragment = new ArrayList<>();
    FragmentAdapter pageAdapter;
    int index = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused if the view is created again, while the view
        // lookups, listeners and pager are redone on every call.
        if(rootView == null){
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"ml_fragment_main_coupon"),container,false);
        }
        initView();
        initEvent();
        // initPager starts the page list afresh, so a repeated view creation keeps two pages.
        initPager();
        return rootView;
    }

    private void initView() {
        tv_couponList = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(),"tv_couponList"));
        tv_myCoupon = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(),"tv_myCoupon"));
        vp = (ViewPager) rootView.findViewById(ResourceUtil.getId(getActivity(),"vp"));

        // The first tab is highlighted before the pager is set up.
        checkNav(0);
    }

    private void initEvent() {
        tv_couponList.setOnClickListener(this);
        tv_myCoupon.setOnClickListener(this);
    }

    private void initPager() {
        mListFragment.clear();
        // Both pages are the same list fragment and differ only in the string passed to each.
        mListFragment.add(new MLCouponListFragment("voucher"));
        mListFragment.add(new MLCouponListFragment("myvoucher"));
        // The pages are managed by this fragment's child fragment manager.
        pageAdapter = new FragmentAdapter(getChildFragmentManager(),mListFragment);
        vp.setAdapter(pageAdapter);
        vp.setCurrentItem(0);
        vp.setOffscreenPageLimit(0);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // A swipe repaints the tabs; after a tab click this repeats checkNav with the same
                // index, which returns at once.
                checkNav(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void checkNav(int pos) {
        // Nothing is repainted when the requested tab is already highlighted.
        if(index == pos) return;
        index = pos;

        // Both labels go white first, then only the selected one gets the theme color: yellow for
        // agent flag 0, blue for 1 and red for any other value.
        tv_couponList.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_white")));
        tv_myCoupon.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_white")));

        if(DataUtil.getAgentFlag(getActivity())==0){
            switch (index){
                case 0:
                    tv_couponList.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_yellow")));
                    break;
                case 1:
                    tv_myCoupon.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_yellow")));
                    break;
            }
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            switch (index){
                case 0:
                    tv_couponList.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_blue")));
                    break;
                case 1:
                    tv_myCoupon.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_blue")));
                    break;
            }

        }else {
            switch (index){
                case 0:
                    tv_couponList.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_red")));
                    break;
                case 1:
                    tv_myCoupon.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_red")));
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if(tv_couponList.getId() == v.getId()){
            checkNav(0);
            // Passing false jumps to the page without the slide animation.
            vp.setCurrentItem(0,false);
        }else if(tv_myCoupon.getId() == v.getId()){
            checkNav(1);
            vp.setCurrentItem(1,false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {

        rootView            =null;
        tv_couponList       =null;
        tv_myCoupon         =null;
        vp                  =null;

        mListFragment       =null;
        pageAdapter         =null;
    }
}
