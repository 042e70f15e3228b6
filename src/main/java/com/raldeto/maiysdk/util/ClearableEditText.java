/*
 * Keeps a clear icon in the right compound drawable slot in step with focus and content, and
 * empties the text when a touch is released over that icon. The text watcher and onFocusChanged
 * both call showClear, which rebuilds the right slot and leaves the left, top and bottom drawables
 * as they were. onTouchEvent reads the same slot to see whether the icon is shown before testing
 * where the touch ended.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input with a clear mark at its right end, shown while it has focus and text; a tap on the
 * mark empties it.
 */
public class ClearableEditText extends EditText {
    private Drawable mClear;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables does not size drawables itself, so the icon gets bounds equal to
        // the text size in pixels. For example, 42px text gives a 42 by 42 icon.
        int size = (int) getTextSize();
        mClear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the current focus rather than a stored flag, so text set while the field
                // is unfocused does not bring up the icon.
                showClear(isFocused());
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClear(focused);
    }

    private void showClear(boolean focused) {
        Drawable[] drawables = getCompoundDrawables();
        // The icon appears only when both conditions hold. A focused empty field and an unfocused
        // field with text both leave the right slot empty.
        setCompoundDrawables(drawables[0], drawables[1], focused && length() > 0 ? mClear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is an icon-wide strip just inside the right padding. With width 600, right
        // padding 20 and a 42px icon, a release at x of 538 or more clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText("");
        }
        // The event still goes to the base class after clearing, so normal cursor and focus
        // handling run as well.
        return super.onTouchEvent(event);
    }
}
