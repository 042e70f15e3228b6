package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Base of the list adapters: it gives them the context and an inflater. Every subclass keeps its
 * own data list, so removeItem and clearData here hold no data and only redraw the list; the
 * subclasses change their list next to the super call.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
    protected Context mContext;
    protected LayoutInflater layoutInflater;

    public BaseAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * position is not read; call this after the subclass has dropped its item.
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    /**
     * This empties nothing either; the subclass clears its own list first.
     */
    public void clearData() {
        notifyDataSetChanged();
    }
}
