// Stand-in for the Android support library's LinearLayoutManager (not served by any registry
// here): lays the item views out one after another in its orientation.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Values other than HORIZONTAL or VERTICAL are not rejected, unlike the library.
        mOrientation = orientation;
        if (mRecyclerView != null) mRecyclerView.update();
    }

    @Override
    void arrange(LinearLayout list, List<View> views) {
        list.setOrientation(mOrientation);
        for (View view : views) {
            list.addView(view);
        }
    }
}
