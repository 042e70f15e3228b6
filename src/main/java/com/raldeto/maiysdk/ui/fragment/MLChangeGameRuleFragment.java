/*
 * Shows the game's transfer rules text under a title tinted by the agent flag, with a back button
 * that pops the fragment. initView looks up the views, attaches the back listener and then
 * requests game info. The request's callback fills tv_content.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

public class MLChangeGameRuleFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;
    private TextView tv_title,tv_content;
    private ImageView img_back;
    MLMainActivity mainActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_change_game_rule"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        load();
    }

    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_content = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_content"));
        // Agent flag 0 tints the title yellow, 1 blue, and any other value red.
        if (DataUtil.getAgentFlag(getActivity())==0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_yellow")));
        }else if (1 == (DataUtil.getAgentFlag(getActivity()))){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_blue")));
        }else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_red")));
        }
    }

    private void initEvent(){
        img_back.setOnClickListener(this);
    }

    private void load(){
        // The result arrives through GameInfoCallBack; a null GetGameInfo leaves the content text
        // as the layout set it.
        DataRequestUtil.getInstance(getActivity()).getGameInfo(new GameInfoCallBack() {
            @Override
            public void getCallBack(GetGameInfo getGameInfo) {
                if (getGameInfo!=null){
                    // A null or empty transfer field falls back to a placeholder saying there are
                    // no transfer rules yet.
                    if (getGameInfo.getTransfer()!=null
                            &&!TextUtils.isEmpty(getGameInfo.getTransfer())){
                        tv_content.setText(getGameInfo.getTransfer());
                    }else {
                        tv_content.setText("暂无转游规则");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so it is the only click handled here.
        if (img_back.getId() == v.getId()){
            mainActivity.removeLastFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops the view and activity references once the fragment is destroyed.
     */
    private void recycling(){
        rootView= null;
        tv_content= null;
        img_back= null;
        mainActivity= null;
    }
}
