/*
 * Adapts an RxJava Observer of Result envelopes to ObserverListener callbacks through two abstract
 * hooks. The subscription's Disposable goes to onLoading, each non-null Result is split into data,
 * code and message for onResponse, and each error is turned into an HTTP-style code and a Chinese
 * message for onResponseError. onComplete adds nothing, so a listener hears one outcome per
 * emitted Result or error.
 */
package com.dy.gt.http.observer;

import com.dy.gt.bean.Result;
import com.dy.gt.http.listener.ObserverListener;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

//1、完成 rxjava 的一些生命周期，
// 2、并在指定方法解析请求结果，将该结果抽象为 onResponse，onResponseError 方法，
// 由子类实现

public abstract class BaseObserver<T> implements Observer<Result<T>> {

    /**
     * 解析数据 回调接口
     */
    protected ObserverListener<T> listener;

    public BaseObserver(ObserverListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        //拿到disposable后 onLoading
        this.listener.onLoading(d);
    }

    @Override
    public void onNext(Result<T> t) {
        // A null Result produces no callback at all, so the listener is not told of it.
        if (t != null) {
            onResponse((T) t.getData(), t.getCode() , t.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) {
            onResponseError(-1, "未知错误",null);
            return;
        }
        // Defaults kept for errors not matched below: any non-HTTP failure reports -1, and an HTTP
        // code missing from the switch, such as 409, keeps its code with the unknown-error
        // message.
        int code = -1;
        String message = "未知错误";

        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            switch (code) {
                default:
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    //语义有误，当前请求无法被服务器理解。除非进行修改，否则客户端不应该重复提交这个请求。
                    message = "请求出错";
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    message = "未授权";
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    //服务器已经理解请求，但是拒绝执行它。与 401 响应不同的是，身份验证并不能提供任何帮助，而且这个请求也不应该被重复提交。
                    message = "禁止访问";
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    message = "访问地址不存在";
                    break;
                case HttpURLConnection.HTTP_BAD_METHOD:
                    message = "请求方法错误";
                    break;

                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                    //由于用户的请求超时。
                    message = "请求超时";
                    break;
                // 500 and 502 share one message, e.g. a 502 response reports code 502 with
                // 服务器内部出错.
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_BAD_GATEWAY:
                    //作为网关或者代理工作的服务器尝试执行请求时，从上游服务器接收到无效的响应。
                    message = "服务器内部出错";
                    break;

                case HttpURLConnection.HTTP_UNAVAILABLE:
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    //充当网关或代理的服务器，未及时从远端服务器获取请求。
                    message = "网络连接错误";
                    break;
            }
        } else if (
                e instanceof JSONException
                        || e instanceof ParseException
                        || e instanceof JsonParseException
        ) {
            message = "数据解析出错";
        } else if (e instanceof IOException) {
            message = e instanceof SocketTimeoutException
                    ? "请求超时"
                    : (e instanceof UnknownHostException || e instanceof ConnectException) ? "网络连接错误" : "数据解析出错";
        }
        // No Result is available on failure, so null is passed as the result.
        onResponseError(code, message,null);
    }

    @Override
    public void onComplete() {
        //完成

    }

    /**
     * onResponse是服务器请求成功，故回调到ObserverListener接口，onResponseError是请求失败回调到ObserverListener接口
     * @param result
     * @param errorCode
     * @param msg
     */
    abstract void onResponse(T result,int errorCode, String msg);

    /**
     * 请求失败，回到报错接口
     * @param errorCode
     * @param msg
     * @param result
     */
    abstract void onResponseError(int errorCode, String msg,T result);

}
