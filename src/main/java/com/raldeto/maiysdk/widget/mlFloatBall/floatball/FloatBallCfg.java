package com.raldeto.maiysdk.widget.mlFloatBall.floatball;

/**
 * How the float ball looks and where it sits: its size in px, the icon's URL, the side of the
 * screen and the offset in px from the top.
 */
public class FloatBallCfg {
    /**
     * Used for both width and height, so the ball is square before clipping.
     */
    public int mSize;
    public String mIcon;
    public Gravity mGravity;
    public int mOffsetY;
    /**
     * false unless setHideHalfLater is called; the constructor does not take it.
     */
    public boolean mHideHalfLater;

    public FloatBallCfg(int size, String icon, Gravity gravity, int offsetY) {
        mSize = size;
        mIcon = icon;
        mGravity = gravity;
        mOffsetY = offsetY;
    }

    /**
     * Whether the ball slides half out of sight a few seconds after it is shown.
     */
    public void setHideHalfLater(boolean hideHalfLater) {
        mHideHalfLater = hideHalfLater;
    }

    public enum Gravity {
        /**
         * The only side offered, which matches the half-hide that always slides to the right.
         */
        RIGHT_TOP(android.view.Gravity.RIGHT | android.view.Gravity.TOP);

        public final int mValue;

        Gravity(int value) {
            mValue = value;
        }
    }
}
