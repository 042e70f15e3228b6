package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index beside the area-code list: one row per initial-letter group, showing its key.
 * Touches are handled by the fragment, which maps the touch height to a group.
 */
public class MLSelectAreaCodeLetterNavigationAdapter extends BaseAdapter {
    /**
     * Starts empty, so the index shows no rows until addData is called.
     */
    private List<AreaCodeBean> mDatas = new ArrayList<>();

    public MLSelectAreaCodeLetterNavigationAdapter(Context context) {
        super(context);
    }

    /**
     * Appends and does not replace, so calling it twice lists every group twice. The elements are
     * copied into this adapter's own list, so later changes to modelList are not seen.
     */
    public void addData(List<AreaCodeBean> modelList) {
        mDatas.addAll(modelList);
        notifyDataSetChanged();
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
        // Rows are reused. The key is set on every call so a recycled row does not keep another
        // group's letter.
        if (convertView == null) {
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "item_select_area_code_letter_navigation"), null);
        }
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_key"))).setText(mDatas.get(position).getKey());
        return convertView;
    }
}
