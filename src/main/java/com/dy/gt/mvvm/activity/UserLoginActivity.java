/*
 * Signs the user in through WeChat or QQ authorization and then registers them with the app's own
 * server. A WeChat tap sends an auth request, and onEventWeChatLogin expects the resulting code as
 * a "wxentry" event, which it exchanges for a token and then profile data. A QQ tap goes through
 * the Tencent SDK and BaseUiListener, which fetches the profile the same way. Both paths build a
 * WeChatInfo and end in Wechatlogin, which stores the returned user in shared preferences, posts a
 * VIP-query event, checks VIP status and finishes the activity. initEvent must run before either
 * button is used, since it registers for events and creates both SDK handles.
 */
package com.dy.gt.mvvm.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.bean.UserInfoPojo;
import com.dy.gt.bean.VmMessageEvent;
import com.dy.gt.bean.WeChatInfo;
import com.dy.gt.bean.WeChatToken;
import com.dy.gt.bean.WeiXin;
import com.dy.gt.mvvm.base.BaseActivity;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.NetWorkHelper;
import com.dy.gt.utils.PayHelper;
import com.dy.gt.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户登录界面，提供第三方登录功能
 */
public class UserLoginActivity extends BaseActivity {
    ImageView lineWechat;
    ImageView lineQq;
    private IWXAPI iwxapi;
    Activity activity = null;
    //启动时传入的请求码，决定登录后发送的查询事件
    int reqCode = 0;
    public static int NO_PAY = 0;
    public static int TO_PAY = 1;
    /**
     * Intent extra key read after a successful login; only when its value equals TO_PAY is
     * PayHelper.isThrough called, and a missing extra falls back to NO_PAY.
     */
    public static String TO_PAY_VALUE = "TO_PAY_VALUE";


    /**
     * Runs on the main thread for every VmMessageEvent posted while this activity is registered;
     * only the "wxentry" and "test_login" messages are acted on and any other message is ignored.
     * For "wxentry" the event's object must be a WeiXin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWeChatLogin(VmMessageEvent event) {

        String message = event.getMessage();
        if (ObjectUtils.equals(message, "wxentry")) {

            WeiXin weiXin = (WeiXin) event.getObj();
            // The authorization code from the WeChat callback is exchanged for an access token and
            // openid; the request is asynchronous, so the results arrive later in the callbacks
            // below.
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token" +
                    "?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + weiXin.getCode() +
                    "&grant_type=authorization_code";
            RequestParams reqParam = new RequestParams(url);

            x.http().post(reqParam, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.w("WxLogin", "onSuccess: 微信返回值");
                        Gson gson = new Gson();
                        WeChatToken weChatToken = gson.fromJson(result, WeChatToken.class);
                        // A zero errcode is treated as success and leads to the profile request;
                        // any other value shows the server's errmsg as a toast and the login stops
                        // there.
                        if (weChatToken.getErrcode() == 0) {
                            //请求用户openid等信息
                            String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo" +
                                    "?access_token=" + weChatToken.getAccess_token() + "&openid=" + weChatToken.getOpenid();
                            RequestParams userParam = new RequestParams(userInfoUrl);
                            x.http().post(userParam, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        Log.w("WxLogin", "onSuccess: 获取用户信息---->" + result);
                                        // Reuses the Gson instance from the enclosing callback to
                                        // parse the profile response.
                                        WeChatInfo weChatInfo = gson.fromJson(result, WeChatInfo.class);

                                        // A blank openid means there is no identity to log in
                                        // with, so only a non-blank one goes on to the server
                                        // login.
                                        if (!StringUtils.isBlank(weChatInfo.getOpenid())) {
                                            Wechatlogin(weChatInfo);
                                        } else {
                                            ToastUtils.showShort("登录失败");
                                        }
                                    } catch (Exception e) {
                                        ToastUtils.showShort("连接异常");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    ToastUtils.showShort("网络错误");
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        } else {
                            ToastUtils.showShort(weChatToken.getErrmsg());
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort("连接异常");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShort("网络错误");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else if (ObjectUtils.equals(message, "test_login")) {
            // "test_login" just closes the screen without any server call.
            finish();
        }
    }

    /**
     * 第三方授权及个人信息获取后调用登录接口，保存用户信息并查询VIP状态
     */
    private void Wechatlogin(final WeChatInfo weChatInfo) {
        // Both providers end up here: for QQ the openid fills both username and password and the
        // gender text goes into remark, while remark1 always carries the device id.
        RequestParams params = new RequestParams("http://203.0.113.9:8080/gtserver/user/wechatlogin");
        params.addBodyParameter("username", weChatInfo.getOpenid());
        params.addBodyParameter("handImg", weChatInfo.getHeadimgurl());
        params.addBodyParameter("name", weChatInfo.getNickname());
        params.addBodyParameter("remark", weChatInfo.getSex());
        params.addBodyParameter("password", weChatInfo.getUnionid());
        params.addBodyParameter("remark1", CommonUtils.getDevice_id());//设备id

        NetWorkHelper.getInstance().requestByXutilString(params, result -> {

            // A failed result only shows a toast and leaves the screen open; on success the data
            // is parsed as a UserInfoPojo.
            if (result.isSuccess()) {
                Gson gson = new Gson();
                UserInfoPojo userInfoPojo = gson.fromJson(result.getData(), UserInfoPojo.class);
                LogUtils.d("Wechatlogin: " + userInfoPojo);
                if (ObjectUtils.isNotEmpty(userInfoPojo)) {
                    // The whole user is stored as JSON under "isLogin", next to the id and a
                    // preference keyed by the username itself that holds its remark.
                    SPUtils.getInstance().put("isLogin", gson.toJson(userInfoPojo));
                    SPUtils.getInstance().put("user_id", userInfoPojo.getId());
                    SPUtils.getInstance().put(userInfoPojo.getUsername(), userInfoPojo.getRemark());
                    VmMessageEvent eventbus = new VmMessageEvent();

                    //登录后的VIP查询事件
                    if (reqCode != 136) {
                        // Any reqCode other than 136, including the default 0, posts "query_vip";
                        // 136 posts "query_type_vip" instead.
                        eventbus.setMessage("query_vip");
                    } else {
                        eventbus.setMessage("query_type_vip");
                    }

                    EventBus.getDefault().post(eventbus);

                    try {
                        // This callback can arrive after the activity has been closed, so the
                        // toast is shown only while it is still alive; the try block keeps a toast
                        // failure from stopping the steps below.
                        if (!isFinishing() && !isDestroyed()) {
                            Toast.makeText(UserLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // setResult and the pay and VIP checks run whenever the result reported success,
                // even if the parsed user was empty.
                setResult(153);
                int isAuth = getIntent().getIntExtra(TO_PAY_VALUE,NO_PAY);

                // isThrough is called only for callers that put TO_PAY under TO_PAY_VALUE, and its
                // callback does nothing here.
                if (isAuth == TO_PAY) {
                    PayHelper.getInstance().isThrough(null, UserLoginActivity.this, () -> {
                    });
                }

                // The activity finishes only inside this callback, so the screen stays open until
                // the VIP check reports back; a non-VIP answer resets vip_info to an empty string.
                PayHelper.getInstance().isVIP(null, UserLoginActivity.this, (b, obj) -> {
                    if (b) {
                        SPUtils.getInstance().put("vip_info", obj.getData());
                    } else {
                        SPUtils.getInstance().put("vip_info", "");
                    }
                    finish();

                });




            } else {
                ToastUtils.showShort("登录失败");
            }
        });


    }


    @Override
    public int getRootViewId() {
        return R.layout.activity_login;
    }

    /**
     * Created in initEvent and shared by the QQ click handler and BaseUiListener, which sets the
     * openid and token on it before the profile is fetched.
     */
    Tencent mQQTencent;
    BaseUiListener mBaseUiListener;
    private UserInfo mUserInfo;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ login screen returns its result through onActivityResult, and forwarding it here
        // is what delivers that result to mBaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mBaseUiListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initEvent so that later events no longer reach this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initEvent() {
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        lineWechat = findViewById(R.id.line_weichat);
        lineQq = findViewById(R.id.line_qq);
        EventBus.getDefault().register(this);
        BarUtils.transparentStatusBar(this);

        // When the caller passes no "reqCode" it defaults to 0, which later selects the
        // "query_vip" event.
        reqCode = getIntent().getIntExtra("reqCode", 0);
        //QQ体系中的Tencent对象
        try {
            mQQTencent = Tencent.createInstance("YOUR_QQ_APP_ID", UserLoginActivity.this, "com.dy.gt.provider");
        } catch (Exception e) {
            LogUtils.w("QQ 登录异常error: " + e.getMessage());
        }
        Tencent.setIsPermissionGranted(true);
        mBaseUiListener = new BaseUiListener();

        // The WeChat API handle is registered with the app id here, before any button can call
        // sendReq on it.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        activity = this;
        lineWechat.setOnClickListener(v -> {
            final SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope, which the later sns/userinfo request depends on.
            req.scope = "snsapi_userinfo";
            req.state = "test";
            iwxapi.sendReq(req);
        });


        lineQq.setOnClickListener(v -> {
            // Options passed to the QQ login call: restore landscape, request all scopes, no QR
            // code login and no download link.
            HashMap mShareParams = new HashMap();
            mShareParams.put(Constants.KEY_RESTORE_LANDSCAPE, true);
            mShareParams.put(Constants.KEY_SCOPE, "all");
            mShareParams.put(Constants.KEY_QRCODE, false);
            mShareParams.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false);
            mQQTencent.login(UserLoginActivity.this, mBaseUiListener, mShareParams);
        });
    }

    /**
     * Handles the QQ login result by setting the openid and token on mQQTencent, then fetching the
     * profile and mapping its nickname, gender and figureurl_qq_2 onto a WeChatInfo, so the same
     * server login as WeChat can be reused.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            ToastUtils.showShort("授权成功");

            // getString throws if openid, access_token or expires_in is missing, which lands in
            // the outer catch and shows the authorization-failure toast.
            JSONObject response = (JSONObject) object;
            try {

                String openID = response.getString("openid");
                String accesstoken = response.getString("access_token");
                String expires = response.getString("expires_in");

                // The openid and token must be set before getQQToken, because UserInfo is built
                // from that token.
                mQQTencent.setOpenId(openID);
                mQQTencent.setAccessToken(accesstoken, expires);
                QQToken qqToken = mQQTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {

                    @Override
                    public void onComplete(Object response) {
                        JSONObject userInfo = (JSONObject) response;
                        try {
                            WeChatInfo weChatInfo = new WeChatInfo();

                            String nickName = userInfo.getString("nickname");
                            String gender = userInfo.getString("gender");
                            String figureurl = userInfo.getString("figureurl_qq_2");

                            weChatInfo.setNickname(nickName);
                            weChatInfo.setHeadimgurl(figureurl);
                            weChatInfo.setSex(gender);
                            weChatInfo.setOpenid(openID);
                            // The openid is also used as unionid, so Wechatlogin sends it as the
                            // password.
                            weChatInfo.setUnionid(openID);

                            Wechatlogin(weChatInfo);

                        } catch (Exception e) {
                            LogUtils.d("授权失败");
                            ToastUtils.showShort("授权失败");
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // Profile errors and cancellation are only logged; no toast is shown and
                        // the screen stays open.
                        LogUtils.d("用户消息获取失败");
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d("用户消息获取取消");
                    }

                    @Override
                    public void onWarning(int i) {
                    }

                });

            } catch (Exception e) {
                ToastUtils.showShort("授权失败");
            }
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort("授权失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showShort("取消授权");
        }

        @Override
        public void onWarning(int i) {
        }
    }


}
