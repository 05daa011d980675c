/*
 * Read-only holder of the token answer.
 */
package com.dy.gt.bean;

/**
 * WeChat's sns/oauth2/access_token answer. errcode is 0 on success (absent from the JSON).
 */
public class WeChatToken {

    private String access_token;
    private String openid;
    /**
     * An int, so a missing errcode reads as 0, the same as success; errmsg is then null.
     */
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

}
