/*
 * Shows the user's verified real name and ID number in masked form, read from the member info that
 * DataUtil holds. A back button pops this fragment off MLMainActivity. initView finds the views,
 * colours the title by agent flag, binds the back button and then fills the two fields once.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.util.ResourceUtil;

public class MLRealNameAuthContentFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;

    private ImageView img_back;
    private TextView tv_title;

    private TextView tv_name;
    private TextView tv_idCard;

    MLMainActivity mainActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_real_name_auth_content"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // load runs after initViews because it writes into tv_name and tv_idCard.
        initViews();
        initEvent();
        load();
    }

    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_name = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_name"));
        tv_idCard = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_idCard"));

        // Title colour by agent flag: 0 gives yellow, 1 blue, and any other value red.
        if (DataUtil.getAgentFlag(getActivity()) == 0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_yellow")));
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
        } else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
    }

    // shows the name and ID number masked
    private void load() {
        // Needs member info with a non-null real-name record and a non-null name and id. An empty
        // name leaves tv_name at its layout text. Any other name keeps only its first character,
        // followed by two asterisks whatever its length.
        String name = DataUtil.getMemberInfo(mContext).getRealNameAuthentication().getName();
        if (name.length() > 0) {
            tv_name.setText(name.substring(0, 1) + "**");
        }
        String idCard = DataUtil.getMemberInfo(mContext).getRealNameAuthentication().getId();
        // IDs shorter than 18 characters are not shown at all. Otherwise the first four characters
        // and characters 14 to 17 stay, e.g. ABCDEFGHIJKLMNOPQR becomes ABCD****OPQR; anything
        // past the 18th character is dropped.
        if (idCard.length() >= 18) {
            tv_idCard.setText(idCard.substring(0, 4) + "****" + idCard.substring(14, 18));
        }
    }

    @Override
    public void onClick(View v) {
        if (img_back.getId() == v.getId()) {
            // Relies on the host being MLMainActivity, whose removeLastFragment pops the most
            // recently added fragment.
            mainActivity.removeLastFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycling nulls the views and mainActivity once the fragment is destroyed, so no click
        // may be handled after that.
        recycling();
    }

    /**
     * 资源回收
     */
    private void recycling() {
        rootView = null;
        img_back = null;
        tv_name = null;
        tv_idCard = null;
        mainActivity = null;
    }
}
