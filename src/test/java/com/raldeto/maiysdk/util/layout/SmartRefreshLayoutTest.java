package com.raldeto.maiysdk.util.layout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {
    private SmartRefreshLayout srl;
    /** Whether the list can still scroll up (-1) or down (1). */
    private boolean canScrollUp, canScrollDown;
    private int refreshes, loads;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        srl = new SmartRefreshLayout(context);
        View list = new View(context) {
            @Override
            public boolean canScrollVertically(int direction) {
                return direction < 0 ? canScrollUp : canScrollDown;
            }
        };
        // Clickable, so the child takes the touch and the layout has to intercept the drag.
        list.setClickable(true);
        srl.addView(list);
        srl.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        srl.layout(0, 0, 400, 800);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshes++;
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loads++;
                refreshlayout.finishLoadMore(true);
            }
        });
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, fromY + (toY - fromY) * i / 10, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    @Test
    public void pullDownRefreshesOnlyAtTheTop() {
        canScrollDown = true;
        canScrollUp = true;
        drag(100, 500);
        assertEquals(0, refreshes);
        canScrollUp = false;
        drag(100, 500);
        assertEquals(1, refreshes);
        assertEquals(0, loads);
    }

    @Test
    public void pullUpLoadsMoreOnlyAtTheEnd() {
        canScrollDown = true;
        drag(600, 200);
        assertEquals(0, loads);
        canScrollDown = false;
        drag(600, 200);
        assertEquals(1, loads);
        assertEquals(0, refreshes);
        // A short pull does not load.
        drag(600, 580);
        assertEquals(1, loads);
    }

    @Test
    public void noMoreDataStopsLoadMoreUntilARefreshFinishes() {
        srl.finishLoadMoreWithNoMoreData();
        drag(600, 200);
        assertEquals(0, loads);
        drag(100, 500);
        assertEquals(1, refreshes);
        drag(600, 200);
        assertEquals(1, loads);
    }
}
