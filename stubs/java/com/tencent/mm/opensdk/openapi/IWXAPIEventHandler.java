/*
 * Stand-in (not the real SDK) for com.tencent.mm.opensdk.openapi.IWXAPIEventHandler of the WeChat
 * OpenSDK, which cannot run here: what the app's wxapi entry activities implement to receive
 * what IWXAPI.handleIntent finds in their Intent.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
