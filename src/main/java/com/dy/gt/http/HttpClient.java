/*
 * Runs an Observable of Result through RxSchedulers.compose and reports the unwrapped data, or an
 * error code and message, to an HttpClientListener. Each subscription's Disposable is gathered in
 * one CompositeDisposable, so dispose() cancels every request started by this instance.
 */
package com.dy.gt.http;

import com.blankj.utilcode.util.NetworkUtils;
import com.dy.gt.bean.Result;
import com.dy.gt.http.listener.HttpClientListener;
import com.dy.gt.http.listener.ObserverListener;
import com.dy.gt.http.observer.BaseDefaultObservable;
import com.dy.gt.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;

/**
 * 网络请求统一封装
 */

public class HttpClient {
    private final CompositeDisposable compositeDisposable;

    public HttpClient() {
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * 获取APIService接口对象
     *
     * @return APIService
     */
    public APIService getApiService() {
        //从RetrofitApiFactory获取APIService
        return RetrofitApiFactory.getInstance().createApi(APIService.class);
    }

    /**
     * 网络请求
     *
     * @param observable 请求参数
     * @param listener   回调接口
     * @param <T>        T
     */
    public <T> void client(Observable<Result<T>> observable, final HttpClientListener<T> listener) {
        // When offline no request is made, and the listener gets 503 with a network error message
        // straight away.
        if (NetworkUtils.isConnected()) {
            //封装监听
            BaseDefaultObservable<T> baseDefaultObservable = new BaseDefaultObservable<T>(new ObserverListener<T>(){
                @Override
                public void onNext(T t) {
                    listener.onSuccess(t);
                }

                @Override
                public void onLoading(Disposable d) {
                    // Collected so dispose() can cancel it; after dispose(), RxJava's
                    // CompositeDisposable disposes any later addition at once, so this client
                    // cannot start working requests again.
                    compositeDisposable.add(d);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    listener.onError(errorCode, msg);
                }
            });
            //网络请求
            observable
                    .compose(RxSchedulers.compose())
                    .subscribe(baseDefaultObservable);
        } else {
            listener.onError(HttpURLConnection.HTTP_UNAVAILABLE,"网络连接错误,请检查网络");
        }
    }

    public void dispose() {
        compositeDisposable.dispose();
    }
}
