/*
 * Stand-in (not the real SDK) for com.tencent.connect.UserInfo of the QQ Connect SDK, which cannot
 * run here. getUserInfo answers on the main looper with the QQ account's profile as a JSONObject
 * (ret, nickname, gender, figureurl_qq_2) of the token's openid.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        // Built locally from the openid, gender fixed, with no request, unlike the SDK, which
        // fetches the profile from Tencent.
        new Handler(Looper.getMainLooper()).post(() -> {
            String openId = token.getOpenId();
            JSONObject info = new JSONObject();
            try {
                info.put("ret", 0);
                info.put("nickname", "QQ用户" + openId.substring(openId.length() - 4));
                info.put("gender", "男");
                info.put("figureurl_qq_2", "https://thirdqq.qlogo.cn/qqapp/" + token.getAppId() + "/" + openId + "/100");
            } catch (JSONException e) {
                listener.onError(new UiError());
                return;
            }
            listener.onComplete(info);
        });
    }
}
