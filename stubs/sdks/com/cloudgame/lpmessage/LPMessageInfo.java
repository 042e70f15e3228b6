// Stand-in for the cloud-game message SDK's LPMessageInfo (not served by any registry here): one
// message from the cloud host.
package com.cloudgame.lpmessage;

public class LPMessageInfo {
    private final String payload;

    public LPMessageInfo(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
