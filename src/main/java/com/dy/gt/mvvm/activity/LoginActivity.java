/*
 * Signs a user in through WeChat or QQ and then registers the result with the app server. The
 * WeChat path sends an auth request; the authorization code comes back as a wxentry MessageEvent
 * on the EventBus, is exchanged for an access token and then the user profile, and ends in login.
 * The QQ path runs through BaseUiListener, which fetches the QQ profile and maps it into the same
 * WeChatInfo shape before calling login. login stores the user in SharedPreferences, broadcasts
 * refresh events, refreshes VIP status and finishes with result 153.
 */
package com.dy.gt.mvvm.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.bean.Result;
import com.dy.gt.bean.UserInfoPojo;
import com.dy.gt.bean.WeChatInfo;
import com.dy.gt.bean.WeChatToken;
import com.dy.gt.bean.WeiXin;
import com.dy.gt.mvvm.base.BaseActivity;
import com.dy.gt.mvvm.fragment.MessageEvent;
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

public class LoginActivity extends BaseActivity {
    /**
     * Holds this activity so the VIP callback inside login can pass it to PayHelper; assigned near
     * the end of initEvent.
     */
    Activity activity =null;
    private IWXAPI api;
    /**
     * QQ profile fetcher, rebuilt on every successful QQ authorization.
     */
    private UserInfo mUserInfo;
    ImageView lineWechat;
    ImageView line_qq;

    /**
     * Read from the launch intent; only the value 136 changes which VIP query event login posts.
     */
    int reqCode = 0;

    /**
     * Never assigned in this class, so login always sends its initial value as the oaid field.
     */
    String oaid = "";

    @Override public void initEvent() {
        StatusBarUtil.setStatusBarDarkTheme( this, true );
        lineWechat = findViewById( R.id.line_weichat );
        line_qq = findViewById( R.id.line_qq );
        // Registration must happen before the WeChat request is sent, since the authorization code
        // only arrives as an EventBus event; onDestroy unregisters.
        EventBus.getDefault().register( this );
        BarUtils.transparentStatusBar( this );
        reqCode = getIntent().getIntExtra( "reqCode", 0 );

        try {
            // If creation throws, only a warning is logged and mQQTencent stays null for the QQ
            // click handler.
            mQQTencent = Tencent.createInstance( "YOUR_QQ_APP_ID", this, "com.dy.gt.fileprovider" );
        } catch (Exception e) {
            LogUtils.w( "QQ 登录异常error: " + e.getMessage() );
        }
        // Set unconditionally, even when instance creation failed above.
        Tencent.setIsPermissionGranted( true );
        // The same listener serves the login call and onActivityResult forwarding, so it must
        // exist before the QQ button can be tapped.
        mBaseUiListener = new BaseUiListener();

        //微信登录
        api = WXAPIFactory.createWXAPI( this, "YOUR_WECHAT_APP_ID", false );
        // Registers the app id with WeChat so sendReq can reach the WeChat client.
        api.registerApp( "YOUR_WECHAT_APP_ID" );

        activity=this;

        lineWechat.setOnClickListener( view -> {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "test";
            // sendReq only launches WeChat; the result comes back asynchronously through
            // onEventWeChatLogin, not through a return value.
            api.sendReq( req );
        } );
        //QQ登录
        line_qq.setOnClickListener( view -> {
            //登陆回调所需要的Tencent实例(用来代表登陆用户)，BaseUiListener是我们自定义的IUiListener接口实现类，用来监听登陆之后的各种状态
            HashMap<String, Object> params = new HashMap<>();
            // QQ login options: scope all, no QR code login and no download link.
            params.put( Constants.KEY_RESTORE_LANDSCAPE, true );
            params.put( Constants.KEY_SCOPE, "all" );
            params.put( Constants.KEY_QRCODE, false );
            params.put( Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false );
            // The outcome arrives in mBaseUiListener, routed through onActivityResult when QQ
            // returns to this activity.
            mQQTencent.login( LoginActivity.this, mBaseUiListener, params );

        } );
    }


    /**
     * Runs on the main thread so toasts and finish can be called directly; messages other than
     * wxentry and test_login are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWeChatLogin(MessageEvent msgEvent) {
        String msg = msgEvent.getMessage();
        if (ObjectUtils.equals( "wxentry", msg )) {
            // get code
            String code = ((WeiXin) msgEvent.getObj()).getCode();
            //然后通过code获取access_token
            String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID" +
                    "&secret=YOUR_WECHAT_APP_SECRET&code=" +
                    code + "&grant_type=authorization_code";
            // Code exchange: the response is parsed into WeChatToken, and an errcode of 0 leads to
            // a second request for the profile using the returned access token and openid.
            RequestParams params = new RequestParams( GetCodeRequest );
            x.http().post( params, new Callback.CommonCallback<String>() {
                @Override public void onSuccess(String result) {
                    try {
                        Log.w( "Lxh", "onSuccess: 微信返回值" );
                        Gson gson = new Gson();
                        WeChatToken weChatToken = gson.fromJson( result, WeChatToken.class );
                        if (weChatToken.getErrcode() == 0) {//成功返回
                            //最后拿着这些信息获取用户信息
                            String getInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
                                    weChatToken.getAccess_token() + "&openid=" +
                                    weChatToken.getOpenid();
                            RequestParams params1 = new RequestParams( getInfoUrl );
                            x.http().post( params1, new Callback.CommonCallback<String>() {
                                @Override public void onSuccess(String result) {
                                    try {
                                        Log.w( "Lxh", "onSuccess: 获取用户信息---->" + result );
                                        WeChatInfo weChatInfo = gson.fromJson( result, WeChatInfo.class );
                                        // A blank openid means the profile response was unusable,
                                        // so no server login is attempted.
                                        if (!StringUtils.isBlank( weChatInfo.getOpenid() )) {
                                            login( weChatInfo );
                                        } else {
                                            ToastUtils.showShort( getString( R.string.login_failure ) );
                                        }
                                    } catch (Exception e) {
                                        // Parsing errors inside the callback become a generic
                                        // connection toast instead of propagating.
                                        ToastUtils.showShort( getString( R.string.connection_exception ) );
                                    }
                                }

                                @Override public void onError(Throwable ex, boolean isOnCallback) {
                                    ToastUtils.showShort( getString( R.string.network_error ) );
                                }

                                @Override public void onCancelled(CancelledException cex) {
                                }

                                @Override public void onFinished() {
                                }
                            } );
                        } else {//失败返回
                            // Any non-zero errcode shows the errmsg returned with it.
                            ToastUtils.showShort( weChatToken.getErrmsg() );
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort( getString( R.string.connection_exception ) );
                    }
                }

                @Override public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShort( getString( R.string.network_error ) );
                }

                @Override public void onCancelled(CancelledException cex) {
                }

                @Override public void onFinished() {
                }
            } );
        } else if (ObjectUtils.equals( "test_login", msg )) {
            // test_login closes this screen without any network sign-in.
            finish();
        }
    }

    /**
     * Posts the profile to the server login endpoint; QQ logins use it too. On success it saves
     * the returned user, posts a VIP query event and a RELOAD_STATE event, then waits for the VIP
     * check before finishing.
     */
    private void login(WeChatInfo weChatInfo) {
        RequestParams params = new RequestParams( "http://203.0.113.1:8080/gtserver/user/wechatlogin" );// 路由地址
        params.addBodyParameter( "username", weChatInfo.getOpenid() );// 用户名
        params.addBodyParameter( "handImg", weChatInfo.getHeadimgurl() );// 头像
        params.addBodyParameter( "name", weChatInfo.getNickname() );// 昵称
        params.addBodyParameter( "remark", weChatInfo.getSex() );// 性别
        // For QQ logins openid fills unionid as well, so both username and password carry the
        // openid.
        params.addBodyParameter( "password", weChatInfo.getUnionid() );// 密码
        params.addBodyParameter( "remark1", CommonUtils.getDevice_id() );// 设备id
        params.addBodyParameter( "oaid", oaid );// oaid

        // On isSuccess the data string is parsed as UserInfoPojo.
        NetWorkHelper.getInstance().requestByXutilString(params, (Result result) -> {
            if (result.isSuccess()) {
                Gson gson = new Gson();
                UserInfoPojo userInfoPojo = gson.fromJson( result.getData(), UserInfoPojo.class );
                LogUtils.d( "Wechatlogin: " + userInfoPojo );
                // An empty user object leaves the screen open with no toast.
                if (ObjectUtils.isNotEmpty( userInfoPojo )) {
                    SPUtils.getInstance().put( "isLogin", gson.toJson( userInfoPojo ) );
                    // getId must be non-null, since intValue is called on it; the third entry is
                    // keyed by the username and stores remark.
                    SPUtils.getInstance().put( "user_id", userInfoPojo.getId().intValue() );
                    SPUtils.getInstance().put( userInfoPojo.getUsername(), userInfoPojo.getRemark() );

                    MessageEvent msgEvent = new MessageEvent();
                    // e.g. a launch without the reqCode extra gives 0 and posts query_vip; 136
                    // posts query_type_vip.
                    if (reqCode != 136) {
                        msgEvent.setMessage( "query_vip" );
                    } else {
                        msgEvent.setMessage( "query_type_vip" );
                    }
                    EventBus.getDefault().post( msgEvent );
                    MessageEvent reloadState = new MessageEvent();
                    reloadState.setMessage("RELOAD_STATE");
                    EventBus.getDefault().post(reloadState);

                    ToastUtils.showShort( getString( R.string.login_success ) );
                    // finish waits for this VIP callback, so the screen stays open until PayHelper
                    // answers; a failed check stores an empty vip_info.
                    PayHelper.getInstance().isVIP(null,activity, (success, obj) -> {
                        if (success) {
                            SPUtils.getInstance().put( "vip_info", obj.getData() );

                        } else {
                            SPUtils.getInstance().put( "vip_info", "" );
                        }

                        // The caller receives result code 153 with the launch intent in both VIP
                        // outcomes.
                        setResult( 153, this.getIntent() );
                        finish();
                    } );

                }

            } else {
                ToastUtils.showShort( getString( R.string.login_failure ) );
            }
        });
    }

    /*QQ登录的回调*/
    private class BaseUiListener implements IUiListener {

        /**
         * After QQ authorization the token fields are copied into mQQTencent so UserInfo can fetch
         * the profile; that nested callback builds a WeChatInfo and passes it to login.
         */
        @Override
        public void onComplete(Object o) {
            Log.e("test1w", "1");
            ToastUtils.showShort( getString( R.string.authorization_success ) );
            // getString throws JSONException when a field is missing, which ends in the
            // authorization-failure toast.
            JSONObject obj = (JSONObject) o;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                mQQTencent.setOpenId(openID);
                mQQTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mQQTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                Log.e("test1w", "2");
                mUserInfo.getUserInfo( new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        Log.e("test1w", "3");
                        JSONObject userInfo = (JSONObject) o;
                        try {
                            WeChatInfo weChatInfo = new WeChatInfo();

                            String nickName = userInfo.getString("nickname");
                            String gender = userInfo.getString("gender");
                            String figureUrlQq = userInfo.getString("figureurl_qq_2");

                            weChatInfo.setNickname( nickName );
                            weChatInfo.setHeadimgurl( figureUrlQq );
                            weChatInfo.setSex( gender );
                            weChatInfo.setOpenid( openID );
                            // openid fills both fields, so login sends it as username and
                            // password.
                            weChatInfo.setUnionid( openID );
                            Log.e("test1w", "4");
                            login(weChatInfo);
                        } catch (Exception e) {
                            LogUtils.d( "授权失败" );
                            ToastUtils.showShort( getString( R.string.authorization_failure ) );
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // Profile fetch errors and cancels are only logged; the user sees the
                        // earlier authorization-success toast and nothing more.
                        LogUtils.d( "用户消息获取失败" );
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d( "用户消息获取取消" );
                    }

                    @Override
                    public void onWarning(int i) {

                    }
                } );

            } catch (Exception e) {

                ToastUtils.showShort( getString( R.string.authorization_failure ) );
            }

        }

        @Override
        public void onError(UiError uiError) {
            // Error and cancel both show the same authorization-failure toast.
            ToastUtils.showShort( getString( R.string.authorization_failure ) );
        }

        @Override
        public void onCancel() {
            ToastUtils.showShort( getString( R.string.authorization_failure ) );
        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * Null if createInstance threw in initEvent.
     */
    Tencent mQQTencent;

    BaseUiListener mBaseUiListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login returns through onActivityResult, and this call routes it to mBaseUiListener.
        Tencent.onActivityResultData( requestCode, resultCode, data, mBaseUiListener );
        super.onActivityResult( requestCode, resultCode, data );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initEvent; later wxentry events are no longer delivered here.
        EventBus.getDefault().unregister( this );
    }


    @Override public int getRootViewId() {
        return R.layout.activity_login;
    }
}
