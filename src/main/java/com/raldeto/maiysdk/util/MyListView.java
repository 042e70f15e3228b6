package com.raldeto.maiysdk.util;

import android.content.Context;
import android.util.AttributeSet;

import com.raldeto.maiysdk.widget.ExpandListView;

/**
 * A ListView that takes the full height of its rows, for use inside scrolling screens.
 */
public class MyListView extends ExpandListView {

    /**
     * All behaviour comes from ExpandListView; this class adds nothing.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
