/*
 * Lists the accounts of a login as rows with a user name and a check image, keeping one chosen
 * position in selected. getView draws the chosen row with a marked image picked by the agent flag
 * and every other row with the plain image. It also wires each row so that a tap moves selected,
 * redraws the list and reports the position. setOnItemClickListener must be called before a row
 * can be tapped, since the click handler calls the listener directly.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts a login matched, one row each. A tapped row is marked as chosen and its position
 * reported; the first row is marked until then, matching the fragment's default choice.
 */
public class SelectLoginAccountNumberAdapter extends BaseAdapter {
    private List<LoginInfo.UsersBean> mDatas = new ArrayList<>();
    /**
     * Index of the chosen row. It is 0 until the first tap, and addData does not reset it.
     */
    private int selected = 0;
    private setOnItemClickListener onItemClickListener;

    public interface setOnItemClickListener {
        void onItemClick(int position);
    }

    public SelectLoginAccountNumberAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(setOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends to the rows already held. selected keeps its old index, which then points into the
     * combined list.
     */
    public void addData(List<LoginInfo.UsersBean> modelList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row may have shown another position before, so both the name and the image
            // are set on every call.
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_account_list"), null);
        }
        TextView tv_userName = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_userName"));
        ImageView img_cb = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "img_cb"));
        tv_userName.setText(mDatas.get(position).getUsername());
        // The chosen mark follows the agent's theme, as the agreement box of the login page does.
        if (position != selected) {
            // Rows other than the chosen one get the plain image whatever the agent flag is.
            img_cb.setImageResource(ResourceUtil.getMipapId(mContext, "ml_account_nxz"));
        } else if (DataUtil.getAgentFlag(mContext) == 0) {
            img_cb.setImageResource(ResourceUtil.getMipapId(mContext, "ml_account_xz"));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            img_cb.setImageResource(ResourceUtil.getMipapId(mContext, "hg_account_xz"));
        } else {
            img_cb.setImageResource(ResourceUtil.getMipapId(mContext, "hw_account_xz"));
        }
        // A new handler is set on each bind and captures this call's position, so a reused row
        // reports the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected changes before the refresh so the redraw marks the new row; only then
                // is the position reported.
                selected = position;
                notifyDataSetChanged();
                onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }
}
