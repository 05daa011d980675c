/*
 * Stand-in (not the real SDK) for com.tencent.connect.auth.QQToken of the QQ Connect SDK, which
 * cannot run here: the session (app id, openid) that Tencent.getQQToken hands to UserInfo. The
 * stand-in UserInfo needs no access token, so it is taken and not kept.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Keeps nothing, unlike the SDK's QQToken, which stores token and expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
    }
}
