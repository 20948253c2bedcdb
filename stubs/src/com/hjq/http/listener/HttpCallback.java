/*
 * Stand-in for the request library's callback (com.hjq.http.listener.HttpCallback), which is not
 * served by any registry here. Only the members the app calls are declared.
 */
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Hands every callback on to the given listener unless a subclass overrides it. The subclass's type
 * argument is the type the response is parsed into.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart(Call call) {
        mListener.onStart(call);
    }

    @Override
    public void onSucceed(T result) {
        mListener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        mListener.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        mListener.onEnd(call);
    }
}
