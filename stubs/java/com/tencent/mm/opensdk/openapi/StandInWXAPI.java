/*
 * Stand-in (not the real SDK) for the WeChat OpenSDK's IWXAPI implementation, which cannot run
 * here. It answers the way the WeChat app would, on the main looper after sendReq returns:
 * - SendAuth.Req: starts <package>.wxapi.WXEntryActivity with a SendAuth.Resp (errCode 0, a fresh
 *   random code);
 * - PayReq: starts <package>.wxapi.WXPayEntryActivity with a PayResp, errCode -2 (user cancelled)
 *   unless a test has called WXAPIFactory.answerPaymentsAsPaid(true), then 0.
 * The answer travels in the Intent's extras and handleIntent turns it back into the response.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

final class StandInWXAPI implements IWXAPI {

    private static final String EXTRA_COMMAND = "_wxapi_standin_command";
    private static final String EXTRA_ERR_CODE = "_wxapi_standin_errcode";
    private static final String EXTRA_CODE = "_wxapi_standin_code";
    private static final String COMMAND_AUTH = "sendauth";
    private static final String COMMAND_PAY = "pay";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        // Always true and appId is ignored, while the SDK's registerApp registers the app with
        // WeChat under that appId.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent intent;
        if (req instanceof SendAuth.Req) {
            intent = entryIntent(".wxapi.WXEntryActivity");
            intent.putExtra(EXTRA_COMMAND, COMMAND_AUTH);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
        } else if (req instanceof PayReq) {
            intent = entryIntent(".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_COMMAND, COMMAND_PAY);
            intent.putExtra(EXTRA_ERR_CODE, WXAPIFactory.paymentsPaid() ? BaseResp.ErrCode.ERR_OK
                    : BaseResp.ErrCode.ERR_USER_CANCEL);
        } else {
            // Any other request gets false here, while the SDK also sends other kinds, such as
            // SendMessageToWX.Req for sharing.
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        BaseResp resp;
        if (COMMAND_AUTH.equals(command)) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            resp = auth;
        } else if (COMMAND_PAY.equals(command)) {
            resp = new PayResp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        handler.onResp(resp);
        return true;
    }

    private Intent entryIntent(String activitySuffix) {
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, pkg + activitySuffix));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
