/*
 * Reuses the parent's intent handling and replaces onResp. Every response of any type becomes a
 * "200" or "400" event before the screen closes.
 */
package com.dy.gt.wxapi;

import com.dy.gt.bean.VmMessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调界面：支付结束后由微信拉起，成功发送 "200"，失败或取消发送 "400"
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        VmMessageEvent event = new VmMessageEvent();
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            event.setMessage("200");
        } else {
            event.setMessage("400");
        }
        EventBus.getDefault().post(event);
        finish();
    }
}
