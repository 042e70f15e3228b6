/*
 * Changes the account password. submit checks the three fields and sends the old and new password
 * through DataRequestUtil. On success, updateData writes the new password into the local t_person
 * table for the current user name. It then shows a notice, starts another app's activity through
 * FileUtil, pops this fragment and blanks the stored login token. The database is opened in
 * initView before any view work and closed in onDestroy, so mDatabase is usable only between those
 * two calls.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.util.ClearableEditText;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

public class MLChangePasswordFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;
    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_submit;
    private ClearableEditText et_oldPwd;
    private ClearableEditText et_newPwd;
    private ClearableEditText et_newPwdAgain;
    /**
     * Opened in initDataBase and closed in recycling; mDatabase is obtained from it and goes
     * unusable once it is closed.
     */
    private  DBHelper mHelper;
    private SQLiteDatabase mDatabase;
    MLMainActivity mainActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_change_password"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // The database opens first, so it is ready before any click can reach updateData.
        initDataBase();
        initViews();
        initEvent();
        setData();
    }

    private void initDataBase() {
        mHelper = new DBHelper(getActivity());
        mDatabase = mHelper.getWritableDatabase();
    }


    private void initViews() {
        mainActivity = (MLMainActivity) getActivity();
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_submit = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_submit"));
        et_oldPwd = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_oldPwd"));
        et_newPwd = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_newPwd"));
        et_newPwdAgain = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_newPwdAgain"));
        // Agent flag 0 themes the title and submit button yellow, 1 blue, and any other value red.
        if (DataUtil.getAgentFlag(getActivity())==0) {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_yellow")));
            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(),"ml_btn_login_yellow")));
        }else if (1 == (DataUtil.getAgentFlag(getActivity()))){
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_blue")));
            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(),"ml_btn_login_blue")));
        }else {
            tv_title.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_red")));
            tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(),"ml_btn_login_red")));
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void setData() {
    }

    private void submit(){
        String oldPwd = et_oldPwd.getText().toString().trim();
        String newPwd = et_newPwd.getText().toString().trim();
        String newPwdAgain = et_newPwdAgain.getText().toString().trim();
        // Fields are checked in the order old, new, repeat after trimming, so only the first empty
        // one is reported and nothing is sent.
        if ("".equals(oldPwd) || TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(mContext, "请输入旧密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(newPwd) || TextUtils.isEmpty(newPwd)) {
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(newPwdAgain) || TextUtils.isEmpty(newPwdAgain)) {
            Toast.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared after trimming, so "abc " and "abc" count as the same password.
        if (!newPwd.equals(newPwdAgain)){
            Toast.makeText(mContext, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        DataRequestUtil.getInstance(mContext).setPassword(oldPwd,newPwd, new CeateAltCallBack() {
            @Override
            public void getCallBack() {
                // Runs only when the server call succeeds; it reads the new password from the
                // field again and pairs it with the stored user name.
                updateData(et_newPwd.getText().toString().trim(), DataUtil.getUserName(mContext));
            }
        });
    }

    private void updateData(String password,String userName) {
//修改
        ContentValues cv = new ContentValues();
        cv.put("password", password);
        // Updates every row whose username matches; with no matching row the table is left
        // unchanged.
        mDatabase.update("t_person", cv, "username = ?", new String[]{String.valueOf(userName)});
        // After the local save the order is: notice, start the other app, pop this fragment, then
        // overwrite the login token preference with an empty string.
        Toast.makeText(mContext, "修改成功，盒子需重新登陆", Toast.LENGTH_SHORT).show();
        FileUtil.intentOtherAppWithBundle(mContext,"com.gznb.game.ui.main.activity.MainActivity","milusdk", "main_mf","","","","","welfare");
        mainActivity.removeLastFragment();
        SPUtils.setSharedStringData(getActivity()  , "sp_key_ssgo_login_token",  "");
    }


    @Override
    public void onClick(View view) {
        if (img_back.getId() == view.getId()){
            mainActivity.removeLastFragment();
        }else if (tv_submit.getId() == view.getId()){
            submit();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling(){
        img_back= null;
        tv_title= null;
        tv_submit= null;
        et_oldPwd= null;
        et_newPwd= null;
        et_newPwdAgain= null;
        // Closing the helper also closes the database it opened, which is why mDatabase is dropped
        // with it.
        mHelper.close();
        mHelper= null;
        mDatabase= null;
        mainActivity= null;
    }
}
