package com.raldeto.maiysdk.util;

import android.content.Context;
import android.os.Environment;

import com.raldeto.maiysdk.net.AppConstant;

import java.io.File;

/**
 * The SDK's root directory on external storage, shared with the game box app (which leaves the
 * saved account file there).
 */
public class Configurations {

    public static String getExternalROOTPath(Context context) {
        // context is not used. The path depends only on external storage and MAIN_PATH.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConstant.MAIN_PATH;
    }

    public static void initDirectoryPath(Context context) {
        File dir = new File(getExternalROOTPath(context));
        if (!dir.exists()) {
            // mkdirs also creates missing parents, and its result is not checked.
            dir.mkdirs();
        }
    }
}
