/*
 * Reads and writes single values in one private preferences file, opened by name on each call so
 * that every caller shares it; each write is saved with apply, in the background and without
 * reporting failure.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The SDK's SharedPreferences file; the keys are those of AppConstant. Objects are kept as their
 * Gson JSON text and read back by DataUtil.
 */
public class SPUtils {
    private static final String SP_NAME = "maiysdk_config";

    /**
     * Package-private: DataUtil uses it directly to read the agent flag and to remove several keys
     * in one edit.
     */
    static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * An unset key reads as "".
     */
    public static String getSharedStringData(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * defValue comes back while the key has never been set.
     */
    public static boolean getSharedBooleanData(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * The object is kept only as JSON text under a string key, so it must be read with
     * getSharedStringData and parsed back into the same class, as DataUtil does.
     */
    public static void setSharedObjectData(Context context, String key, Object object) {
        setSharedStringData(context, key, new Gson().toJson(object));
    }
}
