/*
 * Stand-in (not the real SDK) for com.tencent.mm.opensdk.modelpay.PayResp of the WeChat OpenSDK,
 * which cannot run here: the answer to a PayReq (errCode 0 paid, -2 cancelled).
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Empty here; the SDK's PayResp also carries prepayId, returnKey and extData.
 */
public class PayResp extends BaseResp {
}
