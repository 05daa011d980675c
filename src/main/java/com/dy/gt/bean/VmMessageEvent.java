/*
 * Mutable event: made with the empty constructor, then filled through setMessage and setObj.
 */
package com.dy.gt.bean;

/**
 * EventBus message between screens: "wxentry" (obj is the WeiXin code), "query_vip",
 * "query_type_vip", and the payment answers "200" / "400".
 */
public class VmMessageEvent {

    private String message;
    /**
     * obj is untyped, so each receiver casts it according to message; it may stay null.
     */
    private Object obj;

    public VmMessageEvent() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

}
