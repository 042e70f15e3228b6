// Stand-in for the cloud-game message SDK's MessageSdkHelper (not served by any registry here):
// init succeeds; the game runs in a cloud, with the cloud page's initial message, only when a test
// says so; payment links handed over are kept in order, and a test can deliver a message to the
// handler the game set.
package com.xcloudplay.messagesdk;

import android.app.Activity;

import com.xcloudplay.messagesdk.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageSdkHelper {
    /** Test-only switch: whether the game runs in a cloud. */
    public static boolean runningOnCloud;
    /** Test-only: the initial message the cloud page passes in. */
    public static String initMessage;
    /** Every payment link handed to the cloud host, oldest first. */
    public static final List<String> interceptedPayments = new ArrayList<>();
    private static MessageHandler handler;

    public static void init(Activity activity, MessageHandler messageHandler, CallbackListener listener) {
        handler = messageHandler;
        listener.onSuccess("init ok");
    }

    public static boolean isRunningOnCloud() {
        return runningOnCloud;
    }

    public static String getInitMessage() {
        return initMessage;
    }

    public static void paymentInterception(String payUrl, boolean intercept) {
        interceptedPayments.add(payUrl);
    }

    /** For tests: the cloud host sends this message. */
    public static void deliver(MessageInfo info) {
        handler.onReceiveMessage(info);
    }
}
