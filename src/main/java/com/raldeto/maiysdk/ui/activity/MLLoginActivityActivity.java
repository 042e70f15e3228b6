package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.ui.fragment.MLDayOneActivityFragment;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activities, opened by the login screen after the first login of the day: the list,
 * and from it an activity's details, in the container "fl".
 */
public class MLLoginActivityActivity extends BasesActivity {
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
        addFragment(new MLDayOneActivityFragment());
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

    /**
     * 收起: closing the list returns to the game.
     */
    public void putAway() {
        finish();
    }
}
