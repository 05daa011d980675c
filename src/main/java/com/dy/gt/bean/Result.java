/*
 * Answer envelope: callers test isSuccess, then parse data themselves.
 */
package com.dy.gt.bean;

/**
 * Body of every app server answer: {"code":200,"msg":"...","data":"..."}. data is carried as a
 * String (JSON text the caller parses further); T only types the http package's listeners.
 */
public class Result<T> {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    /**
     * Only code 200 counts as success; any other code, including 0 from a missing field, does not.
     */
    public boolean isSuccess() {
        return code == 200;
    }

}
