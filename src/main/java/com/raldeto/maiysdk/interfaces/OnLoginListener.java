package com.raldeto.maiysdk.interfaces;

/**
 * Tells the game how the login ended.
 */
public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallback);

    /**
     * LoginErrorMsg has no fields, so loginError carries no detail.
     */
    void loginError(LoginErrorMsg errorMsg);
}
