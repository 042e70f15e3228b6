// Stand-in for the Android support library's RecyclerView (not served by any registry here): a
// scrolling view that creates one view holder per item, binds it, and lays the item views out as
// its layout manager says; notifyDataSetChanged binds them again, keeping the holders it has.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout mList;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private Adapter mAdapter;
    private LayoutManager mLayout;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        // A manager already used by another RecyclerView is taken over; the library throws
        // IllegalArgumentException.
        layout.mRecyclerView = this;
        update();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // A null adapter throws NullPointerException here; the library accepts null and clears the
        // list.
        adapter.mRecyclerView = this;
        mHolders.clear();
        update();
    }

    /** Scrolls so that the item's row starts at the top. */
    public void scrollToPosition(int position) {
        View row = mHolders.get(position).itemView;
        while (row.getParent() != mList) row = (View) row.getParent();
        scrollTo(0, row.getTop());
    }

    @SuppressWarnings("unchecked")
    void update() {
        if (mAdapter == null || mLayout == null) return;
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) mHolders.remove(mHolders.size() - 1);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i == mHolders.size()) mHolders.add(mAdapter.onCreateViewHolder(this, 0));
            mAdapter.onBindViewHolder(mHolders.get(i), i);
            View view = mHolders.get(i).itemView;
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            views.add(view);
        }
        mList.removeAllViews();
        mLayout.arrange(mList, views);
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        abstract void arrange(LinearLayout list, List<View> views);
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** No stable ids unless a subclass gives them. */
        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) mRecyclerView.update();
        }
    }
}
