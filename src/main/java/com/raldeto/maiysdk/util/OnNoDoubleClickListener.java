package com.raldeto.maiysdk.util;

import android.view.View;

/**
 * A click listener that drops a second click within a second of the last accepted one.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Kept per listener instance. It starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // Measured from the last accepted click, not from the last click.
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
