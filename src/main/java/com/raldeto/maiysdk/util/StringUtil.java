/*
 * A null-or-empty string test, and copying text to the system clipboard with a short toast
 * afterwards.
 */
package com.raldeto.maiysdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class StringUtil {

    public static boolean isEmpty(String str) {
        // A string of only spaces has length above zero and so counts as not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 复制到剪切板
     */
    public static void copyContent(Context context, String content) {
        // The default toast text reports that the copy succeeded.
        copyContents(context, content, "复制成功");
    }

    public static void copyContents(Context context, String content, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip the clipboard held before with plain text labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
