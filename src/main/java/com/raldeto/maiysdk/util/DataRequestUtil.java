/*
 * Wraps each server call in one method. The method builds a request body, usually a JSON object of
 * its arguments sent as UTF-8 JSON, hands the Api call and an RxSubscriber to the shared
 * RxManager, and passes the decoded reply to a callback the caller supplies. All methods rely on
 * the static context and RxManager that getInstance sets up, so getInstance must run before any
 * request method. Some reply handlers also cache results through SPUtils, and the two box-auth
 * logins chain a member-info fetch before they answer. Failures are handled per method: a toast, a
 * log line, a null or message passed to the callback, or nothing.
 */
package com.raldeto.maiysdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.ReportBean;
import com.raldeto.maiysdk.bean.TestEnterInfo;
import com.raldeto.maiysdk.bean.VersionInfo;
import com.raldeto.maiysdk.interfaces.ActivitysCallBack;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.GiftBagCallBack;
import com.raldeto.maiysdk.interfaces.LoginfoCallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.ReportBehaviorCallBack;
import com.raldeto.maiysdk.interfaces.StringCallBack;
import com.raldeto.maiysdk.interfaces.TestEnterCallBack;
import com.raldeto.maiysdk.interfaces.UpdateCallBack;
import com.raldeto.maiysdk.interfaces.VoucherCallBack;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.GfRxSubscriber;
import com.raldeto.maiysdk.net.RxManager;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.net.SPUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods read only the static mContext and mRxManage, so the single object from
 * getInstance carries no state of its own.
 */
public class DataRequestUtil {

    /**
     * Null until the first getInstance call creates it; after that the same object is returned to
     * every caller.
     */
    static DataRequestUtil instance;
    /**
     * Overwritten on every getInstance call, even when the instance already exists. Reply handlers
     * read this field when they run, not when the request was made, so toasts and cache writes use
     * whichever context was set most recently.
     */
    static Context mContext;
    /**
     * Built once, together with the instance. Every request method adds its subscription here, so
     * all calls share one manager.
     */
    static RxManager mRxManage;

    /**
     * Stores cxt before the null check, so each call refreshes the shared context. The instance
     * and RxManager are created only while instance is still null.
     */
    public static DataRequestUtil getInstance(Context cxt) {
        mContext = cxt;
        if (instance == null) {
            synchronized (DataRequestUtil.class) {
                instance = new DataRequestUtil();
                // The RxManager is created only with the first instance, so later getInstance
                // calls reuse it instead of replacing it.
                mRxManage = new RxManager();
            }
        }
        return instance;
    }

    /**
     * This fetches the current member's info, caches the mobile code and passes the data on.
     * Errors are logged and pass null, as does an answer without data.
     */
    public void getMemberInfo(final MemberInfoCallBack commonCallBack) {
        // The body is an empty JSON object, sent as the text {}; this endpoint takes no fields
        // from the caller.
        JSONObject result = new JSONObject();
        // A media type with charset=utf-8 makes OkHttp encode the string as UTF-8. Every JSON
        // request in this class uses this same media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        // Registering with the shared RxManager starts the call; _onNext or _onError runs later,
        // when the subscriber gets a result.
        mRxManage.addSubscription(
                Api.getDefault().getMemberInfo(requestBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        // The mobile code is cached under sp_key_is_quhao before the callback
                        // runs, so a callback that reads that key already sees the new value.
                        SPUtils.setSharedStringData(mContext, "sp_key_is_quhao", response.getData().getMobileCode());
                        commonCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        // On error the callback still runs, with null. getBoxAuth and
                        // getQuickBoxAuth rely on this null to report a failed member fetch.
                        Log.e("assdasdsadas","onClick:vv==="+message);
                        commonCallBack.getCallBack(null);
                    }

                }
        );
    }

    /**
     * Posts an empty body to the auth-info endpoint and passes the reply data to the callback as
     * an untyped Object. On error the callback is not called.
     */
    public void getUserInfo(final ObjectCallBack userInfoCallBack) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getAuthInfo(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        userInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }
        );
    }

    /**
     * Passes the decoded area-code list to the listener unchanged. Unlike most requests here, it
     * gives true to RxSubscriber. On error the listener is not called.
     */
    public void getAreaCodeList(final OnCallBackListener onCallBackListener) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getAreaCodeList(requestBody),
                new RxSubscriber<BaseResponse<List<AreaCodeBean>>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<List<AreaCodeBean>> response) {
                        onCallBackListener.callBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    /**
     * Queries payment status for one attach value and decodes the reply as MemberInfo. An error
     * produces no callback.
     */
    public void getPayStatus(String attach, final MemberInfoCallBack commonCallBack) {
        JSONObject result = new JSONObject();
        // With a literal key and a String value, put does not throw, so the catch only guards the
        // checked exception. A null attach removes the key, so the body is then {}.
        try {
            result.put("attach", attach);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getPayStatus(requestBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        commonCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                }
        );
    }

    /**
     * Fire-and-forget event report. On success the event id is logged and on failure the message;
     * the caller gets no callback either way.
     */
    public void getEvent(final String event_id) {
        JSONObject result = new JSONObject();
        try {
            result.put("event_id", event_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().eventSubmit(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        Log.e("vvvvvvv", event_id );
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("vvvvvvv", message );
                    }

                }
        );
    }

    /**
     * Sends altUsername to the enter endpoint and passes the MemberInfo reply on. On failure only
     * a toast with the server message appears and the callback is not run.
     */
    public void getEnter(final String altUsername, final MemberInfoCallBack commonCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("altUsername", altUsername);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().enter(requestBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        commonCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                }
        );
    }



    /**
     * Reports role and zone details as five string fields in one JSON body. Both success and
     * failure end in the same StringCallBack with a String.
     */
    public void getReport(final String roleId, final String roleName,final String roleLevel,final String zoneId,String zoneName,
                          final StringCallBack reportCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("roleId", roleId);
            result.put("roleName", roleName);
            result.put("roleLevel", roleLevel);
            result.put("zoneId", zoneId);
            result.put("zoneName", zoneName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().report(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        // Success sends a fixed message rather than any server data, so a caller
                        // tells success from failure only by comparing the text.
                        reportCallBack.getCallBack("上报成功");
                    }

                    @Override
                    protected void _onError(String message) {
                        // Failure passes the server's message through the same callback.
                        reportCallBack.getCallBack(message);
                    }

                }
        );
    }

    /**
     * Posts id to the activity endpoint and passes the MemberInfo reply on; errors are only
     * logged. Together with the next method this forms an overload that differs only in callback
     * type, so a call with a plain null callback is ambiguous and needs a cast to compile.
     */
    public void getActivity(String id, final MemberInfoCallBack activitysCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getActivity(requestBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        activitysCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Sends the same request as the overload above; here an ActivitysCallBack receives the
     * MemberInfo data.
     */
    public void getActivity(String id, final ActivitysCallBack activitysCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getActivity(requestBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        activitysCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Claims the gift with the given id and passes the MemberInfo reply on. The context argument
     * is used only to build the failure dialog; the subscriber and the dialog width use the shared
     * mContext.
     */
    public void getReceiveGift(final Context context, String id, final ActivitysCallBack activitysCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().receiveGift(requestBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        activitysCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        // The style, layout and view ids are looked up by name at runtime through
                        // ResourceUtil rather than through generated resource fields.
                        final int stype = ResourceUtil.getStyleId(context, "Dialog");
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, stype);
                        final AlertDialog dialog = builder.create();
                        // The dialog is shown first, and only then is its window given the
                        // inflated layout and size, so the custom view replaces the default
                        // AlertDialog content.
                        dialog.show();
                        View dialogView = View.inflate(context, ResourceUtil.getLayoutId(context, "ml_dialog_fzlbm"), null);
                        Window window = dialog.getWindow();
                        //设置弹出的内容
                        window.setContentView(dialogView);
                        // The width is fixed at 310dp, converted to pixels with the shared
                        // context; the height wraps the content.
                        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Not cancelable, so back presses and outside taps leave it open; only
                        // btnCancel dismisses it.
                        dialog.setCancelable(false);

                        final TextView btnCancel = dialogView.findViewById(ResourceUtil.getId(context, "btnCancel"));
                        final TextView tv_titles = dialogView.findViewById(ResourceUtil.getId(context, "tv_titles"));
                        // The title shows a fixed prefix followed by the server's error message.
                        tv_titles.setText("温馨提示：" + message);
                        btnCancel.setText("知道了");
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Fetches game info with an empty body and passes the GetGameInfo reply on. Errors are only
     * logged, and the callback is not called.
     */
    public void getGameInfo(final GameInfoCallBack gameInfoCallBack) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGameInfo(requestBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        gameInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Same shape as getGameInfo, but against the top-activity endpoint; its reply also decodes to
     * GetGameInfo.
     */
    public void getTopActivity(final GameInfoCallBack gameInfoCallBack) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getTopActivity(requestBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        gameInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Same shape as getGameInfo, against the open-services endpoint, with the same GetGameInfo
     * reply type.
     */
    public void getOpenServices(final GameInfoCallBack gameInfoCallBack) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getOpenServices(requestBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        gameInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Creates an alternate account under the given alias. Success runs the no-argument callback;
     * failure toasts and logs the server message without calling it.
     */
    public void createAlt(final String alias, final CeateAltCallBack ceateAltCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().createAlt(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBack.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Fetches general settings, caches them, then passes the GetGameInfo object on. This request
     * gives true to RxSubscriber, while getGeneralS gives false for the same endpoint.
     */
    public void getGeneral(final GameInfoCallBack generalCallBack) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGeneral(requestBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, true) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        // The whole object goes under sp_key_getgeneral and its agent flag under
                        // sp_key_agent_flag as an int. Both writes happen before the callback, so
                        // the callback can read either key.
                        SPUtils.setSharedObjectData(mContext, "sp_key_getgeneral", response.data);
                        SPUtils.setSharedIntData(mContext, "sp_key_agent_flag", response.data.getAgentFlag());
                        generalCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Same request and caching as getGeneral, but the callback receives only getIs_change_speedv2
     * converted by String.valueOf. For an int value of 1, the callback gets "1".
     */
    public void getGeneralS(final StringCallBack speedCallBack) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGeneral(requestBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        SPUtils.setSharedObjectData(mContext, "sp_key_getgeneral", response.data);
                        SPUtils.setSharedIntData(mContext, "sp_key_agent_flag", response.data.getAgentFlag());
                        speedCallBack.getCallBack(String.valueOf(response.data.getIs_change_speedv2()));
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Renames an alternate account; the body pairs altUsername with the new alias. Success runs
     * the no-argument callback; failure toasts and logs.
     */
    public void renameAlt(final String AltUsername, final String Alias, final CeateAltCallBack ceateAltCallBacks) {
        JSONObject result = new JSONObject();
        try {
            result.put("altUsername", AltUsername);
            result.put("alias", Alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().renameAlt(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBacks.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Changes the password by sending old and new values in one body. The reply data is ignored;
     * only success or failure matters.
     */
    public void setPassword(String oldPassword, String newPassword, final CeateAltCallBack ceateAltCallBacks) {
        JSONObject result = new JSONObject();
        try {
            result.put("oldPassword", oldPassword);
            result.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().setPassword(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBacks.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Sets the first password for username, with tick sent alongside. Success passes the LoginInfo
     * reply on; failure only toasts, and the callback is not run.
     */
    public void setFirstPassword(final String username, final String tick, String password, final LoginfoCallBack loginfoCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("username", username);
            result.put("tick", tick);
            result.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().setFirstPassword(requestBody),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<LoginInfo> response) {
                        loginfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Sends name and id for certification and passes the returned MemberInfo on. On failure it
     * toasts and logs without calling the callback.
     */
    public void certification(String name, String id, final MemberInfoCallBack memberInfoCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("name", name);
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().certification(requestBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        memberInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }

                }
        );
    }

    /**
     * Binds phone together with its verification code. Success runs the no-argument callback;
     * failure toasts and logs.
     */
    public void setPhone(final String phone, String code, final CeateAltCallBack ceateAltCallBacks) {
        JSONObject result = new JSONObject();
        try {
            result.put("phone", phone);
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().setPhone(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBacks.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * Mirrors setPhone with the same two fields, against the unbind endpoint.
     */
    public void unsetPhone(String phone, String code, final CeateAltCallBack ceateAltCallBacks) {
        JSONObject result = new JSONObject();
        try {
            result.put("phone", phone);
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().unsetPhone(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBacks.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                }
        );
    }

    /**
     * The body holds only username and password. The LoginInfo reply goes straight to the callback
     * with no caching, unlike getBoxAuth. Failures are only logged.
     */
    public void login(String type, String username, String password, final LoginfoCallBack loginfoCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("username", username);
            result.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().login(requestBody),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<LoginInfo> loginModelBaseResponse) {
                        loginfoCallBack.getCallBack(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * Requests a random username with an empty body; the reply decodes as MemberInfo. Errors are
     * only logged.
     */
    public void getRandUsername(final MemberInfoCallBack commonCallBack) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getRandUsername(requestBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        commonCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * Fetches the gift bag with this id and passes the GiftBagListInfo reply on. Errors are only
     * logged.
     */
    public void getGift(String id, final GiftBagCallBack giftBagCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGift(requestBody),
                new RxSubscriber<BaseResponse<GiftBagListInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<GiftBagListInfo> response) {
                        giftBagCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * The id argument is sent under the key param, not id. Failure toasts and logs, and the
     * callback is not called.
     */
    public void testEnter(String id, final TestEnterCallBack testEnterCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("param", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().testEnter(requestBody),
                new RxSubscriber<BaseResponse<TestEnterInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<TestEnterInfo> testEnterInfoBaseResponse) {
                        testEnterCallBack.getCallBack(testEnterInfoBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * Claims the voucher with this id. Success and failure both call the callback with a String: a
     * fixed success message or the server's message.
     */
    public void receiveVoucher(String id, final StringCallBack voucherCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().receiveVoucher(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        voucherCallBack.getCallBack("领取成功");
                    }

                    @Override
                    protected void _onError(String message) {
                        voucherCallBack.getCallBack(message);
                    }
                });
    }

    /**
     * Same request and result strings as the StringCallBack overload. Only the callback type
     * differs, so a plain null callback argument is ambiguous here as well.
     */
    public void receiveVoucher(String id, final VoucherCallBack voucherCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().receiveVoucher(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        voucherCallBack.getCallBack("领取成功");
                    }

                    @Override
                    protected void _onError(String message) {
                        voucherCallBack.getCallBack(message);
                    }
                });
    }

    /**
     * Checks for an app update. The callback gets the VersionInfo reply, or null on any error, so
     * callers must handle null.
     */
    public void updateApp(final UpdateCallBack updateCallBack) {
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().updateApp(requestBody),
                new RxSubscriber<BaseResponse<VersionInfo>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<VersionInfo> response) {
                        updateCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        updateCallBack.getCallBack(null);
                    }

                });
    }


    /**
     * Authenticates with username and token. On success the LoginInfo is stored under
     * sp_key_login_info and its username under sp_key_string_username, and then the member-info
     * chain below runs.
     */
    public void getBoxAuth(final String username, String token, final LoginfoCallBack loginfoCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("username", username);
            result.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().boxAuth(requestBody),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(final BaseResponse<LoginInfo> response) {
                        // response.data is dereferenced here and in the next line, so a success
                        // reply is taken to carry data.
                        SPUtils.setSharedObjectData(mContext, "sp_key_login_info", response.data);
                        SPUtils.setSharedStringData(mContext, "sp_key_string_username", response.data.getUsername());
                        // The login result is only stored and passed on after a member-info fetch;
                        // if that second request fails, loginfoCallBack gets null, as on a refused
                        // login, though the login data was already saved above.
                        DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                            @Override
                            public void getCallBack(MemberInfo memberInfo) {
                                if (memberInfo != null) {
                                    SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                    loginfoCallBack.getCallBack(response.data);
                                } else {
                                    loginfoCallBack.getCallBack(null);
                                }
                            }
                        });
                    }

                    @Override
                    protected void _onError(String message) {
                        // On failure the callback receives null first, and then the server message
                        // is toasted.
                        Log.e("adsdasdasd","_onError: "+message);
                        loginfoCallBack.getCallBack(null);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Hits the same boxAuth endpoint as getBoxAuth, with authType fixed to sdk. The caller
     * supplies randomStr, timeStamp and sign ready-made; this method does not compute or check the
     * sign.
     */
    public void getQuickBoxAuth(String username, String token, String randomStr, String timeStamp, String sign, final LoginfoCallBack loginfoCallBack) {
        JSONObject result = new JSONObject();
        try {
            // The same keys go into one flat JSON object. For example, username "a" and token "t"
            // give {"authType":"sdk","username":"a","token":"t",...} with the other three fields
            // added.
            result.put("authType", "sdk");
            result.put("username", username);
            result.put("token", token);
            result.put("sign", sign);
            result.put("randomStr", randomStr);
            result.put("timeStamp", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().boxAuth(requestBody),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(final BaseResponse<LoginInfo> response) {
                        SPUtils.setSharedObjectData(mContext, "sp_key_login_info", response.data);
                        SPUtils.setSharedStringData(mContext, "sp_key_string_username", response.data.getUsername());
                        // This chains member info the same way as getBoxAuth. The login callback
                        // gets null when member info comes back null.
                        DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                            @Override
                            public void getCallBack(MemberInfo memberInfo) {
                                if (memberInfo != null) {
                                    SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                    loginfoCallBack.getCallBack(response.data);
                                } else {
                                    loginfoCallBack.getCallBack(null);
                                }
                            }
                        });
                    }

                    @Override
                    protected void _onError(String message) {
                        // Unlike getBoxAuth, a failure here only passes null, with no toast or
                        // log.
                        loginfoCallBack.getCallBack(null);
                    }
                });
    }

    //***************** 行為上報 *****************
    public void getReportBehavior(String bt, final ReportBehaviorCallBack reportCallBack) {
        // Sends the bt value to the behavior-report endpoint. GfRxSubscriber receives ReportBean
        // directly, with no BaseResponse wrapper, so the callback gets the whole decoded body.
        // Failure only toasts.
        JSONObject result = new JSONObject();
        try {
            result.put("bt", bt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().reportBehavior(requestBody),
                new GfRxSubscriber<ReportBean>(mContext, false) {
                    @Override
                    protected void _onNext(ReportBean reportBean) {
                        reportCallBack.getCallBack(reportBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Submits a discount complaint with six fields. Success runs the no-argument callback; failure
     * only toasts.
     */
    public void discountComplaintSubmit(String platform, String down_link, String discount, StringBuilder uploadedPicStr, String contact, String raldeto_gameid, final CeateAltCallBack ceateAltCallBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("platform", platform);
            result.put("down_link", down_link);
            result.put("discount", discount);
            // The StringBuilder is stored as an object and written out as a JSON string of its
            // text when result.toString() runs below, so it must hold the final text before this
            // method is called.
            result.put("images", uploadedPicStr);
            result.put("contact", contact);
            result.put("raldeto_gameid", raldeto_gameid);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().discountComplaintSubmit(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBack.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Uploads the file at game_screenshots as a multipart form part named image. Success passes
     * the DealLisInfo reply to imageUrlCallBack; failure logs and runs failCallBack.
     */
    public void uploadImage(String game_screenshots, final ObjectCallBack imageUrlCallBack, final CeateAltCallBack failCallBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The File is only wrapped here; OkHttp reads its bytes when the request body is written,
        // so the file must still exist at that point.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), new File(game_screenshots));
        // The full path string is passed as the part's filename as well as being used to open the
        // file.
        builder.addFormDataPart("image", game_screenshots, fileBody);
        RequestBody requestBody = builder.build();
        mRxManage.addSubscription(
                Api.getDefault().uploadImage(requestBody),
                new RxSubscriber<BaseResponse<DealLisInfo>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<DealLisInfo> response) {
                        imageUrlCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milugame", "_onError: " + message);
                        failCallBack.getCallBack();
                    }
                }
        );
    }

    /**
     * Maps the numeric type to the server's purpose: "1" register, "2" set, "3" reset, "4" unset.
     * For example, type "3" sends {"type":"reset","phone":...}.
     */
    public void sendSmsCode(String phone, String type, final OnCallBackListener onCallBackListener) {
        JSONObject result = new JSONObject();
        try {
            // Any other type adds no type field, and the request goes out with phone only. A null
            // type throws NullPointerException from the String switch before any request is made.
            switch (type) {
                case "1":
                    result.put("type", "register");
                    break;
                case "2":
                    result.put("type", "set");
                    break;
                case "3":
                    result.put("type", "reset");
                    break;
                case "4":
                    result.put("type", "unset");
                    break;

            }
            result.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getVerifyCode(requestBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        // Success calls the listener with null; the call itself is the signal that
                        // the code was sent.
                        onCallBackListener.callBack(null);
                    }

                    @Override
                    protected void _onError(String message) {
                        // Failure toasts and logs the message, and the listener is never called.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }

                }
        );
    }

}
