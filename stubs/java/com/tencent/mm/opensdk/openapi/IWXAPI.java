/*
 * Stand-in (not the real SDK) for com.tencent.mm.opensdk.openapi.IWXAPI of the WeChat OpenSDK,
 * which cannot run here. Made by WXAPIFactory.createWXAPI; see StandInWXAPI for how it answers.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only three methods here; the SDK's IWXAPI also has others, such as isWXAppInstalled and
 * unregisterApp.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands a request to "WeChat"; false when the request cannot be sent. */
    boolean sendReq(BaseReq req);

    /** Passes the answer carried by an entry activity's Intent to the handler; false if there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
