/*
 * Gathers device and app facts for the SDK and performs a few actions on the device. Brand, model
 * and OS release come straight from Build. The version comes from the package manager, while the
 * game id, MAC address and WeChat check are passed on to Util and DataUtil. The remaining methods
 * draw a view into a bitmap, insert a bitmap into the media store, and open a QQ group link,
 * showing a toast if it cannot be started.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.raldeto.maiysdk.net.DataUtil;

public class DeviceUtil {

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 版本号 (versionName of the app the SDK runs in)
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields "" rather than an exception reaching the caller.
            return "";
        }
    }

    public static String getGameId(Context context) {
        return Util.getGameId(context);
    }

    public static String getMacAddres() {
        return DataUtil.getMacAddres();
    }

    public static boolean isWeixinAvilible(Context context) {
        return Util.isWeixinAvilible(context);
    }

    /**
     * 把 View 画成图片
     */
    public static Bitmap getCacheBitmapFromView(Context context, View view) {
        // The bitmap takes the view's current size, so the view must already be laid out.
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view and its children are painted onto the bitmap as they look at this moment.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // The title is "IMG_" followed by the current millisecond clock, and the description is
        // empty.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), "");
    }

    /**
     * 加 QQ 群: opens QQ with the group's key; without QQ nothing handles the link.
     */
    public static void joinQQGroup(Context context, String key) {
        // The key is appended raw after an already URL-encoded address, so it must contain only
        // characters that need no encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "未安装手机QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
        }
    }
}
