package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the demo game screen: onCreate sets mContext, lets the screen set its layout in
 * createContentView and then bind its views in initView.
 */
public abstract class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is set before initView runs, so initView can look up its views; mContext is
        // already set for both.
        createContentView(savedInstanceState);
        initView();
    }

    protected abstract void createContentView(Bundle savedInstanceState);

    public abstract void initView();
}
