package com.dy.gt.mvvm.fragment;

/**
 * EventBus message inside the app: "LOAD_DATA", "LOAD_DATA_MAIN", "SET_POS" (type carries the site
 * position), "RELOAD_STATE", "query_vip", and "wxentry" (obj carries the WeiXin code).
 */
public class MessageEvent {

    private String message;
    private int type;
    private Object obj;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

}
