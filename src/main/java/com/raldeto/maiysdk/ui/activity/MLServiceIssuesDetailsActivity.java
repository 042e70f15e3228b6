/*
 * Shows the answers of one FAQ group in a list and lets the user close it with the back button,
 * the back key or a tap on the outer layout. The group arrives as the serializable "faqBeans"
 * intent extra, and its items go into MLServiceIssuesDetailsAdapter. In landscape the content
 * panel ll sits on one side, and a switch button slides it to the other. The chosen side is kept
 * in BaseConstants, so it is shared with other screens that read it. Closing posts "mlmainDisplay"
 * on the default EventBus before finishing.
 */
package com.raldeto.maiysdk.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.adapter.MLServiceIssuesDetailsAdapter;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import de.greenrobot.event.EventBus;

public class MLServiceIssuesDetailsActivity extends BasesActivity implements View.OnClickListener {
    private LinearLayout ll;
    private RelativeLayout rl;
    private ImageView img_back;
    /**
     * Only looked up when the screen is in landscape at creation, so every use sits behind a
     * landscape check.
     */
    private ImageView img_switch;
    private ListView lv;
    private TextView tv_title;
    MLServiceIssuesDetailsAdapter issuseAdapter;
    int type = 0;
    /**
     * The FAQ group passed in by the caller; initView reads its items, so the extra must be
     * present.
     */
    KefuInfo.FaqBean faqBeans;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The transition is set before the layout is inflated, so this screen enters with the
        // right-in/right-out animations.
        overridePendingTransition(ResourceUtil.getAnim(this, "activity_right_in"), ResourceUtil.getAnim(this, "activity_right_out"));
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_service_issues_details"));
        // initView must run first, because initEvent attaches listeners to the views it finds.
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the panel to the side stored in BaseConstants and picks the matching switch
        // icon; portrait skips this because img_switch was never looked up.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchUI();
        }
    }

    //	屏幕切换的方法
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation; views and listeners stay as initView and initEvent set
        // them for the orientation the screen had when it was created.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为横向视角
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为竖向视角
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initView() {
        // getItems is called on this bean further down, so a missing extra stops the screen here.
        faqBeans=(KefuInfo.FaqBean) getIntent().getSerializableExtra("faqBeans");
        type=getIntent().getIntExtra("type",0);
        lp = getWindow().getAttributes();
        rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl"));
        ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll"));
        img_back = (ImageView) findViewById(ResourceUtil.getId(this, "img_back"));
        tv_title = (TextView) findViewById(ResourceUtil.getId(this, "tv_title"));
        lv = (ListView) findViewById(ResourceUtil.getId(this, "lv"));
        // Agent flag 0 gives a yellow title, 1 gives blue, and any other value gives red; switchUI
        // picks its icons by the same rule.
        if (DataUtil.getAgentFlag(this)==0){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(this,"ml_mine_yellow")));
        }else if (1==DataUtil.getAgentFlag(this)){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(this,"ml_mine_blue")));
        }else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(this,"ml_mine_red")));
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = (ImageView) findViewById(ResourceUtil.getId(this, "img_switch"));
        }
        // Keeps the panel's layout params in an inherited field.
        params = (RelativeLayout.LayoutParams) ll.getLayoutParams();

        issuseAdapter = new MLServiceIssuesDetailsAdapter(MLServiceIssuesDetailsActivity.this);
        lv.setAdapter(issuseAdapter);
        // The list is filled once at creation; nothing refreshes it later.
        issuseAdapter.addAllData(faqBeans.getItems());
    }

    private void initEvent() {
        // ll is registered but has no branch in onClick, so clicks on it do nothing.
        rl.setOnClickListener(this);
        ll.setOnClickListener(this);
        img_back.setOnClickListener(this);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }

    }

    /**
     * 动画移动
     */
    private void togglePosition() {
        int from = 0;
        int to = 0;
        // The flag already holds the new side, because onClick flips it before calling here. The
        // slide distance is the screen width minus 360 dp: if dip2px(360) gives 1080 px on a 1920
        // px screen, the panel moves 840 px, right when the flag is true and left when it is
        // false.
        if (BaseConstants.getPosition()) {
            from = 0;
            to = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this);
        } else {
            from = 0;
            to = -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this));
        }
        TranslateAnimation anim = new TranslateAnimation(from, to, 0, 0);
        anim.setDuration(BaseConstants.animDuration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        ll.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation is only visual, so it is cleared at the end, and switchUI then
                // places the panel for the new side through DealViewUtil.
                ll.clearAnimation();
                switchUI();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 左右切换按钮显示以及旋转
     */
    private void switchUI() {
        // The true side shows the "left" switch icon and the false side shows the "right" one,
        // each tinted by agent flag 0, 1 or any other value.
        if (BaseConstants.getPosition()) {
            DealViewUtil.setView(this, ll, true);
            DealViewUtil.setViewArrow(this, ll, img_switch, true);
            if (DataUtil.getAgentFlag(mContext)==0){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left"));
            }else if (1==DataUtil.getAgentFlag(mContext)){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left_blue"));
            }else {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left_red"));
            }
        } else {
            DealViewUtil.setView(this, ll, false);
            DealViewUtil.setViewArrow(this, ll, img_switch, false);
            if (DataUtil.getAgentFlag(mContext)==0){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right"));
            }else if (1==DataUtil.getAgentFlag(mContext)){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right_blue"));
            }else {
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right_red"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Tells any EventBus subscriber to the "mlmainDisplay" string to show the main view again,
        // then closes this screen.
        EventBus.getDefault().post("mlmainDisplay");
        finish();
    }

    @Override
    public void onClick(View v) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (img_switch.getId() == v.getId()) {
                //防止切换动画冲突
                if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                    clickTime = System.currentTimeMillis();
                    BaseConstants.setPosition(!BaseConstants.getPosition());
                    togglePosition();
                }

            }
        }
        // Both the outer layout and the back button close the screen the same way as the system
        // back key.
        if (rl.getId() == v.getId()) {
            onBackPressed();

        } else {
            if (img_back.getId() == v.getId()) {
                onBackPressed();
            }
        }
    }
}
