/*
 * Receives WeChat's callback intent and lets the SDK dispatch it to onReq or onResp; the screen
 * closes on every path. A successful login response becomes a VmMessageEvent on the default
 * EventBus, so the login screen must be registered to get the code.
 */
package com.dy.gt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dy.gt.bean.VmMessageEvent;
import com.dy.gt.bean.WeiXin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录回调界面：微信授权后由微信拉起，把授权码通过 "wxentry" 事件交给登录界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false for an intent the SDK cannot parse; nothing would then call
        // back, so the screen closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest launch when the activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        //授权成功，发送授权码
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeiXin weiXin = new WeiXin();
            weiXin.setCode(((SendAuth.Resp) resp).code);
            VmMessageEvent event = new VmMessageEvent();
            event.setMessage("wxentry");
            event.setObj(weiXin);
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
