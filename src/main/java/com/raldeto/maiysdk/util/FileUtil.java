/*
 * Checks paths on disk and opens a screen of the game box app by its component. The four public
 * jump methods differ only in the types of their three extras. Each fills a Bundle and passes it
 * to startOtherApp, which adds the page, builds an explicit intent for the box's package and
 * starts it. When the start throws, it shows a toast instead.
 */
package com.raldeto.maiysdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.raldeto.maiysdk.net.DataUtil;

import java.io.File;

/**
 * File checks, and the jumps to screens of the game box app (package DataUtil.getPackName). Each
 * jump passes up to three key/value extras (an empty key is left out) and the box page to open
 * as the extra "page".
 */
public class FileUtil {

    /**
     * False for directories and for missing paths; fileExists below is also true for a directory.
     */
    public static boolean isFile(String path) {
        return new File(path).isFile();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void intentOtherAppWithBundle(Context context, String className, String key1, String value1,
                                                String key2, String value2, String key3, String value3, String page) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        // Keys are not checked for duplicates, so a later put with the same key overwrites an
        // earlier value, even one of another type.
        bundle.putString(key2, value2);
        bundle.putString(key3, value3);
        startOtherApp(context, className, bundle, page);
    }

    public static void intOtherAppWithBundle(Context context, String className, String key1, String value1,
                                             String key2, int value2, String key3, String value3, String page) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putInt(key2, value2);
        bundle.putString(key3, value3);
        startOtherApp(context, className, bundle, page);
    }

    public static void intentAppWithBundleValueInt(Context context, String className, String key1, int value1,
                                                   String key2, int value2, String key3, int value3, String page) {
        Bundle bundle = new Bundle();
        bundle.putInt(key1, value1);
        bundle.putInt(key2, value2);
        bundle.putInt(key3, value3);
        startOtherApp(context, className, bundle, page);
    }

    public static void intentOtherAppWithBundleValueBoolean(Context context, String className, String key1, String value1,
                                                            String key2, String value2, String key3, boolean value3, String page) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        bundle.putBoolean(key3, value3);
        startOtherApp(context, className, bundle, page);
    }

    /**
     * Two empty keys collapse into one entry here, and removing "" drops it. For example, key1
     * "id" with key2 and key3 both "" sends only "id" plus "page".
     */
    private static void startOtherApp(Context context, String className, Bundle bundle, String page) {
        bundle.remove("");
        // Put after the caller's extras, so a caller key named "page" is overwritten by the page
        // argument.
        bundle.putString("page", page);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Needed because the context may not be an Activity, and Android rejects starting an
        // activity from such a context without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Inside the try, so a failure to resolve the package name also falls to the toast.
            intent.setComponent(new ComponentName(DataUtil.getPackName(context), className));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "请先安装相应的APP", Toast.LENGTH_SHORT).show();
        }
    }
}
