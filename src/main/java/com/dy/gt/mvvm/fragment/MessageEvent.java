/*
 * Mutable event object passed through EventBus; subscribers compare message and, for "SET_POS",
 * read type.
 */
package com.dy.gt.mvvm.fragment;

/**
 * EventBus message inside the app: "LOAD_DATA", "LOAD_DATA_MAIN", "SET_POS" (type carries the site
 * position), "RELOAD_STATE", "query_vip". LoginActivity also reads obj of a "wxentry" one, but
 * that event comes as a VmMessageEvent, so nothing sets obj here.
 */
public class MessageEvent {

    /**
     * Null until setMessage is called.
     */
    private String message;
    private int type;
    private Object obj;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Zero when setType was never called.
     */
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
