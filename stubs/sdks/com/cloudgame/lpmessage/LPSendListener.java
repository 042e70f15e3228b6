// Stand-in for the cloud-game message SDK's LPSendListener (not served by any registry here): told
// whether a sent message reached the cloud host.
package com.cloudgame.lpmessage;

public interface LPSendListener {
    void onResult(boolean success, String message);
}
