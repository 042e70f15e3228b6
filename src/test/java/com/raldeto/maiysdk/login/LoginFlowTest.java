package com.raldeto.maiysdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.raldeto.maiysdk.TestServer.dialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.SDKActivity;
import com.raldeto.maiysdk.TestServer;
import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.ui.activity.MLAutoLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivityActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.activity.MLPermissionsActivity;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stub.gameserver.GameState;

/**
 * The login jobs as a game meets them: MaiySDKManager.showLogin (or the demo's 登录 button), the
 * privacy dialog and the permission request, the login screen and its fragments, the alt account
 * chooser and the game's OnLoginListener, against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private GameState server;
    private SDKActivity demo;
    private MLLoginActivity login;
    private ActivityController<?> loginController;
    private LogincallBack entered;
    private final OnLoginListener listener = new OnLoginListener() {
        @Override
        public void loginSuccess(LogincallBack callBack) {
            entered = callBack;
        }

        @Override
        public void loginError(LoginErrorMsg errorMsg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        demo = Robolectric.buildActivity(SDKActivity.class).setup().get();
    }

    @Test
    public void passwordLoginEntersTheGameWithTheChosenAlt() {
        server.privacySwitch = true;
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        // An agreement read before agreeing is asked for without the device's identifiers.
        Settings.Secure.putString(demo.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Dialog privacy = dialog("tv_agree");
        TextView links = (TextView) find(privacy, "tv_content");
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        Map<String, String> headers = shadowOf((WebView) find(dialog("webview"), "webview")).getLastAdditionalHttpHeaders();
        for (String name : new String[] {"device-imei", "andridid", "mac", "ip", "token"}) {
            // A header left out would read null and fail here too: each must be sent, and empty.
            assertEquals(name, "", headers.get(name));
        }
        click(privacy, "tv_agree");
        // The float ball is on the game's screen, next to its own view.
        ViewGroup content = demo.findViewById(android.R.id.content);
        // Child 0 is the game's own view and child 1 is the ball, which must be shown, not only
        // added.
        TestServer.waitFor(() -> content.getChildCount() == 2 && content.getChildAt(1).isShown());
        // Permissions refused: the login goes on without them.
        openLoginScreen(false);
        passwordLogin("player01", "abc123456");
        chooser();
        enter(0);
        assertEquals("player01_1", entered.altUsername);
        // The login time is in seconds, so it is compared with the clock divided by 1000, within a
        // minute.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - entered.logintime) < 60);
        // The sign is the MD5 of the alt name, "&" and the login time in seconds, as "player01_1&"
        // followed by that time.
        assertEquals(GameState.md5("player01_1&" + entered.logintime), entered.sign);
        assertEquals("abc123456", saved().get("player01"));
        // The game has activities: they open once the login screen closes.
        next(login, MLLoginActivityActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeLoginOfANewPhoneSetsItsFirstPassword() {
        // This game asks for no real name, so the new account may enter at once.
        server.checkAuth = false;
        server.checkAdult = false;
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        type("phone", "13600136000");
        click(login, "tv_dianji");
        TestServer.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView countdown = (TextView) find(login, "tv_dianji");
        String left = countdown.getText().toString();
        // The countdown may already have ticked once when it is read, so 59s passes as well as
        // 60s. The button stays disabled while it runs.
        assertTrue(left, left.matches("(60|59)s") && !countdown.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time take five off the countdown, as 60s to 55s.
        assertEquals(Integer.parseInt(left.replace("s", "")) - 5 + "s", countdown.getText().toString());
        type("ed_verification", server.lastCode("13600136000"));
        click(login, "bt_tologin");
        // A phone with no account yet lands on the set-password form, not the chooser.
        TestServer.waitFor(() -> find(login, "save_btn") != null);
        type("ed_password", "first123");
        click(login, "save_btn");
        chooser();
        // The server picks the new account's name, so the account is found by its phone.
        GameState.Account account = server.accounts.values().stream().filter(a -> "13600136000".equals(a.phone)).findFirst().get();
        assertEquals("first123", account.password);
        assertEquals("first123", saved().get(account.username));
        enter(0);
        assertEquals(account.username + "_1", entered.altUsername);
    }

    @Test
    public void registerByUserNameSavesTheAccountAndItsPicture() {
        click(demo, "denglu");
        openLoginScreen(true);
        click(login, "tv_zhuce");
        // The form shows before the generated name is filled in, so both are waited for.
        TestServer.waitFor(() -> find(login, "zhuce") != null && ((TextView) find(login, "phone")).length() > 0);
        String name = ((TextView) find(login, "phone")).getText().toString();
        assertTrue(name, name.matches("ml\\d{8}"));
        // The terms page opens over the form, and its back key returns to it.
        click(login, "tv_server");
        TestServer.waitFor(() -> find(login, "webview") != null);
        assertEquals("服务条款", ((TextView) find(login, "tv_titles")).getText().toString());
        click(login, "rl_back");
        TestServer.waitFor(() -> find(login, "zhuce") != null);
        type("ed_mima", "reg12345");
        click(login, "zhuce");
        TestServer.waitFor(() -> find(login, "bt_tologin") != null);
        assertEquals("注册成功，您的账号密码已保存至相册", ShadowToast.getTextOfLatestToast());
        // The picture of the new account and password went to the gallery.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(login.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("reg12345", server.accounts.get(name).password);
        assertEquals("reg12345", saved().get(name));
        // Back on the login page, in the password form, filled with the new account.
        assertEquals(name, ((TextView) find(login, "ed_phone")).getText().toString());
        click(login, "bt_tologin");
        chooser();
    }

    @Test
    public void resetThePasswordByPhoneWithAnotherAreaCode() {
        openAreaCodes();
        // 热门: 中国大陆 86, 中国香港 852, ...
        ListView hot = (ListView) find(login, "list_view");
        // Row 1 of the hot list is 852. getView with no recycled view builds a fresh row, whose
        // item view takes the tap.
        hot.getAdapter().getView(1, null, hot).findViewById(ResourceUtil.getId(login, "ll_item")).performClick();
        TestServer.waitFor(() -> find(login, "zhuce") != null);
        assertEquals("852", ((TextView) find(login, "tv_areaCode")).getText().toString());
        type("phone", "13800138000");
        click(login, "tv_dianji");
        TestServer.waitFor(() -> server.lastCode("13800138000") != null);
        type("ed_verification", server.lastCode("13800138000"));
        type("ed_mima", "new123456");
        click(login, "zhuce");
        TestServer.waitFor(() -> find(login, "bt_tologin") != null);
        assertEquals("密码已重置，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals("new123456", server.accounts.get("player01").password);
        // Back on the login page, in the password form.
        passwordLogin("player01", "new123456");
        chooser();
    }

    /** Real text metrics: the 热门 line is taller than a letter's, so the bar is no whole number of letter slots. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTouchAtTheFootOfTheAreaLetterBarShowsTheLastLetter() {
        openAreaCodes();
        View bar = find(login, "lv_letter");
        long t = SystemClock.uptimeMillis();
        // A touch one pixel above the bar's measured bottom is the last pixel inside it, and must
        // map to the last letter, not past it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bar.getMeasuredHeight() - 1, 0));
        assertEquals("X", ((TextView) find(login, "tv_letter")).getText().toString());
    }

    @Test
    public void savedLoginGoesOnByItselfAndSavedAccountsFillTheForm() throws Exception {
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        passwordLogin("player01", "abc123456");
        chooser();
        enter(0);
        // The next login opens on the auto-login page and goes on to the chooser by itself.
        entered = null;
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        assertEquals("player01", ((TextView) find(login, "tv_uesr_name")).getText().toString());
        chooser();
        enter(0);
        assertEquals("player01_1", entered.altUsername);
        // Switching account stops it on the login page.
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        click(login, "bt_switch_account");
        Thread.sleep(2000);
        TestServer.waitFor(() -> find(login, "bt_tologin") != null);
        // No chooser: the auto-login did not go on after the switch.
        assertNull(find(login, "newListView"));
        // The saved accounts drop down under the form: a row fills it, its mark deletes it.
        type("ed_phone", "");
        type("ed_password", "");
        click(login, "rl_pass_list");
        ListView accounts = (ListView) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView().findViewById(ResourceUtil.getId(login, "lv_xhlist"));
        assertEquals(1, accounts.getAdapter().getCount());
        accounts.getAdapter().getView(0, null, accounts).findViewById(ResourceUtil.getId(login, "rl_item")).performClick();
        assertEquals("player01", ((TextView) find(login, "ed_phone")).getText().toString());
        assertEquals("abc123456", ((TextView) find(login, "ed_password")).getText().toString());
        click(login, "rl_pass_list");
        // Looked up again from the popup now showing, which the tap reopened.
        accounts = (ListView) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView().findViewById(ResourceUtil.getId(login, "lv_xhlist"));
        accounts.getAdapter().getView(0, null, accounts).findViewById(ResourceUtil.getId(login, "img_dismiss")).performClick();
        // player01 was the only saved account, so deleting its row empties t_person and clears the
        // form.
        assertTrue(saved().isEmpty());
        assertEquals("", ((TextView) find(login, "ed_phone")).getText().toString());
    }

    @Test
    public void switchingAccountOnTheAutoLoginScreenOpensOnlyTheLoginScreen() {
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        TestServer.waitFor(() -> DataUtil.getGeneral(demo) != null);
        // The screens the login opened on the way are left.
        while (shadowOf(demo).getNextStartedActivity() != null) {
        }
        // Built directly rather than from a started intent, so its shadow sees only what this
        // screen starts.
        MLAutoLoginActivity auto = Robolectric.buildActivity(MLAutoLoginActivity.class).setup().get();
        click(auto, "bt_switch_account");
        // Past the screen's three seconds: the main screen does not open over the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Exactly one screen is started, the login screen, and nothing after it.
        assertEquals(MLLoginActivity.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(auto).getNextStartedActivity());
        assertTrue(auto.isFinishing());
    }

    @Test
    public void savedLoginGoesOnAfterTheScreenWasInTheBackground() {
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        passwordLogin("player01", "abc123456");
        chooser();
        enter(0);
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        // Sent to the background before the auto-login went on, and brought back.
        loginController.pause().stop();
        loginController.restart().resume();
        chooser();
    }

    @Test
    public void altsAreCreatedRenamedAndEntered() throws Exception {
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        passwordLogin("player01", "abc123456");
        chooser();
        click(login, "tv_addxh");
        type(dialog("ed_xhname"), "ed_xhname", "新号");
        click(ShadowDialog.getLatestDialog(), "btnConfirm");
        // player01 starts with two alts, so the new one is the third, at index 2.
        TestServer.waitFor(() -> list().getAdapter().getCount() == 3);
        assertEquals("新号", server.accounts.get("player01").alts.get(2).get("alias"));
        Thread.sleep(1100);
        click(login, "tv_bianji");
        // In edit mode a tap on a row opens the rename dialog instead of entering.
        list().performItemClick(null, 0, 0);
        type(dialog("ed_xhname"), "ed_xhname", "主号");
        click(ShadowDialog.getLatestDialog(), "btnConfirm");
        // Renamed, the chooser leaves its edit mode.
        TestServer.waitFor(() -> "编辑".equals(((TextView) find(login, "tv_bianji")).getText().toString()));
        assertEquals("主号", server.accounts.get("player01").alts.get(0).get("alias"));
        Thread.sleep(1600);
        // An alt on sale cannot be entered.
        list().performItemClick(null, 1, 1);
        assertEquals("出售中的小号禁止操作~", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1600);
        // The third alt, at position 2, is named player01_3.
        enter(2);
        assertEquals("player01_3", entered.altUsername);
    }

    @Test
    public void realNameIsAskedForAndAMinorGetsTheJuvenileNotice() throws Exception {
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        passwordLogin("player02", "abc123456");
        chooser();
        list().performItemClick(null, 0, 0);
        // player02 has no real name yet, so its first entry opens the form.
        TestServer.waitFor(() -> find(login, "et_card") != null);
        type("et_name", "李小明");
        type("et_card", "110105201501010017");
        click(login, "tv_confirm");
        // After the check, the chooser is back.
        TestServer.waitFor(() -> find(login, "newListView") != null);
        assertEquals("认证完成", ShadowToast.getTextOfLatestToast());
        assertEquals("110105201501010017", server.accounts.get("player02").idCard);
        Thread.sleep(1600);
        list().performItemClick(null, 0, 0);
        // On the second try the adult check finds a minor and shows the notice.
        assertEquals("根据国家规定，未成年人仅可在规定时间内游戏", ((TextView) find(dialog("tv_adultTips"), "tv_adultTips")).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Idled so that any pending callback would have run: the minor never reached the game.
        assertNull(entered);
    }

    @Test
    public void aTestAccountEntersThroughTestEnter() {
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        passwordLogin("tester01", "abc123456");
        chooser();
        click(login, "tv_cs");
        type(dialog("ed_xhname"), "ed_xhname", "测试");
        click(ShadowDialog.getLatestDialog(), "btnConfirm");
        TestServer.waitFor(() -> entered != null);
        // The test entry gives an alt name of its own, signed the same way.
        assertEquals("tester01_t2", entered.altUsername);
        assertEquals(GameState.md5("tester01_t2&" + entered.logintime), entered.sign);
        next(login, MLMainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theGameBoxAccountLogsInQuickly() throws Exception {
        PackageInfo box = new PackageInfo();
        box.packageName = "com.gznb.game";
        shadowOf(demo.getPackageManager()).installPackage(box);
        // The box's account file is named after its branch under the external root. It holds the
        // name, password and token, separated by commas.
        File file = new File(Configurations.getExternalROOTPath(demo), DataUtil.getBoxBranch(demo) + ".txt");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "player01,abc123456," + server.accounts.get("player01").token);
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        click(login, "tv_rapid_login");
        // The box is asked to confirm; back from it, the login goes on with its account.
        started(login, "com.gznb.game.ui.user.activity.LoginActivitys");
        assertEquals("abc123456", saved().get("player01"));
        // Paused and resumed, as when the box returns.
        loginController.pause().resume();
        chooser();
        enter(0);
        assertEquals("player01_1", entered.altUsername);
    }

    @Test
    public void refusedInputStaysOnThePageAndAWrongPasswordShowsTheServersMessage() {
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        // No code is asked for without a phone number.
        click(login, "tv_dianji");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Terms not agreed to: no login.
        click(login, "img_cb");
        passwordLogin("player01", "abc123456");
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        click(login, "img_cb");
        type("ed_password", "wrong999");
        click(login, "bt_tologin");
        TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Still on the form, and not logged in.
        assertTrue(find(login, "bt_tologin") != null && !DataUtil.isLogin(login));
        // A login the server takes but whose member info it cannot give fails too, as does a wrong code.
        server.refused = "getMemberInfo";
        type("ed_password", "abc123456");
        // A tap was made within the last three seconds, so this one waits out the guard.
        clickLogin();
        TestServer.waitFor(() -> "登录失败，联系客服或请换种方式登录".equals(ShadowToast.getTextOfLatestToast()));
        click(login, "tv_yz_mima");
        type("phone", "13800138000");
        // No code was ever sent to this number, so any code is wrong.
        type("ed_verification", "000000");
        clickLogin();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find(login, "bt_tologin") != null);
        // The registration form refuses an empty password, and the set-password form too.
        click(login, "tv_zhuce");
        TestServer.waitFor(() -> find(login, "zhuce") != null && ((TextView) find(login, "phone")).length() > 0);
        String name = ((TextView) find(login, "phone")).getText().toString();
        // The password field is still empty.
        click(login, "zhuce");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        click(login, "back_img");
        TestServer.waitFor(() -> find(login, "bt_tologin") != null);
        click(login, "tvforget");
        TestServer.waitFor(() -> find(login, "zhuce") != null);
        type("phone", "13800138000");
        click(login, "zhuce");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The missing code stops the form before any code is requested.
        assertNull(server.lastCode("13800138000"));
        // The generated name was never registered, and nothing was saved.
        assertTrue(!server.accounts.containsKey(name) && saved().isEmpty());
    }

    @Test
    public void codeLoginOfAPhoneWithSeveralAccountsLetsTheUserChooseOne() {
        server.checkAuth = false;
        server.checkAdult = false;
        MaiySDKManager.getInstance(demo).showLogin(demo, listener);
        openLoginScreen(true);
        type("phone", "13900139000");
        click(login, "tv_dianji");
        TestServer.waitFor(() -> server.lastCode("13900139000") != null);
        type("ed_verification", server.lastCode("13900139000"));
        click(login, "bt_tologin");
        TestServer.waitFor(() -> find(login, "btnCancel") != null);
        ListView accounts = (ListView) find(login, "newListView");
        assertEquals(2, accounts.getAdapter().getCount());
        // On this page btnCancel sends the ticket login for the picked row.
        accounts.getAdapter().getView(1, null, accounts).performClick();
        // A refused ticket login: the choice fails with the server's message, and can be made again.
        server.refused = "tickLogin";
        click(login, "btnCancel");
        TestServer.waitFor(() -> "服务器繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        click(login, "btnCancel");
        chooser();
        // Row 1 was multi02's, and the retry kept that choice.
        assertEquals("multi02", ((TextView) find(login, "tv_userName")).getText().toString());
        enter(0);
        assertEquals("multi02_1", entered.altUsername);
    }

    /** Starts the login as the game does and goes through the permission request to the login screen. */
    private void openLoginScreen(boolean grant) {
        MLPermissionsActivity permissions = next(demo, MLPermissionsActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        // A result array left at zeros reads as PERMISSION_GRANTED; filled with -1 it reads as
        // PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // Granting in the shadow application too makes later permission checks agree with the
            // results passed below.
            shadowOf(permissions.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, -1);
        }
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        login = next(permissions, MLLoginActivity.class);
        // Any of three pages may come first: the login form, the auto-login page with its switch
        // button, or the box's quick login.
        TestServer.waitFor(() -> find(login, "bt_tologin") != null || find(login, "bt_switch_account") != null || find(login, "tv_rapid_login") != null);
    }

    /** Opens the area codes from the password reset of the login screen. */
    private void openAreaCodes() {
        click(demo, "denglu");
        openLoginScreen(true);
        click(login, "tvforget");
        TestServer.waitFor(() -> find(login, "zhuce") != null);
        click(login, "ll_areaCode");
        TestServer.waitFor(() -> find(login, "list_view") != null);
    }

    /** Password login on the login page (switched to from the code login if that one shows). */
    private void passwordLogin(String name, String password) {
        if (find(login, "ll_user") == null) {
            click(login, "tv_yz_mima");
        }
        type("ed_phone", name);
        type("ed_password", password);
        click(login, "bt_tologin");
    }

    /** Taps the login button once its guard against a double tap, three seconds of real time, has passed. */
    private void clickLogin() {
        // This is wall-clock time, which looper idling does not move, so it really waits.
        long free = System.currentTimeMillis() + 3000;
        TestServer.waitFor(() -> System.currentTimeMillis() > free);
        click(login, "bt_tologin");
    }

    /** Waits for the alt chooser, closes the game's notice it opens with, and waits for the list. */
    private ListView chooser() {
        // The notice dialog is found by its tv_titles view.
        click(dialog("tv_titles"), "btnCancel");
        TestServer.waitFor(() -> find(login, "newListView") != null && list().getAdapter().getCount() > 0);
        return list();
    }

    private ListView list() {
        return (ListView) find(login, "newListView");
    }

    private void enter(int position) {
        // The position is passed as the id too.
        list().performItemClick(null, position, position);
        TestServer.waitFor(() -> entered != null);
    }

    /** The accounts saved on the device (t_person): name to password. */
    private Map<String, String> saved() {
        Map<String, String> accounts = new HashMap<>();
        // A fresh helper reads what the program wrote, and the cursor closes with the block.
        try (Cursor c = new DBHelper(demo).getReadableDatabase().rawQuery("select username, password from t_person", null)) {
            while (c.moveToNext()) {
                // A name found twice in the table keeps its last row.
                accounts.put(c.getString(0), c.getString(1));
            }
        }
        return accounts;
    }

    /** The next screen of this class that the program starts (the screens it starts meanwhile are passed over). */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // setup runs the screen up to resumed. The controller is kept so a test can pause or stop
        // the screen opened last.
        ActivityController<T> controller = Robolectric.buildActivity(cls, started(from, cls.getName())).setup();
        loginController = controller;
        return controller.get();
    }

    private static Intent started(Activity from, String className) {
        Intent[] intent = new Intent[1];
        // Each intent polled here is used up, so screens of other classes started before the
        // wanted one are dropped. Intents with no component are skipped. The one-slot array lets
        // the lambda hand the match back.
        TestServer.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null
                && className.equals(intent[0].getComponent().getClassName()));
        return intent[0];
    }

    private void type(String id, String text) {
        type(login, id, text);
    }

    private static void type(Object screen, String id, String text) {
        ((TextView) find(screen, id)).setText(text);
    }

    private static void click(Object screen, String id) {
        find(screen, id).performClick();
    }

    /** The view with this id that the user sees on a screen or dialog (hidden fragments keep theirs). */
    private static View find(Object screen, String id) {
        // A screen is an Activity or a Dialog; anything else fails the cast.
        return TestServer.shown(screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Dialog) screen).getWindow().getDecorView(), id);
    }
}
