/*
 * Declares the login screen's presenter–view pair. The Presenter takes requests to send a
 * verification code, log in with a password, with a code, or with a ticket. The View receives each
 * outcome, with a separate callback for a login result that carries more than one user.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

/**
 * 登录
 */
public interface LoginContract {
    interface View extends BaseView {
       void getVerifyCode();

        void getVerifyCodeSuccess(VerifyCodeInfo codeInfo); //移动发送验证码成功信息

        void loginSuccess(LoginInfo loginInfo);

        void loginFail(String data);

        void loginSuccessByTick(LoginInfo loginInfo);

        void loginSuccessMoreUser(LoginInfo loginInfo);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getVerifyCode(String tel);//移动发送验证码

        public abstract void login(String type, String username, String password);//登录

        public abstract void loginByCode(String mobile, String code);

        public abstract void loginByTick(String username, String tick);
    }
}
