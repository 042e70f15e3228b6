package com.raldeto.maiysdk.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the app's package, so the code does not depend on the
 * generated R class of the game that embeds it. An unknown name gives 0.
 */
public class ResourceUtil {

    /**
     * Searches only the app's own package. A misspelled name gives 0 with no error, so the slip
     * shows up only where the id is used.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Looks in mipmap only; an image placed under drawable is not found here.
     */
    public static int getMipapId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * Looks in anim only, not in animator.
     */
    public static int getAnim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }
}
