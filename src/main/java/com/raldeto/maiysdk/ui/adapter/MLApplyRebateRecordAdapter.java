/*
 * Lists rebate applications, each with a game name, icon, recharge amount in yuan and a status
 * line. The status line's text, colour, time and optional reason depend on the item's status code.
 * addData appends and addAllData replaces; getView binds each row and tints the details button by
 * the agent flag. Every details button opens the same activity through FileUtil.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MLApplyRebateRecordAdapter extends BaseAdapter {
    /**
     * Backs count, item lookup and binding; removeItem, clearData and both add methods notify
     * after changing it.
     */
    private List<RebatedInfo.ListBean> modelList = new ArrayList<>();

    public MLApplyRebateRecordAdapter(Context context) {
        super(context);
    }

    /**
     * position must be within 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        modelList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        modelList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<RebatedInfo.ListBean> monomerModels) {
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list: clearData empties it before the new items are appended.
     */
    public void addAllData(List<RebatedInfo.ListBean> monomerModels) {
        clearData();
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    /**
     * Ids equal positions and shift after a removal.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder storeHolder;
        if (convertView == null) {
            storeHolder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_apply_rebate_record"), null);
            storeHolder.initView(convertView);
            convertView.setTag(storeHolder);
        } else {
            storeHolder = (Holder) convertView.getTag();
        }
        final RebatedInfo.ListBean itemModel = modelList.get(position);

        storeHolder.tv_gameName.setText(itemModel.getGame_name());
        ImageLoaderUtils.displayCorners(mContext, storeHolder.img_gamePic, itemModel.getGame_icon(), ResourceUtil.getMipapId(mContext, "game_icon"));
        // Shows the recharge amount, not a rebate amount, with the yuan suffix.
        storeHolder.tv_amount.setText(itemModel.getRecharge_amount() + "元");
        // Status codes are "1" issuing, "2" done, "-1" rejected and "0" under review. A null
        // status throws NullPointerException from the String switch. Any other value matches no
        // case, so the state, time and reason views keep whatever the recycled row last showed.
        // Times are strings of seconds parsed with Long.decode and multiplied by 1000.
        switch (itemModel.getStatus()) {
            case "1":
                storeHolder.tv_orderState.setText("发放中");
                storeHolder.tv_orderState.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_color_ff5")));
                // Pending cases show the submit time from add_time; for example, "1700000000" is
                // formatted from 1700000000000 ms.
                storeHolder.tv_time.setText("提交时间：" + TimeUtil.formatDate(TimeUtil.dateFormat, Long.decode(itemModel.getAdd_time()) * 1000L));
                storeHolder.tv_desc.setVisibility(View.GONE);
                storeHolder.tv_desc.setText("");
                break;
            case "2":
                storeHolder.tv_orderState.setText("已完成");
                storeHolder.tv_orderState.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_darkgrey")));
                storeHolder.tv_time.setText("");
                storeHolder.tv_desc.setVisibility(View.GONE);
                storeHolder.tv_desc.setText("");
                // Finished cases use handle_time instead; it overwrites the empty text set earlier
                // in this case.
                storeHolder.tv_time.setText("处理时间：" + TimeUtil.formatDate(TimeUtil.dateFormat, Long.decode(itemModel.getHandle_time()) * 1000L));
                break;
            case "-1":
                storeHolder.tv_orderState.setText("驳回");
                storeHolder.tv_orderState.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_red")));
                storeHolder.tv_time.setText("");
                // Only the rejected case shows the reason line, with the remark appended directly
                // after the label and no separator.
                storeHolder.tv_desc.setVisibility(View.VISIBLE);
                storeHolder.tv_desc.setText("驳回原因" + itemModel.getHandle_remark());
                storeHolder.tv_time.setText("处理时间：" + TimeUtil.formatDate(TimeUtil.dateFormat, Long.decode(itemModel.getHandle_time()) * 1000L));
                break;
            case "0":
                storeHolder.tv_orderState.setText("正在审核");
                // Under review is coloured by the agent flag: 0 gives ml_mine_yellow, 1 gives
                // ml_mine_blue and any other value gives ml_mine_red.
                if (0 == DataUtil.getAgentFlag(mContext)) {
                    storeHolder.tv_orderState.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_yellow")));
                } else {
                    if (1 == DataUtil.getAgentFlag(mContext)) {
                        storeHolder.tv_orderState.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
                    } else {
                        storeHolder.tv_orderState.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
                    }
                }
                storeHolder.tv_time.setText("提交时间：" + TimeUtil.formatDate(TimeUtil.dateFormat, Long.decode(itemModel.getAdd_time()) * 1000L));
                storeHolder.tv_desc.setVisibility(View.GONE);
                storeHolder.tv_desc.setText("");
                break;
        }

        // The details button background follows the same flag: 0 gives yellow, 1 gives blue and
        // any other value gives red.
        if (0 == DataUtil.getAgentFlag(mContext)) {
            storeHolder.tv_orderDetails.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else {
            if (1 == DataUtil.getAgentFlag(mContext)) {
                storeHolder.tv_orderDetails.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            } else {
                storeHolder.tv_orderDetails.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            }
        }
        // This is set on each bind; it ignores the row and opens the same activity as the apply
        // button in the rebate list adapter, with empty extra arguments.
        storeHolder.tv_orderDetails.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", "", "", "", "", "", "","");
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated and reused on recycle.
     */
    class Holder {
        private LinearLayout itemView;
        private ImageView img_gamePic;
        private TextView tv_gameName, tv_time, tv_amount, tv_orderState, tv_orderDetails, tv_desc;

        void initView(View convertView) {
            itemView = (LinearLayout) convertView.findViewById(ResourceUtil.getId(mContext, "itemView"));
            img_gamePic = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "img_gamePic"));
            tv_gameName = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_gameName"));
            tv_time = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_time"));
            tv_amount = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_amount"));
            tv_orderState = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_orderState"));
            tv_orderDetails = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_orderDetails"));
            tv_desc = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_desc"));
        }
    }
}
