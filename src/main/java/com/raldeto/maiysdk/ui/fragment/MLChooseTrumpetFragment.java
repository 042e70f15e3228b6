/*
 * Shows the signed-in user's header (name, avatar, VIP badge) above a list of that user's alt
 * accounts, and lets the user enter the game as one of them, add one, rename one, or enter through
 * a test account. Each list load goes through mPresenter.TABList(), which reports back to
 * TABListSuccess; that method replaces getXhList, refills the adapter and may show a promotional
 * alert once. The flag xh_type picks what a row tap does: true enters the game after the real-name
 * and adult checks, and false opens the rename dialog. tv_bianji flips the flag, and a finished
 * rename flips it back. Entering stores the alt's alias and username in shared preferences,
 * reports success to the static loginlistener, and then finishes or redirects MLLoginActivity.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.TestEnterInfo;
import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.StringCallBack;
import com.raldeto.maiysdk.interfaces.TestEnterCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.adapter.MLGetXhListAdapter;
import com.raldeto.maiysdk.ui.contract.TABListContract;
import com.raldeto.maiysdk.ui.presenter.TABListPresenter;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.Util;
import com.raldeto.maiysdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 选择小号
 */
public class MLChooseTrumpetFragment extends BasesFragment<TABListPresenter> implements TABListContract.View, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * View references are bound in initView from rootView and set to null again in onDestroy, so
     * they are only valid between those two calls.
     */
    private TextView tvAddxh;
    private ExpandListView newListView;
    private ImageView toux;
    private TextView tv_userName;
    private ImageView vip_icon;
    private TextView tv_bianji;
    private MLGetXhListAdapter getXhListAdapter;
    /**
     * Holds the list most recently delivered to TABListSuccess. Until the first load it is an
     * empty instance, and every reload replaces it as a whole. Row positions passed to onItemClick
     * and clickXhList index into its list, so it must stay in step with what the adapter shows.
     */
    private getXhList getXhList = new getXhList();
    /**
     * Static, so one listener is shared by every instance of this fragment. When it is null, the
     * enter paths skip the preference writes and the loginSuccess call but still go on to close or
     * redirect the activity.
     */
    public static OnLoginListener loginlistener;
    /**
     * true means tapping a row enters the game; false means tapping opens the rename dialog. The
     * value is also passed to the adapter through addData and addDatas so the rows can render for
     * the current mode.
     */
    private boolean xh_type = true;
    /**
     * Assigned by casting getActivity() in initView, so this fragment can only be hosted by
     * MLLoginActivity; any other host fails with a ClassCastException.
     */
    MLLoginActivity mlLoginActivity;
    private MaiySDKManager miluSDKManager;

    /**
     * Read and written only by onItemClick, and updated only when a tap is accepted. Example with
     * the 1500 ms gap: a tap at 10000 is accepted, a tap at 11000 is ignored (1000 is not over
     * 1500), and a tap at 11600 is accepted (1600 is over 1500).
     */
    private long lastClickTime = 0; //上次点击的时间
    public static final int MIN_CLICK_DELAY_TIME = 1500; //连续点击的间隔时间
    private TextView tv_zhux;
    private ImageView img_tishi;
    private TextView tv_cs;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The inflated tree is cached in rootView and reused when the view is created again, so
        // view state set earlier survives a re-creation.
        if (null == rootView) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_choose_trumpet"), container, false);
        }
        // The three inherited flags are set to true on every call, including when the cached
        // rootView is returned.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        // MaiySDKManager.init runs before getInstance so the instance is obtained only after
        // initialisation for this activity.
        mlLoginActivity = (MLLoginActivity) getActivity();
        MaiySDKManager.init(getActivity());
        miluSDKManager = MaiySDKManager.getInstance(getActivity());
        // Logs an analytics event each time this page's views are set up.
        DataRequestUtil.getInstance(mContext).getEvent("SmallAccountLoginPageAppear");
        toux = rootView.findViewById(ResourceUtil.getId(mContext, "toux"));
        tv_userName = rootView.findViewById(ResourceUtil.getId(mContext, "tv_userName"));
        vip_icon = rootView.findViewById(ResourceUtil.getId(mContext, "vip_icon"));
        tvAddxh = rootView.findViewById(ResourceUtil.getId(mContext, "tv_addxh"));
        tv_bianji = rootView.findViewById(ResourceUtil.getId(mContext, "tv_bianji"));
        newListView = rootView.findViewById(ResourceUtil.getId(mContext, "newListView"));
        tv_zhux = rootView.findViewById(ResourceUtil.getId(mContext, "tv_zhux"));
        img_tishi = rootView.findViewById(ResourceUtil.getId(mContext, "img_tishi"));
        tv_cs = rootView.findViewById(ResourceUtil.getId(mContext, "tv_cs"));
        // All eight clickable views share the single onClick dispatcher, which tells them apart by
        // view id; list rows go to onItemClick instead.
        toux.setOnClickListener(this);
        tvAddxh.setOnClickListener(this);
        tv_bianji.setOnClickListener(this);
        newListView.setOnItemClickListener(this);
        tv_zhux.setOnClickListener(this);
        tv_userName.setOnClickListener(this);
        img_tishi.setOnClickListener(this);
        tv_cs.setOnClickListener(this);

        // Theme by agent flag: 0 uses the orange or yellow resources, 1 uses blue, and any other
        // value uses red. The same three-way choice is repeated for every themed view in this
        // class.
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tv_zhux.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
            img_tishi.setImageResource(ResourceUtil.getMipapId(mContext, "ml_tishi"));
            tvAddxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_haung14")));
            tv_cs.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_haung14")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tv_zhux.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
            img_tishi.setImageResource(ResourceUtil.getMipapId(mContext, "hg_tishi"));
            tvAddxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_blue14")));
            tv_cs.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_blue14")));
        } else {
            tv_zhux.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
            img_tishi.setImageResource(ResourceUtil.getMipapId(mContext, "hw_tishi"));
            tvAddxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_red14")));
            tv_cs.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_red14")));
        }

        // When the stored "sp_key_is_yun" value equals this marker string, tv_zhux is hidden. The
        // same check also suppresses the notice dialog in menberinfo and the alert popup in
        // TABListSuccess.
        if ("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
            tv_zhux.setVisibility(View.GONE);
        } else {
            tv_zhux.setVisibility(View.VISIBLE);
        }

        // The adapter starts empty and is attached before menberinfo calls load(), so the first
        // TABListSuccess has an adapter to fill.
        getXhListAdapter = new MLGetXhListAdapter(mContext);
        newListView.setAdapter(getXhListAdapter);
        menberinfo();
    }

    /**
     * Fills the header from the user data cached in DataUtil, starts the list request, then may
     * show the notice dialog. Everything runs inside one try block, so if any step throws, the
     * later steps (including load() and the notice) are skipped and only a log line is written.
     */
    private void menberinfo() {
        try {
            tv_userName.setText(DataUtil.getUserName(mContext));
            ImageLoaderUtils.displayRound(mContext, toux, DataUtil.getUserIcon(mContext), ResourceUtil.getMipapId(mContext, "ml_toux"));
            // With no cached member info, the VIP badge and the visibility of tv_cs keep whatever
            // the layout gave them.
            if (DataUtil.getMemberInfo(mContext) != null) {
                // A VIP grade of 0 shows no badge. Otherwise a version string of "1" selects the
                // older badge set, and any other version selects the newer one.
                if (DataUtil.getMemberInfo(mContext).getVipGrade() != 0) {
                    if (DataUtil.getMemberInfo(mContext).getVipVersion().equals("1")) {
                        Util.setVipImageView(mContext, DataUtil.getMemberInfo(mContext).getVipGrade(), vip_icon);
                    } else {
                        Util.setNewVipImageViews(mContext, DataUtil.getMemberInfo(mContext).getVipGrade(), vip_icon);
                    }
                }
                // tv_cs, which opens the test-entry dialog, is shown only to members flagged as
                // test members.
                if (DataUtil.getMemberInfo(mContext).isTest()) {
                    tv_cs.setVisibility(View.VISIBLE);
                } else {
                    tv_cs.setVisibility(View.GONE);
                }
            }
            // The list request is started before the notice dialog is built, so the dialog does
            // not hold back the list.
            load();
            if (!"云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
                // The notice appears only when the general config has a non-empty alt notice and
                // the device is not marked by the cloud-phone value.
                if (!TextUtils.isEmpty(DataUtil.getGeneral(mContext).getAltNotice())){
                    zwxts();
                }
            }
        } catch (Exception e) {
            Log.e("axcasxasxs", e.toString());
            e.getStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the wall-clock difference against lastClickTime to ignore repeated row taps within
        // MIN_CLICK_DELAY_TIME.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // Only rows whose status is exactly "1" can be used. Any other status shows a toast
            // and stops, and because this check comes first it blocks renaming as well as
            // entering.
            if (!getXhList.getList().get(position).getStatus().equals("1")) {
                Toast.makeText(mContext, "出售中的小号禁止操作~", Toast.LENGTH_SHORT).show();
                return;
            }
            // Enter mode. The two member checks run in order, and either one can stop the entry
            // before clickXhList is called.
            if (xh_type) {
                // When the server asks for identity checks, a missing authentication record or a
                // non-authenticated one pushes MLRealNameFragment instead of entering.
                if (DataUtil.getMemberInfo(mContext).isCheckAuth()) {
                    if (DataUtil.getMemberInfo(mContext).getRealNameAuthentication() == null
                            || !DataUtil.getMemberInfo(mContext).getRealNameAuthentication().isAuthenticated()) {
                        mlLoginActivity.addFragment(new MLRealNameFragment());
                        return;
                    }
                }

                // When the server asks for an adult check, a missing record or a non-adult result
                // shows the nonage dialog and stops.
                if (DataUtil.getMemberInfo(mContext).isCheckAdult()) {
                    if (DataUtil.getMemberInfo(mContext).getRealNameAuthentication() == null
                            || !DataUtil.getMemberInfo(mContext).getRealNameAuthentication().isAdult()) {
                        nonage();
                        return;
                    }
                }

                clickXhList(position);
            } else {
                // Edit mode: opens the rename dialog prefilled with the row's current alias, and
                // keyed by its alt username.
                xgXh(getXhList.getList().get(position).getAltUsername(), getXhList.getList().get(position).getAlias());
            }
        }
    }

    /**
     * Asks the server to enter with the chosen alt. Everything after the request is sent happens
     * in the asynchronous callback, except the EventBus post at the end, which is sent as soon as
     * the request has been issued.
     */
    private void clickXhList(int position) {
        DataRequestUtil.getInstance(mContext).getEnter(getXhList.getList().get(position).getAltUsername(), new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo memberInfo) {
                if (loginlistener != null) {

                    // Starts a separate request whose result is not awaited. A returned flag of
                    // "1" triggers SpeedGame, and any other value does nothing.
                    DataRequestUtil.getInstance(mContext).getGeneralS(new StringCallBack() {
                        @Override
                        public void getCallBack(String speedFlag) {
                            Log.e("asdasd", speedFlag);
                            if ("1".equals(speedFlag)) {
                                miluSDKManager.SpeedGame();
                            }
                        }
                    });
                    // The chosen alt's alias and username are saved and the success event is
                    // logged before loginSuccess is called.
                    SPUtils.setSharedStringData(mContext, "sp_key_string_alias", getXhList.getList().get(position).getAlias());
                    SPUtils.setSharedStringData(mContext, "sp_key_string_altusername", getXhList.getList().get(position).getAltUsername());
                    DataRequestUtil.getInstance(mContext).getEvent("EnterTheGameSuccess");
                    // A null login time from the server is passed on as 0; the sign is passed on
                    // unchanged.
                    LogincallBack logincallBack = new LogincallBack(getXhList.getList().get(position).getAltUsername(),
                            memberInfo.getLoginTime() != null ? memberInfo.getLoginTime() : 0,
                            memberInfo.getSign());
                    loginlistener.loginSuccess(logincallBack);
                }
                // Compares today's date, formatted as yyyy-MM-dd, with the stored "sp_key_active"
                // string. If they match, the activity finishes at once. Otherwise game info is
                // fetched: a non-empty activity list calls putAway(2, ""), and a null result or an
                // empty list finishes the activity.
                String nowDate = TimeUtil.formatDate("yyyy-MM-dd", System.currentTimeMillis());
                String sp_active = SPUtils.getSharedStringData(mContext, "sp_key_active");
                if (!nowDate.equals(sp_active)) {
                    DataRequestUtil.getInstance(mContext).getGameInfo(new GameInfoCallBack() {
                        @Override
                        public void getCallBack(GetGameInfo gameInfo) {
                            if (gameInfo != null) {
                                if (gameInfo.getActivityList() != null && gameInfo.getActivityList().size() > 0) {
                                    mlLoginActivity.putAway(2, "");
                                } else {
                                    mlLoginActivity.finish();
                                }
                            } else {
                                mlLoginActivity.finish();
                            }
                        }
                    });
                } else {
                    mlLoginActivity.finish();
                }

            }
        });
        // Posted right after the enter request is issued, without waiting for its result.
        EventBus.getDefault().post("xintiao");
    }

    /**
     * 未成年限录弹窗
     */
    private void nonage() {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own content when first shown. Setting the view earlier would be overwritten. The
        // same order is used by every dialog in this class.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_pop_juveniles"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        // Not cancelable, so back presses and outside taps are ignored; only tv_confirm closes it.
        // The window is 300 by 310 dp.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 300), DisplayUtil.dip2px(mContext, 310));
        TextView tv_confirm = view.findViewById(ResourceUtil.getId(mContext, "tv_confirm"));
        TextView tv_adultTips = view.findViewById(ResourceUtil.getId(mContext, "tv_adultTips"));
        if (DataUtil.getAgentFlag(mContext) == 0) {
            tv_confirm.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            tv_confirm.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
        } else {
            tv_confirm.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
        }
        // If the general config cannot be read, the tips text keeps its layout default and the
        // dialog still opens.
        try {
            tv_adultTips.setText(DataUtil.getGeneral(mContext).getAdultTips());
        } catch (Exception e) {
            e.getStackTrace();
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void load() {
        // Results come back through TABListSuccess or TABListFail. It is called at start-up, after
        // an alt is created, and after a rename.
        mPresenter.TABList();
    }

    /**
     * Opens the create-alt dialog. A successful create closes the dialog and reloads the list,
     * which is how the new row appears.
     */
    private void addXh() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_add"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText take keyboard input, and the
        // soft-input mode asks for the keyboard to be shown as the dialog opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        EditText ed_xhname = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_xhname"));
        TextView tv_titles = view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        TextView btnCance = view.findViewById(ResourceUtil.getId(mContext, "btnCance"));
        TextView btnConfirm = view.findViewById(ResourceUtil.getId(mContext, "btnConfirm"));

        if (DataUtil.getAgentFlag(mContext) == 0) {
            btnConfirm.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            btnConfirm.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
        } else {
            btnConfirm.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
        }
        tv_titles.setText("添加新小号");
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked on the untrimmed text, but the trimmed text is sent.
                // Example: "  abcdefg " has length 10 and is rejected, even though it would trim
                // to 7 characters. Empty input passes this check and goes to the server.
                if (ed_xhname.getText().toString().length() > 8) {
                    Toast.makeText(mContext, "新小号的名称不能超过8个字符", Toast.LENGTH_SHORT).show();
                } else {
                    DataRequestUtil.getInstance(mContext).createAlt(ed_xhname.getText().toString().trim(), new CeateAltCallBack() {
                        @Override
                        public void getCallBack() {
                            dialog.dismiss();
                            load();
                        }
                    });
                }
            }
        });
    }

    /**
     * Test entry takes an account name typed by the user and, on success, starts MLMainActivity
     * before finishing the login activity. The row-entry path in clickXhList does not start
     * MLMainActivity.
     */
    private void TestEnter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_ceshi"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        EditText ed_xhname = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_xhname"));
        TextView btnCance = view.findViewById(ResourceUtil.getId(mContext, "btnCance"));
        TextView btnConfirm = view.findViewById(ResourceUtil.getId(mContext, "btnConfirm"));
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace is rejected with a toast before any
                // request is made.
                if (TextUtils.isEmpty(ed_xhname.getText().toString().trim())) {
                    Toast.makeText(mContext, "有没有感觉少点什么~~", Toast.LENGTH_SHORT).show();
                    return;
                }
                DataRequestUtil.getInstance(mContext).testEnter(ed_xhname.getText().toString().trim(), new TestEnterCallBack() {
                    @Override
                    public void getCallBack(TestEnterInfo testEnterInfo) {
                        // The preference writes and loginSuccess depend on loginlistener, but
                        // starting MLMainActivity and finishing the activity do not.
                        if (loginlistener != null) {
                            SPUtils.setSharedStringData(mContext, "sp_key_string_alias", testEnterInfo.getAlias());
                            SPUtils.setSharedStringData(mContext, "sp_key_string_altusername", testEnterInfo.getAltUsername());
                            LogincallBack logincallBack = new LogincallBack(testEnterInfo.getAltUsername(),
                                    testEnterInfo.getLoginTime(), testEnterInfo.getSign());
                            loginlistener.loginSuccess(logincallBack);
                        }
                        startActivity(new Intent(getActivity(), MLMainActivity.class));
                        mlLoginActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * Reuses the create-alt layout for renaming: the title is changed, the field is prefilled with
     * the current alias, and the cursor is placed at the end of the text.
     */
    private void xgXh(String AltUsername, String Alias) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_add"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        EditText ed_xhname = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_xhname"));
        TextView tv_titles = view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        TextView btnCance = view.findViewById(ResourceUtil.getId(mContext, "btnCance"));
        TextView btnConfirm = view.findViewById(ResourceUtil.getId(mContext, "btnConfirm"));
        if (DataUtil.getAgentFlag(mContext) == 0) {
            btnConfirm.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            btnConfirm.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
        } else {
            btnConfirm.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
        }
        tv_titles.setText("修改小号");
        ed_xhname.setText(Alias);
        ed_xhname.setSelection(ed_xhname.getText().toString().length());
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same length rule as addXh: more than 8 characters before trimming is refused,
                // and the trimmed text is sent.
                if (ed_xhname.getText().toString().length() > 8) {
                    Toast.makeText(mContext, "新小号的名称不能超过8个字符", Toast.LENGTH_SHORT).show();
                } else {
                    DataRequestUtil.getInstance(mContext).renameAlt(AltUsername, ed_xhname.getText().toString().trim(), new CeateAltCallBack() {
                        @Override
                        public void getCallBack() {
                            // The alias just typed is saved under "sp_key_string_alias".
                            SPUtils.setSharedStringData(mContext, "sp_key_string_alias", ed_xhname.getText().toString().trim());
                            // After a successful rename, edit mode is left (xh_type flips back,
                            // and tv_bianji's label is reset) before load() runs, so the reloaded
                            // rows are added in enter mode.
                            dialog.dismiss();
                            xh_type = !xh_type;
                            tv_bianji.setText("编辑");
                            load();
                        }
                    });
                }
            }
        });
    }

    /**
     * Makes the alert popup appear at most once per fragment instance, even though TABListSuccess
     * runs again after every create or rename.
     */
    boolean needPlayDialog = true;

    @Override
    public void TABListSuccess(getXhList data) {
        if (!"云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
            if (needPlayDialog && data.getAlertInfo().isShow() ) {
                needPlayDialog = false;
                if(data.getAlertInfo().getImg().trim().length() > 0) {
                    showActivityView(mContext,data);
                } else {
                    multifunctionDialog(data);
                }
            }
        }
        // Clears the adapter, swaps in the new data, and sets the adapter on the list again before
        // adding the rows with the current xh_type.
        getXhListAdapter.clearData();
        getXhList = data;
        newListView.setAdapter(getXhListAdapter);
        getXhListAdapter.addData(data.getList(), xh_type);
        // Ten or more alts greys out the add button, which matches the cap enforced in onClick.
        // Example: 9 alts keeps the themed background; 10 shows the grey one and blocks the add
        // dialog.
        if (getXhList.getList().size() >= 10) {
            tvAddxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_botton_yuan_huide")));
        } else {
            if (DataUtil.getAgentFlag(mContext) == 0) {
                tvAddxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_yuan_haung14")));
            } else if (1 == DataUtil.getAgentFlag(mContext)) {
                tvAddxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
            } else {
                tvAddxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
            }
        }

    }

    @Override
    public void TABListFail() {

    }

    @Override
    public void onClick(View v) {
        // A shared click throttle from ClickUtils drops taps it does not allow, before any
        // dispatch by view id.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        if (v.getId() == tvAddxh.getId()) {
            // Adding is blocked until a list with non-null entries has loaded.
            if (getXhList == null || getXhList.getList() == null) return;
            if (getXhList.getList().size() >= 10) {
                Toast.makeText(mContext, "一个账号最多可以添加10个小号", Toast.LENGTH_SHORT).show();
            } else {
                addXh();
            }
        } else if (v.getId() == tv_zhux.getId()) {
            // Removes the last fragment and pushes MLLoginFragment in its place.
            mlLoginActivity.removeLastFragment();
            mlLoginActivity.addFragment(new MLLoginFragment());
        } else if (v.getId() == tv_cs.getId()) {
            TestEnter();
        } else if (v.getId() == tv_bianji.getId()) {
            // Switching into edit mode colors the label by agent flag and shows the "done" text.
            // Switching back restores white and the "edit" text. The flag then flips and the
            // adapter re-renders its rows for the new mode.
            if (xh_type) {
                if (DataUtil.getAgentFlag(mContext) == 0) {
                    tv_bianji.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_orange")));
                } else if (1 == DataUtil.getAgentFlag(mContext)) {
                    tv_bianji.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_blue")));
                } else {
                    tv_bianji.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_red")));
                }
                tv_bianji.setText("完成");
            } else {
                tv_bianji.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "ml_white")));
                tv_bianji.setText("编辑");
            }
            xh_type = !xh_type;
            getXhListAdapter.addDatas(xh_type);
        } else if (v.getId() == img_tishi.getId()) {
            DialogUtil.wxts(getActivity());
        }
    }


    /**
     * Full-screen, non-cancelable image popup for the alert. The close icon only dismisses it.
     * Tapping the image acts on the alert's jump type and value and then dismisses. The mContext
     * parameter shadows the field of the same name.
     */
    public void showActivityView(Context mContext, getXhList bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_wyactivity"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        ImageView iv_tu = view.findViewById(ResourceUtil.getId(mContext, "iv_tu"));
        ImageView img_dismiss = view.findViewById(ResourceUtil.getId(mContext, "img_dismiss"));
        ImageLoaderUtils.displayRounds(mContext, iv_tu, bean.getAlertInfo().getImg());
        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching on a String needs a non-null jump type. An unknown type matches no
                // case, does nothing, and still falls through to the dismiss.
                switch (bean.getAlertInfo().getJumpType()) {
                    case "gameId":
                        // The game id goes into the "raldeto_gameid" extra for another app's
                        // screen, which is opened through FileUtil.
                        FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.manager.activity.GameDetailActivity",
                                "raldeto_gameid", bean.getAlertInfo().getValue(),
                                "gameName", "1",
                                "type", "11", "");
                        break;
                    case "tradeId":
                        // An empty value opens the trade home screen; a non-empty value is treated
                        // as a trade id and opens that trade's detail screen.
                        if (TextUtils.isEmpty(bean.getAlertInfo().getValue())) {
                            FileUtil.intentOtherAppWithBundleValueBoolean(mContext, "com.gznb.game.ui.main.activity.HomeTradeActivity", "", "", "", "", "haveBackImg", true, "");
                        } else {
                            FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.TradeDetailActivity",
                                    "tradeId", bean.getAlertInfo().getValue(), "gameName", "", "", "", "");
                        }
                        break;
                    case "browser":
                        // Opens the value as a URI with the system VIEW action.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(bean.getAlertInfo().getValue());
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                        break;
                    case "sdk":
                    case "newsId":
                        // Both "sdk" and "newsId" log the ad-click event and push
                        // MLWebviewFragment with the value inside the login activity.
                        DataRequestUtil.getInstance(mContext).getEvent("ClickPop-upAds");
                        mlLoginActivity.addFragment(new MLWebviewFragment(bean.getAlertInfo().getValue(), ""));
                        break;
                    case "onlineRecharge":
                        FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.manager.activity.PayWebActivity",
                                "", "", "", "", "", "", "");
                        break;
                    case "monthCard":
                        // The month-card case ignores the alert value and always passes a fixed
                        // URL with an int type of 2.
                        FileUtil.intOtherAppWithBundle(mContext, "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity",
                                "url", "http://sys.example/home/monthCard/index_v2103",
                                "type", 2, "",
                                "", "card");
                        break;
                    case "submitRebate":
                        FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity",
                                "", "", "", "", "", "", "");
                        break;
                    case "doTask":
                        FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.MainActivity",
                                "milusdk", "main_zj", "", "", "", "", "welfare");
                        break;
                    case "memberRecharge":
                        FileUtil.intentAppWithBundleValueInt(mContext, "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity",
                                "type", 4, "", 0, "",
                                0, "vip");
                        break;
                    case "box":
                        FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.MainActivity",
                                "milusdk", "main_home", "", "", "", "", "");
                        break;

                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Dialog with a title, HTML body and one action button. tv_close_user only dismisses. The
     * button first copies text when isCopy is set; otherwise, when isJump is set, it runs the same
     * jump-type dispatch as the image popup. It dismisses in every case.
     */
    private void multifunctionDialog(getXhList bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_multifunction"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 290), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnCancel = view.findViewById(ResourceUtil.getId(mContext, "btnCancel"));
        TextView tvTitle = view.findViewById(ResourceUtil.getId(mContext, "tvTitle"));
        TextView tv_close_user = view.findViewById(ResourceUtil.getId(mContext, "tv_close_user"));
        WebView webView = view.findViewById(ResourceUtil.getId(mContext, "webView"));
        RelativeLayout rl_mlAndhg_bg = view.findViewById(ResourceUtil.getId(mContext, "rl_mlAndhg_bg"));
        if (DataUtil.getAgentFlag(mContext) == 0) {
            rl_mlAndhg_bg.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_circle_orange_10dp")));
            btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            rl_mlAndhg_bg.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "hg_circle_orange_10dp")));
            btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
        } else {
            rl_mlAndhg_bg.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "hg_circle_red_10dp")));
            btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
        }
        tvTitle.setText(bean.getAlertInfo().getTitle());
        // The ad-show event is logged when the dialog is built, and only for the "newsId" type.
        if ("newsId".equals(bean.getAlertInfo().getJumpType())) {
            DataRequestUtil.getInstance(mContext).getEvent("ShowPop-upAds");
        }
        // A null base URL with the text/html type and utf-8 encoding renders the alert content as
        // an HTML string, without loading a page.
        webView.loadDataWithBaseURL(null, bean.getAlertInfo().getContent(), "text/html", "utf-8", null);
        btnCancel.setText(bean.getAlertInfo().getButton());
        tv_close_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying takes precedence: when isCopy is true, no jump happens even if isJump is
                // also true.
                if (bean.getAlertInfo().isCopy()) {
                    StringUtil.copyContent(mContext, bean.getAlertInfo().getCopyContent());
                } else {
                    if (bean.getAlertInfo().isJump()) {
                        switch (bean.getAlertInfo().getJumpType()) {
                            case "gameId":
                                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.manager.activity.GameDetailActivity",
                                        "raldeto_gameid", bean.getAlertInfo().getValue(),
                                        "gameName", "1",
                                        "type", "11", "");
                                break;
                            case "tradeId":
                                if (TextUtils.isEmpty(bean.getAlertInfo().getValue())) {
                                    FileUtil.intentOtherAppWithBundleValueBoolean(mContext, "com.gznb.game.ui.main.activity.HomeTradeActivity", "", "", "", "", "haveBackImg", true, "");
                                } else {
                                    FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.TradeDetailActivity",
                                            "tradeId", bean.getAlertInfo().getValue(), "gameName", "", "", "", "");

                                }

                                break;
                            case "browser":
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(bean.getAlertInfo().getValue());
                                intent.setData(content_url);
                                mContext.startActivity(intent);
                                break;
                            case "sdk":
                            case "newsId":
                                DataRequestUtil.getInstance(mContext).getEvent("ClickPop-upAds");
                                mlLoginActivity.addFragment(new MLWebviewFragment(bean.getAlertInfo().getValue(), ""));
                                break;
                            case "onlineRecharge":
                                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.manager.activity.PayWebActivity",
                                        "", "", "", "", "", "", "");
                                break;
                            case "monthCard":
                                FileUtil.intOtherAppWithBundle(mContext, "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity",
                                        "url", "http://sys.example/home/monthCard/index_v2103",
                                        "type", 2, "",
                                        "", "card");
                                break;
                            case "submitRebate":
                                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity",
                                        "", "", "", "", "", "", "");
                                break;
                            case "doTask":
                                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.MainActivity",
                                        "milusdk", "main_zj", "", "", "", "", "welfare");
                                break;
                            case "memberRecharge":
                                FileUtil.intentAppWithBundleValueInt(mContext, "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity",
                                        "type", 4, "", 0, "",
                                        0, "vip");
                                break;
                            case "box":
                                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.MainActivity",
                                        "milusdk", "main_home", "", "", "", "", "");
                                break;

                        }

                    }
                }
                // Runs after the copy or jump branch, so every button press closes the dialog,
                // including jump types that match no case.
                dialog.dismiss();

            }
        });
    }

    /**
     * Non-cancelable notice dialog with a fixed title and the general config's alt notice as its
     * body; the only action is its button, which dismisses it.
     */
    private void zwxts() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_wxts"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnCancel = view.findViewById(ResourceUtil.getId(mContext, "btnCancel"));
        TextView tv_title = view.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        TextView tv_titles = view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        if (DataUtil.getAgentFlag(mContext) == 0) {
            btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_yellow")));
        } else if (1 == DataUtil.getAgentFlag(mContext)) {
            btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_blue")));
        } else {
            btnCancel.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_login_red")));
        }
        // menberinfo shows this dialog only when the notice is non-empty, so the body is never
        // blank when reached from there.
        tv_titles.setText(DataUtil.getGeneral(mContext).getAltNotice());
        tv_title.setText("温馨提示");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Clears the view fields after the superclass teardown so they no longer point at views
        // after destruction; rootView itself is not cleared here.
        super.onDestroy();
        toux = null;
        tv_userName = null;
        vip_icon = null;
        tvAddxh = null;
        tv_bianji = null;
        newListView = null;
        tv_zhux = null;
        img_tishi = null;
        tv_cs = null;
    }
}
