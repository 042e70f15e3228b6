package com.raldeto.maiysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title text of the web pop-up.
 */
public class MyTextView extends TextView {

    /**
     * A plain TextView; its whole look comes from the layout attributes.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
