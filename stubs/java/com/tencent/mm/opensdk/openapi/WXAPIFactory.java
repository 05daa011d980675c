/*
 * Stand-in (not the real SDK) for com.tencent.mm.opensdk.openapi.WXAPIFactory of the WeChat
 * OpenSDK, which cannot run here. Its IWXAPI plays the WeChat app: see StandInWXAPI.
 * WeChat Pay requests are answered as cancelled (unpaid) unless a test has called
 * answerPaymentsAsPaid(true).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private static volatile boolean paymentsPaid = false;

    private WXAPIFactory() {
    }

    /**
     * Ignores appId and checkSignature, which the SDK's createWXAPI uses for the IWXAPI it builds.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }

    /**
     * Test hook only: true makes every later PayReq answer as paid (errCode 0), false (the default)
     * as cancelled by the user (errCode -2). Nothing in the app, no start and no setting calls it.
     */
    public static void answerPaymentsAsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    static boolean paymentsPaid() {
        return paymentsPaid;
    }
}
