/*
 * Lets the user pick a phone area code from a grouped list with a letter side bar. initView builds
 * the views and wires the back button, then asks DataRequestUtil for the area-code groups. Only
 * when that callback arrives are the list adapter and the side bar built, both over the same
 * mList, so group index i is row i of the bar. Choosing an entry posts the code on EventBus and
 * pops this fragment from the host activity that the type field selected.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLSelectAreaCodeKeyAdapter;
import com.raldeto.maiysdk.ui.adapter.MLSelectAreaCodeLetterNavigationAdapter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机号区号
 */

public class MLSelectAreaCodeFragment extends BasesFragment implements View.OnClickListener {

    private View rootView;
    private ImageView img_back;//返回键
    private TextView tv_title;//标题
    private TextView tv_letter;//选择字母
    RecyclerView rv;
    private LinearLayout ll_rv;//rv布局
    private ExpandListView lv_letter;//字母+号排序
    private int type = 0; //0 main   1 login
    MLMainActivity mainActivity;
    MLLoginActivity mlLoginActivity;
    /**
     * Groups of codes, each with a key shown in the side bar and a list of DataBean entries. The
     * request callback replaces this list rather than filling it, so both adapters are built after
     * that assignment.
     */
    List<AreaCodeBean> mList = new ArrayList<>();

    /**
     * The host activity must match type. With 0, initViews casts getActivity() to MLMainActivity;
     * any other value casts it to MLLoginActivity, so a mismatched host throws ClassCastException
     * there.
     */
    public MLSelectAreaCodeFragment(int type) {
        this.type = type;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_select_area_code"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        // Runs last because its callback calls initList, which sets an adapter on the rv that
        // initViews creates.
        requestData();
    }

    private void initViews() {
        if (type == 0) {
            mainActivity = (MLMainActivity) getActivity();
        } else {
            mlLoginActivity = (MLLoginActivity) getActivity();
        }

        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_letter = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_letter"));
        lv_letter = (ExpandListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv_letter"));
        ll_rv = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_rv"));

        if (DataUtil.getAgentFlag(getActivity()) == 0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_yellow")));
        } else if (1 == DataUtil.getAgentFlag(getActivity())) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
        } else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
        }

        rv = new RecyclerView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv.setLayoutParams(params);
        ll_rv.addView(rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    }


    private void initEvent() {
        img_back.setOnClickListener(this);


    }
    private void initList(){
        // The adapter reports a pick as a "parent-child" string. For "2-5" the split gives
        // parentPos 2 and childPos 5, so the entry read is the sixth DataBean of the third group.
        MLSelectAreaCodeKeyAdapter adapter = new MLSelectAreaCodeKeyAdapter(getActivity(), mList, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                    String position = (String) object;
                    int parentPos = Integer.parseInt(position.split("-")[0]);
                    int childPos = Integer.parseInt(position.split("-")[1]);
                    AreaCodeBean.DataBean listBean = mList.get(parentPos).getData().get(childPos);
                    // The result goes out as a plain String event with an areaCode# prefix before
                    // the phone code, so a code of 44 posts "areaCode#44". The fragment is then
                    // popped through the same host the back button uses.
                    EventBus.getDefault().post("areaCode#"+listBean.getPhoneCode());
                    if(type == 0){
                        mainActivity.removeLastFragment();
                    }else {
                        mlLoginActivity.removeLastFragment();
                    }
            }
        });
        rv.setAdapter(adapter);
    }

    private void requestData() {
        DataRequestUtil.getInstance(mContext).getAreaCodeList(new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                mList = (List<AreaCodeBean>) object;
                initList();
                initLetterNavigation();
            }
        });
    }


    private void initLetterNavigation() {
        final MLSelectAreaCodeLetterNavigationAdapter adapter = new MLSelectAreaCodeLetterNavigationAdapter(getActivity());
        lv_letter.setAdapter(adapter);
        // The bar gets the same group list, so each of its rows lines up with the group index that
        // the touch handler computes.
        adapter.addData(mList);


        lv_letter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // Each letter gets a slot of m pixels: the bar's measured height divided, with
                // integer division, by the group count. A 520 px bar with 26 groups gives m = 20.
                final int h = lv_letter.getMeasuredHeight();
                final int m = h / mList.size();
                int index = -1;
                //判断触点
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The y value is cast to int and then divided by the slot height, so with
                        // m = 20 a touch at y = 130 selects group 6. The range test drops
                        // positions above the bar or past the last group, which leaves the list
                        // where it was.
                        int pos = (int) event.getY() / m;
                        //检测是否移动到其他view
                        if (pos != index && pos > -1 && pos < mList.size()) {
                            index = pos;
                            rv.scrollToPosition(index);
                            tv_letter.setText(mList.get(index).getKey());
                        }
                        break;
                    // A press jumps straight to the touched group and shows its key in the
                    // floating letter until the finger lifts.
                    case MotionEvent.ACTION_DOWN:
                        // The rounded-down slot height can put the foot of the bar past the last letter.
                         index = Math.min((int) event.getY() / m, mList.size() - 1);
                        //触碰按钮判断索引
                        rv.scrollToPosition(index);
                        tv_letter.setText(mList.get(index).getKey());
                        tv_letter.setVisibility(View.VISIBLE);
                        break;
                    // On release or cancel the list scrolls once more to the slot under the
                    // finger, and the floating letter is hidden.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                         index = (int) event.getY() / m;
                        rv.scrollToPosition(index);
                        tv_letter.setVisibility(View.GONE);

                        break;
                    default:
                        break;
                }
                // Returning true consumes every touch event, so the side bar's own touch handling
                // never runs.
                return true;
            }
        });
    }


    /**
     * Handles only the back image, popping this fragment through the host chosen by type, just as
     * a pick does.
     */
    @Override
    public void onClick(View view) {
        if (img_back.getId() == view.getId()) {
            if (type == 0) {
                mainActivity.removeLastFragment();
            } else {
                mlLoginActivity.removeLastFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        rootView = null;
        img_back = null;
        tv_title = null;
        tv_letter=null;
        rv=null;
        lv_letter=null;
        mainActivity = null;
        mlLoginActivity = null;
        mList=null;
    }

}
