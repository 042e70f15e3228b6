// Stand-in for the speed-up overlay SDK's AiQuYouXi (not served by any registry here): draws no
// overlay, but records that it was started and that its floating view was asked for.
package com.longshao.aiquyouxi;

import android.app.Activity;

public class AiQuYouXi {
    /** The activity init was called with, or null. */
    public static Activity startedWith;
    /** Whether showSpeedFloatingView was called. */
    public static boolean floatingViewShown;

    public static void init(Activity activity) {
        startedWith = activity;
    }

    public static void showSpeedFloatingView(Activity activity) {
        floatingViewShown = true;
    }
}
