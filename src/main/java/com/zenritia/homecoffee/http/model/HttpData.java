package com.zenritia.homecoffee.http.model;

/**
 * 统一接口数据结构：every response of the update server has this shape,
 * {"code": 200, "message": "...", "data": ...}.
 */
public class HttpData<T> {

    /** The code of a successful request. */
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
