package com.raldeto.maiysdk.interfaces;

/**
 * Error of a login, handed to OnLoginListener.loginError.
 */
public class LoginErrorMsg {
}
