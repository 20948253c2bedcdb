package com.zenritia.homecoffee.http.model;

import android.app.Application;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 请求处理策略：parses a response body with Gson into the listener's type. An HTTP error, or an
 * HttpData whose code is not the success code, is thrown so that it reaches onFail.
 */
public final class RequestHandler implements IRequestHandler {

    private final Gson mGson = new Gson();

    /** The application is what the request library hands its handler; parsing doesn't need it. */
    public RequestHandler(Application application) {
    }

    @Override
    public Object requestSucceed(Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        Object result = mGson.fromJson(response.body().string(), type);
        if (result instanceof HttpData && ((HttpData<?>) result).getCode() != HttpData.SUCCESS_CODE) {
            throw new IllegalStateException(((HttpData<?>) result).getMessage());
        }
        return result;
    }
}
