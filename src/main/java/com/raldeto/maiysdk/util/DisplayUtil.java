package com.raldeto.maiysdk.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest whole pixel. 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The side panels call it with the arguments the other way round; the result is the same.
     */
    public static int dip2px(float dpValue, Context context) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        // Taken from the resources' display metrics, which follow the current orientation, so
        // width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same value as getScreenWidth.
     */
    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Path of a file in the app's external files directory, where the cloud phone leaves its login
     * file (MaiySDKManager reads it back from the same place).
     */
    public static String getDiskCacheDirs(Context context, String fileName) {
        // The file name is joined with "/" as given, and no directory is created.
        return context.getExternalFilesDir(null) + "/" + fileName;
    }
}
