package com.raldeto.maiysdk.util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container around one list. A vertical drag takes over once its content can
 * scroll no further that way: pulled down at the top it calls the refresh listener, pulled up at
 * the end the load-more listener, when released past the trigger distance. While a refresh or
 * load-more runs no new pull starts; after finishLoadMoreWithNoMoreData() no load-more starts until
 * a refresh has finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /**
     * The content is expected as child 0. mPull says which pull the gesture has become: NONE until
     * startPull decides, and reset on every DOWN, UP and CANCEL.
     */
    private static final int NONE = 0, REFRESH = 1, LOAD_MORE = 2;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing, mLoading, mNoMoreData;
    private final int mTouchSlop, mTriggerDistance;
    private float mStartY;
    private int mPull = NONE;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 40 dp in px, e.g. 120 px at density 3.0. The content moves half the finger distance, so
        // at the trigger it has travelled 20 dp.
        mTriggerDistance = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * Also clears the no-more-data stop, so load-more works again on the refreshed list.
     */
    public void finishRefresh(boolean success) {
        mRefreshing = false;
        mNoMoreData = false;
    }

    @Override
    public void finishLoadMore(boolean success) {
        // Leaves mNoMoreData as it is.
        mLoading = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
    }

    /**
     * Sees the gesture before the list. Once startPull succeeds this returns true, the list gets
     * CANCEL, and later events go to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
            mPull = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == NONE) {
            startPull(ev.getY());
        }
        return mPull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken also where no child wants the touch, e.g. over the empty-list view.
                mStartY = ev.getY();
                mPull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Reached without interception when no child took the DOWN; the pull is then
                // started here.
                if (mPull != NONE || startPull(ev.getY())) {
                    float pulled = ev.getY() - mStartY;
                    // Clamped so that a refresh pull moved back past its start does not drag the
                    // content up, and the same for load-more the other way.
                    moveContent(mPull == REFRESH ? Math.max(pulled, 0) : Math.min(pulled, 0));
                }
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mStartY;
                // Measured from where the pull started, not from the DOWN. With a 24 px slop and a
                // 120 px trigger, the finger covers at least 144 px from the DOWN.
                if (mPull == REFRESH && dy >= mTriggerDistance) {
                    // Set before the listener is called, so a listener that finishes at once
                    // leaves the flag cleared.
                    mRefreshing = true;
                    mRefreshListener.onRefresh(this);
                } else if (mPull == LOAD_MORE && -dy >= mTriggerDistance) {
                    mLoading = true;
                    mLoadMoreListener.onLoadMore(this);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // The content jumps back at once, with no animation, both after a trigger and on
                // cancel.
                mPull = NONE;
                moveContent(0);
                break;
        }
        // Consumes the DOWN even over empty space, so that the MOVEs keep arriving here.
        return true;
    }

    /**
     * Starts a pull when the finger has gone past the touch slop in a direction the content cannot
     * scroll; the pull is measured from here.
     */
    private boolean startPull(float y) {
        float dy = y - mStartY;
        // No second pull while one runs. dy is still measured against the DOWN position.
        if (mRefreshing || mLoading) {
            return false;
        }
        // Direction -1 asks whether the content can still scroll up, i.e. is not at its top.
        if (dy > mTouchSlop && !canScroll(getChildAt(0), -1)) {
            mPull = REFRESH;
        } else if (dy < -mTouchSlop && !mNoMoreData && !canScroll(getChildAt(0), 1)) {
            mPull = LOAD_MORE;
        } else {
            return false;
        }
        // Rebases at the crossing point, so the content does not jump by the slop.
        mStartY = y;
        return true;
    }

    private void moveContent(float dy) {
        // Half the finger distance gives the pull its resistance; only child 0 moves.
        getChildAt(0).setTranslationY(dy / 2);
    }

    /**
     * Whether the content, or a shown view inside it (e.g. a scroll view around the list), can
     * still scroll that way (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Hidden or gone children are skipped, so a hidden list cannot block a pull.
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
