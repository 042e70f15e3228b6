// Stand-in for the cloud-game message SDK's MessageHandler (not served by any registry here):
// receives the messages the cloud host sends.
package com.xcloudplay.messagesdk;

import com.xcloudplay.messagesdk.entity.MessageInfo;

public interface MessageHandler {
    void onReceiveMessage(MessageInfo info);
}
