/*
 * Shows recharge records in a list: addData appends pages of records to mDatas, and getView binds
 * each record's pay type, formatted time, server, role, recharge amount and paid amount into a
 * recycled row. removeItem and clearData call the base versions, then update mDatas and redraw, so
 * getCount and getItem stay in step with what is drawn.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for recharge records. It keeps its rows in mDatas.
 */
public class MLRechargeRecordAdapter extends BaseAdapter {
    private Context context;
    private String type;
    /**
     * Only source of rows for getCount, getItem and getView.
     */
    private List<GetRechargeinfo.Paylist> mDatas = new ArrayList<>();

    public MLRechargeRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        // Removes the same index the base version was given; mDatas.remove throws
        // IndexOutOfBoundsException for an index outside the list.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids shift after a removal.
        return i;
    }

    public void addData(List<GetRechargeinfo.Paylist> modelList) {
        // Appends, so loading the next page keeps earlier records; to reload from scratch, call
        // clearData first.
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder viewHolder;
        // New rows inflate the layout and cache their views in a Holder kept as the tag; recycled
        // rows reuse that Holder.
        if (view == null) {
            viewHolder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_recharge_record_adapter"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        GetRechargeinfo.Paylist bean = mDatas.get(i);
        viewHolder.tv_payWay.setText(bean.getPayType());
        // The recharge time is treated as seconds and multiplied by 1000 for milliseconds, so
        // 1600000000 becomes 1600000000000. Long.decode also accepts hex or octal prefixes. If
        // parsing fails the time is left empty, so a recycled row does not show another record's.
        try {
            viewHolder.tv_payTime.setText(TimeUtil.formatDate(TimeUtil.dateFormatYMDHMS, Long.decode(bean.getRechargeTime()) * 1000));
        } catch (Exception e) {
            viewHolder.tv_payTime.setText("");
        }
        // Every field is set on each bind, so a recycled row keeps nothing from the record it
        // showed before.
        viewHolder.tv_area.setText(bean.getServername());
        viewHolder.tv_role.setText(bean.getRolename());

        viewHolder.tv_rechargeAmount.setText(bean.getRechargeAmount());


        viewHolder.tv_actualAmount.setText(bean.getPayAmount());


        return view;
    }


    class Holder {
        private TextView tv_payWay, tv_payTime, tv_area, tv_role, tv_rechargeAmount, tv_actualAmount;

        void initView(View itemView) {

            // Ids are looked up by name through ResourceUtil, so the row layout must contain views
            // with these names.
            tv_payWay = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_payWay"));
            tv_payTime = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_payTime"));
            tv_area = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_area"));
            tv_role = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_role"));
            tv_rechargeAmount = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_rechargeAmount"));
            tv_actualAmount = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_actualAmount"));
        }
    }
}
