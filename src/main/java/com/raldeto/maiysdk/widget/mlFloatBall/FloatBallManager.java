package com.raldeto.maiysdk.widget.mlFloatBall;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.FloatBallCfg;

/**
 * The round game icon floating over the game's screen, added to the activity's content view (no
 * overlay permission needed). A tap on it goes to the click listener.
 */
public class FloatBallManager {
    /**
     * Milliseconds from shows() until half of the ball slides out.
     */
    private static final long HIDE_HALF_DELAY = 3000;

    private Activity mActivity;
    private FloatBallCfg mConfig;
    private ImageView mBall;
    private OnFloatBallClickListener mFloatballClickListener;
    /**
     * Posts on the main thread, where the ball may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mHideHalf = new Runnable() {
        @Override
        public void run() {
            // The ball sits at the right edge, so half of it slides out to the right.
            mBall.setTranslationX(mConfig.mSize / 2f);
        }
    };

    public FloatBallManager(Activity activity, FloatBallCfg ballCfg) {
        mActivity = activity;
        mConfig = ballCfg;
        mBall = new ImageView(activity);
        mBall.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xFFFFFFFF);
        mBall.setBackground(round);
        // Clips the icon to the oval background, which makes it round.
        mBall.setClipToOutline(true);
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0xFFFF8A00);
        // Loaded through the application context, so the load is not tied to the activity's
        // lifecycle. The orange oval shows while loading and on failure.
        Glide.with(activity.getApplicationContext()).load(ballCfg.mIcon).placeholder(placeholder).error(placeholder).into(mBall);
        mBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFloatBallClick();
            }
        });
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        mFloatballClickListener = listener;
    }

    /**
     * Handles a tap on the ball: passes it to the listener, if one is set yet.
     */
    public void onFloatBallClick() {
        if (mFloatballClickListener != null) {
            mFloatballClickListener.onFloatBallClick();
        }
    }

    /**
     * Adds the ball to the activity's screen.
     */
    public void show() {
        // Guards against a second add, which would throw because a view can have only one parent.
        if (mBall.getParent() == null) {
            // Size in px from the config. The margin counts from the top of the content view, not
            // of the screen.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mConfig.mSize, mConfig.mSize, mConfig.mGravity.mValue);
            params.topMargin = mConfig.mOffsetY;
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mBall, params);
        }
        // Also cancels a pending half-hide and starts its timer again.
        shows();
    }

    /**
     * Removes the ball from the activity's screen.
     */
    public void hide() {
        // Cancelled first, so that no half-hide stays queued holding the manager and its activity.
        mHandler.removeCallbacks(mHideHalf);
        if (mBall.getParent() != null) {
            ((ViewGroup) mBall.getParent()).removeView(mBall);
        }
    }

    /**
     * Shows the ball in full again, and half of it a few seconds later if so configured.
     */
    public void shows() {
        mHandler.removeCallbacks(mHideHalf);
        // Undoes an earlier half-hide at once, with no animation.
        mBall.setTranslationX(0);
        mBall.setVisibility(View.VISIBLE);
        if (mConfig.mHideHalfLater) {
            mHandler.postDelayed(mHideHalf, HIDE_HALF_DELAY);
        }
    }

    public void hides() {
        mHandler.removeCallbacks(mHideHalf);
        // GONE keeps the ball attached; shows() or show() bring it back.
        mBall.setVisibility(View.GONE);
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }
}
