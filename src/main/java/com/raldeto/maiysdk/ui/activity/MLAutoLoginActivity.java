/*
 * Shows a short auto-login screen with the saved username, the logo and an animated icon, then
 * after three seconds opens MLMainActivity and finishes itself 300 ms later, unless the
 * switch-account button sends the user to MLLoginActivity first. initView finds the views and
 * calls initEvent, which binds clicks and posts the timer. In landscape, the panel ll can be slid
 * between two sides: a tap on img_switch flips the shared BaseConstants position, togglePosition
 * animates the slide, and switchUI lays ll and its arrow out for that side, which onResume also
 * reapplies.
 */
package com.raldeto.maiysdk.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLAutoLoginActivity extends BasesActivity implements View.OnClickListener {
    RelativeLayout rl;
    LinearLayout ll;
    TextView tv_uesr_name, tv_versionName;
    ImageView iv_logo, iv_aoto_ic, img_switch;
    Button bt_switch_account;
    MaiySDKManager maiySDKManager;
    /**
     * Last accepted click time, shared by img_switch and the switch-account button, so one
     * debounce window covers both; starting at 0 lets the first click always pass.
     */
    long clickTime = 0;
    FragmentTransaction transaction;
    /**
     * Fragments in the order they were added; the last entry is the one on top.
     */
    List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Runs the three-second timer; putAway cancels it.
     */
    Handler handler = new Handler();
    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // Sets the slide-in transition before the layout is inflated.
        overridePendingTransition(ResourceUtil.getAnim(this, "activity_right_in"), ResourceUtil.getAnim(this, "activity_right_out"));
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_autologin"));
    }

    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(this);
        rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl"));
        ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll"));
        tv_uesr_name = (TextView) findViewById(ResourceUtil.getId(this, "tv_uesr_name"));
        iv_logo = (ImageView) findViewById(ResourceUtil.getId(this, "iv_logo"));
        iv_aoto_ic = (ImageView) findViewById(ResourceUtil.getId(this, "iv_aoto_ic"));
        bt_switch_account = (Button) findViewById(ResourceUtil.getId(this, "bt_switch_account"));
        tv_versionName = (TextView) findViewById(ResourceUtil.getId(this, "tv_versionName"));
        // The label reads "版本号 " followed by the app version from DeviceUtil.
        tv_versionName.setText("版本号 "+ DeviceUtil.getVersion(mContext));
        // img_switch is looked up only in landscape. It stays null when the screen was created in
        // portrait, even after a turn to landscape, so every later use checks for null.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = (ImageView) findViewById(ResourceUtil.getId(this, "img_switch"));
        }
        initEvent();
    }

    private void initEvent() {
        rl.setOnClickListener(this);
        bt_switch_account.setOnClickListener(this);
        // An empty or missing stored name simply leaves the label blank.
        String name = SPUtils.getSharedStringData(mContext, "sp_key_ssgo_login_username");
        tv_uesr_name.setText(name);
        ImageLoaderUtils.displayCornersno(mContext,iv_logo, DataUtil.getGeneral(mContext).getLogo());
        ImageLoaderUtils.displaygif(mContext,iv_aoto_ic,ResourceUtil.getMipapId(MLAutoLoginActivity.this,"ml_auto_login"));
        // Leaving through switch-account or back calls putAway, which cancels the three-second
        // timer, so MLMainActivity is not started after MLLoginActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayWindow(0f);
                putAway();
                startActivity(new Intent(MLAutoLoginActivity.this,MLMainActivity.class));
            }
        },3000);
    }

    @Override
    public void onClick(View v) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A click on rl also reaches this check, and img_switch is null if the screen was
            // created in portrait.
            if (img_switch != null && img_switch.getId() == v.getId()) {
                //执行切换动画
                if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                    clickTime = System.currentTimeMillis();
                    // The flag is flipped before togglePosition runs, because togglePosition reads
                    // the new value to choose the direction.
                    BaseConstants.setPosition(!BaseConstants.getPosition());
                    togglePosition();
                }
            }
        }
        if (bt_switch_account.getId() == v.getId()) {
            // Also blocks a switch-account tap that comes right after a slide tap.
            if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                clickTime = System.currentTimeMillis();
                displayWindow(0f);
                putAway();
                startActivity(new Intent(this,MLLoginActivity.class));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back key presses are not passed to the superclass; other keys are.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the SDK window as open on the shared manager each time this screen comes to the
        // front.
        maiySDKManager.isOpen = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Reapplies the stored side on each resume, since the position lives in BaseConstants
            // and not in this activity.
            switchUI();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    private void togglePosition() {
        final TranslateAnimation animation;
        int fromX = 0;
        int toX = 0;
        if (BaseConstants.getPosition()) {
            fromX = 0;
            // The slide distance is the screen width minus the 360 dp panel width: with a 1920 px
            // screen and 360 dp converting to 1080 px, ll moves 840 px right, or 840 px left in
            // the other branch.
            toX = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this);
        } else {
            fromX = 0;
            toX = -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this));

        }
        // The animation only moves the drawing of ll and does not keep its end position, so the
        // final placement comes from switchUI in onAnimationEnd.
        animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(BaseConstants.animDuration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        ll.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the animation before switchUI lays ll out at its new side.
                ll.clearAnimation();
                switchUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 转换UI
     */
    private void switchUI() {
        // Nothing to update when img_switch was never looked up, as in portrait.
        if (img_switch == null) {
            return;
        }
        // A true position gets the left-pointing arrow icons; false gets the right-pointing ones.
        if (BaseConstants.getPosition()) {
            DealViewUtil.setView(this, ll, true);
            DealViewUtil.setViewArrow(this, ll, img_switch, true);
            // The agent flag picks the icon colour: 0 the default set, 1 blue, any other value
            // red.
            if (DataUtil.getAgentFlag(mContext) == 0) {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left"));
            } else if (1 == DataUtil.getAgentFlag(mContext)) {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left_blue"));
            } else {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left_red"));
            }
        } else {
            DealViewUtil.setView(this, ll, false);
            DealViewUtil.setViewArrow(this, ll, img_switch, false);
            if (DataUtil.getAgentFlag(mContext) == 0) {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right"));
            } else if (1 == DataUtil.getAgentFlag(mContext)) {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right_blue"));
            } else {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right_red"));
            }
        }
    }

    public void putAway(){
        // Removes every pending callback on the shared handler, including the three-second timer,
        // before scheduling the finish.
        handler.removeCallbacksAndMessages(null);
        // A separate Handler is used so the delayed finish is not removed by the call just above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },300);
    }
    @Override
    public void onBackPressed(){
        putAway();
    }
    /**
     * Needs at least one fragment already in mListFragment, since the last entry is hidden before
     * the new one is added into the "fl" container.
     */
    public void addFragment(Fragment fragment) {
        hideFragments();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1)).add(ResourceUtil.getId(this,"fl"), fragment).commit();
        mListFragment.add(fragment);
    }

    /**
     * Needs at least two fragments: the last is hidden and the one below it is shown again, then
     * the last is dropped from the list.
     */
    public void removeLastFragment() {
        hideFragments();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1)).show(mListFragment.get(mListFragment.size() - 2)).commit();
        transaction.remove(mListFragment.get(mListFragment.size() - 1));
        mListFragment.remove(mListFragment.size() - 1);
    }

    /**
     * Hides each fragment in its own committed transaction and leaves transaction pointing at the
     * last of them.
     */
    private void hideFragments() {
        for (Fragment fragment : mListFragment) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment).commit();
        }
    }
}
