/*
 * Stand-in for the request library's listener (com.hjq.http.listener.OnHttpListener), which is not
 * served by any registry here. Only the members the app calls are declared.
 */
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * 请求回调：all methods are called on the main thread.
 */
public interface OnHttpListener<T> {

    /** Before the request goes out. */
    default void onStart(Call call) {
    }

    void onSucceed(T result);

    void onFail(Exception e);

    /** After onSucceed or onFail. */
    default void onEnd(Call call) {
    }
}
