package com.raldeto.maiysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The online service button of the user centre screens.
 */
public class MyButton extends TextView {

    /**
     * A plain TextView; its whole look comes from the layout attributes.
     */
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
