/*
 * Hosts the gift screen: a row of text tabs above a ViewPager whose pages are MLAllGiftFragment
 * instances. There are four pages normally and three when the agent flag is 2, where the VIP tab
 * is hidden. initView wires the tabs, then builds the pages. A tab tap and a page swipe both end
 * in checkNav, which keeps the field index as the selected position and recolours the tabs to
 * match. Tab colours and the tab-to-page mapping both depend on DataUtil.getAgentFlag, so they
 * must agree: with flag 2, position 2 is the received tab rather than the VIP one.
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
import com.raldeto.maiysdk.ui.adapter.FragmentAdapter;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMainGiftFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;
    private TextView tv_gift;
    private TextView tv_rechargeGift;
    private TextView tv_vipGift;
    private TextView tv_received;
    private ViewPager vp;
    List<Fragment> mListFragment = new ArrayList<>();
    FragmentAdapter pageAdapter;
    /**
     * Selected tab position. Starting at -1 matches no real position, so the first checkNav(0)
     * from initViews always paints the tabs instead of returning early.
     */
    int index = -1;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_gift"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Order matters: initViews finds the tabs and the ViewPager that initEvent and initPager
        // then use, so these three calls can't be reordered.
        initViews();
        initEvent();
        initPager();
    }

    protected void initViews() {
        tv_gift = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gift"));
        tv_rechargeGift = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_rechargeGift"));
        tv_vipGift = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_vipGift"));
        tv_received = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_received"));
        vp = (ViewPager) rootView.findViewById(ResourceUtil.getId(getActivity(), "vp"));
        // Paints tab 0 as selected before the pager exists. initPager's setCurrentItem(0) runs
        // before the page listener is attached, so it does not repaint.
        checkNav(0);
    }

    private void initEvent() {
        tv_gift.setOnClickListener(this);
        tv_rechargeGift.setOnClickListener(this);
        tv_vipGift.setOnClickListener(this);
        tv_received.setOnClickListener(this);
    }

    private void initPager() {
        // The page list starts afresh, as initView runs again each time the view is created.
        mListFragment.clear();
        // agent flag 2 has no VIP gift tab
        if (2 == DataUtil.getAgentFlag(getActivity())) {
            // Three pages, indexed 0 general, 1 recharge and 2 the page behind tv_received,
            // matching the flag-2 branches of onClick and checkNav.
            mListFragment.add(new MLAllGiftFragment("general"));
            mListFragment.add(new MLAllGiftFragment("recharge"));
            mListFragment.add(new MLAllGiftFragment(""));
            tv_vipGift.setVisibility(View.GONE);
        } else {
            // Four pages: positions 0 to 3 line up with tv_gift, tv_rechargeGift, tv_vipGift and
            // tv_received, in that order.
            mListFragment.add(new MLAllGiftFragment("general"));
            mListFragment.add(new MLAllGiftFragment("recharge"));
            mListFragment.add(new MLAllGiftFragment("vip"));
            mListFragment.add(new MLAllGiftFragment(""));
        }
        // Uses the child fragment manager so the page fragments belong to this fragment rather
        // than to the activity.
        pageAdapter = new FragmentAdapter(getChildFragmentManager(), mListFragment);
        vp.setAdapter(pageAdapter);
        vp.setCurrentItem(0);      //默认为第一个
        vp.setOffscreenPageLimit(0);    //设置viewpaget预加载
        // Swipes reach checkNav only through onPageSelected. A tap calls checkNav itself and then
        // moves the pager; the resulting onPageSelected call returns early because index already
        // equals the position.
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

    private void checkNav(int pos) {
        // Returning when the position is already selected makes the double call from a tap plus
        // onPageSelected harmless.
        if (index == pos) {
            return;
        } else {
            index = pos;
        }
        // Every tab is reset to white first, so only the one coloured below stands out.
        tv_gift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_white")));
        tv_rechargeGift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_white")));
        tv_vipGift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_white")));
        tv_received.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_white")));


        // The highlight colour follows the agent flag: 0 gives yellow, 1 blue and 2 red. Any other
        // flag leaves all tabs white, and each switch ignores positions it has no case for.
        if (DataUtil.getAgentFlag(getActivity()) == 0) {
            switch (index) {
                case 0:
                    tv_gift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
                    break;
                case 1:
                    tv_rechargeGift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
                    break;
                case 2:
                    tv_vipGift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
                    break;
                case 3:
                    tv_received.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
                    break;
            }
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            switch (index) {
                case 0:
                    tv_gift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
                    break;
                case 1:
                    tv_rechargeGift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
                    break;
                case 2:
                    tv_vipGift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
                    break;
                case 3:
                    tv_received.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
                    break;
            }
        } else if (2 == DataUtil.getAgentFlag(getActivity())) {
            switch (index) {
                case 0:
                    tv_gift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
                    break;
                case 1:
                    tv_rechargeGift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
                    break;
                // With flag 2 the VIP tab is hidden, so position 2 is the received tab. For
                // example, tapping tv_received calls checkNav(2) and turns that tab red.
                case 2:
                    tv_received.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tab-to-page mapping mirrors initPager: with flag 2 the received tab is page 2,
        // otherwise page 3. Passing false to setCurrentItem jumps to the page without the scroll
        // animation.
        if (2 == DataUtil.getAgentFlag(getActivity())) {
            if (tv_gift.getId() == v.getId()) {
                checkNav(0);
                vp.setCurrentItem(0, false);
            } else if (tv_rechargeGift.getId() == v.getId()) {
                checkNav(1);
                vp.setCurrentItem(1, false);
            } else if (tv_received.getId() == v.getId()) {
                checkNav(2);
                vp.setCurrentItem(2, false);
            }
        } else {
            if (tv_gift.getId() == v.getId()) {
                checkNav(0);
                vp.setCurrentItem(0, false);
            } else if (tv_rechargeGift.getId() == v.getId()) {
                checkNav(1);
                vp.setCurrentItem(1, false);
            } else if (tv_vipGift.getId() == v.getId()) {
                checkNav(2);
                vp.setCurrentItem(2, false);
            } else if (tv_received.getId() == v.getId()) {
                checkNav(3);
                vp.setCurrentItem(3, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycling nulls the views, the page list and the adapter, so nothing may touch these
        // fields after onDestroy.
        recycling();
    }

    /**
     * 资源回收
     */
    private void recycling() {
        rootView = null;
        tv_gift = null;
        tv_rechargeGift = null;
        tv_vipGift = null;
        tv_received = null;
        vp = null;
        mListFragment = null;
        pageAdapter = null;
    }
}
