/*
 * Shows a list of account rows: callers append rows with addData, and getView binds each row's
 * alias, a status label, colours picked by the agent flag, and an action label. The shared type
 * flag picks the action for every row at once. True gives an enter-game label with a visible
 * arrow, and false gives an edit label with the arrow hidden, so addDatas can switch all rows
 * without touching the data. Rows are read only from mDatas, and removeItem and clearData call the
 * base versions before they change mDatas and redraw.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the account rows; it keeps its own mDatas list, so each mutator here updates it
 * before redrawing.
 */
public class MLGetXhListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Mode for all rows, not per row; it starts true and only addData and addDatas change it.
     */
    private boolean type = true;
    /**
     * Backing rows for getCount, getItem and getView; addData appends, so passing the same page
     * twice shows its rows twice.
     */
    private List<getXhList.xhlist> mDatas = new ArrayList<>();

    public MLGetXhListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void removeItem(int position) {
        // The base version runs first, then the same index is taken out of mDatas; mDatas.remove
        // throws IndexOutOfBoundsException for an index outside 0..size-1.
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
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so a row's id changes when an earlier row is removed.
        return i;
    }

    public void addData(List<getXhList.xhlist> modelList, boolean type) {
        this.type = type;
        // Appends rather than replaces, and the new type also applies to the rows already present.
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }  public void addDatas(boolean type) {
        // Only the mode changes here; mDatas is untouched, so the redraw rebinds the same rows
        // with the other action label.
        this.type = type;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder viewHolder;
        // A new row view is inflated and its child views looked up once, then kept as the view's
        // tag, so recycled views skip the lookups.
        if (view == null) {
            viewHolder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_xhlist"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        if (mDatas != null || mDatas.size() > 0) {
            getXhList.xhlist bean = mDatas.get(i);
            viewHolder.tv_xhName.setText(bean.getAlias());




            // Status "1" shows the last-login label only for the account marked as last login; any
            // other status, including null, shows the on-sale label.
            if ("1".equals(bean.getStatus())){
                                 if (bean.isLastLogin()) {
                    viewHolder.tv_kh.setText("（上次登录）");
                    viewHolder.tv_kh.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the label's space, so the row layout does not
                    // shift from row to row.
                    viewHolder.tv_kh.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.tv_kh.setText("出售中");
                viewHolder.tv_kh.setVisibility(View.VISIBLE);
            }
            // Agent flag 0 picks orange, 1 picks blue and any other value picks red, for both text
            // colours and the arrow image.
            if (DataUtil.getAgentFlag(mContext) == 0) {
                viewHolder.tv_yxOrbj.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
                viewHolder.tv_kh.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
                viewHolder.you.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_right_yellow"));
            } else if (1 == DataUtil.getAgentFlag(mContext)) {
                viewHolder.tv_yxOrbj.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
                viewHolder.tv_kh.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
                viewHolder.you.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_right_blue"));
            } else {
                viewHolder.tv_yxOrbj.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
                viewHolder.tv_kh.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
                viewHolder.you.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_right_red"));
            }


            if (type) {
                viewHolder.tv_yxOrbj.setText("进入游戏");
                if (DataUtil.getAgentFlag(mContext) == 0) {
                    viewHolder.tv_yxOrbj.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
                } else if (1 == DataUtil.getAgentFlag(mContext)) {
                    viewHolder.tv_yxOrbj.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
                } else {
                    viewHolder.tv_yxOrbj.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
                }
                viewHolder.you.setVisibility(View.VISIBLE);
            } else {
                // Edit mode sets white action text and hides the arrow, which still keeps its
                // space.
                viewHolder.tv_yxOrbj.setText("修改");
                viewHolder.tv_yxOrbj.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(context, "ml_white")));

                viewHolder.you.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }


    class Holder {
        private TextView tv_xhName, tv_yxOrbj;
        private ImageView  you;
        private TextView tv_kh;

        void initView(View itemView) {
            // Ids are resolved by name through ResourceUtil, so the row layout must define views
            // with these names.
            tv_xhName = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_xhName"));
            tv_yxOrbj = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_yxOrbj"));
            you = (ImageView) itemView.findViewById(ResourceUtil.getId(context, "you"));
            tv_kh = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_kh"));
        }
    }
}
