/*
 * Stand-in (not the real SDK) for com.tencent.mm.opensdk.modelpay.PayReq of the WeChat OpenSDK,
 * which cannot run here: a WeChat Pay request built from the app server's order.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * No checks here; the SDK's PayReq validates its required fields in checkArgs before sendReq sends
 * it.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String extData;
    public String sign;
}
