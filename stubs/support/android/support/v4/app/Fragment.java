// Stand-in for the Android support library's Fragment (not served by any registry here): a plain
// object that its manager walks through create, view creation (the view goes into the container),
// resume, and back down through stop, view removal and destroy; hiding it hides its view. Only the
// lifecycle methods the SDK's fragments override are called.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mManager;
    FragmentManager mChildManager;
    int mContainerId;
    boolean mHidden;
    View mView;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    /**
     * Before attach this throws NullPointerException; the library throws IllegalStateException.
     */
    public final Resources getResources() {
        return mHost.getResources();
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildManager == null) {
            mChildManager = new FragmentManager(null, this);
            mChildManager.mState = mState;
        }
        return mChildManager;
    }

    /**
     * Before attach this throws NullPointerException, where the library throws
     * IllegalStateException.
     */
    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    /** Called by a pager's adapter to tell a page whether the user sees it. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    void setHidden(boolean hidden) {
        if (mHidden == hidden) return;
        mHidden = hidden;
        if (mView != null) mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Steps this fragment up or down one state at a time to the given state. Child fragments follow
     * their parent: after it on the way up, before it on the way down.
     */
    void moveToState(int state) {
        while (mState < state) {
            switch (mState) {
                case INITIALIZING:
                    mHost = mManager.host();
                    onCreate(null);
                    break;
                case CREATED:
                    ViewGroup container = mManager.findContainer(mContainerId);
                    mView = onCreateView(mHost.getLayoutInflater(), container, null);
                    if (mView != null) {
                        if (mHidden) mView.setVisibility(View.GONE);
                        container.addView(mView);
                    }
                    break;
                case STARTED:
                    onResume();
                    break;
            }
            mState++;
            if (mChildManager != null) mChildManager.dispatch(mState);
        }
        while (mState > state) {
            if (mChildManager != null) mChildManager.dispatch(mState - 1);
            switch (mState) {
                case STARTED:
                    onStop();
                    break;
                case VIEW_CREATED:
                    onDestroyView();
                    if (mView != null) ((ViewGroup) mView.getParent()).removeView(mView);
                    mView = null;
                    break;
                case CREATED:
                    onDestroy();
                    mHost = null;
                    break;
            }
            mState--;
        }
    }
}
