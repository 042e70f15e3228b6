package com.raldeto.maiysdk.widget.mlFloatBall.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
