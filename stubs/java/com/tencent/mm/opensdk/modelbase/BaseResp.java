/*
 * Stand-in (not the real SDK) for com.tencent.mm.opensdk.modelbase.BaseResp of the WeChat OpenSDK,
 * which cannot run here: the base of the answers IWXAPI.handleIntent hands to
 * IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Only errCode here; the SDK's BaseResp also has errStr, transaction and openId, and its ErrCode
 * also lists codes such as ERR_COMM and ERR_AUTH_DENIED.
 */
public abstract class BaseResp {

    /** errCode values the stand-in answers with. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
