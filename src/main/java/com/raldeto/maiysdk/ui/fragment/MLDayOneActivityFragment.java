/*
 * Lists the current game's activities inside the host login activity and opens a details fragment
 * when one is tapped. initView finds the views and colours the title, attaches the adapter and its
 * click handlers, then requests the game info once through DataRequestUtil. The callback shows the
 * activity list or the empty view. Building the view also records today's date under a
 * shared-preferences key.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivityActivity;
import com.raldeto.maiysdk.ui.adapter.MLDayOneActivityAdapter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

/**
 * Extends the raw BasesFragment type, so no presenter type is bound.
 */
public class MLDayOneActivityFragment extends BasesFragment{
    private View rootView;
    private LinearLayout back_img;
    private TextView tv_title;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    MLDayOneActivityAdapter activityAdapter;
    MLLoginActivityActivity mlLoginActivityActivity;
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"ml_fragment_dayone_activity"), container, false);
        // Sets the base class's prepared, visible and first-load flags directly as the view is
        // created.
        isPrepared=true;
        isVisible=true;
        isFirstLoad=true;
        return rootView;
    }
    @Override
    protected void initView() {
        initViews();
        initList();
        load();
    }
    private void initViews() {
        // Each time the view is built, today's date in yyyy-MM-dd form overwrites the value stored
        // under "sp_key_active".
        String nowDate=TimeUtil.formatDate("yyyy-MM-dd",System.currentTimeMillis());
        SPUtils.setSharedStringData(mContext,"sp_key_active", nowDate);
        mlLoginActivityActivity=(MLLoginActivityActivity)getActivity();
        tv_title=(TextView)rootView.findViewById(ResourceUtil.getId(getActivity(),"tv_title"));
        back_img=(LinearLayout)rootView.findViewById(ResourceUtil.getId(getActivity(),"back_img"));
        lv=(ExpandListView)rootView.findViewById(ResourceUtil.getId(getActivity(),"lv"));
        ll_noData=(LinearLayout)rootView.findViewById(ResourceUtil.getId(getActivity(),"ll_noData"));


        // The title colour follows the agent flag: 0 gives yellow, 1 gives blue and any other
        // value gives red.
        if(DataUtil.getAgentFlag(getActivity())==0){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_yellow")));
        }else if(1==DataUtil.getAgentFlag(getActivity())){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_blue")));
        }else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_red")));
        }
    }
    private void initList() {
        activityAdapter=new MLDayOneActivityAdapter(getActivity());
        lv.setAdapter(activityAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list has no header, so the clicked position indexes the adapter's data
                // directly. The details fragment receives 1, the item's type and its id, and the
                // host activity adds it.
                mlLoginActivityActivity.addFragment(new MLActivityDetailsFragment(1,activityAdapter.mDatas.get(position).getType(),activityAdapter.mDatas.get(position).getId()));
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back hands control to the host activity's putAway.
                mlLoginActivityActivity.putAway();
            }
        });
    }
    private void load() {
        DataRequestUtil.getInstance(mContext).getGameInfo(new GameInfoCallBack() {
            @Override
            public void getCallBack(GetGameInfo getGameInfo) {
                // A null response shows nothing, not even the empty view, nor does one that comes
                // after the fragment was destroyed (recycling cleared the adapter and views). Data
                // is appended each time, so calling load again would duplicate rows.
                if(getGameInfo!=null&&activityAdapter!=null) {
                    if(getGameInfo.getActivityList()!=null&&getGameInfo.getActivityList().size()>0){
                        activityAdapter.addData(getGameInfo.getActivityList());
                    }else {
                        ll_noData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }
    /**
     * Clears the views and the adapter after the base class is destroyed; tv_title and the host
     * activity reference are kept.
     */
    private void recycling(){
        rootView=null;
        lv=null;
        ll_noData=null;
        activityAdapter=null;
        back_img=null;
    }
}
