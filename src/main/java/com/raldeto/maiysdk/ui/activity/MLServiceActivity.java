package com.raldeto.maiysdk.ui.activity;

import com.raldeto.maiysdk.ui.fragment.MLCustomerServiceCenterFagment;

/**
 * 客服中心 opened from the pay page: the service centre, and from it an issue's details. Closing it
 * returns to the pay page, which waits for it with request code 999.
 */
public class MLServiceActivity extends MLFragmentsActivity {

    /**
     * As the bottom fragment, the centre's removeLastFragment closes this screen and returns to
     * the pay page.
     */
    @Override
    public void initView() {
        // Type 2 tells the service fragments that this screen hosts them (0 is the login screen,
        // 1 the main screen).
        addFragment(new MLCustomerServiceCenterFagment(2));
    }
}
