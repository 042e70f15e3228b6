package com.raldeto.maiysdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.SDKActivity;
import com.raldeto.maiysdk.TestServer;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.ui.fragment.MLChooseTrumpetFragment;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.gameserver.GameState;

/**
 * The demo game against the server stand-in: a fresh SDK per test, a login as player01 entering
 * alt player01_1, and the pay screen with its page and bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DemoGameTest {
    protected GameState server;
    protected ActivityController<SDKActivity> game;
    protected SDKActivity demo;
    protected MaiySDKManager sdk;
    /** The error the game's pay listener heard last. */
    protected PaymentErrorMsg payError;

    @Before
    public void startServer() throws Exception {
        // JUnit runs this before any subclass @Before, so server already exists when a subclass
        // calls play(). Settings a test puts on server must be made before play() and login() to
        // reach the SDK's first calls.
        server = TestServer.start();
    }

    /** Starts the demo game, which sets the SDK up. */
    protected void play() {
        // setup() runs create, start and resume, so the demo has set the SDK up before the manager
        // is fetched below.
        game = Robolectric.buildActivity(SDKActivity.class).setup();
        demo = game.get();
        sdk = MaiySDKManager.getInstance(demo);
    }

    protected void click(String id) {
        demo.findViewById(ResourceUtil.getId(demo, id)).performClick();
    }

    /**
     * 登录 on the demo, then player01 logs in (box auth, the SDK's own call that stores a login)
     * and taps its usable alt on the alt-choice screen, which enters the game: the state the login
     * form (LoginFlowTest) leaves.
     */
    protected void login() {
        click("denglu");
        // getNextStartedActivity pops the intent it returns. The screen the demo started is not
        // built; a fresh MLLoginActivity is built below.
        TestServer.waitFor(() -> shadowOf(demo).getNextStartedActivity() != null);
        // A one-element array, because the lambda may only capture an effectively final local.
        boolean[] in = {false};
        DataRequestUtil.getInstance(demo).getBoxAuth("player01", server.accounts.get("player01").token, info -> in[0] = true);
        TestServer.waitFor(() -> in[0]);
        MLLoginActivity screen = Robolectric.buildActivity(MLLoginActivity.class).setup().get();
        // Adding the alt-choice fragment directly skips the login form, which the stored box-auth
        // login makes unnecessary.
        screen.addFragment(new MLChooseTrumpetFragment());
        enter(screen);
    }

    /** 登录 on a cloud phone: the login screen logs in with the account the cloud handed over. */
    protected void cloudLogin() {
        click("denglu");
        TestServer.waitFor(() -> shadowOf(demo).getNextStartedActivity() != null);
        enter(Robolectric.buildActivity(MLLoginActivity.class).setup().get());
    }

    /** Taps the first alt once the alt-choice screen lists them, and waits for the game. */
    private void enter(MLLoginActivity screen) {
        TestServer.waitFor(() -> {
            ListView alts = screen.findViewById(ResourceUtil.getId(screen, "newListView"));
            // The view can be missing until the fragment inflates and empty until the server's
            // list arrives, so both are checked.
            return alts != null && alts.getCount() > 0;
        });
        ListView alts = screen.findViewById(ResourceUtil.getId(screen, "newListView"));
        // Position 0 is the first alt, player01_1 for this account.
        alts.performItemClick(alts.getChildAt(0), 0, 0);
        // Once the login screen finishes, the loop below pops every intent queued so far. The next
        // intent pay() reads is then the pay screen's own.
        TestServer.waitFor(screen::isFinishing);
        // The screens the login opened on the way (permissions, the game's activities) are left.
        while (shadowOf(demo).getNextStartedActivity() != null) {
        }
    }

    /** The game's pay call; returns the pay screen it opens. */
    protected MLPayWebActivity pay(String money, String attach) {
        // The listener keeps only the last error, so payError is overwritten by each later error
        // and stays null on success.
        sdk.showPay(demo, "9527", money, "1", "魔神", "金币", attach, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                payError = error;
            }
        });
        // This relies on showPay starting the screen synchronously; when showPay refuses, the
        // intent is null.
        Intent intent = shadowOf(demo).getNextStartedActivity();
        return Robolectric.buildActivity(MLPayWebActivity.class, intent).setup().get();
    }

    protected static WebView webView(MLPayWebActivity pay) {
        return pay.findViewById(ResourceUtil.getId(pay, "webview"));
    }

    /** The page the pay screen's WebView loads, fetched with the screen's own headers. */
    protected static String page(MLPayWebActivity pay) throws Exception {
        WebView wv = webView(pay);
        // Using the screen's own address and headers makes the server see the same sign and token
        // the WebView would send.
        Request request = new Request.Builder().url(shadowOf(wv).getLastLoadedUrl())
                .headers(Headers.of(shadowOf(wv).getLastAdditionalHttpHeaders())).build();
        // A synchronous call on the test thread. The order is booked by the time it returns.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** The object the page's JavaScript calls as "raldeto". */
    protected static MLPayWebActivity.JsToJava bridge(MLPayWebActivity pay) {
        return (MLPayWebActivity.JsToJava) shadowOf(webView(pay)).getJavascriptInterface("raldeto");
    }
}
