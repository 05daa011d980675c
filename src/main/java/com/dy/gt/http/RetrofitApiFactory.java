/*
 * Lazily builds one OkHttp client with 15-second connect, read and write timeouts, and one
 * Retrofit on that client. createApi turns any service interface into an implementation that
 * shares both.
 */
package com.dy.gt.http;

import com.dy.gt.bean.APICommon;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app server (APICommon.ROOT): Gson bodies, RxJava 2 calls.
 */
public class RetrofitApiFactory {

    /**
     * Volatile, so a thread that sees a non-null instance also sees its fully built retrofit
     * field.
     */
    private static volatile RetrofitApiFactory instance;
    private final Retrofit retrofit;

    private RetrofitApiFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(APICommon.ROOT)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitApiFactory getInstance() {
        if (instance == null) {
            synchronized (RetrofitApiFactory.class) {
                // Checked again under the lock, so two threads that both passed the first check
                // still build only one instance.
                if (instance == null) {
                    instance = new RetrofitApiFactory();
                }
            }
        }
        return instance;
    }

    public <T> T createApi(Class<T> service) {
        // Each call creates a new service implementation; all of them share this retrofit's
        // client.
        return retrofit.create(service);
    }
}
