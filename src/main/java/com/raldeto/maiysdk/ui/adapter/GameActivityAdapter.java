/*
 * Binds a list of game activity entries to rows inflated from the "ml_item_activity" layout.
 * addData appends entries and removeItem or clearData drop them, each calling the base class and
 * then notifying the list. getCount, getItem and getView read only mDatas. Each row shows either a
 * strategy layout or an activity layout, chosen by the entry's type field.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.TagSpan;

import java.util.ArrayList;
import java.util.List;

public class GameActivityAdapter extends BaseAdapter {
    private Context context;
    public GameActivityAdapter(Context context) {
        super(context);
        this.context=context;
    }
    /**
     * Public and mutated directly. getCount and getView read only this list.
     */
    public   List<GetGameActivityListInfo.getGameActivityList> mDatas=new ArrayList<>();
    /**
     * Holds nothing; no method in this class reads or writes it.
     */
    private String type;
    @Override
    public void removeItem(int positon) {
        super.removeItem(positon);
        // The base class handles the same position first; mDatas must still hold that index or
        // remove throws.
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
     * 初始化获取游戏list设置
     */
    public void addData(List<GetGameActivityListInfo.getGameActivityList> modelList) {
        // Appends to the entries already shown, so callers that reload must call clearData first.
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        // Rows are reused: a new row caches its views in a Holder stored as the view's tag, and a
        // recycled row gets that Holder back.
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context,"ml_item_activity"), null);
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        final  GetGameActivityListInfo.getGameActivityList item = mDatas.get(position);
        // Maps acType codes "1" to "5" to fixed labels; any other code leaves whatever label the
        // recycled row last showed.
        switch (item.getAcType()){

            case "1":
                viewHolder.tv_type.setText("单日累充");
                break;
            case "2":
                viewHolder.tv_type.setText("多日累充");
                break;
            case "3":
                viewHolder.tv_type.setText("单笔充值");
                break;
            case "4":
                viewHolder.tv_type.setText("高额返利");
                break;
            case "5":
                viewHolder.tv_type.setText("其他类型");
                break;
        }
        // Type "2" is drawn as a strategy row and type "4" as an activity row; any other type
        // leaves both layouts as the reused row had them.
        if ("2".equals(item.getType())){
            viewHolder.tv_strategy.setText("        "+item.getTitle());
            String tag="攻略";
            String str=tag+item.getTitle();
            SpannableString spannableString = new SpannableString(str);
            TagSpan tagSpan = new TagSpan(tag);
            // The tag is a prefix, so indexOf returns 0: for the title "Boss" the text is "攻略Boss"
            // and the TagSpan covers indexes 0 to 2, only the tag.
            spannableString.setSpan(tagSpan,str.indexOf(tag),str.indexOf(tag)+tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.tv_strategy.setText(spannableString);
            viewHolder.ll_strategy.setVisibility(View.VISIBLE);
            viewHolder.ll_activity.setVisibility(View.GONE);

        }else if ("4".equals(item.getType())){
            switch (item.getAcType()){

                case "1":
                    viewHolder.tv_type.setText("单日累充");
                    break;
                case "2":
                    viewHolder.tv_type.setText("多日累充");
                    break;
                case "3":
                    viewHolder.tv_type.setText("单笔充值");
                    break;
                case "4":
                    viewHolder.tv_type.setText("高额返利");
                    break;
                case "5":
                    viewHolder.tv_type.setText("其他类型");
                    break;
            }
            // Activity rows always get the orange type background, with the time from the entry's
            // right field and the state from its left field.
            viewHolder.tv_type.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context,"ml_activity_type_orange")));
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(item.getTitle());
            viewHolder.tv_time.setText(item.getRight());
            viewHolder.tv_state.setText(item.getLeft());
            viewHolder.ll_strategy.setVisibility(View.GONE);
            viewHolder.ll_activity.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    class Holder {
        private TextView tv_type;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_state;
        private LinearLayout ll_activity;
        private LinearLayout ll_strategy;
        private TextView tv_strategy;
        void initView(View view) {
            tv_type = (TextView)view.findViewById(ResourceUtil.getId(context, "tv_type"));
            tv_title = (TextView)view.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_time = (TextView)view.findViewById(ResourceUtil.getId(context, "tv_time"));
            tv_state = (TextView)view.findViewById(ResourceUtil.getId(context, "tv_state"));
            ll_activity = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_activity"));
            ll_strategy = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_strategy"));
            tv_strategy = (TextView)view.findViewById(ResourceUtil.getId(context, "tv_strategy"));
       }
    }
}
