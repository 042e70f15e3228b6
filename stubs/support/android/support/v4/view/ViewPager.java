// Stand-in for the Android support library's ViewPager (not served by any registry here): builds
// the pages within the offscreen limit of the current one, shows only the current page and tells
// its listener when another page is selected. Pages change through setCurrentItem only (no swipe).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private PagerAdapter mAdapter;
    private final List<Object> mItems = new ArrayList<>();
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private OnPageChangeListener mListener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mItems.clear();
        mCurItem = 0;
        populate();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored; the library animates the change when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Without an adapter this throws NullPointerException; the library returns without change.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem) return;
        mCurItem = item;
        populate();
        if (mListener != null) mListener.onPageSelected(item);
    }

    /** As in the library, a limit below 1 counts as 1. */
    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(limit, 1);
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    private void populate() {
        int count = mAdapter.getCount();
        while (mItems.size() < count) mItems.add(null);
        for (int i = Math.max(0, mCurItem - mOffscreenPageLimit); i <= Math.min(count - 1, mCurItem + mOffscreenPageLimit); i++) {
            if (mItems.get(i) == null) mItems.set(i, mAdapter.instantiateItem(this, i));
        }
        if (count > 0) mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        mAdapter.finishUpdate(this);
        showCurrent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    private void showCurrent() {
        Object current = mCurItem < mItems.size() ? mItems.get(mCurItem) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(current != null && mAdapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
