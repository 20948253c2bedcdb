/*
 * Stand-in for the request library's server interface (com.hjq.http.config.IRequestServer), which is
 * not served by any registry here. Only the member the app calls is declared.
 */
package com.hjq.http.config;

/**
 * 请求服务器：the host every request's path is appended to.
 */
public interface IRequestServer {

    /** Base address ending with "/", e.g. "https://server.example/". */
    String getHost();
}
