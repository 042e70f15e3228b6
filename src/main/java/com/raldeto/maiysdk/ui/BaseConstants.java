/*
 * Process-wide mutable settings: the slide animation duration in milliseconds and which side the
 * panel sits on (true means right).
 */
package com.raldeto.maiysdk.ui;

public class BaseConstants {
    public static long animDuration = 300;

    public static boolean isRight = true;

    public static boolean getPosition() {
        return isRight;
    }

    public static void setPosition(boolean isRight) {
        BaseConstants.isRight = isRight;
    }
}
