// Stand-in for the cloud-game message SDK's LPMessageHandler (not served by any registry here):
// receives the messages the cloud host sends.
package com.cloudgame.lpmessage;

public interface LPMessageHandler {
    void onReceiveMessage(LPMessageInfo info);
}
