/*
 * Shows saved accounts, one row each with a user name, and handles two separate taps per row: on
 * the row area and on the delete mark. Both handlers read the item captured when the row was
 * bound, so the name and password reported belong to the row as drawn. addData appends rows and
 * clearData removes them all, and both refresh the list. Both listeners must be set before rows
 * can be tapped, since the handlers call them directly.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.UserNameListInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device, in the drop-down of the login page. Tapping a row reports
 * its name and password to setOnItemClickListeners; tapping its delete mark reports them, with
 * the position, to setOnItemClickListener.
 */
public class UserNameListAdapter extends BaseAdapter {
    private List<UserNameListInfo> mDatas = new ArrayList<>();
    private setOnItemClickListener onItemClickListener;
    private setOnItemClickListeners onItemClickListeners;

    public interface setOnItemClickListener {
        void onItemClick(String username, String password, int position);
    }

    public interface setOnItemClickListeners {
        void onItemClick(String username, String password);
    }

    public UserNameListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(setOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListeners(setOnItemClickListeners onItemClickListeners) {
        this.onItemClickListeners = onItemClickListeners;
    }

    /**
     * Appends to the rows shown; call clearData first to replace them.
     */
    public void addData(List<UserNameListInfo> modelList) {
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Runs the base class's clearData first, then empties this adapter's own list and
        // refreshes, so the drop-down shows no rows.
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_usname_list_adapter"), null);
        }
        // Held as final so the two handlers below can capture it. Each bind sets new handlers, so
        // a reused row view reports the account it now shows.
        final UserNameListInfo item = mDatas.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_userName"))).setText(item.getUserName());
        // The row area reports the name and password only, without the position.
        convertView.findViewById(ResourceUtil.getId(mContext, "rl_item")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListeners.onItemClick(item.getUserName(), item.getPassWord());
            }
        });
        convertView.findViewById(ResourceUtil.getId(mContext, "img_dismiss")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also passes the position this row was bound with, so the caller can tell which
                // row's delete mark was tapped.
                onItemClickListener.onItemClick(item.getUserName(), item.getPassWord(), position);
            }
        });
        return convertView;
    }
}
