/*
 * Shows the items of one FAQ entry in a list, with a back button that pops this fragment. The
 * constructor takes the entry and a type that picks the host: 0 for login, 1 for main, and any
 * other value for the service activity. initViews casts getActivity() to that host and fills the
 * list adapter from the entry's items.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.ui.adapter.MLServiceIssuesDetailsAdapter;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * 客服常见问题详情
 */

public class MLServiceIssuesDetailsFragment extends BasesFragment implements View.OnClickListener {

    private View rootView;
    private ImageView img_back;//返回键
    private TextView tv_title;//标题
    int type = 0;
    MLMainActivity mainActivity;
    MLLoginActivity loginActivity;
    MLServiceActivity mlServiceActivity;
    /**
     * Must be non-null by the time initView runs, because initViews reads its items straight into
     * the adapter.
     */
    KefuInfo.FaqBean faqBeans;

    private ListView lv;
    private RelativeLayout rl;
    private LinearLayout ll;
    MLServiceIssuesDetailsAdapter issuseAdapter;

    public MLServiceIssuesDetailsFragment(int type, KefuInfo.FaqBean faqBeans) {
        this.type = type;
        this.faqBeans = faqBeans;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_service_issues_details"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();

    }

    private void initViews() {
        // If the host doesn't match type, the cast for that branch throws ClassCastException.
        if (type == 0) {
            loginActivity = (MLLoginActivity) getActivity();
        } else if (1 == type) {
            mainActivity = (MLMainActivity) getActivity();
        } else {
            mlServiceActivity = (MLServiceActivity) getActivity();
        }

        rl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));
        ll = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        lv = (ListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        // Agent flag 0 gives a yellow title, 1 gives blue, and any other value gives red.
        if (DataUtil.getAgentFlag(getActivity()) == 0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_yellow")));
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_blue")));
        } else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_red")));
        }


        issuseAdapter = new MLServiceIssuesDetailsAdapter(getActivity());
        lv.setAdapter(issuseAdapter);
        issuseAdapter.addAllData(faqBeans.getItems());
    }

    private void initEvent() {
        // rl and ll also get the listener, which makes them clickable. onClick matches only the
        // back image id, so taps on them do nothing further.
        rl.setOnClickListener(this);
        ll.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Pops through the same host that initViews cast for this type.
        if (img_back.getId() == view.getId()) {
            if (type == 0) {
                loginActivity.removeLastFragment();

            } else if (1 == type) {
                mainActivity.removeLastFragment();

            } else {
                mlServiceActivity.removeLastFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Clears the root view, the back button and the main-activity reference once super.onDestroy
     * has run.
     */
    private void recycling() {
        rootView = null;
        img_back = null;
        mainActivity = null;
    }

}
