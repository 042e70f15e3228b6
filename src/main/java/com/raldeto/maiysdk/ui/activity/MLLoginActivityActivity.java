package com.raldeto.maiysdk.ui.activity;

import com.raldeto.maiysdk.ui.fragment.MLDayOneActivityFragment;

/**
 * The game's activities, opened by the login screen after the first login of the day: the list,
 * and from it an activity's details.
 */
public class MLLoginActivityActivity extends MLFragmentsActivity {

    @Override
    public void initView() {
        // The list is the bottom of the stack, so removeLastFragment on it closes the screen.
        addFragment(new MLDayOneActivityFragment());
    }

    /**
     * 收起: closing the list returns to the game.
     */
    public void putAway() {
        finish();
    }
}
