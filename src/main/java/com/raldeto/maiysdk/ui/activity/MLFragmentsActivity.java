package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of fragments stacked in the container "fl": the login screen, the activity list after
 * login and the service centre of the pay page.
 */
public abstract class MLFragmentsActivity extends BasesActivity {
    FragmentTransaction transaction;
    /**
     * Navigation order of the fragments; the last entry is the visible one.
     */
    List<Fragment> mListFragment = new ArrayList<>();

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_login"));
    }

    public void addFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        // The first fragment has nothing beneath it to hide.
        if (!mListFragment.isEmpty()) {
            // Hidden, not removed, so it keeps its state for when removeLastFragment shows it
            // again.
            transaction.hide(mListFragment.get(mListFragment.size() - 1));
        }
        // commit is carried out later on the main thread, but the list is updated at once.
        transaction.add(ResourceUtil.getId(this, "fl"), fragment).commit();
        mListFragment.add(fragment);
    }

    /**
     * Shows the fragment beneath the top one again; when the top one is the only one, the screen
     * closes.
     */
    public void removeLastFragment() {
        // The only fragment is left in place for finish to close. This must follow at least one
        // addFragment, because on an empty list the remove below throws.
        if (mListFragment.size() == 1) {
            finish();
            return;
        }
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(mListFragment.remove(mListFragment.size() - 1)).show(mListFragment.get(mListFragment.size() - 1)).commit();
    }
}
