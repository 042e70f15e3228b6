package com.raldeto.maiysdk.net;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.util.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The session kept by SPUtils (login, account names, member and game info, agent theme) and the
 * device values the requests send. Strings are never null: a missing value reads as "".
 */
public class DataUtil {
    /**
     * Package of the game box app; its screens are opened by FileUtil.
     */
    private static final String BOX_PACKAGE = "com.gznb.game";

    /**
     * Logged in while the stored login info holds a token.
     */
    public static boolean isLogin(Context context) {
        // False before the first login and after clearData, which removes the login info.
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * Token of the last login, taken from the stored LoginInfo: it is saved before the member
     * info request, which needs it.
     */
    public static String getToken(Context context) {
        // An unset key reads as "", which Gson turns into null, hence the null checks.
        LoginInfo loginInfo = new Gson().fromJson(SPUtils.getSharedStringData(context, AppConstant.SP_KEY_LOGIN_INFO), LoginInfo.class);
        return loginInfo == null || loginInfo.getToken() == null ? "" : loginInfo.getToken();
    }

    public static String getUserName(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_STRING_USERNAME);
    }

    /**
     * 小号 chosen to enter the game.
     */
    public static String getAltUsername(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_STRING_ALTUSERNAME);
    }

    public static String getAlias(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_STRING_ALIAS);
    }

    /**
     * The phone number remembered from the last code login.
     */
    public static String getphone(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_SSGO_LOGIN_PHONE);
    }

    /**
     * The user's picture from the stored member info; "" before it is known, and the screens show
     * their placeholder.
     */
    public static String getUserIcon(Context context) {
        MemberInfo memberInfo = getMemberInfo(context);
        return memberInfo == null || memberInfo.getAvatar() == null ? "" : memberInfo.getAvatar();
    }

    public static MemberInfo getMemberInfo(Context context) {
        // Null before the member info is stored and after clearData.
        return new Gson().fromJson(SPUtils.getSharedStringData(context, AppConstant.SP_KEY_MEMBER_INFO), MemberInfo.class);
    }

    /**
     * The game's general info (getGeneral); null before the first answer.
     */
    public static GetGameInfo getGeneral(Context context) {
        return new Gson().fromJson(SPUtils.getSharedStringData(context, AppConstant.SP_KEY_GETGENERAL), GetGameInfo.class);
    }

    /**
     * Colour theme of the agent: 0 yellow, 1 blue, 2 red.
     */
    public static int getAgentFlag(Context context) {
        // An unset flag reads as 0, the yellow theme.
        return SPUtils.getSharedPreferences(context).getInt(AppConstant.SP_KEY_AGENT_FLAG, 0);
    }

    /**
     * Logs out: drops the login, the member info and the account names. The game info and the
     * remembered login of the login screen stay.
     */
    public static void clearData(Context context) {
        // The five keys go in one edit, so they are removed together; apply writes in the
        // background, but reads see the removal at once.
        SPUtils.getSharedPreferences(context).edit()
                .remove(AppConstant.SP_KEY_LOGIN_INFO)
                .remove(AppConstant.SP_KEY_MEMBER_INFO)
                .remove(AppConstant.SP_KEY_STRING_USERNAME)
                .remove(AppConstant.SP_KEY_STRING_ALTUSERNAME)
                .remove(AppConstant.SP_KEY_STRING_ALIAS)
                .apply();
    }

    /**
     * IMEI; "" where the system does not give it (no phone permission, Android 10 and later).
     */
    public static String getDeviceId(Context context) {
        try {
            // The catch also covers the SecurityException thrown without the phone permission.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * MAC address of the wlan0 interface, e.g. "0c:1d:af:12:34:56".
     */
    public static String getMacAddres() {
        try {
            // The first interface named wlan0 that has a hardware address wins; if there is none,
            // the result is "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(networkInterface.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02x prints a byte unsigned with two digits: -44 gives "d4", 5 gives
                        // "05".
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * First IPv4 address of the device that is not the loopback one.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces come in the system's order, so with several networks the first IPv4
            // address listed is returned; if there is none, the result is "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIp(Context context) {
        return getIPAddress(context);
    }

    /**
     * The system's HTTP user agent.
     */
    public static String getUserAgent(Context context) {
        // The Android runtime sets this property; where it is missing, the result is "".
        String userAgent = System.getProperty("http.agent");
        return userAgent == null ? "" : userAgent;
    }

    /**
     * Package of the game box app, or "" when it is not installed.
     */
    public static String getPackName(Context context) {
        return Util.isAppInstalled(context, BOX_PACKAGE) ? BOX_PACKAGE : "";
    }

    /**
     * The box app of the game's agent keeps its last account in <agent>.txt under
     * Configurations.getExternalROOTPath.
     */
    public static String getBoxBranch(Context context) {
        return Util.getChannel(context);
    }

    public static boolean isWeixinAvilible(Context context) {
        return Util.isWeixinAvilible(context);
    }

    /**
     * Text of a file, or "" when there is none.
     */
    public static String readFileData(String path) {
        StringBuilder sb = new StringBuilder();
        // A missing or unreadable file raises an IOException and gives "". The path must not be
        // null.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            return "";
        }
        // trim drops the last line's "\n" and any outer blanks: "abc\n\n" gives "abc".
        return sb.toString().trim();
    }
}
