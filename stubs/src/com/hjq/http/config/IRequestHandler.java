/*
 * Stand-in for the request library's handler interface (com.hjq.http.config.IRequestHandler), which
 * is not served by any registry here. Its shape follows what EasyHttp (also a stand-in) needs.
 */
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 请求处理：turns a response into the listener's type.
 */
public interface IRequestHandler {

    /**
     * Parses the response into an object of the given type. An exception thrown here reaches the
     * listener's onFail.
     */
    Object requestSucceed(Response response, Type type) throws Exception;
}
