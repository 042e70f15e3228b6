/*
 * Feeds a ViewPager from a list of fragments: the pager asks getCount for the page total and
 * getItem for a page's fragment.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One pager page for each fragment of the list, in list order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept as given, not copied.
     */
    private List<Fragment> mListFragment;

    public FragmentAdapter(FragmentManager fm, List<Fragment> mListFragment) {
        super(fm);
        this.mListFragment = mListFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance; a position outside 0 to size-1 throws.
        return mListFragment.get(position);
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }
}
