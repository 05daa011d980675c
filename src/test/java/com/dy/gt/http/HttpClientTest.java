/*
 * Drives HttpClient.client with hand-built Observables of Result and records what its
 * HttpClientListener receives. It checks body codes, the offline short-circuit, dispose and the
 * mapping from errors to messages. Answers arrive on the main looper after background work, so
 * through() alternates idling that looper with short sleeps until the listener has heard once.
 * Each check uses a fresh HttpClient except the dispose test, which reuses one to show that
 * disposing also blocks later calls.
 */
package com.dy.gt.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dy.gt.bean.Result;
import com.dy.gt.http.listener.HttpClientListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** HttpClient.client over an Observable of Result, as a caller of this API would use it. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /** What the listener heard: "ok:data" or "code:msg". */
    static class Heard implements HttpClientListener<String> {
        /**
         * Synchronized because the listener may be called off the test thread while the test
         * thread reads the list.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onSuccess(String result) {
            calls.add("ok:" + result);
        }

        @Override
        public void onError(int errorCode, String msg) {
            calls.add(errorCode + ":" + msg);
        }
    }

    @SuppressWarnings("unchecked")
    private static Observable<Result<String>> body(int code, String msg, String data) {
        // Builds the Result as JSON and parses it with the raw Result class, so data comes out as
        // a string, or as a JSON null when data is null. The cast is unchecked because Gson yields
        // only the raw type.
        String json = "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":"
                + (data == null ? "null" : "\"" + data + "\"") + "}";
        return Observable.just((Result<String>) new Gson().fromJson(json, Result.class));
    }

    /** Runs one request through a fresh client and returns what its listener heard (io thread, then main). */
    private static String through(Observable<Result<String>> request) {
        Heard heard = new Heard();
        new HttpClient().client(request, heard);
        // Polls for up to 100 rounds of 50 ms, about 5 s, idling the main looper each round. It
        // then asserts exactly one callback, so a success followed by an error would fail.
        for (int i = 0; i < 100 && heard.calls.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            sleep();
        }
        assertEquals(1, heard.calls.size());
        return heard.calls.get(0);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Observable<Result<String>> failing(Throwable e) {
        return Observable.error(e);
    }

    private static HttpException http(int status) {
        // A Retrofit HttpException carrying only the given status and an empty body with no media
        // type.
        return new HttpException(Response.error(status, ResponseBody.create(null, "")));
    }

    @Test
    public void clientReportsBodyCodeOfflineAndStopsAfterDispose() {
        // The API service must be a java.lang.reflect.Proxy, as Retrofit builds its interface
        // implementations. A 200 body then reports its data, while 203 reports the body's code and
        // msg through onError.
        assertTrue(Proxy.isProxyClass(new HttpClient().getApiService().getClass()));
        assertEquals("ok:数据", through(body(200, "查询成功", "数据")));
        assertEquals("203:非会员", through(body(203, "非会员", null)));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the client answers 503 at once, without any looper idling, and
        // never subscribes to the request, as the doOnSubscribe flag shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        AtomicBoolean subscribed = new AtomicBoolean();
        Heard offline = new Heard();
        new HttpClient().client(body(200, "查询成功", "数据").doOnSubscribe(d -> subscribed.set(true)), offline);
        assertEquals(List.of("503:网络连接错误,请检查网络"), offline.calls);
        assertFalse(subscribed.get());
    }

    @Test
    public void disposeStopsPendingAndLaterRequests() {
        HttpClient client = new HttpClient();
        Heard heard = new Heard();
        PublishSubject<Result<String>> pending = PublishSubject.create();
        client.client(pending, heard);
        // A PublishSubject never emits on its own, so the request stays pending while the loop
        // waits up to 5 s for the background subscription. After dispose the subject has no
        // observers, and a later request on the same client yields no callback within ten idle
        // rounds.
        for (int i = 0; i < 100 && !pending.hasObservers(); i++) sleep();
        assertTrue(pending.hasObservers());
        client.dispose();
        assertFalse(pending.hasObservers());
        client.client(body(200, "查询成功", "数据"), heard);
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idle();
            sleep();
        }
        assertTrue(heard.calls.isEmpty());
    }

    @Test
    public void errorsMappedAsBaseObserverSays() {
        // An HTTP 503 maps to 网络连接错误 without the offline suffix, and unlisted statuses such as 418
        // give 未知错误. Errors that are not HTTP all report -1: timeouts, host and connection
        // failures, and JSON or I/O errors each get the text shown, and anything else gets 未知错误.
        assertEquals("404:访问地址不存在", through(failing(http(404))));
        assertEquals("500:服务器内部出错", through(failing(http(500))));
        assertEquals("503:网络连接错误", through(failing(http(503))));
        assertEquals("418:未知错误", through(failing(http(418))));
        assertEquals("-1:请求超时", through(failing(new SocketTimeoutException())));
        assertEquals("-1:网络连接错误", through(failing(new UnknownHostException("203.0.113.10"))));
        assertEquals("-1:网络连接错误", through(failing(new ConnectException())));
        assertEquals("-1:数据解析出错", through(failing(new JsonSyntaxException("not json"))));
        assertEquals("-1:数据解析出错", through(failing(new IOException("closed"))));
        assertEquals("-1:未知错误", through(failing(new IllegalStateException())));
    }
}
