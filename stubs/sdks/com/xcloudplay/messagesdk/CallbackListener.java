// Stand-in for the cloud-game message SDK's CallbackListener (not served by any registry here):
// told whether init succeeded.
package com.xcloudplay.messagesdk;

public interface CallbackListener {
    void onSuccess(String message);

    void onError(String message);
}
