package com.raldeto.maiysdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.interfaces.LoginfoCallBack;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.fragment.MLAutoLoginFragment;
import com.raldeto.maiysdk.ui.fragment.MLChooseTrumpetFragment;
import com.raldeto.maiysdk.ui.fragment.MLLoginFragment;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;

/**
 * 登录界面: hosts the login fragments. It opens on the auto-login page when
 * an account is saved and still logged in, else on the login form.
 */
public class MLLoginActivity extends MLFragmentsActivity {

    /**
     * Every path adds one fragment as the bottom of the stack, so leaving that fragment closes the
     * screen.
     */
    @Override
    public void initView() {
        // 云手机: the cloud handed over the account (MaiySDKManager.loginWithCloudAccount), so it
        // logs in with it and goes on to the alt choice; the login form is left for a refused one.
        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
            // The fragment is added only when the callback comes, so until then the container
            // stays empty.
            DataRequestUtil.getInstance(this).getBoxAuth(Constants.username, Constants.token, new LoginfoCallBack() {
                @Override
                public void getCallBack(LoginInfo loginInfo) {
                    addFragment(loginInfo != null ? new MLChooseTrumpetFragment() : new MLLoginFragment());
                }
            });
            return;
        }
        // The login page saves the account's token, and drops it when the password is changed;
        // the session itself ends when the game logs out. Only with both is the login automatic.
        if (DataUtil.isLogin(mContext) && !TextUtils.isEmpty(SPUtils.getSharedStringData(mContext, "sp_key_ssgo_login_token"))) {
            addFragment(new MLAutoLoginFragment());
        } else {
            addFragment(new MLLoginFragment());
        }
    }

    /**
     * 收起: closes the screen. Type 2 (logged in, and the game has activities) first opens the
     * activity list. The key is not used here.
     */
    public void putAway(int type, String key) {
        if (2 == type) {
            // Started before finish, so the list opens as this screen closes.
            startActivity(new Intent(this, MLLoginActivityActivity.class));
        }
        finish();
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The decor view's token works whichever view holds the focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
