/*
 * Runs the SDK's main panel: a sliding panel (ll) over a full-screen backdrop (rl), with five tab
 * fragments and any pushed sub-pages drawn in the container "fl". mListFragment works as a stack
 * whose last entry is the shown fragment. setTabSelection moves a tab to the end, addFragment
 * pushes, removeLastFragment pops, and onResume shows the top again. In landscape a switch button
 * moves the panel to the other screen side: togglePosition animates, then switchUI places the
 * views and switchNavUI shows the nav list on the far side. Back or a backdrop tap calls putAway,
 * which slides rl down and then finishes or opens a FAQ details screen.
 */
package com.raldeto.maiysdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.bean.MainNavBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.adapter.MLMainNavAdapter;
import com.raldeto.maiysdk.ui.fragment.MLApplyRebateFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainActivityFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCouponFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainGiftFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainMineFragment;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */

public class MLMainActivity extends BasesActivity implements View.OnClickListener {
    ImageView img_emptyGuide, img_switch;
    RecyclerView rv_nav, rv_navLeft, rv_navRight;
    RelativeLayout rl;
    LinearLayout ll;
    MLMainNavAdapter navAdapter, navAdapterLeft, navAdapterRight;
    /**
     * Reassigned for every fragment change, so it only ever holds the latest transaction; callers
     * always begin a new one before adding steps.
     */
    FragmentTransaction transaction;
    MLMainActivityFragment activityFragment;
    MLMainGiftFragment giftFragment;
    MLMainCouponFragment couponFragment;
    MLMainMineFragment mineFragment;
    MLApplyRebateFragment mlApplyRebateFragment;
    /**
     * Order matters: the last entry is the visible fragment, and onResume, switchNavUI,
     * addFragment and removeLastFragment all read it, so the list must not be empty when they run.
     */
    List<Fragment> mListFragment = new ArrayList<>();
    MaiySDKManager maiySDKManager;
    /**
     * Time in ms of the last switch tap that was accepted, used by onClick to drop taps that come
     * while a slide is still running.
     */
    long clickTime = 0;
    /**
     * Last nav position tapped, set by the adapter callbacks before they call setTabSelection.
     */
    int index = -1;
    /**
     * Registered in initEvent, unregistered in onDestroy.
     */
    DisplayManager.DisplayListener mDisplayListener;

    @SuppressLint("WrongConstant")
    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The order is required: initEvent uses rl, ll and img_switch found by initView.
        // setTabSelection(0) comes last so mListFragment holds a fragment before onResume reads
        // its last entry.
        this.overridePendingTransition(ResourceUtil.getAnim(this,"activity_right_in"), ResourceUtil.getAnim(this,"activity_right_out"));
        setContentView(ResourceUtil.getLayoutId(this,"ml_activity_main"));
        initView();
        initEvent();
        setTabSelection(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true on every resume; nothing in this class sets it back.
        maiySDKManager.isOpen = true;
        // img_switch and the side nav lists exist only in the landscape layout, so switchUI runs
        // only in landscape, and does nothing if the screen was created in portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // switchUI lays the panel out for the side stored in BaseConstants, so a return to
            // this screen keeps the side last chosen.
            switchUI();
        }
        // Shows the top of the stack. The list is non-empty here because createContentView already
        // selected tab 0.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mListFragment.get(mListFragment.size()-1));
        transaction.commit();
        Log.i("---mfp---","主界面 onResume");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation and defers to super; no view is found again and no nav
        // list is rebuilt here.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("mfp - MLMainActivity", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("mfp  -MLMainActivity", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void initView() {
        // lp and params are inherited fields. This method only fills them from the window and from
        // ll.
        maiySDKManager = MaiySDKManager.getInstance(this);
        lp = getWindow().getAttributes();
        img_emptyGuide = (ImageView) findViewById(ResourceUtil.getId(this,"img_emptyGuide"));
        rl = (RelativeLayout) findViewById(ResourceUtil.getId(this,"rl"));
        ll = (LinearLayout) findViewById(ResourceUtil.getId(this,"ll"));
        // The landscape layout has left and right nav lists plus a switch button, while the
        // portrait layout has one grid. Views not in the current layout stay null, also after the
        // screen is turned, since it handles the turn itself and keeps its layout.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = (ImageView) findViewById(ResourceUtil.getId(this,"img_switch"));
            rv_navLeft = (RecyclerView) findViewById(ResourceUtil.getId(this,"rv_navLeft"));
            rv_navRight = (RecyclerView) findViewById(ResourceUtil.getId(this,"rv_navRight"));
            initNavLand();
        } else {
            rv_nav = (RecyclerView) findViewById(ResourceUtil.getId(this,"rv_nav"));
            initNav();
        }
        params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
    }

    private void initEvent() {
        rl.setOnClickListener(this);
        // A click listener makes ll clickable, so taps inside the panel are consumed there and do
        // not reach rl, whose click closes the screen.
        ll.setOnClickListener(this);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
        mDisplayListener = new DisplayManager.DisplayListener() {

            public void onDisplayAdded(int displayId) {
            }

            public void onDisplayRemoved(int displayId) {
            }

            // Only rotations of 90 and 270 degrees reapply the side layout. Those are the
            // landscape rotations; switchUI does nothing if img_switch was not found.
            public void onDisplayChanged(int displayId) {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int rotation = windowManager.getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                        break;
                    case Surface.ROTATION_90:
                        switchUI();
                        break;
                    case Surface.ROTATION_180:
                        break;
                    case Surface.ROTATION_270:
                        switchUI();
                        break;
                }
            }
        };
        DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        // A Handler built with no arguments uses the current thread's looper, the main thread
        // here, so onDisplayChanged and switchUI run on the UI thread.
        displayManager.registerDisplayListener(mDisplayListener, new Handler());
    }

    /**
     * 初始化导航栏
     */
    private void initNavLand() {
        // The list order fixes the indexes 0 to 4 that setTabSelection switches on. Each entry
        // holds a label and four icon ids: gray, yellow, blue and red.
        List<MainNavBean> mListNav = new ArrayList<>();
        mListNav.add(new MainNavBean("活动", ResourceUtil.getMipapId(this,"ml_ic_activity_gray"),  ResourceUtil.getMipapId(this,"ml_ic_activity_yellow"),  ResourceUtil.getMipapId(this,"ml_ic_activity_blue"),  ResourceUtil.getMipapId(this,"ml_ic_activity_red")));
        mListNav.add(new MainNavBean("礼包",  ResourceUtil.getMipapId(this,"ml_ic_gift_gray"), ResourceUtil.getMipapId(this,"ml_ic_gift_yellow"), ResourceUtil.getMipapId(this,"ml_ic_gift_blue"), ResourceUtil.getMipapId(this,"ml_ic_gift_red")));
        mListNav.add(new MainNavBean("代金券", ResourceUtil.getMipapId(this,"ml_ic_coupon_gray"),  ResourceUtil.getMipapId(this,"ml_ic_coupon_yellow"),  ResourceUtil.getMipapId(this,"ml_ic_coupon_blue"),  ResourceUtil.getMipapId(this,"ml_ic_coupon_red")));
        mListNav.add(new MainNavBean("返利", ResourceUtil.getMipapId(this,"ml_ic_rebate_gray"),  ResourceUtil.getMipapId(this,"ml_ic_rebate_yellow"),  ResourceUtil.getMipapId(this,"ml_ic_rebate_blue"),  ResourceUtil.getMipapId(this,"ml_ic_rebate_red")));
        mListNav.add(new MainNavBean("我的", ResourceUtil.getMipapId(this,"ml_ic_mine_gray"),  ResourceUtil.getMipapId(this,"ml_ic_mine_yellow"),  ResourceUtil.getMipapId(this,"ml_ic_mine_blue"),  ResourceUtil.getMipapId(this,"ml_ic_mine_red")));
        LinearLayoutManager llm01 = new LinearLayoutManager(this);
        llm01.setOrientation(LinearLayoutManager.VERTICAL);
        rv_navLeft.setLayoutManager(llm01);
        // Both adapters share one list, and each callback updates both. That keeps the highlighted
        // item the same on either side after the panel is flipped.
        navAdapterLeft = new MLMainNavAdapter(this, mListNav, true, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                index = (int) object;
                navAdapterRight.update(index);
                navAdapterLeft.update(index);
                setTabSelection(index);
            }
        });
        rv_navLeft.setAdapter(navAdapterLeft);
        LinearLayoutManager llm02 = new LinearLayoutManager(this);
        llm02.setOrientation(LinearLayoutManager.VERTICAL);
        rv_navRight.setLayoutManager(llm02);
        navAdapterRight = new MLMainNavAdapter(this, mListNav, true, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                index = (int) object;
                navAdapterRight.update(index);
                navAdapterLeft.update(index);
                setTabSelection(index);
            }
        });
        rv_navRight.setAdapter(navAdapterRight);

    }

    /**
     * 初始化导航栏
     */
    private void initNav() {
        List<MainNavBean> mListNav = new ArrayList<>();
        mListNav.add(new MainNavBean("活动", ResourceUtil.getMipapId(this,"ml_ic_activity_gray"),  ResourceUtil.getMipapId(this,"ml_ic_activity_yellow"),  ResourceUtil.getMipapId(this,"ml_ic_activity_blue"),  ResourceUtil.getMipapId(this,"ml_ic_activity_red")));
        mListNav.add(new MainNavBean("礼包",  ResourceUtil.getMipapId(this,"ml_ic_gift_gray"), ResourceUtil.getMipapId(this,"ml_ic_gift_yellow"), ResourceUtil.getMipapId(this,"ml_ic_gift_blue"), ResourceUtil.getMipapId(this,"ml_ic_gift_red")));
        mListNav.add(new MainNavBean("代金券", ResourceUtil.getMipapId(this,"ml_ic_coupon_gray"),  ResourceUtil.getMipapId(this,"ml_ic_coupon_yellow"),  ResourceUtil.getMipapId(this,"ml_ic_coupon_blue"),  ResourceUtil.getMipapId(this,"ml_ic_coupon_red")));
        mListNav.add(new MainNavBean("返利", ResourceUtil.getMipapId(this,"ml_ic_rebate_gray"),  ResourceUtil.getMipapId(this,"ml_ic_rebate_yellow"),  ResourceUtil.getMipapId(this,"ml_ic_rebate_blue"),  ResourceUtil.getMipapId(this,"ml_ic_rebate_red")));
        mListNav.add(new MainNavBean("我的", ResourceUtil.getMipapId(this,"ml_ic_mine_gray"),  ResourceUtil.getMipapId(this,"ml_ic_mine_yellow"),  ResourceUtil.getMipapId(this,"ml_ic_mine_blue"),  ResourceUtil.getMipapId(this,"ml_ic_mine_red")));
        // Five spans for five items put the whole nav in a single row.
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_nav.setLayoutManager(glm);
        navAdapter = new MLMainNavAdapter(MLMainActivity.this, mListNav, false, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                index = (int) object;
                navAdapter.update(index);
                setTabSelection(index);
            }
        });
        rv_nav.setAdapter(navAdapter);
    }

    /**
     * 根据传入的索引参数设置显示的Fragment
     */
    public void setTabSelection(int index) {
        // Hiding every fragment first leaves only the chosen tab visible once this transaction
        // commits.
        hideFragments();
        transaction = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                // Each tab is created lazily. Adding it shows it and pushes it. Later selections
                // show it and move it to the end, e.g. list [activity, gift] with index 0 becomes
                // [gift, activity].
                if (activityFragment == null) {
                    activityFragment = new MLMainActivityFragment();
                    transaction.add(ResourceUtil.getId(this,"fl"), activityFragment);
                    mListFragment.add(activityFragment);
                } else {
                    transaction.show(activityFragment);
                    mListFragment.remove(activityFragment);
                    mListFragment.add(activityFragment);
                }
                break;
            case 1:
                if (giftFragment == null) {
                    giftFragment = new MLMainGiftFragment();
                    transaction.add(ResourceUtil.getId(this,"fl"), giftFragment);
                    mListFragment.add(giftFragment);
                } else {
                    transaction.show(giftFragment);
                    mListFragment.remove(giftFragment);
                    mListFragment.add(giftFragment);
                }
                break;
            case 2:
                if (couponFragment == null) {
                    couponFragment = new MLMainCouponFragment();
                    transaction.add(ResourceUtil.getId(this,"fl"), couponFragment);
                    mListFragment.add(couponFragment);
                } else {
                    transaction.show(couponFragment);
                    mListFragment.remove(couponFragment);
                    mListFragment.add(couponFragment);
                }
                break;
            case 3:
                if (mlApplyRebateFragment == null) {
                    mlApplyRebateFragment = new MLApplyRebateFragment();
                    transaction.add(ResourceUtil.getId(this,"fl"), mlApplyRebateFragment);
                    mListFragment.add(mlApplyRebateFragment);
                } else {
                    transaction.show(mlApplyRebateFragment);
                    mListFragment.remove(mlApplyRebateFragment);
                    mListFragment.add(mlApplyRebateFragment);
                }
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MLMainMineFragment();
                    transaction.add(ResourceUtil.getId(this,"fl"), mineFragment);
                    mListFragment.add(mineFragment);
                } else {
                    transaction.show(mineFragment);
                    // Only the mine tab reloads its data when shown again; the other tabs come
                    // back as they were left.
                    mineFragment.setData();
                    mListFragment.remove(mineFragment);
                    mListFragment.add(mineFragment);
                }
                break;
        }
        // An index outside 0 to 4 commits an empty transaction, so every fragment stays hidden and
        // the list is unchanged.
        transaction.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments() {
        // Each fragment is hidden in its own committed transaction, which leaves the field
        // pointing at the last of them.
        for (Fragment fragment : mListFragment) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    private void togglePosition() {
        int fromX, toX;
        // Called after onClick flipped the flag. With the flag true, on a screen 2000 px wide
        // where 360dp is 1080 px, ll slides 920 px to the right; with it false, 920 px to the
        // left.
        if (BaseConstants.getPosition()) {
            fromX = 0;
            toX = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this);
        } else {
            fromX = 0;
            toX = -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this));
        }
        // The nav lists change sides before the slide starts, so the list opposite the panel's new
        // side shows at once.
        switchNavUI();
        // A TranslateAnimation only moves where ll is drawn. onAnimationEnd clears it and lets
        // switchUI place ll for real, so the panel stays on the new side.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
        translateAnimation.setDuration(BaseConstants.animDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        ll.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll.clearAnimation();
                switchUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 改变UI
     */
    private void switchUI() {
        // img_switch is looked up only in landscape, so in portrait this returns before touching
        // any view.
        if (img_switch == null)
            return;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // The flag selects the side passed to all three DealViewUtil calls and the "left" or
        // "right" switch icon set.
        if (BaseConstants.getPosition()) {
            DealViewUtil.setView(this,ll,true);
            DealViewUtil.setViewArrow(this,ll, img_switch,true);
            DealViewUtil.setTipsView(this,img_emptyGuide, true);
            // Agent flag 0 gives the plain icon and 1 the blue one. Any other value gives the red
            // one.
            if (DataUtil.getAgentFlag(mContext)==0){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left"));
            }else if (1==DataUtil.getAgentFlag(mContext)){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left_blue"));
            }else {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left_red"));
            }
            switchNavUI();
        } else {
            DealViewUtil.setView(this,ll,false);
            DealViewUtil.setViewArrow(this,ll, img_switch,false);
            DealViewUtil.setTipsView(this,img_emptyGuide, false);
            if (DataUtil.getAgentFlag(mContext)==0){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right"));
            }else if (1==DataUtil.getAgentFlag(mContext)){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right_blue"));
            }else {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right_red"));
            }
            switchNavUI();
        }
    }

    /**
     * Does nothing in portrait, or without the side lists. In landscape only one side list is
     * shown, opposite the panel side. For example, with the flag true the right list is visible.
     */
    private void switchNavUI() {
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE || rv_navLeft == null)
            return;
        // The side lists show only while a tab fragment is on top. A sub-page pushed by
        // addFragment hides both.
        if (mListFragment.get(mListFragment.size()-1)instanceof MLMainActivityFragment || mListFragment.get(mListFragment.size()-1) instanceof MLMainGiftFragment || mListFragment.get(mListFragment.size()-1) instanceof MLMainCouponFragment || mListFragment.get(mListFragment.size()-1) instanceof MLApplyRebateFragment || mListFragment.get(mListFragment.size()-1) instanceof MLMainMineFragment) {
            if (BaseConstants.getPosition()) {
                rv_navLeft.setVisibility(View.GONE);
                rv_navRight.setVisibility(View.VISIBLE);
            } else {
                rv_navLeft.setVisibility(View.VISIBLE);
                rv_navRight.setVisibility(View.GONE);
            }
        } else {
            rv_navLeft.setVisibility(View.GONE);
            rv_navRight.setVisibility(View.GONE);
        }
    }

    /**
     * 收起
     */
    public void putAway(int type,String key) {
        // Slides the whole backdrop down by the screen height before the screen closes or hands
        // off.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                DisplayUtil.getHeight(this));
        translateAnimation.setDuration(BaseConstants.animDuration);
        // Fill-before applies the start transform before the animation begins, so rl is drawn at
        // its start position from the first frame.
        translateAnimation.setFillBefore(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // displayWindow is called with 0f here, while onEventMainThread calls it with 1f.
                displayWindow(0f);
                rl.clearAnimation();
                // The next step runs 300 ms after the slide ends, on the main thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Type 0 finishes the screen. Type 2 opens the FAQ details. Any other type
                        // only slides rl away and leaves the activity open. key is read only for
                        // type 2, where it must be JSON for a KefuInfo.FaqBean.
                        if (type == 0){
                            finish();
                        } else if(2 == type){
                            Intent intent = new Intent(mContext, MLServiceIssuesDetailsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("type", 1);
                            intent.putExtra("faqBeans", new Gson().fromJson(key, KefuInfo.FaqBean.class));
                            startActivity(intent);
                        }
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through the slide-out and finish() runs after
        // the slide plus 300 ms.
        putAway(0,"");
    }

    @Override
    public void onClick(View v) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            if (img_switch != null && img_switch.getId() == v.getId() && System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                clickTime = System.currentTimeMillis();
                // The flag is flipped before togglePosition because it reads the new value to pick
                // the slide direction.
                BaseConstants.setPosition(!BaseConstants.getPosition());
                togglePosition();
            }
        // Taps on the backdrop outside the panel close the screen, unless ClickUtils rejects the
        // tap.
        if (rl.getId() == v.getId()) {
            if (!ClickUtils.isClickAllowed())
                return;
            putAway(0,"");
        }
    }

    /**
     * Pushes a sub-page above the current fragment. The list must not be empty. The new fragment
     * is added shown and becomes the top, and switchNavUI then hides both side lists unless it is
     * one of the tab classes.
     */
    public void addFragment(Fragment fragment) {
        hideFragments();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size()-1)).add(ResourceUtil.getId(this,"fl"), fragment).commit();
        mListFragment.add(fragment);
        switchNavUI();
    }

    /**
     * Pops the top page and shows the one below it. It needs at least two entries; with fewer, the
     * get call with size-2 throws IndexOutOfBoundsException.
     */
    public void removeLastFragment() {
        hideFragments();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size()-1)).show(mListFragment.get(mListFragment.size()-2)).commit();
        transaction.remove(mListFragment.get(mListFragment.size()-1));
        // Drops the popped fragment from the stack so switchNavUI judges the side lists by the
        // page now shown.
        mListFragment.remove(mListFragment.size()-1);
        switchNavUI();
    }

    /**
     * This and the following lifecycle callbacks only call super and log with the "---mfp---" tag.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("---mfp---","主界面 onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("---mfp---","主界面 onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("---mfp---","主界面 onStop");
    }

    @Override
    protected void onDestroy() {
        // The display listener from initEvent is dropped here, so rotation changes no longer reach
        // this destroyed screen.
        super.onDestroy();
        ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(mDisplayListener);
        Log.i("---mfp---","主界面 onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("---mfp---","主界面 onPause");
    }

    /**
     * Any key containing "mlmainDisplay" anywhere matches, since contains is used. A null key
     * throws NullPointerException.
     */
    public void onEventMainThread(String key) {
        if (key.contains("mlmainDisplay")) {
            displayWindow(1f);
        }
    }

}
