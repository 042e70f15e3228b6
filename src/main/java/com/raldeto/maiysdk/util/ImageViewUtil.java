package com.raldeto.maiysdk.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Entry points for game images, all routed through ImageLoaderUtils.
 */
public class ImageViewUtil {

    /**
     * 游戏图标, with the given image while loading and on failure.
     */
    public static void GameImage(Context context, ImageView imageView, String url, int placeholder) {
        ImageLoaderUtils.displayCorners(context, imageView, url, placeholder);
    }
}
