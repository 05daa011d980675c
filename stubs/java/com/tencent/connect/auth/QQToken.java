/*
 * Stand-in (not the real SDK) for com.tencent.connect.auth.QQToken of the QQ Connect SDK, which
 * cannot run here: the session (app id, openid, access token) that Tencent.getQQToken hands to
 * UserInfo.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;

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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }
}
