/*
 * Stand-in (not the real SDK) for com.tencent.mm.opensdk.modelbase.BaseReq of the WeChat OpenSDK,
 * which cannot run here: the base of the requests the app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty here; the SDK's BaseReq has transaction and openId fields and abstract getType and
 * checkArgs.
 */
public abstract class BaseReq {
}
