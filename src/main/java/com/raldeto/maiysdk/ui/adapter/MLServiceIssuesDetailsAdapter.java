/*
 * Shows the entries of one FAQ group as rows, each a single text view holding the question, a line
 * break and the answer. Entries are only appended, through addAllData, which also refreshes the
 * list. The other methods read the same list by position.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one FAQ group, one row per entry: the question, and its answer beneath it.
 */
public class MLServiceIssuesDetailsAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list has no rows until addAllData is called.
     */
    private List<KefuInfo.FaqBean.ItemsBean> mDatas = new ArrayList<>();

    public MLServiceIssuesDetailsAdapter(Context context) {
        super(context);
    }

    /**
     * Adds the given entries after any already held. Passing the same group twice shows each entry
     * twice.
     */
    public void addAllData(List<KefuInfo.FaqBean.ItemsBean> modelList) {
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
        if (convertView == null) {
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_lssuse_details"), null);
        }
        // The question and answer share one text view with a line break between them, so "Q1" and
        // "A1" read as "Q1", newline, "A1". A null part shows as "null" through string
        // concatenation.
        KefuInfo.FaqBean.ItemsBean item = mDatas.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_content"))).setText(item.getQ() + "\n" + item.getA());
        return convertView;
    }
}
