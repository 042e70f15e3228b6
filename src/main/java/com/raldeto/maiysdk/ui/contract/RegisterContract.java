/*
 * Pairs requests to send a verification code, register, and reset a password with View callbacks.
 * Every View callback takes no arguments, so an outcome reaches the view only as which method was
 * called, never with returned data.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

/**
 * 用户注册
 */
public interface RegisterContract {
    interface View extends BaseView {
        void getVerifyCode();

        void getVerifyCodeSuccess();

        void registerSuccess();

        void registerFail();

        void forgetPwdSuccess();

        void forgetPwdCode();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getVerifyCode(String tel, String type);

        public abstract void register(String type, String password, String username, String code);

        public abstract void forgetPwd(String name, String password, String code);

    }
}
