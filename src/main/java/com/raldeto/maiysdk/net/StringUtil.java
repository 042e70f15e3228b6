package com.raldeto.maiysdk.net;

import java.text.DecimalFormat;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True if the text holds an emoji: a character outside the basic plane or one of the
     * symbol/dingbat signs (U+2600 to U+27BF).
     */
    public static boolean isEmoji(String str) {
        // The loop steps by whole code points, so a surrogate pair counts once; a null text
        // throws.
        for (int i = 0; i < str.length(); i += Character.charCount(str.codePointAt(i))) {
            int codePoint = str.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint) || (codePoint >= 0x2600 && codePoint <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An amount with at most one decimal, a zero decimal dropped: "100.00" gives "100", "99.50"
     * gives "99.5". Throws NumberFormatException on text that is not a number.
     */
    public static String getSingleDouble1(String amount) {
        // DecimalFormat uses the default locale's separator, so some locales give "99,5"; a null
        // amount throws NullPointerException.
        return new DecimalFormat("0.#").format(Double.parseDouble(amount));
    }
}
