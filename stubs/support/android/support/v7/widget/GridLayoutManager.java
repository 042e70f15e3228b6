// Stand-in for the Android support library's GridLayoutManager (not served by any registry here):
// lays the item views out in lines of spanCount equal cells.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Groups the item views into weighted lines of spanCount equal cells; unlike the library, the
 * constructor accepts a spanCount below 1.
 */
public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }

    @Override
    void arrange(LinearLayout list, List<View> views) {
        list.setOrientation(mOrientation);
        LinearLayout line = null;
        for (int i = 0; i < views.size(); i++) {
            if (i % mSpanCount == 0) {
                line = new LinearLayout(list.getContext());
                line.setOrientation(mOrientation == VERTICAL ? LinearLayout.HORIZONTAL : VERTICAL);
                line.setWeightSum(mSpanCount);
                list.addView(line);
            }
            FrameLayout cell = new FrameLayout(list.getContext());
            cell.addView(views.get(i));
            int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
            line.addView(cell, mOrientation == VERTICAL ? new LinearLayout.LayoutParams(0, wrap, 1f) : new LinearLayout.LayoutParams(wrap, 0, 1f));
        }
    }
}
