/*
 * Shows a real-name verification form inside MLLoginActivity, where the user enters a name and an
 * ID card number. initView reads the rootView that instantiateView inflates, so it depends on that
 * having run first. It binds the views, picks the confirm button style from the agent flag, then
 * wires the clicks and fills the tip texts. On confirm, both fields are checked for emptiness and
 * sent to DataRequestUtil.certification. Its callback starts a second member-info request, whose
 * non-null result is cached in shared preferences before the fragment removes itself from the host
 * activity.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

public class MLRealNameFragment extends BasesFragment implements View.OnClickListener{

    EditText et_name, et_card;
    TextView tv_confirm, tv_authTopTips, tv_authBottomTips;
    LinearLayout back_img;
    MLLoginActivity mlLoginActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved by name at runtime through ResourceUtil, not through a
        // generated R constant.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_realname_authentication"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        // The cast throws ClassCastException if another activity hosts this fragment; the
        // reference is later used to pop this fragment via removeLastFragment.
        mlLoginActivity = (MLLoginActivity) getActivity();

        et_name = (EditText) rootView.findViewById(ResourceUtil.getId(mContext, "et_name"));
        et_card = (EditText) rootView.findViewById(ResourceUtil.getId(mContext, "et_card"));
        tv_confirm = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_confirm"));
        tv_authTopTips = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_authTopTips"));
        tv_authBottomTips = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_authBottomTips"));
        back_img = (LinearLayout) rootView.findViewById(ResourceUtil.getId(mContext, "back_img"));

        // The agent flag selects the button style: 0 gives yellow, 1 gives blue, and any other
        // value, such as 2 or -1, gives red.
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tv_confirm.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tv_confirm.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
        } else {
            tv_confirm.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
        }

        initEvent();
    }

    //初始化事件
    private void initEvent() {
        back_img.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Any exception thrown while reading the general config or its tip getters is caught, so
        // the two tip views keep whatever text the layout gave them.
        try {
            tv_authTopTips.setText(DataUtil.getGeneral(mContext).getAuthTopTips());
            tv_authBottomTips.setText(DataUtil.getGeneral(mContext).getAuthBottomTips());
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so two views sharing an id would both take the first branch.
        if (back_img.getId() == v.getId()) {
            mlLoginActivity.removeLastFragment();
        } else if (tv_confirm.getId() == v.getId()) {
            // Both values are trimmed, so input made only of spaces counts as empty and is
            // rejected by checkInput.
            String realName = et_name.getText().toString().trim();
            String identifyCard = et_card.getText().toString().trim();

            if (!checkInput(realName, identifyCard)) {
                return;
            }


            // The outer callback ignores the MemberInfo it receives and always starts a fresh
            // getMemberInfo request to refresh the cached member data.
            DataRequestUtil.getInstance(mContext).certification(realName, identifyCard, new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    //重新请求一次用户信息，更新本地数据
                    DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                        @Override
                        public void getCallBack(MemberInfo memberInfo) {
                            // On a null result nothing is stored, no toast appears and the
                            // fragment stays open.
                            if (memberInfo != null) {
                                SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                Toast.makeText(mContext, "认证完成", Toast.LENGTH_SHORT).show();

                                //关闭当前 fragment
                                mlLoginActivity.removeLastFragment();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The name is checked first, so with both fields empty only the name prompt is shown; returns
     * true only when both are non-empty.
     */
    private boolean checkInput(String name, String id) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
            return false;
        } else if ("".equals(id) || TextUtils.isEmpty(id)) {
            Toast.makeText(mContext, "请输入您的身份证号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Drops the references to the host activity and the views after the base class has finished
     * its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mlLoginActivity = null;
        et_name = null;
        et_card = null;
        tv_confirm = null;
        tv_authTopTips = null;
        tv_authBottomTips = null;
        back_img = null;
    }
}
