/*
 * Drives the SDK's user centre end to end under Robolectric. Each test starts TestServer, logs in
 * from the SDKActivity screen, and follows the chain of started screens (permissions, login, main)
 * by building each one from the intent its predecessor recorded. Views are then found by resource
 * name or by shown text and clicked. The fields server, game, main and started are shared by the
 * helpers: login must run before tapBall, and tapBall sets main, which every page helper reads.
 * Most steps end in TestServer.waitFor, so background requests and the main looper settle before
 * anything is asserted.
 */
package com.raldeto.maiysdk.usercentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.raldeto.maiysdk.TestServer.dialog;
import static com.raldeto.maiysdk.TestServer.shown;
import static com.raldeto.maiysdk.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.SDKActivity;
import com.raldeto.maiysdk.TestServer;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.activity.MLBigPhotoActivity;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.activity.MLPermissionsActivity;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stub.gameserver.GameState;

/**
 * The user centre as a player reaches it: logged in through the demo's login button, opened from the
 * float ball, against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * The GameState of this test; tests set its fields (perPage, refused, checkAuth, accounts)
     * before opening the centre, and assertions read the accounts back from it.
     */
    private GameState server;
    /**
     * Mirrors the game's lifecycle by hand: paused and stopped while a screen covers it, restarted
     * and resumed when that screen closes.
     */
    private ActivityController<SDKActivity> game;
    /**
     * Set only by tapBall; page(), shows(), near(), tab() and click() dereference it, so they fail
     * before the centre is open.
     */
    private MLMainActivity main;
    /**
     * Holds every controller built by start(), so tearDown can finish and destroy them in the
     * order they were started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Each screen is first marked finishing and then taken through destroy.
        for (ActivityController<?> c : started) {
            c.get().finish();
            c.destroy();
        }
    }

    private static View id(Object root, String name) {
        // Ids are resolved by name through ResourceUtil, the same lookup the SDK uses, so an id
        // can be named here without an R class.
        int id = ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
        // The root may be an Activity or any View, such as a dialog's decor view; the result is
        // null when no view of that id is under the root.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private boolean shows(String text) {
        // The search covers the whole decor view of the user centre's window, so text on any page
        // found there counts.
        return text(main.getWindow().getDecorView(), text) != null;
    }

    /** The view of that id in the nearest view around the shown text, e.g. the button of a row. */
    private View near(String text, String name) {
        View v = text(main.getWindow().getDecorView(), text);
        while (id(v, name) == null) v = (View) v.getParent();
        return id(v, name);
    }

    /** The page shown in the user centre's frame. */
    private View page() {
        // The frame named fl holds the pages as children; the page is the child that is visible.
        ViewGroup fl = (ViewGroup) id(main, "fl");
        for (int i = 0; i < fl.getChildCount(); i++) {
            // The first visible child is returned, so if two were visible the earlier one would
            // win.
            if (fl.getChildAt(i).getVisibility() == View.VISIBLE) return fl.getChildAt(i);
        }
        // With nothing visible the result is null, and id(page(), ...) then throws a
        // NullPointerException.
        return null;
    }

    private <T extends Activity> T start(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, unlike the peekNextStartedActivity used
        // while waiting, so each started screen is taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A navigation to the wrong screen fails here rather than later on a missing view.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume with the recorded intent,
        // so its extras reach it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Logs in through the demo's login button, by password or (with a phone) by SMS code, enters the first alt. */
    private void login(String user, String phone) {
        game = Robolectric.buildActivity(SDKActivity.class).setup();
        id(game.get(), "denglu").performClick();
        // The permissions screen is started asynchronously, so the test waits until the game has
        // recorded an intent.
        TestServer.waitFor(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        Activity perm = start(game.get(), MLPermissionsActivity.class);
        // The game goes behind the permissions screen, as on a device.
        game.pause().stop();
        // The result is delivered with request code 1 and empty arrays; the next line asserts that
        // the login screen follows.
        perm.onRequestPermissionsResult(1, new String[0], new int[0]);
        Activity login = start(perm, MLLoginActivity.class);
        // A null phone selects the password path; otherwise the SMS code path is used.
        if (phone == null) {
            // tv_yz_mima switches the login form to password input before the fields are filled.
            id(login, "tv_yz_mima").performClick();
            ((EditText) id(login, "ed_phone")).setText(user);
            ((EditText) id(login, "ed_password")).setText("abc123456");
        } else {
            ((EditText) id(login, "phone")).setText(phone);
            // tv_dianji asks the server for an SMS code; the code is read back from the server,
            // not fixed in the test.
            id(login, "tv_dianji").performClick();
            TestServer.waitFor(() -> server.lastCode(phone) != null);
            ((EditText) id(login, "ed_verification")).setText(server.lastCode(phone));
        }
        id(login, "bt_tologin").performClick();
        // The list exists only after the login answer, and it needs at least one laid-out child
        // for performItemClick below.
        TestServer.waitFor(() -> id(login, "newListView") != null && ((ListView) id(login, "newListView")).getChildCount() > 0);
        ListView alts = (ListView) id(login, "newListView");
        // The first entry, at position 0, is entered.
        alts.performItemClick(alts.getChildAt(0), 0, 0);
        // The login screen finishes once the entry is taken.
        TestServer.waitFor(login::isFinishing);
        // The game returns to the foreground, so the ball can be checked and tapped.
        game.restart().resume();
    }

    /** Taps the float ball: the user centre opens over the game. */
    private void tapBall() {
        // The ball has to be visible before it is tapped; this is checked again after every close.
        assertEquals(View.VISIBLE, ball().getVisibility());
        ball().performClick();
        main = start(game.get(), MLMainActivity.class);
        // The user centre now covers the game.
        game.pause().stop();
        // Lets the first page's requests and layout run before a test looks at it.
        idle();
    }

    private void open(String user) {
        login(user, null);
        tapBall();
    }

    private View ball() {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // The ball is taken to be the last child added to the content frame.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static void idle() {
        // The condition holds from the start, so this returns after one pass of waitFor's own
        // settling.
        TestServer.waitFor(() -> true);
    }

    /**
     * A nav title's parent is the clickable nav item.
     */
    private void tab(String title) {
        ((View) text(id(main, "rv_nav"), title).getParent()).performClick();
        idle();
    }

    private void click(String text) {
        // Clicks the view that holds the text itself, unlike near(), which looks for a sibling
        // control.
        text(main.getWindow().getDecorView(), text).performClick();
        idle();
    }

    private void clickId(String name) {
        // The lookup is limited to the visible page, so ids that repeat across pages (img_back,
        // tv_submit) reach the one that is shown.
        id(page(), name).performClick();
        idle();
    }

    private static String dialogText(Dialog d, String name) {
        // A dialog has its own window, so its views are searched from its decor view.
        return ((TextView) id(d.getWindow().getDecorView(), name)).getText().toString();
    }

    private static String image(View v) {
        // The drawable's source resource id becomes its entry name, e.g. "ml_ic_gift_blue". This
        // works only for ImageViews whose drawable was set from a resource.
        return v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
    }

    /** The nav icon of a tab, e.g. "ml_ic_gift_blue". */
    private String navIcon(String title) {
        return image(id(text(id(main, "rv_nav"), title).getParent(), "img_icon"));
    }

    private static void waitToast(String text) {
        // waitFor signals a timeout with an AssertionError; catching it and asserting again
        // reports the expected and the actual toast text.
        try {
            TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /** A finger drag on the refresh layout of the shown page, from y to y. */
    private void drag(float fromY, float toY) {
        View srl = shown(page(), "srl");
        // All the events share one down time, so together they form a single gesture.
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // With drag(600, 200) the moves run from y 560 down to 200 in steps of 40, at times
            // t+10 to t+100.
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        // The finger lifts 10 ms after the last move, at the final y.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /** Scrolls the shown list to its end and pulls it up. */
    private void pullUp() {
        ((ViewGroup) shown(page(), "srl")).getChildAt(0).scrollTo(0, Integer.MAX_VALUE / 2);
        // The scroll just before this puts the list at its end, so this upward drag from y 600 to
        // y 200 reads as a pull for more rows rather than a scroll.
        drag(600, 200);
    }

    private int rows() {
        // getCount counts the adapter's rows, including rows that are not laid out.
        return ((ListView) shown(page(), "lv")).getCount();
    }

    private void closeByAnimation() {
        // One second of looper time runs the closing animation, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(main.isFinishing());
        game.restart().resume();
        // The ball comes back once the centre has closed.
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void opensOnActivitiesEachTabShowsItsPageAndBackOrATapOutsideClosesIt() throws Exception {
        // Set before opening, like the other server fields the tests change.
        server.agentFlag = 1;
        open("player01");
        // The ball is hidden while the user centre is open.
        assertEquals(View.GONE, ball().getVisibility());
        // The activities page is the one shown first.
        TestServer.waitFor(() -> shows("首日累充送好礼"));
        assertEquals("游戏活动", ((TextView) id(page(), "tv_title")).getText().toString());
        assertEquals("ml_ic_activity_blue", navIcon("活动"));
        assertEquals("ml_ic_gift_gray", navIcon("礼包"));
        // Each row holds a tab title, its icon stem and a text expected on its page. For example,
        // the second row expects ml_ic_gift_blue on its tab and a gift text on its page.
        String[][] tabs = {{"礼包", "gift", "普通礼包"}, {"代金券", "coupon", "领代金券"}, {"返利", "rebate", "申请返利"}, {"我的", "mine", "player01"}};
        for (String[] t : tabs) {
            tab(t[0]);
            TestServer.waitFor(() -> text(page(), t[2]) != null);
            // Leaving the activities tab hides its entries.
            assertFalse(shows("首日累充送好礼"));
            assertEquals("ml_ic_" + t[1] + "_blue", navIcon(t[0]));
            // Only the selected tab's icon is blue; the activities icon turns gray.
            assertEquals("ml_ic_activity_gray", navIcon("活动"));
        }
        tab("活动");
        assertTrue(shows("首日累充送好礼"));
        main.onBackPressed();
        closeByAnimation();

        // The ball and the background take a tap only a second after the last one.
        Thread.sleep(1000);
        tapBall();
        // tapBall's click is now the last tap, so the wait starts again before rl is clicked.
        Thread.sleep(1000);
        // A click on rl closes the centre by the same animation as back.
        id(main, "rl").performClick();
        closeByAnimation();
    }

    @Test
    public void turnedToLandscapeItKeepsWorkingAndOnceClosedNoLongerFollowsTheDisplay() throws Exception {
        open("player01");
        // The display turns; the screen handles the turn itself and keeps its portrait layout.
        RuntimeEnvironment.setQualifiers("+land");
        // The last controller started is the user centre, opened by tapBall through open().
        ActivityController<?> portrait = started.get(started.size() - 1);
        portrait.configurationChange();
        // A pause and resume follow the turn, as they would on a device.
        portrait.pause().resume();
        idle();
        Thread.sleep(1000);
        id(main, "rl").performClick();
        closeByAnimation();

        // Opened in landscape and closed: turning the device later leaves the closed screen as it was.
        Thread.sleep(1000);
        tapBall();
        // The display is fetched while the screen is still open; rotation is set on it after the
        // screen is destroyed.
        Display display = main.getWindowManager().getDefaultDisplay();
        ImageView arrow = (ImageView) id(main, "img_switch");
        // The arrow's image before the close is the value to compare against later.
        String side = image(arrow);
        main.onBackPressed();
        closeByAnimation();
        // The closed screen's controller is taken out of started and destroyed here, so tearDown
        // does not destroy it a second time.
        started.remove(started.size() - 1).destroy();
        // The static value is flipped for the check and flipped back in finally, since static
        // state is not reset between tests.
        BaseConstants.setPosition(!BaseConstants.getPosition());
        try {
            shadowOf(display).setRotation(Surface.ROTATION_270);
            idle();
            // The destroyed screen's arrow must still show the image recorded before the close.
            assertEquals(side, image(arrow));
        } finally {
            BaseConstants.setPosition(!BaseConstants.getPosition());
        }
    }

    @Test
    public void activitiesListOpensAnEntrysDetails() {
        open("player01");
        // Five entries are expected from the server.
        TestServer.waitFor(() -> rows() == 5);
        // All five fit on the first page: a pull at the end asks for no more.
        pullUp();
        waitToast("数据全部加载完毕");
        ListView lv = (ListView) id(page(), "lv");
        // Position 3 is the fourth entry; getChildAt(3) holds it only while the list is laid out
        // from position 0.
        lv.performItemClick(lv.getChildAt(3), 3, 3);
        TestServer.waitFor(() -> shows("活动名称：七日累充大回馈"));
        assertTrue(shows("活动详情"));
        assertTrue(shows("游戏名称：示例游戏"));
        assertTrue(shows("活动时间：2026-12-01至2026-12-31"));
        // img_back returns from the details to the list.
        clickId("img_back");
        assertTrue(shows("首日累充送好礼"));
    }

    @Test
    public void receivingAGiftShowsItsCodeAndMovesItToTheReceivedList() {
        // The grade is lowered before login, so the higher-grade gift below is refused.
        server.accounts.get("player01").vipGrade = 1;
        open("player01");
        tab("礼包");
        click("会员礼包");
        TestServer.waitFor(() -> shows("VIP2礼包"));
        // A refusal shows the server's reason and the gift stays to be received.
        near("VIP2礼包", "tv_state").performClick();
        // The dialog is found through its btnCancel button.
        Dialog refused = dialog("btnCancel");
        assertEquals("温馨提示：VIP等级不足，无法领取", dialogText(refused, "tv_titles"));
        id(refused.getWindow().getDecorView(), "btnCancel").performClick();
        // After a refusal the row still offers to receive the gift.
        assertEquals("领取", ((TextView) near("VIP2礼包", "tv_state")).getText().toString());
        click("普通礼包");
        TestServer.waitFor(() -> shows("新手礼包"));
        near("新手礼包", "tv_state").performClick();
        Dialog d = dialog("btnCancel");
        // The expected code is the key the server stored for gift "1".
        String code = server.accounts.get("player01").giftKeys.get("1");
        assertEquals("礼包码：" + code, dialogText(d, "tv_titles"));
        // Despite its id, this button copies: the next lines find the code on the clipboard and a
        // success toast.
        id(d.getWindow().getDecorView(), "btnCancel").performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The row now offers to copy instead of to receive.
        assertEquals("复制", ((TextView) near("新手礼包", "tv_state")).getText().toString());

        click("已领取");
        // The received list has exactly one row, and it shows the new code.
        TestServer.waitFor(() -> rows() == 1 && text(page(), code) != null);
        // The row's itemView opens the gift's details page.
        near(code, "itemView").performClick();
        TestServer.waitFor(() -> shows("复制礼包码"));
        assertTrue(shows("礼包详情"));
        assertTrue(shows("在游戏内设置-兑换码处输入"));
        click("复制礼包码");
        assertEquals("礼包码：" + code, dialogText(dialog("btnCancel"), "tv_titles"));
    }

    @Test
    public void aGiftClaimedOnItsDetailsCountsWhenTheDetailsAreLeftFirst() {
        open("player01");
        tab("礼包");
        TestServer.waitFor(() -> shows("新手礼包"));
        near("新手礼包", "itemView").performClick();
        TestServer.waitFor(() -> shows("在游戏内设置-兑换码处输入"));
        // The claim is sent from the details page.
        text(page(), "领取礼包").performClick();
        // Back before the claim's answer: the list learns of the claim, and no failure is shown.
        id(page(), "img_back").performClick();
        TestServer.waitFor(() -> "复制".equals(((TextView) near("新手礼包", "tv_state")).getText().toString()));
        // The check passes if no dialog was ever shown or if the latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void receivingACouponMovesItToTheUsersCoupons() {
        open("player01");
        tab("代金券");
        TestServer.waitFor(() -> shows("满30元可用"));
        // ll_center opens the coupon's rules dialog, and tv_quxiao closes it.
        near("满30元可用", "ll_center").performClick();
        Dialog rules = dialog("tv_quxiao");
        assertEquals("可用范围：仅限《示例游戏》充值使用", dialogText(rules, "tv_game"));
        id(rules.getWindow().getDecorView(), "tv_quxiao").performClick();
        // ll_receive claims the coupon; the server then records voucher "1".
        near("满30元可用", "ll_receive").performClick();
        waitToast("领取成功");
        assertTrue(server.accounts.get("player01").vouchers.contains("1"));
        click("我的代金券");
        TestServer.waitFor(() -> rows() == 1 && shows("满30元可用"));
        assertTrue(shows("已领取"));
    }

    @Test
    public void rebatesListApplyRecordsAndGuide() throws Exception {
        PackageInfo box = new PackageInfo();
        box.packageName = "com.gznb.game";
        // The package is installed so the SDK finds it, and applying for a rebate opens a screen
        // in that app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(box);
        open("player01");
        tab("返利");
        TestServer.waitFor(() -> shows("30.00元"));
        near("30.00元", "tv_apply").performClick();
        // The intent is only checked, not built, because its target is outside the SDK.
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals("com.gznb.game/com.gznb.game.ui.main.activity.FlsqAlreadyActivity", apply.getComponent().flattenToString());

        click("返利记录");
        TestServer.waitFor(() -> shows("驳回"));
        for (String state : new String[]{"正在审核", "发放中", "已完成"}) {
            // The state is also the failure message, so a missing state is named in the report.
            assertTrue(state, shows(state));
        }
        assertTrue(shows("驳回原因角色信息不符"));
        click("返利指南");
        TestServer.waitFor(() -> shows("3. 发放"));
        assertTrue(shows("充值后次日可申请返利"));
    }

    @Test
    public void minePagesShowTheAccount() {
        open("player01");
        tab("我的");
        // Waits on a value from the account page as the sign that it has loaded.
        TestServer.waitFor(() -> shows("12.50"));
        assertEquals("vip_2_icon", image(id(page(), "img_userGrade")));
        assertTrue(shows("已实名"));
        clickId("img_userPic");
        Activity photo = start(main, MLBigPhotoActivity.class);
        id(photo, "ll_bg").performClick();
        // A click on ll_bg closes the big photo.
        assertTrue(photo.isFinishing());

        // Each pair is a view id on the account page and a text on the page it opens.
        String[][] pages = {{"rl_zhjl", "示例游戏 5级小号"}, {"rl_czjl", "剑客"}, {"rl_smrz", "110*****002X"},
                {"rl_zyqgz", "转游福利：其他平台的老玩家可申请转游礼包"}, {"btn_service", "客服中心"}};
        for (String[] p : pages) {
            clickId(p[0]);
            TestServer.waitFor(() -> text(page(), p[1]) != null);
            clickId("img_back");
            // img_back returns to the account page each time.
            assertTrue(shows("12.50"));
        }
        clickId("rl_qhzh");
        Dialog d = dialog("bt_qud");
        assertEquals("是否要切换当前账号，到登录页面？", dialogText(d, "tv_titles"));
        // bt_qud only closes the dialog; the account stays logged in.
        id(d.getWindow().getDecorView(), "bt_qud").performClick();
        assertFalse(d.isShowing());
        // Confirming logs the account out, closes the user centre and starts the game's login again.
        clickId("rl_qhzh");
        // Here btnCancel is the button that confirms the switch.
        id(dialog("bt_qud").getWindow().getDecorView(), "btnCancel").performClick();
        assertTrue(main.isFinishing() && !DataUtil.isLogin(main));
        // The game starts its login chain again from the permissions screen.
        TestServer.waitFor(() -> shadowOf(game.get()).peekNextStartedActivity() != null && MLPermissionsActivity.class.getName()
                .equals(shadowOf(game.get()).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void realNamePageOfAnUnverifiedAccountIsBlank() {
        // Both checks are turned off before player02 logs in, as in the phone-binding test.
        server.checkAuth = false;
        server.checkAdult = false;
        open("player02");
        tab("我的");
        TestServer.waitFor(() -> shows("未实名"));
        clickId("rl_smrz");
        // An unverified account leaves the name and ID fields empty.
        assertEquals("", ((TextView) id(page(), "tv_name")).getText().toString());
        assertEquals("", ((TextView) id(page(), "tv_idCard")).getText().toString());
    }

    @Test
    public void changingThePasswordNeedsTheRightOldOne() {
        open("player01");
        tab("我的");
        clickId("rl_xgmm");
        // The tries run in order: mismatched new passwords, then a wrong old one, then a valid
        // change. Only the third one changes the password.
        String[][] tries = {{"abc123456", "newpass1", "newpass2", "两次输入的密码不一致"}, {"wrong999", "newpass1", "newpass1", "原密码错误"},
                {"abc123456", "newpass1", "newpass1", "修改成功，盒子需重新登陆"}};
        for (String[] t : tries) {
            ((EditText) id(page(), "et_oldPwd")).setText(t[0]);
            ((EditText) id(page(), "et_newPwd")).setText(t[1]);
            ((EditText) id(page(), "et_newPwdAgain")).setText(t[2]);
            clickId("tv_submit");
            waitToast(t[3]);
            // The server keeps the old password until the try whose toast starts with the success
            // text.
            assertEquals(t[3].startsWith("修改成功") ? "newpass1" : "abc123456", server.accounts.get("player01").password);
        }
        // After the success the centre goes back to the account page.
        assertTrue(shows("12.50"));
    }

    @Test
    public void bindingAPhoneNeedsItsCode() {
        server.checkAuth = false;
        server.checkAdult = false;
        open("player02");
        tab("我的");
        clickId("rl_bdsjh");
        assertTrue(shows("绑定手机"));
        ((EditText) id(page(), "et_phone")).setText("13600136000");
        clickId("tv_sendSmsCode");
        TestServer.waitFor(() -> server.lastCode("13600136000") != null);
        ((EditText) id(page(), "et_smsCode")).setText("000000".equals(server.lastCode("13600136000")) ? "111111" : "000000");
        // The code typed before this click differs from the server's: 111111 if the real one is
        // 000000, otherwise 000000.
        clickId("tv_submit");
        waitToast("验证码错误");
        ((EditText) id(page(), "et_smsCode")).setText(server.lastCode("13600136000"));
        clickId("tv_submit");
        waitToast("手机号绑定成功");
        // The server now holds the number for player02.
        assertEquals("13600136000", server.accounts.get("player02").phone);
        assertTrue(shows("平台币"));
    }

    @Test
    public void unbindingThePhoneOfACodeLogin() {
        // Logging in by SMS code gives player01 a bound phone, so the page offers unbinding.
        login("player01", "13800138000");
        tapBall();
        tab("我的");
        TestServer.waitFor(() -> shows("解绑手机号"));
        clickId("rl_bdsjh");
        // The bound number is shown masked.
        assertTrue(shows("138****8000"));
        clickId("tv_sendSmsCode");
        // The code goes to the bound number, not to the masked one shown; the countdown starts once it is sent.
        TestServer.waitFor(() -> shows("59s"));
        ((EditText) id(page(), "et_smsCode")).setText(server.lastCode("13800138000"));
        clickId("tv_submit");
        waitToast("手机号解绑成功");
        assertNull(server.accounts.get("player01").phone);
    }

    /**
     * Pulls the shown list up while the server refuses this endpoint; the request runs at once, so
     * its failure is in when this returns.
     */
    private void pullUpFailing(String endpoint) {
        // Requests to the named endpoint are refused while this runs.
        server.refused = endpoint;
        // The immediate scheduler makes the I/O request run inside pullUp, so the refusal has
        // happened when this returns.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            pullUp();
        } finally {
            // reset() restores all RxJava hooks, even when pullUp throws.
            RxJavaHooks.reset();
        }
    }

    /**
     * At xhdpi: Robolectric's text is 41px tall whatever its size, so at mdpi it overflows the 30dp
     * claim buttons, and a list holding text that can scroll takes no pull at its end.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void pagedListsAskForAFailedPageAgainAndStartOverAfterAClaim() {
        // One row per page, so each successful pull adds exactly one row.
        server.perPage = 1;
        open("player01");
        tab("礼包");
        TestServer.waitFor(() -> shows("新手礼包"));
        pullUpFailing("getGifts");
        // The failed page is asked for again, and it brings the second row.
        pullUp();
        TestServer.waitFor(() -> rows() == 2 && shows("每日礼包"));
        near("新手礼包", "tv_state").performClick();
        id(dialog("btnCancel").getWindow().getDecorView(), "btnCancel").performClick();
        // The loaded pages give way to the first, no row twice; the next pull brings the second.
        TestServer.waitFor(() -> rows() != 2);
        assertEquals(1, rows());
        pullUp();
        TestServer.waitFor(() -> rows() == 2 && shows("每日礼包"));

        tab("代金券");
        TestServer.waitFor(() -> shows("满30元可用"));
        // The first page's coupon count is taken from the list rather than assumed.
        int first = rows();
        pullUp();
        TestServer.waitFor(() -> rows() == first + 1);
        near("满30元可用", "ll_receive").performClick();
        waitToast("领取成功");
        TestServer.waitFor(() -> rows() != first + 1);
        // After the claim the list holds only its first page again.
        assertEquals(first, rows());

        tab("返利");
        click("返利记录");
        TestServer.waitFor(() -> shows("正在审核"));
        pullUpFailing("getRebateList");
        pullUp();
        // The retry after the refused pull brings the second record.
        TestServer.waitFor(() -> rows() == 2);
        assertTrue(shows("发放中"));
    }

    @Test
    public void rechargeRecordsLoadTheNextPageThenStop() {
        open("player01");
        tab("我的");
        clickId("rl_czjl");
        // The first page holds 20 records.
        TestServer.waitFor(() -> shown(page(), "lv") != null && rows() == 20);
        // A page that failed to load is asked for again.
        pullUpFailing("getRecharges");
        pullUp();
        // 23 rows: the first page's 20 and the 3 on the second page.
        TestServer.waitFor(() -> rows() == 23);
        // Records booked now would show on a third page, were one asked for.
        for (int i = 0; i < 20; i++) server.accounts.get("player01").recharges.add(server.accounts.get("player01").recharges.get(0));
        // Paging has ended, so this pull asks for no third page despite the 20 new records.
        pullUp();
        waitToast("数据全部加载完毕");
        assertEquals(23, rows());
        // A pull from the top starts again at the first page, and paging with it.
        ((ViewGroup) shown(page(), "srl")).getChildAt(0).scrollTo(0, 0);
        // A downward drag at the top refreshes the list from its first page.
        drag(200, 600);
        TestServer.waitFor(() -> rows() == 20);
        pullUp();
        // 40 rows: with 43 records on the server, the second page is now full.
        TestServer.waitFor(() -> rows() == 40);
    }

    /** At xhdpi, as the paged lists above: the rows' 购买 label fits its box. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void accountTradesAskAgainForAPageThatFailedToLoad() {
        open("player01");
        tab("我的");
        clickId("rl_zhjl");
        // The first page holds 20 trades.
        TestServer.waitFor(() -> shown(page(), "lv") != null && rows() == 20);
        pullUpFailing("getTrades");
        // Once that pull has failed, the next one brings the second page.
        pullUp();
        // 25 rows: the first page's 20 and 5 more on the second page.
        TestServer.waitFor(() -> rows() == 25);
    }
}
