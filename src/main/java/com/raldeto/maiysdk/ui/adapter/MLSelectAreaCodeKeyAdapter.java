/*
 * Shows area codes grouped under keys: each RecyclerView row shows a group's key and nests an
 * MLSelectAreaCodeAdapter for that group's entries inside an ExpandListView. A tap on an inner row
 * becomes a "group-row" string, so one OnCallBackListener learns both indexes.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import java.util.List;

public class MLSelectAreaCodeKeyAdapter extends RecyclerView.Adapter<MLSelectAreaCodeKeyAdapter.ViewHolder> {
    Context mContext;
    OnCallBackListener onCallBackListener;

    public List<AreaCodeBean> mList;

    public MLSelectAreaCodeKeyAdapter(Context mContext, List<AreaCodeBean> mList,OnCallBackListener onCallBackListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row's root layout parameters from XML are not applied when it is
        // inflated.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "item_select_area_code_key"), null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AreaCodeBean bean = mList.get(position);
        holder.tv_key.setText(bean.getKey());
        // A new inner adapter is built on every bind, because a recycled holder may now show a
        // different group.
        MLSelectAreaCodeAdapter adapter = new MLSelectAreaCodeAdapter(mContext, bean.getData(),new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The inner callback passes the row position boxed as an Integer, which the cast
                // unboxes; group 2, row 5 gives "2-5".
                onCallBackListener.callBack(position+"-"+(int)object);
            }
        });
        holder.list_view.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_key;
        private ExpandListView list_view;

        ViewHolder(View itemView) {
            super(itemView);
            // The holder is also stored as the row view's tag.
            itemView.setTag(this);
            list_view = (ExpandListView) itemView.findViewById(ResourceUtil.getId(mContext, "list_view"));
            tv_key = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "tv_key"));
        }
    }

}
