/*
 * Treats a Result whose code is 200 as success and passes its data to onNext; any other code, or a
 * transport failure, goes to the listener's onError with the code and message.
 */
package com.dy.gt.http.observer;

import com.dy.gt.http.listener.ObserverListener;

/**
 * 判断code为200，回调ObserverListener接口
 */
public class BaseDefaultObservable<T> extends BaseObserver<T>  {
    /**
     * 拿到父类接口
     *
     * @param listener
     */
    public BaseDefaultObservable(ObserverListener<T> listener) {
        super(listener);
    }

    /**请求成功*/
    private static final int SUCCESSCODE = 200;

    @Override
    void onResponse(T t, int errorCode, String msg) {
        if (errorCode != SUCCESSCODE) {
            listener.onError(errorCode, msg);
        } else {
            //调用监听回调onNext方法
            listener.onNext(t);
        }
    }

    @Override
    void onResponseError(int errorCode, String msg, T result) {
        listener.onError(errorCode, msg);
    }

}
