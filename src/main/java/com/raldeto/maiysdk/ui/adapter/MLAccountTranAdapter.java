/*
 * Lists account trade entries, each with a game image, title, game name, price and listing time,
 * in rows inflated from the "ml_item_account_tran" layout. Data flows in through addData and
 * leaves through removeItem or clearData, and every change notifies the list. Each row's buy
 * button passes that trade's id and game name to FileUtil.intentOtherAppWithBundle.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ImageViewUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MLAccountTranAdapter extends BaseAdapter {
    private Context context;
    public MLAccountTranAdapter(Context context) {
        super(context);
        this.context=context;
    }
    /**
     * Public, so code outside this class can change it; a change made without notifyDataSetChanged
     * leaves the list showing stale rows.
     */
    public   List<DealLisInfo.DealList> mDatas=new ArrayList<>();
    private String type;
    @Override
    public void removeItem(int positon) {
        super.removeItem(positon);
        // The position must be in range for mDatas.
        mDatas.remove(positon);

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

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * 追加交易列表数据
     */
    public void addData(List<DealLisInfo.DealList> modelList) {
        // Appends rather than replaces, so paged loads add to the end.
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context,"ml_item_account_tran"), null);
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        final DealLisInfo.DealList item = mDatas.get(position);
        // The "youxi" mipmap is passed to ImageViewUtil.GameImage along with the thumbnail URL.
        ImageViewUtil.GameImage(context,viewHolder.img_gamePic,item.getGame().getImg().getThumb(),ResourceUtil.getMipapId(context,"youxi"));
        // The time field holds seconds as a string, so it is decoded and multiplied by 1000 to get
        // milliseconds: "1" becomes 1000. Long.decode also reads a leading 0 as octal and a
        // leading 0x as hex.
        viewHolder.tv_time.setText("上架时间："+ TimeUtil.formatDate(TimeUtil.dateFormatYMD,Long.decode(item.getTime())*1000));
        viewHolder.tv_desc.setText(item.getTitle());
        viewHolder.tv_gameName.setText(item.getGame().getName());
        viewHolder.tv_price.setText("¥"+item.getPrice());
        // The buy button's background follows the agent flag: 0 gives yellow, 1 gives blue, and
        // any other value gives red.
        if (DataUtil.getAgentFlag(mContext)==0){
            viewHolder.tv_buy.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_yellow")));
        }else if (1==DataUtil.getAgentFlag(mContext)){
            viewHolder.tv_buy.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_blue")));
        }else {
            viewHolder.tv_buy.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_login_red")));
        }
        // A new listener is set on each bind, so a recycled row's button always refers to the
        // entry it now shows.
        viewHolder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the trade id under "tradeId" and the game name under "gameName"; the
                // later empty strings fill the helper's other parameters.
                FileUtil.intentOtherAppWithBundle(mContext,"com.gznb.game.ui.main.activity.TradeDetailActivity","tradeId",item.getId(),"gameName",item.getGame().getName(),"","","");
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated and reused each time it is
     * rebound.
     */
    class Holder {
        private LinearLayout itemView;
        private TextView tv_desc;
        private TextView tv_time;
        private TextView tv_price;
        private TextView tv_gameName;
        private TextView tv_buy;
        private ImageView img_gamePic;
        void initView(View view) {
            itemView=(LinearLayout) view.findViewById(ResourceUtil.getId(context, "itemView"));
            img_gamePic=(ImageView) view.findViewById(ResourceUtil.getId(context, "img_gamePic"));
            tv_gameName=(TextView) view.findViewById(ResourceUtil.getId(context, "tv_gameName"));
            tv_desc=(TextView) view.findViewById(ResourceUtil.getId(context, "tv_desc"));
            tv_time=(TextView) view.findViewById(ResourceUtil.getId(context, "tv_time"));
            tv_price=(TextView) view.findViewById(ResourceUtil.getId(context, "tv_price"));
            tv_buy=(TextView) view.findViewById(ResourceUtil.getId(context, "tv_buy"));
       }
    }
}
