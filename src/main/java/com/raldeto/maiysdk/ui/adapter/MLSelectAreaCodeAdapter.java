/*
 * Lists country names with their phone codes for one group and reports a tapped row's position
 * through OnCallBackListener. It holds the caller's list by reference: addData swaps in another
 * list, and clearData empties the current one, which is also the caller's list.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLSelectAreaCodeAdapter extends BaseAdapter {
    Context mContext;
    OnCallBackListener onCallBackListener;

    public List<AreaCodeBean.DataBean> mList = new ArrayList<>();

    public MLSelectAreaCodeAdapter(Context mContext,List<AreaCodeBean.DataBean> mList,OnCallBackListener onCallBackListener) {
        super(mContext);
        this.mContext = mContext;
        // Kept by reference, not copied, so this adapter and the caller share one list object.
        this.mList = mList;
        this.onCallBackListener = onCallBackListener;
    }

    public void addData(List<AreaCodeBean.DataBean> mList) {
        // Replaces the list rather than appending to it.
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Empties the shared list object itself, so the caller's list is emptied too.
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and keep a ViewHolder as the tag; recycled rows reuse it
        // without new lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "item_select_area_code"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaCodeBean.DataBean bean = mList.get(position);
        Log.e("asdasdasdas",bean.getCountryName());
        holder.tv_country.setText(bean.getCountryName());
        // The code gets a leading plus sign, e.g. 86 becomes +86.
        holder.tv_code.setText("+"+bean.getPhoneCode());
        // Only the last row hides its divider, so one line separates each pair of rows and none
        // trails after the end.
        if (position == mList.size()-1){
            holder.v_line.setVisibility(View.GONE);

        }else {
            holder.v_line.setVisibility(View.VISIBLE);

        }
        // A new listener is set on each bind, so a recycled row reports its current position
        // rather than the one it was built for.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_country, tv_code;
        private LinearLayout ll_item;
        private View v_line;

        void initView(View view) {
            v_line = view.findViewById(ResourceUtil.getId(mContext, "v_line"));

            tv_country = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_country"));
            tv_code = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_code"));
            ll_item = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_item"));
        }
    }
}
