package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.TimerTask;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stub.gameserver.GameServer;
import stub.gameserver.GameState;

/**
 * The game server stand-in for tests and the start: one server per Robolectric class loader (net/Api
 * keeps its client, and so the host, for the life of the class loader), its state reset on every
 * start(), and the app's MAIY_API_HOST / MAIY_PAY_URL settings pointed at it; and the lookups the
 * test classes share.
 */
public final class TestServer {

    /**
     * Created once and reused by every later call in this class loader.
     */
    private static GameServer server;

    private TestServer() {
    }

    /** Starts the server once, resets its state and points the settings at it; call it in @Before. */
    public static synchronized GameState start() {
        try {
            // Started only once, because Api keeps the first host for the class loader's life; a
            // second server would never be called.
            if (server == null) {
                server = GameServer.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("game server stand-in did not start", e);
        }
        // Reset on every call, so each test starts from the same accounts, codes and orders.
        server.state().reset();
        resetSdk();
        // Written on every call, since the settings belong to the current run's application.
        setting("MAIY_API_HOST", server.host());
        setting("MAIY_PAY_URL", server.url("pay"));
        return server.state();
    }

    /** Sets one of the app's settings (a meta-data value of the manifest's application). */
    public static void setting(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the package info that Util.getMetaData reads on each call, so the next read sees
        // the new value. metaData must already exist, i.e. the manifest declares at least one
        // meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * A game's process starts without an SDK, but static fields outlive a test: the manager an
     * earlier test made (it keeps that test's game screen, its EventBus registration, heartbeat
     * timer and cloud login payload) is dropped, and the one-second click timer starts afresh.
     */
    private static void resetSdk() {
        try {
            // The fields are looked up by name. Renaming instance, task, payload or lastClickTime
            // in the SDK breaks this at run time with NoSuchFieldException.
            Field instance = field(MaiySDKManager.class, "instance");
            MaiySDKManager old = (MaiySDKManager) instance.get(null);
            if (old != null) {
                // Unregistered first, or else the dropped manager would still receive this test's
                // events.
                EventBus.getDefault().unregister(old);
                TimerTask task = (TimerTask) field(MaiySDKManager.class, "task").get(old);
                if (task != null) {
                    // Stops the old heartbeat so it no longer fires during the new test.
                    task.cancel();
                }
                instance.set(null, null);
            }
            // payload is cleared even when no instance exists.
            field(MaiySDKManager.class, "payload").set(null, null);
            // 0 makes the next click count as the first one.
            field(ClickUtils.class, "lastClickTime").setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The running server's state (accounts, issued codes, orders, ...). */
    public static GameState state() {
        return server.state();
    }

    /** The server's address of a path, e.g. url("pay"). */
    public static String url(String path) {
        return server.url(path);
    }

    /** The first shown view under root with this id name (hidden fragments keep theirs), or null. */
    public static View shown(View root, String id) {
        // An unknown name gives 0, which views do not normally carry, so the result is then null.
        return shown(root, ResourceUtil.getId(root.getContext(), id));
    }

    private static View shown(View v, int id) {
        // isShown needs the view and all its ancestors visible, and the view attached.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        // Depth first in child order, so the first match in layout order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown text view under root with this text, or null. */
    public static TextView text(View v, String text) {
        // Exact, case-sensitive match on the whole text.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog on top, once it is showing and shows a view with this id name. */
    public static Dialog dialog(String id) {
        // Only the latest dialog is looked at; an older dialog still open is ignored.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Idles the paused main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall time. idle() runs only work already due, so a post delayed in looper time stays
        // pending however long this waits.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, so work the caller posted runs before the first check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // Short sleeps let answers from server threads arrive between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
