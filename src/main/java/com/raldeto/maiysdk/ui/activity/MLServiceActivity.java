package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.ui.fragment.MLCustomerServiceCenterFagment;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心 opened from the pay page: the service centre, and from it an issue's details, in the
 * container "fl". Closing it returns to the pay page, which waits for it with request code 999.
 */
public class MLServiceActivity extends BasesActivity {
    FragmentTransaction transaction;
    /**
     * Navigation order of the fragments; the last entry is the visible one.
     */
    List<Fragment> mListFragment = new ArrayList<>();

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_login"));
    }

    @Override
    public void initView() {
        // Type 2 tells the service fragments that this screen hosts them (0 is the login screen,
        // 1 the main screen).
        addFragment(new MLCustomerServiceCenterFagment(2));
    }

    public void addFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        if (!mListFragment.isEmpty()) {
            transaction.hide(mListFragment.get(mListFragment.size() - 1));
        }
        transaction.add(ResourceUtil.getId(this, "fl"), fragment).commit();
        mListFragment.add(fragment);
    }

    /**
     * Shows the fragment beneath the top one again; when the top one is the only one, the screen
     * closes.
     */
    public void removeLastFragment() {
        if (mListFragment.size() == 1) {
            finish();
            return;
        }
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(mListFragment.remove(mListFragment.size() - 1)).show(mListFragment.get(mListFragment.size() - 1)).commit();
    }
}
