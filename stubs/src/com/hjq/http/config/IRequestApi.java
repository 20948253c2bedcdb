/*
 * Stand-in for the request library's API interface (com.hjq.http.config.IRequestApi), which is not
 * served by any registry here. Only the member the app calls is declared.
 */
package com.hjq.http.config;

/**
 * 请求接口：its path, and its instance fields become the request's query parameters.
 */
public interface IRequestApi {

    /** Path relative to the server's host. */
    String getApi();
}
