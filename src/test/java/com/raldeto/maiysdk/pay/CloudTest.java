/*
 * Tests the cloud-game channels, chosen by the MAIY_ANDROID setting: each test puts the cloud's
 * account where its channel reads it (a file, the fields of a cloud SDK class or a delivered
 * message), starts the demo game, logs in and pays, then checks where the order was handed. The
 * cloud SDK classes and Constants keep their state in static fields, which outlive each test
 * instance, so leaveCloud clears them after every test. The last test instead checks that a server
 * asking for speed-up starts the AiQuYouXi overlay.
 */
package com.raldeto.maiysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.cloudgame.lpmessage.LPMessageSDK;
import com.longshao.aiquyouxi.AiQuYouXi;
import com.raldeto.maiysdk.TestServer;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.xcloudplay.messagesdk.MessageSdkHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Cloud-game channels (the MAIY_ANDROID setting): the account comes from the cloud or the
 * channel's file, and pay hands the order to the cloud side. And the speed-up overlay.
 */
public class CloudTest extends DemoGameTest {
    /**
     * The order the pay page hands to the Alipay bridge; every channel must pass it on unchanged,
     * since the tests compare it as a whole string.
     */
    private static final String ORDER = "out_trade_no=CP3001&total_amount=6";

    /**
     * Without this reset a cloud flag, a captured payment or a logged-in name from one test would
     * carry into the next; aCloudChannelWithoutItsAccountSaysSoAndOpensNothing relies on
     * Constants.username starting empty.
     */
    @After
    public void leaveCloud() {
        MessageSdkHelper.runningOnCloud = false;
        MessageSdkHelper.initMessage = null;
        MessageSdkHelper.interceptedPayments.clear();
        LPMessageSDK.runningCloud = false;
        LPMessageSDK.sentMessages.clear();
        AiQuYouXi.startedWith = null;
        AiQuYouXi.floatingViewShown = false;
        Constants.username = Constants.token = Constants.agent = Constants.cloudName = "";
    }

    private static void channel(String name) {
        TestServer.setting("MAIY_ANDROID", name);
    }

    /** The account as the cloud hands it over. */
    private String account() {
        return "{\"username\":\"player01\",\"token\":\"" + server.accounts.get("player01").token
                + "\",\"agent\":\"maiy\",\"cloudName\":\"cloud01\"}";
    }

    private static void write(File file, String text) throws Exception {
        // The channel's directory may not exist yet on the test's external storage.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    /** Logs in with the cloud's account, opens the pay screen and taps the page's Alipay order. */
    private MLPayWebActivity loginAndPay() throws Exception {
        cloudLogin();
        // The cloud account lands on player01 and its first alt, player01_1, the same alt a
        // password login enters.
        assertEquals("player01", DataUtil.getUserName(demo));
        assertEquals("player01_1", DataUtil.getAltUsername(demo));
        MLPayWebActivity pay = pay("6", "CP3001");
        // The pay page is asked for with a cloud-vcode header of "2".
        assertEquals("2", shadowOf(webView(pay)).getLastAdditionalHttpHeaders().get("cloud-vcode"));
        page(pay);
        // Calling the page's bridge directly, as the page's Alipay button would, is what hands
        // ORDER to the channel.
        bridge(pay).alipayapp(ORDER);
        return pay;
    }

    @Test
    public void sqyTakesTheAccountFromItsFileAndBroadcastsThePayment() throws Exception {
        channel("sqy");
        write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "base_params_config_sq.json"), account());
        play();
        MLPayWebActivity pay = loginAndPay();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Earlier broadcasts may have been sent, so only the last one is taken as the payment.
        Intent payment = sent.get(sent.size() - 1);
        assertEquals("com.sqtech.sqcloud.game.PAYMENT_URL", payment.getAction());
        assertEquals(ORDER, payment.getStringExtra("payment_url"));
        assertTrue(pay.isFinishing());
        assertNull(payError);
    }

    @Test
    public void ysyTakesTheAccountFromTheCloudPageAndHandsItThePayment() throws Exception {
        channel("ysy");
        MessageSdkHelper.runningOnCloud = true;
        MessageSdkHelper.initMessage = account();
        play();
        MLPayWebActivity pay = loginAndPay();
        assertEquals(List.of(ORDER), MessageSdkHelper.interceptedPayments);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void ytcwTakesTheAccountFromTheCloudsMessageAndSendsItThePayment() throws Exception {
        channel("ytcw");
        LPMessageSDK.runningCloud = true;
        // The account message is delivered only after the game has started, so the login must wait
        // for it rather than read it up front.
        play();
        LPMessageSDK.deliver(account());
        MLPayWebActivity pay = loginAndPay();
        List<String> sent = LPMessageSDK.sentMessages;
        // The first message sent is the ready notice; the pay message is the last.
        assertEquals("{\"type\":\"message\",\"value\":\"gamemsgready\"}", sent.get(0));
        assertEquals("{\"type\":\"pay\",\"value\":\"" + ORDER + "\"}", sent.get(sent.size() - 1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void miluTakesTheAccountFromItsFileAndWritesThePaymentToTheCloudPort() throws Exception {
        channel("milu");
        write(new File(Environment.getExternalStorageDirectory(), "cph_user.json"), account());
        play();
        // Port 0 lets the system pick a free loopback port, which MAIY_PAY_SOCKET then points the
        // channel at; the timeout makes accept fail after ten seconds instead of hanging if
        // nothing connects.
        try (ServerSocket cloud = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TestServer.setting("MAIY_PAY_SOCKET", "localhost:" + cloud.getLocalPort());
            cloud.setSoTimeout(10000);
            loginAndPay();
            try (Socket in = cloud.accept()) {
                // The order arrives as a single UTF-8 line.
                assertEquals(ORDER, new BufferedReader(new InputStreamReader(in.getInputStream(), "UTF-8")).readLine());
            }
        }
    }

    @Test
    public void aCloudChannelWithoutItsAccountSaysSoAndOpensNothing() {
        // No account was placed for any channel, so each login tap fails at once with that
        // channel's own message; for ytcw the missing message shows as null.
        play();
        channel("ysy");
        click("denglu");
        assertEquals("云游戏环境异常，请退出重试", ShadowToast.getTextOfLatestToast());
        channel("milu");
        click("denglu");
        assertEquals("星岚云游戏环境异常，请退出重试", ShadowToast.getTextOfLatestToast());
        channel("ytcw");
        click("denglu");
        assertEquals("账号信息获取异常：null", ShadowToast.getTextOfLatestToast());
        // Draining the main looper lets any posted work run first, so a late start of the login
        // screen would still be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(demo).getNextStartedActivity());
        assertEquals("", Constants.username);
    }

    @Test
    public void aCloudAccountTheServerRefusesLeavesTheLoginForm() {
        channel("ysy");
        MessageSdkHelper.runningOnCloud = true;
        MessageSdkHelper.initMessage = account().replace(server.accounts.get("player01").token, "stale");
        play();
        click("denglu");
        TestServer.waitFor(() -> shadowOf(demo).getNextStartedActivity() != null);
        // The login screen is built fresh rather than from the started intent; it is enough that
        // it shows its login button and the server's refusal toast.
        MLLoginActivity screen = Robolectric.buildActivity(MLLoginActivity.class).setup().get();
        TestServer.waitFor(() -> screen.findViewById(ResourceUtil.getId(screen, "bt_tologin")) != null);
        assertEquals("登录凭证无效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtil.isLogin(demo));
        // So does an account it takes but whose member info it cannot give.
        server.refused = "getMemberInfo";
        MessageSdkHelper.initMessage = account();
        click("denglu");
        TestServer.waitFor(() -> shadowOf(demo).getNextStartedActivity() != null);
        MLLoginActivity again = Robolectric.buildActivity(MLLoginActivity.class).setup().get();
        TestServer.waitFor(() -> again.findViewById(ResourceUtil.getId(again, "bt_tologin")) != null);
    }

    @Test
    public void enteringAGameThatAsksForSpeedUpStartsTheOverlay() {
        server.speedUp = true;
        play();
        login();
        TestServer.waitFor(() -> AiQuYouXi.startedWith == demo);
        // Three seconds of main-looper time pass before the overlay's floating view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AiQuYouXi.floatingViewShown);
    }
}
