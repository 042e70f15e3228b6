// Stand-in for the Android support library's FragmentManager (not served by any registry here):
// keeps the fragments added to an activity, or to a parent fragment for a child manager, and moves
// them with their host's state.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    private final List<Fragment> mAdded = new ArrayList<>();
    int mState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    FragmentActivity host() {
        return mParent == null ? mActivity : mParent.mHost;
    }

    /** Container views are looked up in the activity, or in the parent fragment's view. */
    ViewGroup findContainer(int id) {
        return (ViewGroup) (mParent == null ? mActivity.findViewById(id) : mParent.mView.findViewById(id));
    }

    void add(Fragment fragment, int containerId) {
        fragment.mManager = this;
        fragment.mContainerId = containerId;
        // A fragment already added goes in twice; the library throws IllegalStateException.
        mAdded.add(fragment);
        fragment.moveToState(mState);
    }

    void remove(Fragment fragment) {
        mAdded.remove(fragment);
        fragment.moveToState(Fragment.INITIALIZING);
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.moveToState(state);
        }
    }
}
