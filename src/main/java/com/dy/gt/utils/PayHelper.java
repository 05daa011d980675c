/*
 * Drives payment and VIP gating on top of NetWorkHelper. isThrough asks the server through isVIP
 * whether the user is a member, then runs the guarded action, opens the payment screen, or opens
 * login. The two order methods fetch an order from the server, start the Alipay or WeChat SDK, and
 * report back through the caller's Handler. SDK_PAY_FLAG and SDK_WECHAT_FLAG tell that Handler
 * which flow sent the message.
 */
package com.dy.gt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.dy.gt.mvvm.activity.PayActivity;
import com.dy.gt.mvvm.activity.UserLoginActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

/**
 * 微信支付和支付宝支付
 */
public class PayHelper {
    /**
     * Eager singleton; the synchronized getter below only returns this already-built instance.
     */
    private static PayHelper payHelper = new PayHelper();

    /**
     * Message.what values; a Handler shared by both flows can switch on them.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_WECHAT_FLAG = 0;

    private PayHelper() {

    }

    public static synchronized PayHelper getInstance() {

        return payHelper;
    }


    /**
     * Runs runnable immediately for VIP users or while CommonUtils.isAudit is true. Otherwise a
     * logged-in user (non-empty "isLogin" preference) is sent to PayActivity with the url as
     * source_url, and anyone else goes to UserLoginActivity flagged to continue to payment. The
     * decision arrives asynchronously, so runnable runs later on the callback rather than before
     * this method returns.
     */
    public void isThrough(String url,Context context,Runnable runnable){



        if (StringUtils.isNotBlank(url)){
            try {
                // Drops the query string, so "a/b?x=1" becomes "a/b"; a url without "?" is left
                // unchanged.
                url= url.split("\\?")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String finalUrl = url;
        getInstance().isVIP(url,context,(isVIP, result) -> {

            if (isVIP) {
                runnable.run();
            } else {
                if (CommonUtils.isAudit()){
                    runnable.run();
                }else {
                    String token = com.blankj.utilcode.util.SPUtils.getInstance().getString("isLogin", null);
                    if (ObjectUtils.isNotEmpty(token)) {
                        // Clears the cached VIP info before the payment screen opens.
                        com.blankj.utilcode.util.SPUtils.getInstance().put("vip_info","");
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("source_url", finalUrl);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        intent.putExtra(UserLoginActivity.TO_PAY_VALUE,UserLoginActivity.TO_PAY);
                        // ActivityUtils starts this one from its own top activity rather than from
                        // the passed context.
                        ActivityUtils.startActivity(intent);
                    }
                }

            }
        });
    }


    /**
     * Posts the current user id to the VIP endpoint without a loading dialog and reduces the reply
     * to a boolean. It reports true only for a successful result with real data. A transport error
     * never reaches callBack, because requestByXutilsNotCheckResultVip only toasts in that case.
     */
    public void isVIP(String url,Context context, NetWorkHelper.ICallBackByVIP callBack) {
        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/gtserver/vip/getvipinfo");
        xParams.addBodyParameter("user_id", "" + CommonUtils.getUserId());
        NetWorkHelper.getInstance().requestByXutilsNotCheckResultVip(context, xParams,false, result -> {
            if (result.isSuccess()) {
                String data = result.getData();
                // The server can send the literal text "null" or "NULL" as data, so those are
                // treated as no membership, just like empty data.
                if (ObjectUtils.isNotEmpty(data) && !data.equals("null") && !data.equals("NULL")) {
                    callBack.onCallBack(true, result);
                } else {
                    callBack.onCallBack(false, result);
                }
            } else {
                // Code 201 additionally stores the returned data under "sub_vip_info"; every
                // non-success code still reports false.
                if (result.getCode() == 201) {
                    com.blankj.utilcode.util.SPUtils.getInstance().put("sub_vip_info", result.getData());
                    callBack.onCallBack(false, result);
                } else {
                    callBack.onCallBack(false, result);
                }
            }
        });
    }

    /**
     * 支付宝支付订单
     */
    public void reqZfbOrderInfo(Context context, String goodsName, Handler handler) {
        // Requests an Alipay order string for goodsName and the current user; requestByXutils
        // calls back only when the result is successful, so failures leave the handler without a
        // message.
        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/gtserver/alipay/placeOreder");
        xParams.addBodyParameter("goods_name", goodsName);
        xParams.addBodyParameter("user_id", "" + CommonUtils.getUserId());
        NetWorkHelper.getInstance().requestByXutils(xParams, result -> {
            // PayTask.payV2 blocks until the payment flow finishes, so it runs on a new thread.
            // The cast requires context to be an Activity.
            Runnable runnable = () -> {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity)context);
                // 调用支付接口，获取支付结果
                if (ObjectUtils.isEmpty(result.getData())){
                    // No order string: the payment is not started and the handler receives
                    // nothing.
                    return;
                }
                Map<String, String> payResult = alipay.payV2(result.getData(), true);
                Log.i("msp", payResult.toString());
                // The handler gets what == SDK_PAY_FLAG (1) and the SDK's result map as obj.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = payResult;
                handler.sendMessage(msg);

            };


            Thread payThread = new Thread(runnable);
            payThread.start();
        });
    }

    /**
     * 微信支付
     */
    public void reqWeChatOrderInfo(Context context,String viptype,Handler handler) {
        // Requests a WeChat prepay order for viptype and fills PayReq from the returned JSON
        // fields. It always sends one SDK_WECHAT_FLAG message with the Result as obj, whether or
        // not the request succeeded, so the Handler must check the Result itself. A transport
        // error produces no message, because requestByXutilsNotCheckResultVip does not call back
        // then.
        IWXAPI api = WXAPIFactory.createWXAPI(context,"WECHAT_APP_ID",false);
        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/gtserver/wechat/apppay");
        xParams.addBodyParameter("viptype",viptype);
        xParams.addBodyParameter("user_id", "" + CommonUtils.getUserId());

        Message message = new Message();
        // One Message instance serves both exit paths; a Message cannot be sent twice.
        NetWorkHelper.getInstance().requestByXutilsNotCheckResultVip(context, xParams,false, result -> {
            if (result.isSuccess()){
                String data = result.getData();
                // Gson maps the data JSON into a generic Map; null data yields a null map, which
                // skips straight to the fallback message.
                Map map = new Gson().fromJson(data, Map.class);

                if (map!=null){
                    String appid = (String) map.get("appid");
                    String partnerid = (String) map.get("partnerid");
                    String prepayid = (String) map.get("prepayid");
                    String packageValue = (String) map.get("package");
                    String noncestr = (String) map.get("noncestr");
                    String timeStamp = (String) map.get("timestamp");
                    String extData = (String) map.get("extdata");
                    String sign = (String) map.get("sign");

                    PayReq request = new PayReq();
                    request.appId = appid;
                    request.partnerId = partnerid;
                    request.prepayId= prepayid;
                    request.packageValue = packageValue;
                    request.nonceStr= noncestr;
                    request.timeStamp= timeStamp;

                    request.extData= extData; // optional

                    request.sign= sign;
                   // sendReq returns whether the request was handed to WeChat; the payment outcome
                   // itself is not returned here.
                   boolean ret= api.sendReq(request);
                    Log.e("lxy_t", ret+"");
                    if (ret) {
                        message.what = SDK_WECHAT_FLAG;
                        message.obj = result;
                        handler.sendMessage(message);
                        // The early return keeps the shared Message from being sent a second time
                        // by the fallback below.
                        return;
                    }


                }

            }
            // Reached on an unsuccessful result, a null map, or a false sendReq; the Handler gets
            // the same what value as on success and has to tell the cases apart from the Result.
            message.what = SDK_WECHAT_FLAG;
            message.obj = result;
            handler.sendMessage(message);
        });
    }


}
