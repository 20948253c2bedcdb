package com.zenritia.homecoffee.http.server;

/**
 * 测试环境：the debug build's server; it uses the same host as the release one.
 */
public class TestServer extends ReleaseServer {
}
