/*
 * Checks the SDK's background behaviour after entering the game: heartbeats on the server's
 * interval, offline reminders, the float ball and exiting on a double back press. Each test sets
 * the server's fields first and then calls play() and login(), because the game asks the server
 * for this configuration when it is entered. The server records each heartbeat as a string: "1"
 * while playing and "0" after the game exits.
 */
package com.raldeto.maiysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.TestServer;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the SDK does in the background once the game is entered, and when the game is left. */
public class SessionTest extends DemoGameTest {

    /** Waits for a dialog other than the one shown last so far. */
    private Dialog nextDialog() {
        // getLatestDialog may be null before any dialog has been shown. Comparing identity handles
        // that case too.
        Dialog before = ShadowDialog.getLatestDialog();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "tv_titles"))).getText().toString();
    }

    private void back() {
        // Only ACTION_DOWN is sent, and the demo reacts to the key-down alone.
        demo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void enteringTheGameStartsTheHeartbeatOnTheServersInterval() {
        server.heartbeatSeconds = 1;
        play();
        login();
        // With a one-second interval this waits for three beats, each recorded as "1".
        TestServer.waitFor(() -> server.heartbeats.size() >= 3);
        assertEquals(List.of("1", "1", "1"), server.heartbeats.subList(0, 3));
    }

    @Test
    public void noHeartbeatWhenTheMemberInfoDoesNotAskForIt() throws Exception {
        server.heartbeatSeconds = 0;
        play();
        login();
        // Sleeps in real time, then idles the main looper so any posted heartbeat work would have
        // run.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.heartbeats.isEmpty());
    }

    @Test
    public void aReminderAtEntryShowsTheOfflineDialogThatThePlayerCloses() {
        server.heartbeatSeconds = 0;
        server.remindOffline = true;
        play();
        Dialog before = ShadowDialog.getLatestDialog();
        login();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder != before && reminder.isShowing());
        assertEquals(server.offlineTips, text(reminder));
        // Confirming closes the reminder but keeps the game running.
        reminder.findViewById(ResourceUtil.getId(demo, "btnConfirm")).performClick();
        assertFalse(reminder.isShowing());
        assertFalse(demo.isFinishing());
    }

    @Test
    public void aHeartbeatAnswerOfLogOutNowShowsTheOfflineDialog() {
        server.heartbeatSeconds = 1;
        play();
        login();
        // Changed after login, so the next heartbeat's answer carries them. The dialog cannot be
        // cancelled.
        server.offlineTips = "账号已在别处登录";
        server.offlineNow = true;
        Dialog offline = nextDialog();
        assertEquals("账号已在别处登录", text(offline));
        assertFalse(shadowOf(offline).isCancelable());
    }

    @Test
    public void floatBallHidesWhenTheGameStopsAndShowsWhenItResumes() {
        play();
        // No login is needed: the ball appears once the login flow starts. It is the last child of
        // the content view.
        click("denglu");
        TestServer.waitFor(() -> shadowOf(demo).getNextStartedActivity() != null);
        ViewGroup content = demo.findViewById(android.R.id.content);
        View ball = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, ball.getVisibility());
        game.pause().stop();
        assertEquals(View.GONE, ball.getVisibility());
        game.restart().start().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExitsAfterReportingIt() throws Exception {
        play();
        login();
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2.1 seconds passes the two-second window, so the next back counts as a first press
        // again: one more toast and no exit.
        Thread.sleep(2100);
        back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(demo.isFinishing());

        SecurityManager system = System.getSecurityManager();
        // Turns System.exit into an exception so the test JVM survives. The empty checkPermission
        // lets the finally block restore the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The third press falls within two seconds of the second and exits with status 0.
            back();
            fail("the game did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        // Before exiting, the game finished the activity, cleared the login and sent a final
        // heartbeat of "0".
        assertTrue(demo.isFinishing());
        assertFalse(DataUtil.isLogin(demo));
        TestServer.waitFor(() -> server.heartbeats.contains("0"));
    }
}
