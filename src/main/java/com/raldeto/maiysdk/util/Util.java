package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The game's settings, read from the <meta-data> of the manifest's application on every call.
 */
public class Util {

    /**
     * Numbers in meta-data come back as Integer, so every value is turned into a string; a missing
     * key gives "".
     */
    private static String getMetaData(Context context, String key) {
        try {
            // Read fresh on each call, so settings changed at run time are seen (the tests change
            // them). The cost is one package manager query per call.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data at all.
            Object value = bundle == null ? null : bundle.get(key);
            // For example, an integer 123 comes back as "123" and a boolean as "true".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Treated like a missing key.
            return "";
        }
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "MAIY_APP_ID");
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "MAIY_GAME_ID");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "MAIY_CHANNEL");
    }

    /**
     * 云游戏渠道: "sqy", "ysy", "ytcw", "milu", or "" when the game does not run in a cloud.
     */
    public static String getAndroid(Context context) {
        return getMetaData(context, "MAIY_ANDROID");
    }

    /**
     * Host of the API; empty means the default host named in Api.
     */
    public static String getApiHost(Context context) {
        return getMetaData(context, "MAIY_API_HOST");
    }

    /**
     * Address of the pay page.
     */
    public static String getPayUrl(Context context) {
        return getMetaData(context, "MAIY_PAY_URL");
    }

    /**
     * host:port of the cloud's pay socket that the milu channel writes its orders to.
     */
    public static String getPaySocket(Context context) {
        return getMetaData(context, "MAIY_PAY_SOCKET");
    }

    public static String getUpdateVersion(Context context) {
        return getMetaData(context, "MAIY_UPDATE_VERSION");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns 0 when the package is not installed, so callers cannot tell that apart from a real
     * version code 0.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * From Android 11 on, another package is visible only if the manifest declares it in
     * <queries>. Otherwise this returns false even when the app is installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * VIP 等级图标 (vip_0_icon ... vip_5_icon)
     */
    public static void setVipImageView(Context context, int grade, ImageView imageView) {
        // grade goes straight into the name: grade 3 gives vip_3_icon. A grade with no such mipmap
        // looks up id 0.
        imageView.setImageResource(ResourceUtil.getMipapId(context, "vip_" + grade + "_icon"));
    }

    /**
     * The new VIP scheme shows the same badges as the old one.
     */
    public static void setNewVipImageViews(Context context, int grade, ImageView imageView) {
        setVipImageView(context, grade, imageView);
    }
}
