/*
 * Shows the user's avatar full screen, loaded round with a placeholder icon, and closes when the
 * background is tapped.
 */
package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

public class MLBigPhotoActivity extends BasesActivity implements View.OnClickListener {
    private LinearLayout ll_bg;
    private ImageView img;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // Passing 0 for both disables the transition animation.
        overridePendingTransition(0, 0);
        setContentView(ResourceUtil.getLayoutId(this,"ml_activity_big_photo"));
        // This activity calls initView and initEvent itself right after the layout is set.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        ll_bg = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_bg"));
        img = (ImageView) findViewById(ResourceUtil.getId(this, "img"));
        ImageLoaderUtils.displayRound(this,img,DataUtil.getUserIcon(this), ResourceUtil.getMipapId(this,"ml_toux"));
    }

    private void initEvent() {
        ll_bg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the background closes the screen.
        if (ll_bg.getId() == v.getId()) {
            finish();
        }
    }

}
