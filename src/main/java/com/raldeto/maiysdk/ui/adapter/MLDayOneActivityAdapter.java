/*
 * Shows a game's activity entries, using one row layout that holds two alternative panels. Entries
 * of type "2" show the strategy panel, with a tag span before the title. Entries of type "4" show
 * the activity panel, with a category label, the title and the item's left and right texts. mDatas
 * backs the adapter, and removeItem, clearData and addData each call notifyDataSetChanged after
 * changing it.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.TagSpan;

import java.util.ArrayList;
import java.util.List;

public class MLDayOneActivityAdapter extends com.raldeto.maiysdk.ui.adapter.BaseAdapter {
    /**
     * Backing list, indexed by position in getCount, getItem and getView; public, so direct
     * changes need notifyDataSetChanged.
     */
    public List<GetGameInfo.ActivityBean> mDatas = new ArrayList<>();
    private Context context;

    public MLDayOneActivityAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void removeItem(int position) {
        // The base class removes its entry first, then the same index is removed here so the two
        // stay aligned.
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

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes for later rows after a removal.
        return position;
    }

    public void addData(List<GetGameInfo.ActivityBean> model) {
        mDatas.addAll(model);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder viewHolder;
        if (convertView == null) {
            viewHolder = new Holder();
            // Inflated with no parent, so layout parameters on the row layout's root are not
            // applied.
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_activity"), null);
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        GetGameInfo.ActivityBean item = mDatas.get(position);
        // The strategy text is first set to the padded title and then replaced by the span
        // version, so only the span version is displayed.
        if ("2".equals(item.getType())) {
            viewHolder.tv_strategy.setText("        "+item.getTitle());
            String tag = "攻略";
            String con = tag + item.getTitle();
            SpannableString spannableString = new SpannableString(con);
            // Because con starts with the tag, indexOf(tag) is 0 and the span covers just the tag
            // characters. For example, a title of length 5 gives a 7-character con and a span over
            // 0 to 2. Inclusive-exclusive means text typed at the span's start joins it, but text
            // added after its end does not.
            spannableString.setSpan(new TagSpan(tag), con.indexOf(tag), con.indexOf(tag) + tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.tv_strategy.setText(spannableString);
            viewHolder.ll_strategy.setVisibility(View.VISIBLE);
            viewHolder.ll_activity.setVisibility(View.GONE);
        } else if ("4".equals(item.getType())) {
            // The activity subtype codes "1" to "5" each pick a category label; any other code
            // sets no label, so the view keeps its current text.
            switch (item.getAcType()) {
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
            // The orange tag background is looked up by name and applied on every bind, whatever
            // the subtype.
            viewHolder.tv_type.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context,"ml_activity_type_orange")));


            viewHolder.tv_time.setVisibility(View.VISIBLE);

            viewHolder.tv_title.setText(item.getTitle());
            viewHolder.tv_time.setText(item.getRight());
            viewHolder.tv_state.setText(item.getLeft());

            // Only types "2" and "4" switch panel visibility; for any other type, the row keeps
            // whichever panel its view last showed.
            viewHolder.ll_strategy.setVisibility(View.GONE);
            viewHolder.ll_activity.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder {
        private TextView tv_type;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_state;
        private TextView tv_strategy;

        private LinearLayout ll_activity;
        private LinearLayout ll_strategy;


        /**
         * Every view is found by its resource name, so the row layout must define each of these
         * ids.
         */
        void initView(View convertView) {
            tv_type = convertView.findViewById(ResourceUtil.getId(context, "tv_type"));
            tv_title = convertView.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_time = convertView.findViewById(ResourceUtil.getId(context, "tv_time"));
            tv_state = convertView.findViewById(ResourceUtil.getId(context, "tv_state"));

            ll_activity = convertView.findViewById(ResourceUtil.getId(context, "ll_activity"));
            ll_strategy = convertView.findViewById(ResourceUtil.getId(context, "ll_strategy"));

            tv_strategy = convertView.findViewById(ResourceUtil.getId(context, "tv_strategy"));
        }
    }
}
