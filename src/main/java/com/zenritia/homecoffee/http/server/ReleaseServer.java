package com.zenritia.homecoffee.http.server;

import com.hjq.http.config.IRequestServer;
import com.zenritia.homecoffee.BuildConfig;

/**
 * 正式环境：BuildConfig.SERVER_HOST, unless the system property "server.host" names another host
 * (e.g. -Dserver.host=http://localhost:8080/ for the local update server). The host ends with "/".
 */
public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("server.host", BuildConfig.SERVER_HOST);
    }
}
