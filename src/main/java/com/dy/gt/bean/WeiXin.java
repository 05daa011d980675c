/*
 * Mutable holder for one code string; code stays null until setCode is called.
 */
package com.dy.gt.bean;

/**
 * The code WeChat hands back after SendAuth, passed on in a "wxentry" event.
 */
public class WeiXin {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
