/*
 * Shows rebate-eligible games, each with its name, icon, rebatable amount in yuan, last recharge
 * time and an apply button. Items come in through addData, which appends, or addAllData, which
 * replaces. getView binds each row and tints the button by the agent flag. The apply button on
 * every row opens the same activity through FileUtil, whatever the row.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.util.Log;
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

public class MLApplyRebateListAdapter extends BaseAdapter {
    /**
     * Backs count, item lookup and binding; every mutator below calls notifyDataSetChanged after
     * changing it.
     */
    private List<RebatedInfo.ListBean> modelList = new ArrayList<>();

    public MLApplyRebateListAdapter(Context context) {
        super(context);
    }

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
     * Replaces the list: clearData empties it and notifies, then the new items are appended and
     * the list notifies again.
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

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift after removeItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder storeHolder;
        if (convertView == null) {
            storeHolder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_apply_rebate_list"), null);
            storeHolder.initView(convertView);
            convertView.setTag(storeHolder);
        } else {
            storeHolder = (Holder) convertView.getTag();
        }
        final RebatedInfo.ListBean itemModel = modelList.get(position);

        // Binding errors here are caught and logged, so a bad item leaves a partly filled row
        // instead of crashing the list. An unparsable recharge time is one case: its time is left
        // empty, so a recycled row does not show the previous item's.
        try {
            storeHolder.tv_gameName.setText(itemModel.getGame_name());
            // The amount gets the yuan suffix, so "12.5" shows as "12.5元".
            storeHolder.tv_amount.setText(itemModel.getCan_rebate_amount() + "元");
            ImageLoaderUtils.displayCorners(mContext, storeHolder.img_gamePic, itemModel.getGame_icon(), ResourceUtil.getMipapId(mContext, "game_icon"));
            // last_recharge_time is a string of seconds; Long.decode parses it and multiplying by
            // 1000 gives milliseconds for TimeUtil, so "1700000000" becomes 1700000000000.
            storeHolder.tv_time.setText(TimeUtil.formatDate(TimeUtil.dateFormat, Long.decode(itemModel.getLast_recharge_time()) * 1000L));
            // The button background follows the agent flag: 0 gives yellow, 1 gives blue and any
            // other value gives red.
            if (0 == DataUtil.getAgentFlag(mContext)) {
                storeHolder.tv_apply.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
            } else {
                if (1 == DataUtil.getAgentFlag(mContext)) {
                    storeHolder.tv_apply.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
                } else {
                    storeHolder.tv_apply.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            Log.e("dasdsswz",  "getView: "+e );
            storeHolder.tv_time.setText("");
        }

        // This is set on every bind and outside the try, so the button works even when the binding
        // above failed. The position and item are not used: every row opens the same activity with
        // empty extra arguments.
        storeHolder.tv_apply.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", "", "", "", "", "", "","");
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class Holder {
        private LinearLayout itemView;
        private ImageView img_gamePic;
        private TextView tv_gameName, tv_time, tv_amount, tv_apply;

        void initView(View convertView) {
            itemView = (LinearLayout) convertView.findViewById(ResourceUtil.getId(mContext, "itemView"));
            img_gamePic = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "img_gamePic"));
            tv_gameName = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_gameName"));
            tv_time = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_time"));
            tv_amount = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_amount"));
            tv_apply = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_apply"));
        }
    }
}
