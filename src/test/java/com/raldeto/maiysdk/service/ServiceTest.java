package com.raldeto.maiysdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.SDKActivity;
import com.raldeto.maiysdk.TestServer;
import com.raldeto.maiysdk.ui.activity.MLAdWebViewsActivity;
import com.raldeto.maiysdk.ui.activity.MLLoginActivityActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;


/**
 * Customer service from the login screen, the user centre and the pay page, and the activity list
 * shown after the first login of the day, driven from the demo game as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private SDKActivity demo;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh server state, reached through TestServer.state().
        TestServer.start();
        demo = Robolectric.buildActivity(SDKActivity.class).setup().get();
    }

    /** Builds the next activity that the given one starts, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent[] intent = new Intent[1];
        // The assignment inside the lambda keeps the intent that was popped. Calling
        // getNextStartedActivity again would return the next one instead.
        TestServer.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // Building from the started intent delivers its extras. An unknown class name fails
            // the test as an AssertionError.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent[0].getComponent().getClassName()), intent[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view with this id (fragments beneath the top one keep theirs), else the first one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity a, String id) {
        // Fragments beneath the top one keep views with the same ids, so the shown one is
        // preferred. The fallback can return a hidden view or null.
        View v = TestServer.shown(a.getWindow().getDecorView(), id);
        return (T) (v != null ? v : a.findViewById(ResourceUtil.getId(a, id)));
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static boolean shown(Activity a, String id) {
        View v = view(a, id);
        return v != null && v.isShown();
    }

    /** Lets posted delays and slide animations run out. */
    static void later() {
        // Two seconds of main-looper time, long enough for the slide animations and posted delays
        // these screens use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The demo's login button and the permission answer: the login screen. */
    Activity open() {
        view(demo, "denglu").performClick();
        Activity perm = next(demo);
        // Drops what the permission screen queued before the answer, so next(perm) waits for the
        // login screen started after it.
        shadowOf(perm).getNextStartedActivity();
        // Request code 1 with empty arrays answers the request without granting anything.
        perm.onRequestPermissionsResult(1, new String[0], new int[0]);
        return next(perm);
    }

    /** player01's password login on the login screen: the alt list. */
    Activity login() {
        Activity login = open();
        // The password-login switch appears only once the login screen has laid out its form.
        TestServer.waitFor(() -> shown(login, "tv_yz_mima"));
        view(login, "tv_yz_mima").performClick();
        ((EditText) view(login, "ed_phone")).setText("player01");
        ((EditText) view(login, "ed_password")).setText("abc123456");
        view(login, "bt_tologin").performClick();
        return alts(login);
    }

    static Activity alts(Activity login) {
        TestServer.waitFor(() -> shown(login, "newListView") && ((ListView) view(login, "newListView")).getCount() > 0);
        return login;
    }

    /** Enters the game as the first alt account: the login screen closes. */
    static void enter(Activity login) {
        ListView alts = view(login, "newListView");
        alts.performItemClick(alts.getChildAt(0), 0, 0);
        TestServer.waitFor(login::isFinishing);
    }

    /** Waits for the service centre's answer: the FAQ groups under the contact header. */
    static ExpandableListView faq(Activity a) {
        // The adapter is set only after the server's service answer arrives, so a shown but empty
        // list does not count.
        TestServer.waitFor(() -> shown(a, "lv") && ((ExpandableListView) view(a, "lv")).getExpandableListAdapter() != null);
        return view(a, "lv");
    }

    /** Taps the list row that shows this text. */
    static void tapRow(Activity a, String text) {
        // Animations run first so the row's text is laid out and findable.
        later();
        View v = TestServer.text(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs to the direct child of the list, because positions are only known for rows, not
        // for the text inside them.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void customerServiceFromLoginScreen() {
        Activity login = open();
        TestServer.waitFor(() -> shown(login, "ll_service"));
        view(login, "ll_service").performClick();
        faq(login);

        // The contacts of the server's customer service.
        assertEquals("在线时间：9:00-22:00", text(login, "tv_kefu_time"));
        assertEquals("800012345", text(login, "tv_vip_qq_num"));
        assertEquals("400-800-1235", text(login, "tv_phone"));
        assertEquals("maiykefu", text(login, "tv_wx"));
        assertEquals("400-800-1234", text(login, "tv_tsdh"));
        // A channel the server leaves out has no row.
        assertFalse(shown(login, "rl_facebook"));
        // A FAQ group opens on its answers; an answer opens the group's details page, and back.
        tapRow(login, "游戏问题");
        tapRow(login, "游戏闪退怎么办？");
        later();
        assertEquals("游戏闪退怎么办？\n请清理缓存后重新进入游戏。", text(login, "tv_content"));
        view(login, "img_back").performClick();
        later();
        assertTrue(shown(login, "tv_kefu_time"));

        // QQ: the number is copied and QQ's chat opened; the phone is dialled.
        ClipboardManager clip = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        view(login, "tv_vip_qq").performClick();
        assertEquals("800012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服QQ已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // QQ's chat is opened with the copied number as uin.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(login).getNextStartedActivity().getDataString());
        view(login, "rl_call_kefu").performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1235", dial.getDataString());
        // WeChat: without it only a hint; with it the public account's name is copied and WeChat opened.
        view(login, "tv_weixin").performClick();
        assertEquals("请先安装微信客户端后重试", ShadowToast.getTextOfLatestToast());
        // Without WeChat nothing is started.
        assertNull(shadowOf(login).getNextStartedActivity());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package under WeChat's name makes the SDK treat WeChat as present.
        shadowOf(login.getPackageManager()).installPackage(wx);
        view(login, "tv_weixin").performClick();
        assertEquals("游戏公众号", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("weixin://", shadowOf(login).getNextStartedActivity().getDataString());
        view(login, "rl_wx_fuzhi").performClick();
        assertEquals(TestServer.url("img/wx.png"), shadowOf(login).getNextStartedActivity().getDataString());

        // Back to the login form.
        view(login, "img_back").performClick();
        later();
        assertTrue(shown(login, "bt_tologin"));
        assertFalse(shown(login, "tv_kefu_time"));
    }

    @Test
    public void customerServiceWithVipHiddenOpensTheTappedGroup() {
        // Set before open(), so the service answer the login screen fetches already lacks the
        // member group.
        TestServer.state().hideVip = true;
        Activity login = open();
        TestServer.waitFor(() -> shown(login, "ll_service"));
        view(login, "ll_service").performClick();
        faq(login);
        assertNull(TestServer.text(login.getWindow().getDecorView(), "会员问题"));
        tapRow(login, "游戏问题");
        tapRow(login, "游戏闪退怎么办？");
        later();
        assertEquals("游戏闪退怎么办？\n请清理缓存后重新进入游戏。", text(login, "tv_content"));
    }

    @Test
    public void privateManagerWithoutWeChatLink() {
        TestServer.state().privateKefu = true;
        Activity login = open();
        TestServer.waitFor(() -> shown(login, "ll_service"));
        view(login, "ll_service").performClick();
        faq(login);
        assertEquals("私人经理", text(login, "tv_kefu_type"));
        assertTrue(shown(login, "rl_kefu_wx"));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(wx);
        // The manager's WeChat row has nothing to open: the tap stays on the screen.
        view(login, "tv_vip_wx").performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(shown(login, "tv_kefu_time"));
    }

    @Test
    public void customerServiceFromUserCentre() {
        enter(login());
        // The list of the day's activities opens first; the float ball then opens the user centre.
        assertEquals(MLLoginActivityActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        // Started directly in place of tapping the float ball; next(demo) then builds it.
        demo.startActivity(new Intent(demo, MLMainActivity.class));
        Activity main = next(demo);
        TestServer.waitFor(() -> shown(main, "btn_service"));
        view(main, "btn_service").performClick();
        faq(main);
        assertEquals("800012345", text(main, "tv_vip_qq_num"));
        tapRow(main, "交易问题");
        tapRow(main, "小号交易多久到账？");
        later();
        assertEquals("小号交易多久到账？\n买家确认后24小时内到账。", text(main, "tv_content"));
        view(main, "img_back").performClick();
        later();
        // Two backs: the details page back to the service centre, then the centre back to the user
        // centre.
        view(main, "img_back").performClick();
        later();
        assertTrue(shown(main, "btn_service"));
        assertFalse(shown(main, "tv_kefu_time"));
    }

    @Test
    public void customerServiceFromPayPage() {
        enter(login());
        // Drops the activity-list intent, so next(demo) gets the pay page.
        shadowOf(demo).getNextStartedActivity();
        view(demo, "zhifu").performClick();
        Activity pay = next(demo);
        view(pay, "ll_service").performClick();
        later();
        // The pay page slides away and waits for the service screen.
        assertEquals(0f, pay.getWindow().getAttributes().alpha, 0);
        ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        // The service screen is started for a result under request code 999.
        assertEquals(999, asked.requestCode);
        Activity service = Robolectric.buildActivity(MLServiceActivity.class, asked.intent).setup().get();
        faq(service);
        assertEquals("400-800-1235", text(service, "tv_phone"));
        tapRow(service, "平台问题");
        tapRow(service, "如何下载平台客户端？");
        later();
        assertEquals("如何下载平台客户端？\n在官网首页点击下载即可。", text(service, "tv_content"));
        view(service, "img_back").performClick();
        later();
        assertTrue(shown(service, "tv_kefu_time"));
        assertFalse(service.isFinishing());
        view(service, "img_back").performClick();
        assertTrue(service.isFinishing());
        // Android hands the pay page the service screen's result; the pay page shows again.
        shadowOf(pay).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1f, pay.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void adPageFromPayPage() {
        enter(login());
        shadowOf(demo).getNextStartedActivity();
        view(demo, "zhifu").performClick();
        MLPayWebActivity pay = next(demo);
        // The pay page's script asks for a page of its own.
        WebView wv = view(pay, "webview");
        ((MLPayWebActivity.JsToJava) shadowOf(wv).getJavascriptInterface("raldeto"))
                .jump("{\"name\":\"webview\",\"value\":\"" + TestServer.url("web") + "\"}");
        later();
        Activity ad = next(pay);
        assertEquals(MLAdWebViewsActivity.class, ad.getClass());
        WebView page = view(ad, "webview");
        // The ad page's address carries the main account's name and token as query parameters.
        assertEquals(TestServer.url("web") + "?username=player01&token=" + TestServer.state().accounts.get("player01").token,
                shadowOf(page).getLastLoadedUrl());
        assertEquals("player01", shadowOf(page).getLastAdditionalHttpHeaders().get("username"));
        // The page's title becomes the screen's title.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "示例游戏");
        assertEquals("示例游戏", text(ad, "tv_titles"));
        // Closing returns to the pay page.
        view(ad, "rl_back").performClick();
        later();
        assertTrue(ad.isFinishing());
        assertEquals(MLPayWebActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activityListOncePerDay() {
        LocalDate day = LocalDate.now();
        Activity login = login();
        enter(login);
        Activity acts = next(login);
        // The server lists two activities for the day.
        TestServer.waitFor(() -> ((ListView) view(acts, "lv")).getCount() == 2);
        // An entry opens its details; back shows the list again, and closing returns to the game.
        tapRow(acts, "首日累充送好礼");
        TestServer.waitFor(() -> shown(acts, "tv_act_name") && text(acts, "tv_act_name").equals("活动名称：首日累充送好礼"));
        // The date comes from the server's activity data, not from today's date.
        assertEquals("活动时间：2026-12-01至2026-12-31", text(acts, "tv_act_time"));
        view(acts, "img_back").performClick();
        later();
        assertTrue(shown(acts, "back_img"));
        view(acts, "back_img").performClick();
        assertTrue(acts.isFinishing());

        // The next login the same day (automatic now) goes straight back to the game; a run that
        // crosses midnight rightly sees the list again.
        Activity again = alts(open());
        enter(again);
        Intent list = shadowOf(again).getNextStartedActivity();
        // The check applies only on the same day, because crossing midnight makes this a first
        // login of the new day.
        if (day.equals(LocalDate.now())) {
            assertNull(list);
        }
    }
}
