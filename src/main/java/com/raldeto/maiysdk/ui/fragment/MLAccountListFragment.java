/*
 * Shows a list of user accounts passed in by the caller and reports the chosen row through an
 * IntCallBack. Tapping a row only records its index. The confirm button then passes that index to
 * the callback, and the back control pops this fragment off MLLoginActivity.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.interfaces.IntCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.adapter.SelectLoginAccountNumberAdapter;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import java.util.List;

public class MLAccountListFragment extends BasesFragment implements View.OnClickListener {

    private View view;
    ExpandListView newListView;
    TextView btnCancel;
    LinearLayout back_img;
    MLLoginActivity mlLoginActivity;
    /**
     * Index of the last tapped row; it stays 0 when nothing is tapped, so confirming at once
     * reports the first account.
     */
    int positions = 0;
    List<LoginInfo.UsersBean> usersBeanList;
    IntCallBack intCallBack;
    /**
     * The list is kept as given, not copied, and is read once in initView; the callback is kept
     * for onClick.
     */
    public MLAccountListFragment(List<LoginInfo.UsersBean> usersBeanList,IntCallBack intCallBack) {
        this.usersBeanList=usersBeanList;
        this.intCallBack = intCallBack;
    }


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the root layout attributes in this layout are not resolved against a
        // parent container.
        view=inflater.inflate( ResourceUtil.getLayoutId(getActivity(),"ml_fragment_accoutlist"), null, false);
        isPrepared = true;
        isVisible=true;
        isFirstLoad=true;
        return view;
    }

    @Override
    protected void initView() {
        // The cast assumes the host is MLLoginActivity; removeLastFragment is called on it when
        // the user goes back.
        mlLoginActivity=(MLLoginActivity) getActivity();
        newListView=(ExpandListView)view.findViewById(ResourceUtil.getId(getActivity(), "newListView"));
        btnCancel=(TextView) view.findViewById(ResourceUtil.getId(getActivity(), "btnCancel"));
        back_img=(LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "back_img"));
        btnCancel.setOnClickListener(this);
        back_img.setOnClickListener(this);
        SelectLoginAccountNumberAdapter adapter=new SelectLoginAccountNumberAdapter(mContext);
        newListView.setAdapter(adapter);
        // The whole list is handed to the adapter after it is attached to the view.
        adapter.addData(usersBeanList);
        adapter.setOnItemClickListener(new SelectLoginAccountNumberAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("aaaaaaaa1====",position+"");
                positions=position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==back_img.getId()){
            mlLoginActivity.removeLastFragment();
        }else if(v.getId()==btnCancel.getId()){
            Log.e("aaaaaaaa2====",positions+"");
            // Reports only the stored row index; mapping it back to a user in the list is left to
            // the callback.
            intCallBack.getCallBack(positions);
        }
    }
}
