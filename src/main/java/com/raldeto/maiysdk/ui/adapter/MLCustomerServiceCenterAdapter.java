/*
 * Feeds an expandable FAQ list in which each group is one FAQ category and its children are
 * question entries. Group rows get an icon chosen by the category text, plus a divider and arrow
 * that follow the expanded state. Child rows show only the question text. The two lists passed to
 * the constructor are kept by reference, and addData appends to both before asking the list to
 * redraw.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class MLCustomerServiceCenterAdapter extends BaseExpandableListAdapter {
    /**
     * Group source, indexed by group position; the same list object the caller passed in, so later
     * changes by the caller show up here.
     */
    List<KefuInfo.FaqBean> mGroupList;
    /**
     * Read, by group position, for child counts and child items.
     */
    List<KefuInfo.FaqBean> mChildList;
    Context mContext;

    public MLCustomerServiceCenterAdapter(Context context, List<KefuInfo.FaqBean> groupList, List<KefuInfo.FaqBean> childList) {
        mGroupList = groupList;
        mChildList = childList;
        mContext = context;
    }

    /**
     * Appends to both lists in step, so a group at index i keeps using mChildList's entry at index
     * i; the two lists must therefore be given in the same order.
     */
    public void addData(List<KefuInfo.FaqBean> groupList, List<KefuInfo.FaqBean> childList) {
        mGroupList.addAll(groupList);
        mChildList.addAll(childList);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from the items of mChildList's entry at the same group position.
        return mChildList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Holder storeHolder;
        if (convertView == null) {
            storeHolder = new Holder();
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // parameters without adding the view to it; the list adds it itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_parent"), parent, false);
            storeHolder.initView(convertView);

            convertView.setTag(storeHolder);

        } else {
            storeHolder = (Holder) convertView.getTag();
        }
        KefuInfo.FaqBean itemModel = mGroupList.get(groupPosition);

        // The icon is chosen by exact match on the category text. Any other text sets no
        // background, so the view keeps the one it already had.
        switch (itemModel.getText()) {
            case "平台问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ptwt_icon")));
                break;
            case "游戏问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "gamewt_icon")));
                break;
            case "交易问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "jywt_icon")));
                break;
            case "货币问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hbwt_icon")));
                break;
            case "会员问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hywt_icon")));
                break;
        }

        storeHolder.header.setText(itemModel.getText());

        // When expanded, the divider is shown and the right-arrow image is used. When collapsed,
        // the divider is hidden and the bottom-arrow image is used.
        if (isExpanded) {
            storeHolder.v_line.setVisibility(View.VISIBLE);
            storeHolder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_right_white"));
        } else {
            storeHolder.v_line.setVisibility(View.GONE);
            storeHolder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_bottom_white"));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holders holders;
        if (convertView == null) {
            holders = new Holders();
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_child"), parent, false);
            holders.initView(convertView);
            convertView.setTag(holders);
        } else {
            holders = (Holders) convertView.getTag();
        }
        // The child row reads the question from the items of the group bean at this group
        // position.
        KefuInfo.FaqBean.ItemsBean itemModel = mGroupList.get(groupPosition).getItems().get(childPosition);

        StringBuffer info = new StringBuffer();
        info.append(itemModel.getQ());
        holders.tv.setText(info.toString());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the single text view of a child row.
     */
    class Holders {
        private TextView tv;

        void initView(View convertView) {
            tv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv"));
        }
    }

    /**
     * Caches a group row's title, icon, arrow and divider views.
     */
    class Holder {
        private TextView header;
        private ImageView image_header;
        private ImageView img_arrow;
        private View v_line;


        void initView(View convertView) {
            header = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "header"));
            image_header = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "image_header"));
            img_arrow = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "img_arrow"));
            v_line = (View) convertView.findViewById(ResourceUtil.getId(mContext, "v_line"));
        }
    }
}
