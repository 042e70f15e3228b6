package com.raldeto.maiysdk.util;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Places the slide-in panel, its switch arrow and the empty-area tips on the left or right side
 * (true = right) once the slide animation has ended. The views are children of one RelativeLayout.
 */
public class DealViewUtil {

    /**
     * 面板靠右或靠左
     */
    public static void setView(Context context, View panel, boolean isRight) {
        // context is not used by any method here.
        setRule(panel, isRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT,
                isRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    }

    /**
     * 切换箭头贴在面板内侧: left of a right-hand panel, right of a left-hand one.
     */
    public static void setViewArrow(Context context, View panel, View arrow, boolean isRight) {
        // The arrow is anchored to panel.getId(), so the panel needs an id in the same
        // RelativeLayout.
        setRule(arrow, isRight ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF,
                isRight ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, panel.getId());
    }

    /**
     * 空白处提示 goes on the free side, opposite the panel.
     */
    public static void setTipsView(Context context, View tips, boolean isRight) {
        setRule(tips, isRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT,
                isRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    }

    private static void setRule(View view, int verb, int oldVerb, int subject) {
        // The cast holds only while the view's parent is a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The opposite rule is removed first. Otherwise both sides would stay set and the view
        // would stretch between them.
        lp.removeRule(oldVerb);
        lp.addRule(verb, subject);
        // Setting the params again makes the changed rules take effect.
        view.setLayoutParams(lp);
    }
}
