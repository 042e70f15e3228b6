package com.raldeto.maiysdk.bean;

/**
 * Answer of sending a verification code (no field is read).
 */
public class VerifyCodeInfo {
}
