/*
 * Stand-in (not the real SDK) for com.alipay.sdk.app.PayTask of the Alipay SDK, which cannot run
 * here. payV2 answers as the Alipay app would when the user leaves the payment: resultStatus 6001,
 * memo 用户中途取消. Only a test's own call answerPaymentsAsPaid(true) makes it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paymentsPaid = false;

    /**
     * The activity is ignored here, and payV2 also ignores isShowPayLoading. The real SDK opens
     * its payment and loading views from these.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Test hook only: true makes every later payV2 answer as paid (9000), false (the default) as
     * cancelled by the user (6001). Nothing in the app, no start and no setting calls it.
     */
    public static void answerPaymentsAsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    /** Pays the signed order string; returns resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paymentsPaid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
