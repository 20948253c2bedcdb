/*
 * Stand-in for the request library's entry point (com.hjq.http.EasyHttp and its GET request), which
 * is not served by any registry here. Only the members the app calls are declared; the request goes
 * out for real through the OkHttpClient given to EasyConfig.
 */
package com.hjq.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个 GET 请求：EasyHttp.get(context).api(api).request(listener). The URL is the server's host
 * plus the API's path, with the API's instance fields as query parameters.
 */
public final class EasyHttp {

    private IRequestApi mApi;

    /** The context is the caller; the request is not tied to its lifecycle. */
    public static EasyHttp get(Context context) {
        return new EasyHttp();
    }

    public EasyHttp api(IRequestApi api) {
        mApi = api;
        return this;
    }

    /**
     * Sends the request. The response is parsed by the configured handler into the type argument
     * of the listener's generic superclass (or interface); onStart, onSucceed/onFail and onEnd are
     * called on the main thread. An IOException is retried EasyConfig's retry count times.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void request(OnHttpListener listener) {
        EasyConfig config = EasyConfig.getInstance();
        HttpUrl.Builder url = HttpUrl.get(config.getServer().getHost() + mApi.getApi()).newBuilder();
        for (Field field : mApi.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(mApi);
                if (value != null) {
                    url.addQueryParameter(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        Type type = getType(listener);
        Handler main = new Handler(Looper.getMainLooper());
        Call call = config.getClient().newCall(new Request.Builder().url(url.build()).get().build());
        main.post(() -> listener.onStart(call));
        call.enqueue(new Callback() {

            private int mRetry = config.getRetryCount();

            @Override
            public void onFailure(Call failed, IOException e) {
                if (mRetry > 0) {
                    mRetry--;
                    failed.clone().enqueue(this);
                    return;
                }
                main.post(() -> {
                    listener.onFail(e);
                    listener.onEnd(failed);
                });
            }

            @Override
            public void onResponse(Call done, Response response) {
                Object result;
                try {
                    result = config.getHandler().requestSucceed(response, type);
                } catch (Exception e) {
                    main.post(() -> {
                        listener.onFail(e);
                        listener.onEnd(done);
                    });
                    return;
                } finally {
                    response.close();
                }
                main.post(() -> {
                    listener.onSucceed(result);
                    listener.onEnd(done);
                });
            }
        });
    }

    /** The first type argument of the listener's generic superclass, else of its generic interface. */
    private static Type getType(Object listener) {
        Type superclass = listener.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
