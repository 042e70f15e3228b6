/*
 * Binds gift-bag items to list rows. Each row shows the name, content and validity period, plus
 * either a claim button or the gift key with a copy button. Items arrive through addData, and its
 * two-argument form can also switch the whole adapter into received mode; getView reads the list
 * and that mode on each bind. Claiming asks DataRequestUtil to receive the gift; a non-null reply
 * reports the key to the OnCallBackThreeListener and opens the copy dialog built by wxts. Copying
 * from that dialog posts a String event on the default EventBus.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.ActivitysCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackThreeListener;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MLAllGiftAdapter extends BaseAdapter {
    /**
     * Backs getCount, getItem and getView; removeItem, clearData and both addData overloads change
     * it and then call notifyDataSetChanged.
     */
    public List<GiftBagListInfo.giftbaglist> mDatas = new ArrayList<>();
    /**
     * Adapter-wide mode, false until the two-argument addData sets it. When true, every row shows
     * its gift key and copy button whatever the item's own received flag says. The one-argument
     * addData leaves it unchanged.
     */
    private boolean isReceived;
    private Context context;
    private OnCallBackThreeListener onCallBackThreeListener;


    public MLAllGiftAdapter(Context context, OnCallBackThreeListener onCallBackThreeListener) {
        super(context);
        this.context = context;
        this.onCallBackThreeListener = onCallBackThreeListener;

    }

    /**
     * position must lie in 0..size-1, since ArrayList.remove throws IndexOutOfBoundsException
     * otherwise.
     */
    @Override
    public void removeItem(int position) {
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

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Ids equal positions, so an item's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addData(List<GiftBagListInfo.giftbaglist> modelList, boolean isReceived) {
        mDatas.addAll(modelList);
        this.isReceived = isReceived;
        notifyDataSetChanged();
    }

    public void addData(List<GiftBagListInfo.giftbaglist> modelList) {
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when there is none to recycle; its Holder is cached in the
        // tag so later binds skip the view lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_all_gift"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final GiftBagListInfo.giftbaglist giftbaglist = mDatas.get(position);


        if (StringUtil.isEmpty(giftbaglist.getVip_level_desc())) {
            holder.tv_vipLevel.setVisibility(View.GONE);
        } else {
            holder.tv_vipLevel.setVisibility(View.VISIBLE);
        }
        holder.tv_giftName.setText(giftbaglist.getName());
        holder.tv_giftContent.setText(giftbaglist.getContent());
        // Start and end times are strings of seconds parsed with Long.decode and scaled to
        // milliseconds, so "1700000000" becomes 1700000000000 ms before it is formatted as
        // year-month-day; the two dates are joined into one validity line.
        holder.tv_libaoTime.setText("有效期：" + TimeUtil.formatDate(TimeUtil.dateFormatYMD, Long.decode(giftbaglist.getStartTime()) * 1000L) + "至" + TimeUtil.formatDate(TimeUtil.dateFormatYMD, Long.decode(giftbaglist.getEndTime()) * 1000L));
        //礼包码默认隐藏
        holder.ll_giftCode.setVisibility(View.GONE);
        // The code text colour follows the agent flag: 0 picks milu_orange, 1 picks ml_mine_blue
        // and any other value picks ml_mine_red. The flag is read again in each branch below.
        if (0 == DataUtil.getAgentFlag(mContext)) {
            holder.tv_giftCode.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
        } else {
            if (1 == DataUtil.getAgentFlag(mContext)) {
                holder.tv_giftCode.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            } else {
                holder.tv_giftCode.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            }
        }
        // There are three cases. Outside received mode, an unclaimed item shows a claim button and
        // a claimed item shows its key with copy. Received mode always shows the key with copy.
        if (!isReceived) {
            if (!giftbaglist.isReceived()) {
                if (0 == DataUtil.getAgentFlag(mContext)) {
                    holder.tv_state.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
                } else {
                    if (1 == DataUtil.getAgentFlag(mContext)) {
                        holder.tv_state.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
                    } else {
                        holder.tv_state.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
                    }
                }
                holder.tv_state.setText("领取");

                // Listeners are set on every bind because rows are recycled; each branch installs
                // its own, so a reused row never keeps the previous item's action. The captured
                // position and item belong to this bind.
                holder.tv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataRequestUtil.getInstance(context).getReceiveGift(context, giftbaglist.getId(), new ActivitysCallBack() {
                            @Override
                            public void getCallBack(MemberInfo memberInfo) {
                                // A null reply does nothing: no callback and no dialog. On success
                                // the listener gets code 1 with the position and key, and the
                                // dialog then offers the key for copying.
                                if (null != memberInfo) {
                                    onCallBackThreeListener.callBack(1, position, memberInfo.getGiftKey());
                                    wxts(memberInfo.getGiftKey());
                                }
                            }
                        });
                    }
                });
            } else {
                holder.tv_state.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "ml_btn_copy"));
                holder.ll_giftCode.setVisibility(View.VISIBLE);
                holder.tv_giftCode.setText(giftbaglist.getGiftKey());
                holder.tv_state.setText("复制");
                holder.tv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wxts(giftbaglist.getGiftKey());
                    }
                });
            }
        } else {
            holder.tv_state.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "ml_btn_copy"));
            holder.ll_giftCode.setVisibility(View.VISIBLE);
            holder.tv_giftCode.setText(giftbaglist.getGiftKey());
            holder.tv_state.setText("复制");
            holder.tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxts(giftbaglist.getGiftKey());
                }
            });
        }

        // Tapping anywhere on the row reports code 0 with the position and an empty string, apart
        // from the code 1 that a successful claim sends.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackThreeListener.callBack(0, position, "");
            }
        });
        return convertView;
    }

    /**
     * Shows a dialog carrying the gift key. show() runs before setContentView, so the inflated
     * ml_dialog_fzlbm layout replaces the content AlertDialog sets up when shown. The window is
     * then sized to 310dp wide, converted to pixels by DisplayUtil, and wraps its height.
     */
    private void wxts(String GiftKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceUtil.getStyleId(context, "Dialog"));
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(context, ResourceUtil.getLayoutId(context, "ml_dialog_fzlbm"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);

        Window diagWindow = dialog.getWindow();
        diagWindow.setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btnCancel = (TextView) view.findViewById(ResourceUtil.getId(context, "btnCancel"));
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_titles"));
        tv_titles.setText("礼包码：" + GiftKey);

        // The button copies the key, closes the dialog and posts the string "AllGiftBagAdapter" on
        // the default EventBus, so subscribers to String events are notified after a copy.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.copyContent(mContext, GiftKey);
                dialog.dismiss();
                EventBus.getDefault().post("AllGiftBagAdapter");
            }
        });
    }


    /**
     * Caches the row's child views, found once in initView when the row is inflated.
     */
    class Holder {
        private LinearLayout itemView, ll_giftCode;
        private TextView tv_giftName, tv_vipLevel, tv_giftCode, tv_giftContent, tv_state, tv_libaoTime;

        void initView(View convertView) {
            itemView = (LinearLayout) convertView.findViewById(ResourceUtil.getId(context, "itemView"));
            ll_giftCode = (LinearLayout) convertView.findViewById(ResourceUtil.getId(context, "ll_giftCode"));
            tv_giftName = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_giftName"));
            tv_vipLevel = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_vipLevel"));
            tv_giftCode = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_giftCode"));
            tv_giftContent = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_giftContent"));
            tv_state = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_state"));
            tv_libaoTime = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_libaoTime"));
        }
    }
}
