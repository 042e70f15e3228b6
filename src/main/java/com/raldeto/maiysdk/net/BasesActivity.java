package com.raldeto.maiysdk.net;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * Base of the SDK's screens. onCreate sets mContext, runs createContentView and then initView,
 * unless createContentView already bound the views itself (MLMainActivity, MLBigPhotoActivity
 * and MLServiceIssuesDetailsActivity call initView there), and registers the screens that have
 * an onEvent method with EventBus while they live.
 */
public abstract class BasesActivity extends FragmentActivity {
    protected Context mContext;
    protected WindowManager.LayoutParams lp;
    protected RelativeLayout.LayoutParams params;
    protected long clickTime = 0;
    /**
     * Set by the first view lookup; a lookup during createContentView means initView already ran.
     */
    private boolean viewsBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        createContentView(savedInstanceState);
        // A createContentView that looks up any view must call initView itself, because this check
        // then skips it.
        if (!viewsBound) {
            initView();
        }
        // This runs after initView, so an onEvent handler is only reached once the views are
        // bound.
        register(this);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Never reset; only its value at the check in onCreate matters.
        viewsBound = true;
        return super.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // Screens without an onEvent method were never registered, hence the check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Shows (1) or hides (0) this screen's window: the screens hide it once their panel has slid
     * away, and show it again when they come back to the front.
     */
    public void displayWindow(float alpha) {
        lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * EventBus 2.4 refuses to register an object without an onEvent method, so only those that
     * declare one are registered.
     */
    static void register(Object subscriber) {
        // getMethods lists public methods, inherited ones too, and onEventMainThread and the like
        // also match; the first match registers once and stops.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().startsWith("onEvent")) {
                EventBus.getDefault().register(subscriber);
                return;
            }
        }
    }

    protected abstract void createContentView(Bundle savedInstanceState);

    public abstract void initView();
}
