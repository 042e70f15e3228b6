package com.raldeto.maiysdk.util;

public class ClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * A single static time is shared by every caller, so one button's click blocks another
     * button's click within the same second.
     */
    private static long lastClickTime;

    /**
     * Callers go on only when this is true: true for a click at least a second after the last
     * accepted one, false for a fast repeated click.
     */
    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        // Only accepted clicks restart the window. Rejected ones do not extend it.
        lastClickTime = time;
        return true;
    }
}
