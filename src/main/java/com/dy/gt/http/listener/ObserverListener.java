package com.dy.gt.http.listener;

import io.reactivex.disposables.Disposable;

//1、onNext 网络请求成功回调
//2、onLoading 订阅时回调
//3、onError 网络请求失败回调

public interface ObserverListener<T> {
    void onNext(T result);

    /**
     * Receives the subscription's Disposable so the caller can cancel the request.
     */
    void onLoading(Disposable d);

    void onError(int errorCode, final String msg);
}
