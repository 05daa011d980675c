/*
 * Stand-in (not the real SDK) for com.tencent.tauth.Tencent of the QQ Connect SDK, which cannot run
 * here. login plays the QQ app: after a round trip on the main looper it answers the listener with
 * a JSONObject holding openid, access_token and expires_in. The QQ account is one per process (a
 * fixed random openid); every login issues a fresh access token. Without
 * setIsPermissionGranted(true) login answers onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class Tencent {

    /** the QQ account signed in on this "device" */
    private static final String OPEN_ID = randomHex();
    private static final String EXPIRES_IN = "7776000";
    private static volatile boolean permissionGranted = false;

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        // Ignores context and authorities, which the SDK's createInstance uses.
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Starts the sign-in; the answer reaches the listener later on the main looper. Returns 0. */
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        // activity and params are ignored here, while the SDK's login opens QQ or a web page from
        // activity.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!permissionGranted) {
                listener.onError(new UiError());
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
                response.put("openid", OPEN_ID);
                response.put("access_token", randomHex());
                response.put("expires_in", EXPIRES_IN);
            } catch (JSONException e) {
                listener.onError(new UiError());
                return;
            }
            listener.onComplete(response);
        });
        return 0;
    }

    /** login answers directly, so no activity result is waited for: always false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
