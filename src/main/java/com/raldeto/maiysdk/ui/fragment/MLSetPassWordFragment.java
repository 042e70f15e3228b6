/*
 * Sets the first password for an account and then logs it in. A save tap checks the trimmed
 * password and sends it, with the account and Tick, through setFirstPassword. It then stores the
 * returned login data in shared preferences and fetches member info. In that callback the account
 * is inserted into or updated in the local t_person table, and MLChooseTrumpetFragment is added.
 * initView must run first, because it opens the database that the callbacks write to.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.LoginfoCallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * Only MLLoginActivity can host this fragment: initView casts getActivity() to that class, and
 * onClick pops or adds fragments through it.
 */
public class MLSetPassWordFragment extends BasesFragment implements View.OnClickListener {

    MLLoginActivity mlLoginActivity;
    private View view;
    EditText ed_password;
    Button save_btn;
    LinearLayout back_img;
    TextView  tv_titles;
    /**
     * Both values come from the constructor and go to setFirstPassword. accountNumber is also the
     * username key for t_person rows.
     */
    String accountNumber="";
    String Tick="";


    public MLSetPassWordFragment(String accountNumber,String Tick) {
        this.accountNumber = accountNumber;
        this.Tick = Tick;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // a container here.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_setpassword"), null, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return view;
    }

    @Override
    public void initView() {
        mlLoginActivity = (MLLoginActivity) getActivity();
        mHelper = new DBHelper(getActivity());
        // Opened here and kept in mDatabase for the member-info callback and for updateDatas,
        // which both run only after a save tap.
        mDatabase = mHelper.getWritableDatabase();
        ed_password = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_password"));
        save_btn = (Button) view.findViewById(ResourceUtil.getId(mContext, "save_btn"));
        back_img = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "back_img"));
        tv_titles = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        save_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);

        // Agent flag 0 gives the title and save button yellow backgrounds, 1 gives blue, and any
        // other value gives red.
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tv_titles.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
            save_btn.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tv_titles.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            save_btn.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
        } else {
            tv_titles.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            save_btn.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == back_img.getId()) {
            mlLoginActivity.removeLastFragment();
        } else if (view.getId() == save_btn.getId()) {
            // An empty password, or one containing an emoji, shows a toast and returns before any
            // request is sent.
            String password = ed_password.getText().toString().trim();
            if (StringUtil.isEmpty(password)) {
                Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (StringUtil.isEmoji(password)) {
                Toast.makeText(mContext, "密码不能包含表情符号哦", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each later step runs inside the previous callback: the password is set, the login
            // data saved, member info fetched, and then the database is written and the next
            // fragment added.
            DataRequestUtil.getInstance(mContext).setFirstPassword(accountNumber,Tick,password, new LoginfoCallBack() {
                @Override
                public void getCallBack(LoginInfo loginInfo) {
                    // Login type "1", the username, the token and the whole LoginInfo object are
                    // saved under fixed preference keys.
                    SPUtils.setSharedStringData(mContext, "sp_key_login_type", "1");
                    SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
                    SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
                    SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginInfo);
                    DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                        @Override
                        public void getCallBack(MemberInfo memberInfo) {

                            // Written only when a new row is inserted; an existing row keeps its
                            // own number.
                            Integer number = 3;
                            Cursor cursor = mDatabase.rawQuery("select * from t_person", null);
                            int nameIndexs = cursor.getColumnIndex("username");
                            boolean istype = false;
                            // Scans the rows for a username equal to accountNumber and stops at
                            // the first match. With rows "a" and "b" and accountNumber "b", istype
                            // ends true and the row is only updated.
                            if (cursor != null && cursor.moveToFirst()) {
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    if (accountNumber.equals(cursor.getString(nameIndexs))) {
                                        istype = true;
                                        break;
                                    } else {
                                        istype = false;
                                    }
                                    cursor.moveToNext();
                                }
                                if (istype) {
                                    updateDatas("" + System.currentTimeMillis(), password, accountNumber);
                                } else {
                                    // No row exists for this account, so one is inserted with the
                                    // password and number. updateDatas then adds the time, which
                                    // the insert leaves out.
                                    ContentValues contentValue_one = new ContentValues();
                                    contentValue_one.put("username", accountNumber);
                                    contentValue_one.put("password", password);
                                    contentValue_one.put("number", number);
                                    mDatabase.insert("t_person", null, contentValue_one);
                                    updateDatas("" + System.currentTimeMillis(), password, accountNumber);
                                }
                            } else {
                                // An empty table takes the same insert-then-update path.
                                ContentValues contentValue_one = new ContentValues();
                                contentValue_one.put("username", accountNumber);
                                contentValue_one.put("password", password);
                                contentValue_one.put("number", number);
                                mDatabase.insert("t_person", null, contentValue_one);
                                updateDatas("" + System.currentTimeMillis(), password, accountNumber);
                            }
                            cursor.close();
                            // Runs after the table write, whichever branch was taken.
                            mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
                        }
                    });
                }
            });
        }
    }

    private SQLiteDatabase mDatabase;
    private DBHelper mHelper;

    /**
     * Sets time and password on every row whose username equals the given one. It inserts nothing,
     * so callers insert first when the account is new. The time is the decimal text of
     * System.currentTimeMillis().
     */
    private void updateDatas(String time, String password,
                             String username) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("time", time);
        contentValue.put("password", password);
        mDatabase.update("t_person", contentValue, "username = ?", new String[]{username});
    }

    /**
     * Clears the input, button and back-view references after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ed_password = null;
        save_btn = null;
        back_img = null;
    }
}
