package com.raldeto.maiysdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: the button shows the seconds left and cannot be clicked until the time is up.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on every tick, so the button stays off for the whole count.
        mTextView.setEnabled(false);
        // Whole seconds, rounded down: 59999 ms left shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setEnabled(true);
    }
}
