/*
 * Empty service interface that RetrofitApiFactory builds for HttpClient.
 */
package com.dy.gt.http;

public interface APIService {
}
