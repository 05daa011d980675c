/*
 * Read-only user record with getters only; its fields come from deserialised JSON.
 */
package com.dy.gt.bean;

/**
 * The user the app server answers on login (user/wechatlogin). Stored as JSON under "isLogin".
 */
public class UserInfoPojo {

    /**
     * id is a boxed Integer, so it is null rather than 0 when absent.
     */
    private Integer id;
    private String username;
    private String name;
    private String handImg;
    private String remark;

    public Integer getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getHandImg() {
        return handImg;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Null fields print as null, and string values are wrapped in single quotes without
        // escaping.
        return "UserInfoPojo{id=" + id + ", username='" + username + "', name='" + name
                + "', handImg='" + handImg + "', remark='" + remark + "'}";
    }

}
