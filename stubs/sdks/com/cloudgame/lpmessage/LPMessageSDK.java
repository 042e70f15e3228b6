// Stand-in for the cloud-game message SDK's LPMessageSDK (not served by any registry here): the
// game runs in a cloud only when a test says so; messages sent are kept in order, and a test can
// deliver a message from the cloud host to the handler the game set.
package com.cloudgame.lpmessage;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LPMessageSDK {
    /** Test-only switch: whether the game runs in a cloud. */
    public static boolean runningCloud;
    /** Every message the game sent, oldest first. */
    public static final List<String> sentMessages = new ArrayList<>();
    private static final LPMessageSDK INSTANCE = new LPMessageSDK();
    private static LPMessageHandler handler;
    private boolean logEnable;

    public static LPMessageSDK getInstance(Context context, String packageName) {
        return INSTANCE;
    }

    public void lpSetLogEnable(boolean enable) {
        logEnable = enable;
    }

    public boolean lpIsRunningCloud() {
        return runningCloud;
    }

    /** Outside a cloud there is no host to take the message, so the listener hears of a failure. */
    public void lpSendMessage(String message, LPSendListener listener) {
        sentMessages.add(message);
        if (logEnable) Log.d("LPMessageSDK", "send " + message);
        listener.onResult(runningCloud, runningCloud ? "" : "not running in a cloud");
    }

    public void lpSetMessageHandler(LPMessageHandler messageHandler) {
        handler = messageHandler;
    }

    /** For tests: the cloud host sends a message with this payload. */
    public static void deliver(String payload) {
        handler.onReceiveMessage(new LPMessageInfo(payload));
    }
}
