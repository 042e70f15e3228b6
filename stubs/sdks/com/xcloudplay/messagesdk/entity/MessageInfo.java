// Stand-in for the cloud-game message SDK's MessageInfo (not served by any registry here): one
// message from the cloud host; the SDK reads nothing from it.
package com.xcloudplay.messagesdk.entity;

public class MessageInfo {
}
