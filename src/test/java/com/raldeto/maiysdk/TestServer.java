package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.ClickUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.TimerTask;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stub.gameserver.GameServer;
import stub.gameserver.GameState;

/**
 * The game server stand-in for tests and the start: one server per Robolectric class loader (net/Api
 * keeps its client, and so the host, for the life of the class loader), its state reset on every
 * start(), and the app's MAIY_API_HOST / MAIY_PAY_URL settings pointed at it.
 */
public final class TestServer {

    private static GameServer server;

    private TestServer() {
    }

    /** Starts the server once, resets its state and points the settings at it; call it in @Before. */
    public static synchronized GameState start() {
        try {
            if (server == null) {
                server = GameServer.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("game server stand-in did not start", e);
        }
        server.state().reset();
        resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("MAIY_API_HOST", server.host());
        meta.putString("MAIY_PAY_URL", server.url("pay"));
        return server.state();
    }

    /**
     * A game's process starts without an SDK, but static fields outlive a test: the manager an
     * earlier test made (it keeps that test's game screen, its EventBus registration, heartbeat
     * timer and cloud login payload) is dropped, and the one-second click timer starts afresh.
     */
    private static void resetSdk() {
        try {
            Field instance = field(MaiySDKManager.class, "instance");
            MaiySDKManager old = (MaiySDKManager) instance.get(null);
            if (old != null) {
                EventBus.getDefault().unregister(old);
                TimerTask task = (TimerTask) field(MaiySDKManager.class, "task").get(old);
                if (task != null) {
                    task.cancel();
                }
                instance.set(null, null);
            }
            field(MaiySDKManager.class, "payload").set(null, null);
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

    /** Idles the paused main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
