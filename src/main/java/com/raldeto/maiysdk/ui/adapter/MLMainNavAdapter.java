/*
 * Drives a RecyclerView of navigation tabs whose size comes from the screen and whose one
 * highlighted tab is held in pos. Binding colours the tab at pos with the agent flag's colour set
 * and every other tab grey. A tap only reports the tapped position through OnCallBackListener, and
 * the caller moves the highlight by calling update.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.MainNavBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMainNavAdapter extends RecyclerView.Adapter<MLMainNavAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, kept by reference, so later changes to
     * that list appear after the next redraw.
     */
    private List<MainNavBean> mList = new ArrayList<>();
    private Context mContext;
    boolean isLand = true;
    OnCallBackListener onCallBackListener;
    /**
     * Index of the highlighted tab, 0 at start; a value outside the list leaves every tab grey.
     */
    int pos = 0;

    public MLMainNavAdapter(Context context, List<MainNavBean> list, boolean isLand, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.isLand = isLand;
        this.onCallBackListener = onCallBackListener;
    }

    public void update(int pos) {
        this.pos = pos;
        // A full redraw rebinds both the previously highlighted tab and the new one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_main_nav"),
                parent, false);

        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MainNavBean bean = mList.get(position);
        // In landscape the tabs stack, so each gets a fifth of the reported height, e.g. 1080 / 5
        // = 216 px. Otherwise they sit in a row with a fifth of the width each, e.g. 720 / 5 = 144
        // px, and a fixed 50 dp height.
        if (isLand) {
            // holder.itemView is the ViewHolder's own LinearLayout field, found by id, which hides
            // the base class's itemView, so the size and the click listener go to that view.
            ViewGroup.LayoutParams lp02 = holder.itemView.getLayoutParams();
            lp02.height = DisplayUtil.getHeight(mContext) / 5;
            holder.itemView.setLayoutParams(lp02);
        } else {
            ViewGroup.LayoutParams lp02 = holder.itemView.getLayoutParams();
            lp02.width = DisplayUtil.getWidth(mContext) / 5;
            lp02.height = DisplayUtil.dip2px(mContext, 50);
            holder.itemView.setLayoutParams(lp02);
        }


        holder.tv_title.setText(bean.getTitle());
        if (pos == position) {
            // Flag 0 gives the yellow icon and text, 1 gives blue, and any other value gives red.
            if (DataUtil.getAgentFlag(mContext) == 0) {
                holder.img_icon.setImageResource(bean.getIconYellow());
                holder.tv_title.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_yellow")));
            } else if (1 == DataUtil.getAgentFlag(mContext)) {
                holder.img_icon.setImageResource(bean.getIconBlue());
                holder.tv_title.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            } else {
                holder.img_icon.setImageResource(bean.getIconRed());
                holder.tv_title.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            }
        } else {
            // Every tab other than pos gets the grey icon and grey text.
            holder.img_icon.setImageResource(bean.getIconGray());
            holder.tv_title.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_color_99")));
        }
        // The listener captures the bound position and reports it. It does not move the highlight
        // itself, so the caller must call update.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        LinearLayout itemView;
        TextView tv_title;

        public ViewHolder(View view, Context mContext) {
            super(view);
            itemView = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "itemView"));

            img_icon = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "img_icon"));
            tv_title = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        }
    }
}
