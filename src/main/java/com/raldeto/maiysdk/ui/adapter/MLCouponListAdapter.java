/*
 * Binds voucher records into list rows whose look and click behaviour depend on the type string
 * given at construction. With the type "voucher", rows offer an active claim button. With any
 * other type, rows show a fixed claimed label in a muted colour. mDatas holds the rows, and each
 * mutator calls notifyDataSetChanged so the list redraws. getCount, getItem and getView all index
 * into mDatas. Tapping a row's centre opens a detail dialog for that item, and tapping the claim
 * area sends a receive request. When that request succeeds, the row position goes back to the
 * caller through the listener passed in.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.VouchersInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.VoucherCallBack;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLCouponListAdapter extends com.raldeto.maiysdk.ui.adapter.BaseAdapter {

    /**
     * Backing list for every row; it is public, so code that changes it directly must call
     * notifyDataSetChanged itself or the list shows stale rows.
     */
    public List<VouchersInfo.ListBean> mDatas;
    /**
     * Called with the row position only after a claim request reports success; it is not
     * null-checked before use.
     */
    private OnCallBackListener onCallBackListener;

    /**
     * Compared with "voucher" both when binding a row and again inside the claim click handler, so
     * it decides the button text and whether a tap sends a request.
     */
    private String type;

    public MLCouponListAdapter(Context context, String type,OnCallBackListener onCallBackListener) {
        super(context);
        this.type = type;
        this.onCallBackListener = onCallBackListener;
        mDatas = new ArrayList<>();
    }

    /**
     * position must be valid for mDatas, or the removal throws.
     */
    @Override
    public void removeItem(int position) {
        // The base class's own removal runs first, then the same index is removed here, so both
        // stay aligned by position.
        super.removeItem(position);
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after any existing rows rather than replacing them.
     */
    public void addData(List<VouchersInfo.ListBean> model) {
        mDatas.addAll(model);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents instead of appending: clearData empties the list first, then the new
     * items are added.
     */
    public void addAllData(List<VouchersInfo.ListBean> model) {
        clearData();
        mDatas.addAll(model);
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
        // The id is just the position, so ids shift down by one for every row after an index
        // passed to removeItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled: a new view is inflated and given a Holder only when none is
        // passed in, otherwise the Holder stored in its tag is reused.
        Holder storeHolder;
        if (convertView == null) {
            storeHolder = new Holder();
            // Inflated without a parent, so layout parameters on the row layout's root element are
            // not applied.
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_coupon_list"), null);
            storeHolder.initView(convertView);
            convertView.setTag(storeHolder);
        } else {
            storeHolder = (Holder) convertView.getTag();
        }

        final VouchersInfo.ListBean itemModel = mDatas.get(position);
        // The amount string is parsed as a float and rounded to the nearest whole number, e.g.
        // "9.50" shows 10 and "9.40" shows 9; a non-numeric amount throws NumberFormatException
        // here.
        storeHolder.tv_amount.setText(Math.round(Float.parseFloat(itemModel.getAmount())) + "");
        String startDate = itemModel.getStart_time();
        String endDate = itemModel.getEnd_time();
        // Only voucher_type "1" hides the VIP label; any other value, including a missing one,
        // shows it.
        if ("1".equals(itemModel.getVoucher_type())) {
            storeHolder.tv_isVip.setVisibility(View.GONE);
        } else {
            storeHolder.tv_isVip.setVisibility(View.VISIBLE);
        }

        // Because views are recycled, both branches set the text, colour, clickability and tv_num
        // visibility explicitly so nothing carries over from the previous item.
        if ("voucher".equals(type)) {
            storeHolder.tv_receive.setText("立即领取");
            storeHolder.ll_receive.setClickable(true);
            storeHolder.tv_receive.setTextColor(Color.parseColor("#FEE1B6"));
            // The receive-limit description line is shown only when the item has one; otherwise it
            // is hidden and its text cleared.
            if (StringUtil.isEmpty(itemModel.getReceiveMaxDesc())){
                storeHolder.tv_num.setVisibility(View.GONE);
                storeHolder.tv_num.setText("");
            }else {
                storeHolder.tv_num.setVisibility(View.VISIBLE);
                storeHolder.tv_num.setText(itemModel.getReceiveMaxDesc());
            }
        } else {
            storeHolder.tv_receive.setText("已领取");
            storeHolder.ll_receive.setClickable(false);
            storeHolder.tv_receive.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_03")));
            storeHolder.tv_num.setVisibility(View.GONE);
        }

        // An item without a game id is shown by its own name. An item with a game id gets the
        // "only this game" marker and a line naming that game.
        if (StringUtil.isEmpty(itemModel.getGame_id())){
            storeHolder.tv_onlyThisGame.setVisibility(View.GONE);
            storeHolder.tv_gameName.setText(itemModel.getName());
        }else{
            storeHolder.tv_onlyThisGame.setVisibility(View.VISIBLE);
            storeHolder.tv_gameName.setText("仅限《"+itemModel.getGame_name()+"》充值使用");
        }


        storeHolder.tv_time.setText(itemModel.getUseEndDateTime());
        // For the "direct" use type, the condition names the single amount tier, rounded as above,
        // e.g. amount "30.00" gives 30. Every other use type is treated as a spend threshold.
        if ("direct".equals(itemModel.getUse_type())) {
            storeHolder.tv_condition.setText("仅限" + Math.round(Float.parseFloat(itemModel.getAmount())) + "元档可用");
        } else {
            // Only these three spellings of zero count as "any amount"; another spelling such as
            // "0.000" falls through to the threshold text.
            if (itemModel.getMeet_amount().equals("0") || itemModel.getMeet_amount().equals("0.0") || itemModel.getMeet_amount().equals("0.00")) {
                storeHolder.tv_condition.setText("任意金额");
            } else {
                // If formatting fails, the amount is shown as the server sent it.
                try {
                    storeHolder.tv_condition.setText("满"+StringUtil.getSingleDouble1(itemModel.getMeet_amount()) + "元可用");
                } catch (Exception e) {
                    e.getStackTrace();
                    storeHolder.tv_condition.setText("满" + itemModel.getMeet_amount() + "元可用");
                }
            }
        }
        // Both listeners are set again on every bind so that a recycled row acts on the item it
        // now shows; each anonymous class captures this call's itemModel and position.
        storeHolder.ll_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showVoucherView(mContext,itemModel);
            }
        });
        storeHolder.ll_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A request is sent only for the "voucher" list type and an item whose is_received
                // is "0"; other taps do nothing.
                if ("voucher".equals(type) && itemModel.getIs_received().equals("0")) {
                    DataRequestUtil.getInstance(mContext).receiveVoucher(itemModel.getId(), new VoucherCallBack() {
                        @Override
                        public void getCallBack(String msg) {
                            if ("领取成功".equals(msg)) {
                                // Success is decided by an exact match on the returned message,
                                // and the position reported is the one captured when the row was
                                // bound.
                                onCallBackListener.callBack(position);
                            }
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, found once when the row is inflated and stored as the view's
     * tag.
     */
    class Holder {
        private FrameLayout itemView;
        private TextView tv_amount;
        private TextView tv_isVip;
        private TextView tv_usageMethod;
        private TextView tv_condition;
        private TextView tv_gameName;
        private TextView tv_onlyThisGame;
        private TextView tv_time;
        private TextView tv_num;
        private TextView tv_receive;

        private LinearLayout ll_center;
        private LinearLayout ll_receive;

        /**
         * Each view is looked up by its resource name through ResourceUtil, so the inflated layout
         * must define ids with these names.
         */
        void initView(View convertView) {
            itemView = (FrameLayout) convertView.findViewById(ResourceUtil.getId(mContext, "itemView"));
            tv_num = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_num"));
            tv_amount = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_amount"));
            tv_condition = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_condition"));
            tv_gameName = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_gameName"));
            tv_isVip = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_isVip"));
            tv_onlyThisGame = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_onlyThisGame"));
            tv_time = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_time"));
            tv_usageMethod = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_usageMethod"));
            tv_receive = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_receive"));

            ll_center = (LinearLayout) convertView.findViewById(ResourceUtil.getId(mContext, "ll_center"));
            ll_receive = (LinearLayout) convertView.findViewById(ResourceUtil.getId(mContext, "ll_receive"));
        }
    }

    public interface setOnItemClickListener {
        void onItemClick(int position);
    }
}
