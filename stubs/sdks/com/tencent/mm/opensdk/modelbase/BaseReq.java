// Stand-in for the WeChat OpenSDK's BaseReq (not served by any registry here): a request sent to
// the WeChat app.
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty, unlike the OpenSDK class, which declares getType and checkArgs.
 */
public abstract class BaseReq {
}
