/*
 * Mutable profile holder with a setter for every field, so it can be filled from JSON or field by
 * field. Every field is a String.
 */
package com.dy.gt.bean;

/**
 * WeChat's sns/userinfo answer; the QQ login fills the same fields by hand.
 */
public class WeChatInfo {

    private String openid;
    private String nickname;
    /**
     * sex is held as a String, like the other fields.
     */
    private String sex;
    private String headimgurl;
    /**
     * Stays null unless the answer includes it or setUnionid is called.
     */
    private String unionid;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getUnionid() {
        return unionid;
    }

}
