/*
 * Handles registration, SMS code requests and password reset. getVerifyCode turns a numeric type
 * string into the server's code purpose and posts it. register adds SMS fields only for phone
 * registration, and forgetPwd posts phone, new password and code. Every call reports to the view
 * through one success method and one failure method, and the error message is never passed on.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.RegisterContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册与找回密码
 */
public class RegisterPresenter extends RegisterContract.Presenter {

    @Override
    public void getVerifyCode(String username, String  type) {
        JSONObject params = new JSONObject();
        try {
            // Maps the caller's code to the server's type: 1 to register, 2 to set, 3 to reset, 4
            // to unset. Any other value adds no type key at all.
            switch (type){
                case "1":
                    params.put("type", "register");
                    break;
                case "2":
                    params.put("type", "set");
                    break;
                case "3":
                    params.put("type", "reset");
                    break;
                case "4":
                    params.put("type", "unset");
                    break;
            }
            // phone is put after the switch, so it is sent whatever the type value is.
            params.put("phone", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mRxManage.addSubscription(Api.getDefault().getVerifyCode(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<Object> response) {
                mView.getVerifyCodeSuccess();
            }

            @Override
            protected void _onError(String message) {
                // On error the message is dropped and the view's no-argument getVerifyCode is
                // called.
                mView.getVerifyCode();
            }
        });
    }

    /**
     * 注册
     *
     * @param type     为 "2" 时按手机注册
     * @param password 密码
     * @param username 用户名/ 手机号
     * @param code     验证码
     */
    @Override

    public void register(String type, String password, String username, String code) {
        JSONObject params = new JSONObject();
        try {
            // Only type 2 adds code and a type of phone. Any other type, for example 1, sends just
            // password and username.
            if ("2".equals(type)) {
                params.put("code", code);
                params.put("type", "phone");
            }
            params.put("password", password);
            params.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mRxManage.addSubscription(Api.getDefault().register(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<Object> response) {
                mView.registerSuccess();
            }

            @Override
            protected void _onError(String message) {
                // registerFail is called without the error message.
                mView.registerFail();
            }
        });
    }

    @Override
    public void forgetPwd(String username, String password,String code) {
        JSONObject params = new JSONObject();
        try {
            // The username argument is sent under the phone key, so callers must pass the phone
            // number as username.
            params.put("phone", username);
            params.put("password", password);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mRxManage.addSubscription(Api.getDefault().forgetPwd(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<Object> response) {
                mView.forgetPwdSuccess();
            }

            @Override
            protected void _onError(String message) {
                // Failure calls forgetPwdCode, not a method named for failure, and the message is
                // dropped.
                mView.forgetPwdCode();
            }
        });
    }
}
