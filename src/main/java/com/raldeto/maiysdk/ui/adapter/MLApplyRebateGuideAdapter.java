/*
 * Binds each rebate guide entry in mDatas to a row that shows its name and content in two text
 * views. The constructor keeps the list it is given, and getCount, getItem and getView all read
 * that same list by position. Rows are reused through convertView, so both texts are set again on
 * every call.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * Rebate guide entries. Each entry arrives from the server as a JSON object with a "name" and a
 * "content", which Gson hands over as a Map.
 */
public class MLApplyRebateGuideAdapter extends BaseAdapter {
    /**
     * This is the caller's own list, not a copy, so changes the caller makes to it are what the
     * rows show.
     */
    private List<Object> mDatas;

    public MLApplyRebateGuideAdapter(Context context, List<Object> mDatas) {
        super(context);
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is passed in for reuse. A reused row keeps its
            // views, and only its two texts are replaced below.
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_apply_rebate_guide"), null);
        }
        // Each element must be a Map whose "name" and "content" values are Strings. Any other type
        // fails at these casts.
        Map<?, ?> item = (Map<?, ?>) mDatas.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "guide_name"))).setText((String) item.get("name"));
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "guide_content"))).setText((String) item.get("content"));
        return convertView;
    }
}
