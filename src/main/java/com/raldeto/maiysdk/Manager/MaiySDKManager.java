/*
 * Acts as the single entry point a game calls into: init builds one shared instance, opens the SDK
 * database and API layer, and stores the host activity in static fields that later calls read.
 * Login branches on the channel code from Util.getAndroid: it either pulls account JSON from a
 * cloud-game source (a file, a message SDK, or a message captured at init) or does a normal login,
 * and both paths end in logingame. logingame fetches game settings, handles the privacy prompt,
 * adds the float ball and opens the permissions screen. After login, EventBus string events drive
 * offline notices and an optional heartbeat timer; each heartbeat reports behavior and can force
 * the app to quit. recycle undoes login state by clearing data, removing the float ball, stopping
 * the heartbeat and sending a last behavior report with flag "0".
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;
import com.longshao.aiquyouxi.AiQuYouXi;
import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.ObjectBean;
import com.raldeto.maiysdk.bean.ReportBean;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.IntCallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.OnUserInfoListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.ReportBehaviorCallBack;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.raldeto.maiysdk.interfaces.StringCallBack;
import com.raldeto.maiysdk.interfaces.UserInfoErrorMsg;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.ui.activity.MLPermissionsActivity;
import com.raldeto.maiysdk.ui.fragment.MLChooseTrumpetFragment;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.Util;
import com.raldeto.maiysdk.widget.mlFloatBall.FloatBallManager;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.FloatBallCfg;
import com.raldeto.maiysdk.widget.mlFloatBall.utils.DensityUtil;
import com.xcloudplay.messagesdk.CallbackListener;
import com.xcloudplay.messagesdk.MessageHandler;
import com.xcloudplay.messagesdk.MessageSdkHelper;
import com.xcloudplay.messagesdk.entity.MessageInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MaiySDKManager {

    /**
     * Created once by init and handed out by getInstance; it is null until init has run.
     */
    private static MaiySDKManager instance;
    /**
     * Opened together with mHelper in init and held statically.
     */
    private static SQLiteDatabase mDatabase;
    private static DBHelper mHelper;
    /**
     * The context given to the constructor, which is the activity passed to init; toasts and most
     * DataUtil and DataRequestUtil calls use it.
     */
    private static Context acontext;
    private ProgressDialog mProgressDialog;
    /**
     * Shared error holder in getUserinfo, overwritten on each failure before it is passed to the
     * listener.
     */
    private UserInfoErrorMsg userInfoErrorMsg;
    /**
     * Null until Floatballinit runs; the show, hide and clear methods do nothing while it is null.
     */
    private FloatBallManager mFloatballManager;
    public boolean isOpen = false;

    /**
     * Login JSON last delivered to the message handler for the "ytcw" channel; it stays null until
     * a message arrives, and routeCloudLogin passes it on as is.
     */
    private static String payload;
    /**
     * Host activity from init; dialogs, the float ball and activity launches use it, so init must
     * run before any of them.
     */
    static Activity activity;
    /**
     * Counts heartbeat ticks; it is incremented on the timer thread each time the task fires.
     */
    static int count = 0;
    Context applicationContext;
    /**
     * task and timer are created together by startHeartbeat and cleared together by recycle, so a
     * non-null task means a heartbeat is already scheduled.
     */
    private TimerTask task;
    private Timer timer;

    /**
     * Registers with EventBus so that onEventMainThread receives posted String events; a
     * registration failure is swallowed and the instance is still built.
     */
    private MaiySDKManager(Context context) {
        acontext = context;
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * The context argument is ignored; the result is the instance made by init, or null if init
     * has not been called.
     */
    public static MaiySDKManager getInstance(Context context) {
        return instance;
    }

    /**
     * Only the first call does work; later calls, even with another activity, leave the instance,
     * the database and the stored activity unchanged. The database and Api are set up before any
     * channel-specific setup runs.
     */
    public static void init(final Activity ctx) {
        if (instance == null) {
            instance = new MaiySDKManager(ctx);
            mHelper = new DBHelper(ctx);
            mDatabase = mHelper.getWritableDatabase();
            Api.init(ctx);
            activity = ctx;
            // Only the "ytcw" channel needs startup work here, because its login data arrives as a
            // message that has to be listened for before showLogin runs.
            switch (Util.getAndroid(ctx)) {
                case "ytcw":
                    ILightPlay();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When running in the cloud, announces readiness by sending
     * {"type":"message","value":"gamemsgready"} with the send result ignored. It then installs a
     * handler that stores each message's payload for a later routeCloudLogin. Outside the cloud it
     * only shows a toast that cloud initialization failed.
     */
    private static void ILightPlay() {
        LPMessageSDK lpMessageSDK = LPMessageSDK.getInstance(activity, Util.getPackageName(activity));
        lpMessageSDK.lpSetLogEnable(true);
        if (lpMessageSDK.lpIsRunningCloud()) {
            try {
                JSONObject result = new JSONObject();
                result.put("type", "message");
                result.put("value", "gamemsgready");
                lpMessageSDK.lpSendMessage(result.toString(), new LPSendListener() {
                    @Override
                    public void onResult(boolean b, String s) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lpMessageSDK.lpSetMessageHandler(new LPMessageHandler() {
                @Override
                public void onReceiveMessage(final LPMessageInfo lpMessageInfo) {
                    // Each new message overwrites payload, so login uses the latest one; a null
                    // payload is still stored and triggers a toast asking the player to quit and
                    // retry.
                    payload = lpMessageInfo.getPayload();
                    if (payload == null) {
                        Toast.makeText(acontext, "云游戏登陆异常，请退出后重试~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            });
        } else {
            Toast.makeText(activity, "云游戏初始化异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inits AiQuYouXi with the host activity and shows its speed floating view 3000 ms later. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    public void SpeedGame() {
        Log.e("asdasd", "走？");
        try {
            AiQuYouXi.init(activity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AiQuYouXi.showSpeedFloatingView(activity);
                }
            }, 3000);
        } catch (Exception e) {
            e.getStackTrace();
        }


    }


    /**
     * Shows a non-cancelable dialog with the given title, so the confirm button is the only way
     * out. isOfflines "0" means forced offline: the button finishes every activity in the task and
     * exits the process. Any other value, such as "1" for a reminder, just closes the dialog.
     */
    private void showOfflineDialog(String titles, String isOfflines) {
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "Dialog"));
        final AlertDialog dialog;
        dialog = builder1.create();
        // The dialog is shown before setContentView and setLayout because its window is set up on
        // show. The width is 310 dp converted to pixels and the height wraps the content.
        dialog.show();
        final View view = View.inflate(activity, ResourceUtil.getLayoutId(activity, "ml_dialog_offline"), null);
        final Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(activity, 310), ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView tv_titles = view.findViewById(ResourceUtil.getId(activity, "tv_titles"));
        final TextView btnConfirm = view.findViewById(ResourceUtil.getId(activity, "btnConfirm"));

        tv_titles.setText(titles);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOfflines.equals("0")) {
                    activity.finishAffinity();
                    System.exit(0);
                } else {
                    dialog.cancel();
                }

            }
        });

    }

    /**
     * Reports behavior with flag isBt on a repeating timer: the first report fires after 100 ms,
     * and with uploadActiveTime 30 the period is 30000 ms. The task == null guard keeps repeated
     * "xintiao" events from scheduling extra timers.
     */
    private void startHeartbeat(final String isBt) {

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    count++;
                    // A Timer runs its task on its own background thread, so the report is posted
                    // to the UI thread because its callback may show a dialog.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getReportBehavior(isBt);
                        }
                    });

                }
            };
            timer = new Timer();
            //每隔 uploadActiveTime 秒上报一次心跳
            timer.schedule(task, 100, Constants.uploadActiveTime * 1000);
        }
    }


    /**
     * EventBus calls this on the main thread for every String posted, and only "xintiao" is
     * handled. The stored member info decides the result: forced offline shows the quit dialog and
     * skips everything else; otherwise a reminder may be shown and the heartbeat may start.
     */
    public void onEventMainThread(String str) {
        if ("xintiao".equals(str)) {
            if (DataUtil.getMemberInfo(activity).getIsOfflineNow() == 1) {
                Log.e("asasdasda", "立即下线");
                showOfflineDialog(DataUtil.getMemberInfo(activity).getOfflineTips(), "0");
            } else {
                Log.e("asasdasda", "不立即下线");
                //是否提醒下线
                if (DataUtil.getMemberInfo(activity).getIsRemindOffline() == 1) {
                    Log.e("asasdasda", "提醒下线====" + DataUtil.getMemberInfo(activity).getOfflineTips());
                    showOfflineDialog(DataUtil.getMemberInfo(activity).getOfflineTips(), "1");
                } else {
                    Log.e("asasdasda", "不提醒下线");
                }
                //是否开启心跳
                if (DataUtil.getMemberInfo(activity).getIsStartHb() == 1) {
                    // The period must be copied before startHeartbeat, which reads it when
                    // scheduling; once a timer exists, a later value has no effect until recycle
                    // clears the timer.
                    Constants.uploadActiveTime = DataUtil.getMemberInfo(activity).getUploadActiveTime();
                    startHeartbeat("1");
                    Log.e("asasdasda", "开启心跳检测");
                } else {
                    Log.e("asasdasda", "不开启心跳检测");
                }
            }
        }
    }

    /**
     * Sends one behavior report with flag bt and acts on the reply only when its status is "0".
     * isOfflineNow must equal the string "1", while isRemindOffline is checked against the number
     * 1. Forced offline wins, so a reply with both flags set shows only the quit dialog.
     */
    private void getReportBehavior(final String bt) {
        DataRequestUtil.getInstance(activity).getReportBehavior(bt, new ReportBehaviorCallBack() {
            @Override
            public void getCallBack(ReportBean reportBean) {
                Log.e("asasdasda", "会提醒下线吗？" + reportBean.getIsRemindOffline());
                try {
                    if ("0".equals(reportBean.getStatus())) {
                        //是否立即下线
                        if ("1".equals(reportBean.getIsOfflineNow())) {
                            Log.e("asasdasda", "1111立即下线");
                            showOfflineDialog(reportBean.getOfflineTips(), "0");
                        } else {
                            //是否提醒下线
                            if (1 == reportBean.getIsRemindOffline()) {
                                Log.e("asasdasda", "1111提醒下线" + reportBean.getIsRemindOffline());
                                showOfflineDialog(reportBean.getOfflineTips(), "1");
                            } else {
                                Log.e("asasdasda", "1111不提醒下线");
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception while reading the reply is caught and printed rather than
                    // thrown out of the callback.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The listener goes into a static field of MLChooseTrumpetFragment, so a later showLogin call
     * replaces it; the context argument is not used.
     */
    public void showLogin(Context context, OnLoginListener loginlist) {
        MLChooseTrumpetFragment.loginlistener = loginlist;
        routeCloudLogin();
    }

    //按渠道选择云游戏登录方式，其余渠道正常登录
    private void routeCloudLogin() {
        // Every cloud branch ends in loginWithCloudAccount with a JSON string, and only the source
        // of that string differs per channel.
        switch (Util.getAndroid(activity)) {
            case "sqy":
                // If the config file is missing, nothing happens at all: there is no toast and no
                // login.
                if (FileUtil.fileExists(DisplayUtil.getDiskCacheDirs(activity, "base_params_config_sq.json"))) {
                    loginWithCloudAccount(DataUtil.readFileData(acontext.getExternalFilesDir(null) + "/base_params_config_sq.json"));
                }
                break;
            case "ysy":
                initMessageSDK();
                break;
            case "ytcw":
                // Uses whatever payload ILightPlay captured; if no message has arrived yet, the
                // value is null.
                loginWithCloudAccount(payload);
                break;
            case "milu":
                // The "milu" account file sits at the root of external storage; without it the
                // player gets a toast to quit and retry.
                if (FileUtil.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cph_user.json")) {
                    loginWithCloudAccount(DataUtil.readFileData(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cph_user.json"));
                } else {
                    Toast.makeText(acontext, "星岚云游戏环境异常，请退出重试", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Marks the session as a normal login in shared preferences; the cloud path stores
                // "云手机" under the same key instead.
                SPUtils.setSharedStringData(activity, "sp_key_is_yun", "正常登录");
                logingame();
                break;
        }
    }

    /**
     * Login for "ysy" waits for the message SDK's async init. On success, the SDK's initial
     * message is used as account JSON, but only when running in the cloud, and later incoming
     * messages are ignored. Both outcomes log diagnostics through messageSDKInitialized.
     */
    private void initMessageSDK() {
        MessageSdkHelper.init(activity, new MessageHandler() {
            @Override
            public void onReceiveMessage(MessageInfo messageInfo) {
            }
        }, new CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (MessageSdkHelper.isRunningOnCloud()) {
                    loginWithCloudAccount(MessageSdkHelper.getInitMessage());
                } else {
                    Toast.makeText(acontext, "云游戏环境异常，请退出重试", Toast.LENGTH_SHORT).show();
                }
                messageSDKInitialized(true);
            }

            @Override
            public void onError(String s) {
                Toast.makeText(acontext, "云游戏初始化失败，请退出重试", Toast.LENGTH_SHORT).show();
                messageSDKInitialized(false);
            }
        });
    }

    /**
     * Copies username, token, agent and cloudName into static Constants fields; optString with a
     * null fallback leaves a field null when its key is missing. Only username is checked, so
     * {"username":"u1","token":"t"} logs in with agent and cloudName null.
     */
    private void loginWithCloudAccount(String loginJson) {
        try {
            if (!StringUtil.isEmpty(loginJson)) {
                JSONObject jsonObject = new JSONObject(loginJson);
                Constants.username = jsonObject.optString("username", null);
                Constants.token = jsonObject.optString("token", null);
                Constants.agent = jsonObject.optString("agent", null);
                Constants.cloudName = jsonObject.optString("cloudName", null);

                if (!TextUtils.isEmpty(Constants.username)) {
                    SPUtils.setSharedStringData(activity, "sp_key_is_yun", "云手机");
                    logingame();
                } else {
                    Toast.makeText(acontext, "异常,退出重试", Toast.LENGTH_SHORT).show();
                }

            } else {
                // An empty or missing string is shown raw in the toast, and no login happens.
                Toast.makeText(acontext, "账号信息获取异常：" + loginJson, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON ends here with a toast and no login.
            Toast.makeText(acontext, "异常" + e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Both login paths end here. If the privacy switch is on and the "sp_yinsi_tanchuang"
     * preference is still true (its default), the policy dialog is shown; accepting sets the
     * preference to false, so later logins skip the dialog. Every path that continues adds the
     * float ball with the game icon and opens MLPermissionsActivity.
     */
    private void logingame() {
        DataRequestUtil.getInstance(activity).getGeneral(new GameInfoCallBack() {
            @Override
            public void getCallBack(final GetGameInfo getGameinfo) {
                try {
                    hideLoadingDialog();

                    if (getGameinfo.isPrivacySwitch()) {
                        boolean showPrivacy = SPUtils.getSharedBooleanData(activity, "sp_yinsi_tanchuang", true);
                        if (showPrivacy) {
                            DialogUtil.PrivacyPolicy(activity, new IntCallBack() {
                                @Override
                                public void getCallBack(int getsuccessInt) {
                                    // 1 means accepted; any other value resets the preference so
                                    // the prompt shows again, then exits the process.
                                    if (getsuccessInt == 1) {
                                        Floatballinit(getGameinfo.getIcon());
                                        SPUtils.setSharedBooleanData(activity, "sp_yinsi_tanchuang", false);
                                        activity.startActivity(new Intent(activity, MLPermissionsActivity.class));
                                    } else {
                                        SPUtils.setSharedBooleanData(activity, "sp_yinsi_tanchuang", true);
                                        System.exit(0);
                                    }
                                }
                            });
                        } else {
                            Floatballinit(getGameinfo.getIcon());
                            activity.startActivity(new Intent(activity, MLPermissionsActivity.class));
                        }
                    } else {
                        Floatballinit(getGameinfo.getIcon());
                        activity.startActivity(new Intent(activity, MLPermissionsActivity.class));
                    }

                } catch (Exception e) {
                    // Exceptions in this callback, including a null game info, are only logged,
                    // and the player then gets no float ball and no permissions screen.
                    Log.e("plm", "showLogin: " + e);
                }
            }
        });
    }


    /**
     * Only builds and logs a diagnostic line: the init result, whether the app runs in the cloud,
     * and the initial message, marked "(空)" when empty.
     */
    private static void messageSDKInitialized(boolean isInitOk) {
        StringBuilder sb = new StringBuilder();
        sb.append("初化成功：").append(isInitOk);

        if (isInitOk) {
            sb.append("云端运行：").append(MessageSdkHelper.isRunningOnCloud());
            if (MessageSdkHelper.isRunningOnCloud()) {
                sb.append("JS传递过来的初始消息：").append(MessageSdkHelper.getInitMessage());
                if (TextUtils.isEmpty(MessageSdkHelper.getInitMessage())) {
                    sb.append("(空)");
                }
            }
        }
        Log.e("MaiySDKlog", sb.toString());
    }


    /**
     * Requires a login, otherwise reports 1001. The reply's toString is read as map text "{k=v,
     * k=v}": braces are removed and the text is split on commas, then on "=". Keys containing "is"
     * get boolean values, keys containing "age" lose ".0", and others stay text; "{isVip=true,
     * age=18.0, nick=Ann}" gives isVip true, age "18", nick "Ann".
     */
    public void getUserinfo(Context context, final OnUserInfoListener onuserinfolistener) {

        if (DataUtil.isLogin(acontext)) {

            DataRequestUtil.getInstance(context).getUserInfo(new ObjectCallBack() {
                @Override
                public void getCallBack(Object info) {
                    try {
                        String module = info.toString();
                        String[] strs = module.trim().replace("{", "").replace("}", "").split(",");
                        List<ObjectBean> list = new ArrayList<>();
                        for (int i = 0; i < strs.length; i++) {
                            ObjectBean bean = new ObjectBean();
                            if (strs[i].split("=")[0].contains("is")) {
                                bean.setKey(strs[i].split("=")[0].trim());
                                // Boolean.parseBoolean returns false for anything but "true" in
                                // any case, so a value of "1" becomes false.
                                boolean value = Boolean.parseBoolean(strs[i].split("=")[1]);
                                bean.setValue(value);
                            } else if (strs[i].split("=")[0].contains("age")) {
                                bean.setKey(strs[i].split("=")[0].trim());
                                // Removes the ".0" a double carries when printed, so 18.0 becomes
                                // "18".
                                bean.setValue(strs[i].split("=")[1].replace(".0", ""));
                            } else {
                                bean.setKey(strs[i].split("=")[0].trim());
                                bean.setValue(strs[i].split("=")[1]);
                            }
                            list.add(bean);
                        }
                        // A null listener is detected only after parsing and gets a 1004 toast
                        // instead of a callback.
                        if (onuserinfolistener == null) {
                            UserInfoErrorMsg userInfoErrorMsg = new UserInfoErrorMsg(1004, "OnUserInfoListener不能为空");
                            Toast.makeText(acontext, userInfoErrorMsg.msg, Toast.LENGTH_SHORT).show();
                        } else {
                            onuserinfolistener.getUserinfoSuccess(list);
                        }

                    } catch (Exception e) {
                        // A reply that cannot be parsed, such as "{}" or an entry without "=",
                        // ends here and reports 1003.
                        e.printStackTrace();
                        userInfoErrorMsg = new UserInfoErrorMsg(1003, "数据错误，请联系客服反馈");
                        onuserinfolistener.getUserInfoError(userInfoErrorMsg);
                    }
                }
            });
        } else {
            userInfoErrorMsg = new UserInfoErrorMsg(1001, "请先登录");
            onuserinfolistener.getUserInfoError(userInfoErrorMsg);
        }


    }

    /**
     * Checks run in a fixed order, each with its own code: 1001 for no login, 1005 for a null
     * listener (toast only), and 1004 for an empty order number. After the server call, a null
     * reply gives 1003 and an exception in the callback gives 1002. On success,
     * memberInfo.getPayStstus() is passed to the listener.
     */
    public void getPayStatus(Context context, String cp_order_sn, final PayStatusListener payStatusListener) {

        if (DataUtil.isLogin(acontext)) {
            if (payStatusListener == null) {
                PayStatusErrorMsg payStatusErrorMsg = new PayStatusErrorMsg(1005, "payStatusListener不能为空");
                Toast.makeText(acontext, payStatusErrorMsg.msg, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(cp_order_sn)) {
                PayStatusErrorMsg payStatusErrorMsg = new PayStatusErrorMsg(1004, "cp订单号不能为空");
                payStatusListener.getPayStatusError(payStatusErrorMsg);
            } else {
                DataRequestUtil.getInstance(context).getPayStatus(cp_order_sn, new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo memberInfo) {
                        try {
                            if (memberInfo != null) {
                                payStatusListener.getPayStatusSuccess(memberInfo.getPayStstus());
                            } else {
                                PayStatusErrorMsg payStatusErrorMsg = new PayStatusErrorMsg(1003, "数据返回有误，请联系客服反馈");
                                payStatusListener.getPayStatusError(payStatusErrorMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PayStatusErrorMsg payStatusErrorMsg = new PayStatusErrorMsg(1002, "数据返回错误，请联系客服反馈");
                            payStatusListener.getPayStatusError(payStatusErrorMsg);
                        }
                    }
                });
            }
        } else {
            PayStatusErrorMsg payStatusErrorMsg = new PayStatusErrorMsg(1001, "请先登录");
            payStatusListener.getPayStatusError(payStatusErrorMsg);
        }
    }

    /**
     * Sends role and zone data for the logged-in player, and the server's reply is only logged.
     * Without a login, a toast asks the player to log in and nothing is sent.
     */
    public void setRoleDate(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {

        if (DataUtil.isLogin(acontext)) {
            DataRequestUtil.getInstance(acontext).getReport(roleId, roleName, roleLevel, zoneId, zoneName, new StringCallBack() {
                @Override
                public void getCallBack(String message) {
                    Log.d("xinglansdk", "setRoleDate message: " + message);
                }
            });
        } else {
            Toast.makeText(acontext, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same report as setRoleDate, but wraps the reply text in ReportedDataCallback for
     * the listener; with a null listener the reply is dropped silently.
     */
    public void setRoleDates(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                             final OnReportedDataListener onReportedDataListener) {

        if (DataUtil.isLogin(acontext)) {
            DataRequestUtil.getInstance(acontext).getReport(roleId, roleName, roleLevel, zoneId, zoneName, new StringCallBack() {
                @Override
                public void getCallBack(String message) {
                    if (onReportedDataListener != null) {
                        ReportedDataCallback reportedData = new ReportedDataCallback(message);
                        onReportedDataListener.reporteSuccess(reportedData);
                    }
                }
            });
        } else {
            Toast.makeText(acontext, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The amount is only checked for null or empty before all order fields go to MLPayWebActivity
     * as extras. The float ball is hidden first. The listener is put in a static field of
     * MLPayWebActivity, so each newer showPay call replaces it.
     */
    public void showPay(Context context, String roleid, String money, String serverid, String productname, String productdesc, String attach,
                        OnPaymentListener paymentListener) {
        if (DataUtil.isLogin(acontext)) {
            if (money != null && !"".equals(money)) {
                hideFloatball();
                Intent pay_int = new Intent(context, MLPayWebActivity.class);
                pay_int.putExtra("isPay", true);
                pay_int.putExtra("roleid", roleid);
                pay_int.putExtra("money", money);
                pay_int.putExtra("serverid", serverid);
                pay_int.putExtra("productname", productname);
                pay_int.putExtra("productdesc", productdesc);
                pay_int.putExtra("attach", attach);

                // NEW_TASK lets the launch work when context is not an activity, such as an
                // application context.
                pay_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MLPayWebActivity.paymentListener = paymentListener;
                context.startActivity(pay_int);

            } else {
                Toast.makeText(acontext, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(acontext, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides any earlier ball before the manager is replaced. The new ball is 45 dp, sits at the
     * top right and hides halfway later (setHideHalfLater).
     */
    private void Floatballinit(String icon) {

        clearFloatball();
        int size = DensityUtil.dip2px(activity, 45);
        FloatBallCfg ballCfg = new FloatBallCfg(size, icon, FloatBallCfg.Gravity.RIGHT_TOP, 100);
        ballCfg.setHideHalfLater(true);
        mFloatballManager = new FloatBallManager(activity, ballCfg);
        mFloatballManager.show();
        mFloatballManager.onFloatBallClick();
        // Clicks are throttled by ClickUtils.isClickAllowed; an allowed click opens MLMainActivity
        // and hides the ball, which showFloatball can bring back.
        mFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                // 工具菜单 点击逻辑
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                activity.startActivity(new Intent(activity, MLMainActivity.class));
                hideFloatball();
            }
        });
    }


    /**
     * Calls shows on the manager, but only after Floatballinit has created it.
     */
    public void showFloatball() {
        if (null != mFloatballManager) {
            mFloatballManager.shows();
        }
    }

    /**
     * Called by showPay and by a ball click; it calls hides, while clearFloatball calls hide.
     */
    public void hideFloatball() {
        if (null != mFloatballManager) {
            mFloatballManager.hides();
        }
    }

    /**
     * Used by Floatballinit before it replaces the manager, and by recycle on logout.
     */
    public void clearFloatball() {
        if (null != mFloatballManager) {
            mFloatballManager.hide();
        }
    }

    /**
     * Call on logout: it clears stored login data through DataUtil, hides the ball, stops the
     * heartbeat and sends a behavior report with flag "0" whose reply is ignored.
     */
    public void recycle() {
        DataUtil.clearData(acontext);
        clearFloatball();
        // The heartbeat stops with the login; entering the game again starts it if the member
        // info asks for it.
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so both fields are reset to null to let
            // startHeartbeat build new ones.
            timer.cancel();
            timer = null;
            task = null;
        }
        // Flag "0" here, versus "1" sent on each heartbeat tick.
        DataRequestUtil.getInstance(acontext).getReportBehavior("0", new ReportBehaviorCallBack() {
            @Override
            public void getCallBack(ReportBean reportBe) {

            }
        });
    }

    public void setApplication(Context context) {
        applicationContext = context;
    }


    /**
     * Reuses one spinner dialog, creating it on first use and only updating its message after
     * that; the user can cancel it, and any exception is swallowed.
     */
    private void showLoadingDialog(String msg) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Called by logingame when game info arrives; dismiss errors are swallowed and the dialog
     * object is kept for reuse.
     */
    private void hideLoadingDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

}
