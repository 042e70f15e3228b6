package com.raldeto.maiysdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide, always with the application context (Glide 3 would otherwise look
 * for the support library's fragment manager). The int arguments are placeholder/error images.
 */
public class ImageLoaderUtils {

    /**
     * The placeholder shows while loading and also on failure. No corner or round transformation
     * is applied; the image is shown as loaded.
     */
    public static void displayCorners(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context.getApplicationContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Same as displayCorners, but with no placeholder or error image.
     */
    public static void displayCornersno(Context context, ImageView imageView, String url) {
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }

    /**
     * 头像
     */
    public static void displayRound(Context context, ImageView imageView, String url, int placeholder) {
        // Same loading as displayCorners; nothing crops it to a circle here.
        displayCorners(context, imageView, url, placeholder);
    }

    public static void displayRounds(Context context, ImageView imageView, String url) {
        displayCornersno(context, imageView, url);
    }

    /**
     * A resource image; Glide plays it when it is a GIF.
     */
    public static void displaygif(Context context, ImageView imageView, int resId) {
        Glide.with(context.getApplicationContext()).load(resId).into(imageView);
    }
}
