/*
 * Runs the demo game's pay, pay-status, user-info and role-report calls against the test server,
 * both after a login and without one. Every test starts the demo game first, and most then log in
 * as player01 entering alt player01_1. The three listener factories all write into one list,
 * `heard`, in the order the callbacks arrive. Tests then compare that list, the toasts, the pay
 * WebView's headers and the orders and reports the server stored.
 */
package com.raldeto.maiysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldeto.maiysdk.TestServer;
import com.raldeto.maiysdk.bean.ObjectBean;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.OnUserInfoListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.raldeto.maiysdk.interfaces.UserInfoErrorMsg;
import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 支付, 支付状态, 用户信息 and 上报 as a game makes them after a login, and what each refuses. */
public class PayTest extends DemoGameTest {
    /**
     * Shared log for all three listeners, in arrival order. JUnit builds a new instance for each
     * test method, so each test starts with an empty list.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void startGame() {
        play();
    }

    /**
     * A status arrives as an Integer, and an error as the text "code msg". This lets one list hold
     * both kinds and be compared with List.of.
     */
    private PayStatusListener statusListener() {
        return new PayStatusListener() {
            @Override
            public void getPayStatusSuccess(int status) {
                heard.add(status);
            }

            @Override
            public void getPayStatusError(PayStatusErrorMsg error) {
                heard.add(error.code + " " + error.msg);
            }
        };
    }

    /**
     * Adds one "key=value" entry per bean, in the order the SDK lists them.
     */
    private OnUserInfoListener userInfoListener() {
        return new OnUserInfoListener() {
            @Override
            public void getUserinfoSuccess(List<ObjectBean> list) {
                for (ObjectBean bean : list) {
                    heard.add(bean.getKey() + "=" + bean.getValue());
                }
            }

            @Override
            public void getUserInfoError(UserInfoErrorMsg error) {
                heard.add(error.code + " " + error.msg);
            }
        };
    }

    /**
     * Success adds only the message text, while an error adds the error object itself. An error
     * would therefore never equal a String in an assertion.
     */
    private OnReportedDataListener reportListener() {
        return new OnReportedDataListener() {
            @Override
            public void reporteSuccess(ReportedDataCallback callback) {
                heard.add(callback.message);
            }

            @Override
            public void reporteError(ReporteErrorMsg errorMsg) {
                heard.add(errorMsg);
            }
        };
    }

    @Test
    public void payOpensTheSignedPageAndAnAlipayOrderReportsUnpaid() throws Exception {
        // The pay call needs a stored login; without one it only shows a toast (see the no-login
        // test).
        login();
        MLPayWebActivity pay = pay("6", "CP1001");
        // These are the headers the pay screen gave its WebView. The token belongs to the main
        // account, but xh-username is the alt that entered the game.
        Map<String, String> headers = shadowOf(webView(pay)).getLastAdditionalHttpHeaders();
        assertEquals(server.accounts.get("player01").token, headers.get("token"));
        assertEquals("player01_1", headers.get("xh-username"));
        assertEquals("101", headers.get("gameid"));
        // The stand-in books the order only when the page's address carries a valid sign.
        String page = page(pay);
        // The server keys orders by the attach value. The booked username is the main account, not
        // the alt named in the header.
        assertEquals("6", server.orders.get("CP1001").amount);
        assertEquals("player01", server.orders.get("CP1001").username);
        assertEquals("9527", server.orders.get("CP1001").roleId);
        assertEquals("魔神", server.orders.get("CP1001").productName);

        // Captures the single-quoted argument of the page's first alipayapp call.
        Matcher button = Pattern.compile("raldeto\\.alipayapp\\('([^']*)'\\)").matcher(page);
        assertTrue(page, button.find());
        // The page writes & as &amp; inside the HTML attribute. It is unescaped here so the bridge
        // gets the string the page's script would pass.
        bridge(pay).alipayapp(button.group(1).replace("&amp;", "&"));
        // The bridge's answer reaches the game's listener asynchronously. The money "6" comes back
        // as 6.0 with zero tolerance, and the pay screen finishes.
        TestServer.waitFor(() -> payError != null);
        assertEquals(4000, payError.code);
        assertEquals(6.0, payError.money, 0);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anAttachWithAmpersandHashAndSpacesBooksTheOrderAsGiven() throws Exception {
        login();
        // The order must be found under the exact attach string. This shows the &, # and spaces
        // were not cut off or changed on the way to the server.
        page(pay("6", "CP 1006&a#1"));
        assertEquals("魔神", server.orders.get("CP 1006&a#1").productName);
    }

    @Test
    public void aPageOfAnotherHostGetsNoTokenAndCannotOpenAScreenByName() {
        login();
        MLPayWebActivity pay = pay("6", "CP1007");
        WebView wv = webView(pay);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // A link on the pay page's host carries the login; one on another host only the Referer.
        client.shouldOverrideUrlLoading(wv, TestServer.url("web"));
        assertEquals(server.accounts.get("player01").token, shadowOf(wv).getLastAdditionalHttpHeaders().get("token"));
        client.shouldOverrideUrlLoading(wv, "https://www.example.com/");
        // The map must equal exactly this one entry, so no token or username leaked to the other
        // host.
        assertEquals(Map.of("Referer", "http://www.gamebox.example"), shadowOf(wv).getLastAdditionalHttpHeaders());
        // That page's script cannot open a screen by name; the pay page's can.
        client.onPageStarted(wv, "https://www.example.com/", null);
        // openAppView is checked against the page last reported as started. The same call is
        // refused after the other host and allowed after the pay URL.
        bridge(pay).openAppView(pay.getPackageName(), "", MLServiceActivity.class.getName(), "1");
        assertNull(shadowOf(pay).getNextStartedActivity());
        client.onPageStarted(wv, TestServer.url("pay"), null);
        bridge(pay).openAppView(pay.getPackageName(), "", MLServiceActivity.class.getName(), "1");
        assertEquals(MLServiceActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payPageBridgeReportsMissingWeChatOpensServiceAndBackCloses() {
        login();
        MLPayWebActivity pay = pay("6", "CP1002");
        // No WeChat package is installed in the test, so the bridge only shows a toast.
        bridge(pay).weChatAppPay("wx-token");
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());

        // The jump payload names the service screen as sdkkefu.
        bridge(pay).jump("{\"name\":\"sdkkefu\"}");
        // The panel slides away first; the service screen opens after the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent service = shadowOf(pay).getNextStartedActivity();
        assertEquals(MLServiceActivity.class.getName(), service.getComponent().getClassName());

        // A key other than back leaves the screen open.
        pay.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Only back or the on-screen back button close the pay screen; other keys are ignored.
        assertFalse(pay.isFinishing());
        pay.findViewById(ResourceUtil.getId(pay, "tv_pay_left_back")).performClick();
        assertTrue(pay.isFinishing());
        // Closing the pay screen by hand does not report a pay error to the game.
        assertNull(payError);
    }

    @Test
    public void payStatusOfTheOrderComesBackToTheListener() throws Exception {
        login();
        // The demo asks about its own order number; the game booked it through the pay page.
        page(pay("6", "AS_H6VZA2H2TGGEUUQOG"));
        // The count is taken before the click so the wait ends on the new toast, not an earlier
        // one.
        int toasts = ShadowToast.shownToastCount();
        click("tv_payStstus");
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("0: 未支付, 1: 支付成功 payStstus ：0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userInfoGivesTheServersValues() {
        login();
        sdk.getUserinfo(demo, userInfoListener());
        TestServer.waitFor(() -> !heard.isEmpty());
        // Expected age is the whole years from the server's fixed birth date to today, so the
        // expectation moves with the calendar.
        int age = Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();
        // An exact list: both the order and the count of the server's values matter.
        assertEquals(List.of("isAuth=true", "isAdult=true", "isOversea=false", "age=" + age), heard);
    }

    @Test
    public void roleReportsReachTheServer() {
        login();
        int toasts = ShadowToast.shownToastCount();
        // The first report button confirms with a toast.
        click("shangbao");
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        click("shangbaos");
        // The second button also reaches the server but shows no toast, as the final count check
        // shows.
        TestServer.waitFor(() -> server.roleReports.size() == 2);
        for (Map<String, Object> report : server.roleReports) {
            // Reports carry the main account, not the alt.
            assertEquals("player01", report.get("username"));
            assertEquals("9527", report.get("roleId"));
            assertEquals("1区", report.get("zoneId"));
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutLoginEachCallSaysSoAndNothingReachesTheServer() {
        click("zhifu");
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(demo).getNextStartedActivity());
        // No wait is needed before the assertion: without a login both listeners hear error 1001
        // before the call returns.
        sdk.getPayStatus(demo, "AS_H6VZA2H2TGGEUUQOG", statusListener());
        sdk.getUserinfo(demo, userInfoListener());
        assertEquals(List.of("1001 请先登录", "1001 请先登录"), heard);
        click("shangbao");
        click("shangbaos");
        // Idles the main looper so toasts posted by the report buttons are shown before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Three toasts: one from the pay button and one each from the two report buttons.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.roleReports.isEmpty());
    }

    @Test
    public void refusedInputsAfterLogin() {
        login();
        // Empty money is refused with a toast before the null listener is ever used, and no pay
        // screen opens.
        sdk.showPay(demo, "9527", "", "1", "魔神", "金币", "CP1005", null);
        assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(demo).getNextStartedActivity());
        sdk.getPayStatus(demo, "", statusListener());
        // An empty order number is refused synchronously with code 1004.
        assertEquals(List.of("1004 cp订单号不能为空"), heard);
        // A report the server refuses hands its message to the listener.
        sdk.setRoleDates("", "小书童", "999", "1区", "华府", reportListener());
        TestServer.waitFor(() -> heard.size() == 2);
        // The entry is a String, so the refusal came through reporteSuccess's message, not
        // reporteError.
        assertEquals("角色ID不能为空", heard.get(1));
        assertTrue(server.roleReports.isEmpty());
    }
}
