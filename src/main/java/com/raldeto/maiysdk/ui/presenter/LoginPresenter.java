/*
 * Runs the login screen's network calls: password login, SMS code login, login by username and
 * tick value, and requesting a login SMS code. Each method builds a JSONObject, sends it as a
 * UTF-8 JSON body through Api.getDefault(), and registers the call with mRxManage. After a
 * successful single-account login, the response data is stored in SPUtils under sp_key_login_info
 * and its username under sp_key_string_username. Member info is then fetched and stored under
 * sp_key_member_info, and only after that is the view told of success.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.contract.LoginContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginPresenter extends LoginContract.Presenter {

    /**
     * Password login. Stores the login info and username first, then fetches member info. The view
     * hears of success only after member info comes back non-null, and of a failed login when it
     * comes back null.
     */
    @Override
    public void login(String type, String username, String password) {
        // If put throws, the stack trace is printed and the request is still sent with only the
        // fields added before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // The subscriber's _onNext and _onError are the only routes back to the view from this
        // request.
        mRxManage.addSubscription(Api.getDefault().login(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
            @Override
            protected void _onNext(final BaseResponse<LoginInfo> loginModelBaseResponse) {
                // Both values are written before member info is requested, so they stay stored
                // even when member info later comes back null and the view is told the login
                // failed.
                SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());
                // The view hears the final outcome only from inside this callback, after the
                // second request completes. loginModelBaseResponse is declared final so that the
                // anonymous callback can read it.
                DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo memberInfo) {
                        if (memberInfo != null) {
                            SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                            mView.loginSuccess(loginModelBaseResponse.data);
                        } else {
                            mView.loginFail("登录失败，联系客服或请换种方式登录");
                        }
                    }
                });
            }

            // A failure of the login request itself passes the subscriber's message straight to
            // the view, while a member info failure uses the fixed text.
            @Override
            protected void _onError(String message) {
                mView.loginFail(message);
            }
        });
    }

    /**
     * Requests an SMS code for login with the type fixed to login. RegisterPresenter sends other
     * type values to the same getVerifyCode endpoint.
     */
    @Override
    public void getVerifyCode(String mobile) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", mobile);
            params.put("type", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mRxManage.addSubscription(Api.getDefault().getVerifyCode(requestBody), new RxSubscriber<BaseResponse<VerifyCodeInfo>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<VerifyCodeInfo> verifyCodeInfoBaseResponse) {
                mView.getVerifyCodeSuccess(verifyCodeInfoBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {
                // On error the message is dropped and the view's no-argument getVerifyCode is
                // called instead.
                mView.getVerifyCode();
            }
        });
    }

    /**
     * SMS login sends mobile and code keys, not the phone key that getVerifyCode uses.
     */
    @Override
    public void loginByCode(String mobile,String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mRxManage.addSubscription(Api.getDefault().smsLogin(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
            @Override
            protected void _onNext( final BaseResponse<LoginInfo> loginModelBaseResponse) {
                List<LoginInfo.UsersBean> listUser = loginModelBaseResponse.data.getUsers();
                // With zero or one entry in users, the flow matches password login. With two or
                // more, for example three accounts, storage and member info are skipped and the
                // whole LoginInfo goes to loginSuccessMoreUser.
                if (listUser.size() <= 1) {
                    SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                    SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());
                    DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                        @Override
                        public void getCallBack(MemberInfo memberInfo) {
                            if (memberInfo != null) {
                                SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                mView.loginSuccess(loginModelBaseResponse.data);
                            } else {
                                mView.loginFail("登录失败，联系客服或请换种方式登录");
                            }
                        }
                    });

                } else {
                    // Nothing is written to SPUtils on this path, so any stored login state is
                    // left as it was.
                    mView.loginSuccessMoreUser(loginModelBaseResponse.data);
                }
            }

            @Override
            protected void _onError(String message) {
                mView.loginFail(message);
            }
        });
    }

    /**
     * After success, login by tick follows the same steps as password login; only the view
     * callback differs.
     */
    @Override
    public void loginByTick(String username,String tick) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("tick", tick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mRxManage.addSubscription(Api.getDefault().tickLogin(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
            @Override
            protected void _onNext( final BaseResponse<LoginInfo> loginModelBaseResponse) {
                SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());
                SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo memberInfo) {
                        if (memberInfo != null) {
                            SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                            // Success goes to loginSuccessByTick rather than loginSuccess, while
                            // failure uses the same fixed text as the other logins.
                            mView.loginSuccessByTick(loginModelBaseResponse.data);
                        } else {
                            mView.loginFail("登录失败，联系客服或请换种方式登录");
                        }
                    }
                });
            }

            @Override
            protected void _onError(String message) {
                mView.loginFail(message);
            }
        });
    }
}
