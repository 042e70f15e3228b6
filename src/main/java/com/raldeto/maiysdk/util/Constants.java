package com.raldeto.maiysdk.util;

import android.Manifest;

public class Constants {

    /**
     * 云手机登录: the account handed over by the cloud phone.
     */
    public static String username = "";
    /**
     * Empty defaults, so reads before a cloud-phone login get a string and not null.
     */
    public static String token = "";
    public static String agent = "";
    /**
     * 云手机名称, sent as a request header, so it must not be null.
     */
    public static String cloudName = "";

    /**
     * 心跳上报间隔 (秒)
     */
    public static int uploadActiveTime = 60;

    /**
     * 运行时需要的权限
     */
    public static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
