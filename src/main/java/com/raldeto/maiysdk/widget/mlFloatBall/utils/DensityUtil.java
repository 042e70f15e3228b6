/*
 * Forwards dp-to-px conversion to DisplayUtil, so the float ball sizes itself like the rest.
 */
package com.raldeto.maiysdk.widget.mlFloatBall.utils;

import android.content.Context;

import com.raldeto.maiysdk.util.DisplayUtil;

public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
