package com.dy.gt.http.listener;

//1、onSuccess 网络请求成功回调
//2、onError 网络请求失败回调

public interface HttpClientListener<T> {
    void onSuccess(T result);

    /**
     * errorCode is the body code, an HTTP status, 503 when offline, or -1.
     */
    void onError(int errorCode, final String msg);
}
