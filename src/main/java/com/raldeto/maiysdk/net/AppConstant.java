/*
 * Holds the SDK's shared constants: storage path fragments, the list page size and the
 * SharedPreferences key names that other classes use to read and write stored values.
 */
package com.raldeto.maiysdk.net;

public class AppConstant {

    /**
     * An absolute app-private directory, hard-coded to this package name.
     */
    public static final String DEFAULT_INTERNAL_PATH = "/data/data/com.raldeto.maiysdk/";
    /**
     * A file: URI, not a bare filesystem path, so it suits APIs that expect URIs.
     */
    public static final String DEFAULT_EXTERNAL_PATH = "file:///sdcard/";
    /**
     * The next four are relative segments, each ending with "/", so they can be joined one after
     * another onto a base path.
     */
    public static final String MAIN_PATH = "985GAME/";
    public static final String IMAGE_PATH = "image/";
    public static final String HOME_PATH = "zip/";
    public static final String INSTALL_PATH = "app/";
    /**
     * The number of items requested per page in paged lists.
     */
    public static final int PAGE_SIZE = 20;

    // SharedPreferences Key start
    public static final String SP_KEY_SSGO_LOGIN_TOKEN = "sp_key_ssgo_login_token";
    /**
     * These key strings are what is actually stored on the device, so renaming one leaves existing
     * saved values unreachable under the new key.
     */
    public static final String SP_KEY_SSGO_LOGIN_PHONE = "sp_key_ssgo_login_phone";
    public static final String SP_KEY_SSGO_LOGIN_USERNAME = "sp_key_ssgo_login_username";
    public static final String SP_KEY_IS_YUN = "sp_key_is_yun";
    public static final String SP_KEY_IS_QUHAO = "sp_key_is_quhao";
    public static final String SP_KEY_GETGENERAL = "sp_key_getgeneral";
    public static final String SP_KEY_EMPTY_GUIDE = "sp_key_empty_guide";
    public static final String SP_KEY_ACTIVE = "sp_key_active";
    public static final String SP_KEY_MEMBER_INFO = "sp_key_member_info";
    public static final String SP_KEY_LOGIN_INFO = "sp_key_login_info";
    public static final String SP_YINSI_TANCHUANG = "sp_yinsi_tanchuang";
    public static final String SP_KEY_STRING_USERNAME = "sp_key_string_username";
    public static final String SP_KEY_STRING_ALTUSERNAME = "sp_key_string_altusername";
    public static final String SP_KEY_STRING_ALIAS = "sp_key_string_alias";
    public static final String SP_KEY_LOGIN_TYPE = "sp_key_login_type";
    public static final String SP_KEY_AGENT_FLAG = "sp_key_agent_flag";
    public static final String SP_KEY_KAIGUAN = "sp_key_kaiguan";
    public static final String SP_KEY_BCCHennal = "sp_key_bcchennal";
    public static final String SP_KEY_REGISTER_SERVER = "sp_key_register_server";
    public static final String SP_KEY_GETAGENT_INFO = "sp_key_getagent_info";



}
