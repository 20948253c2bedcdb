package com.zenritia.homecoffee.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 检查更新：asks for the latest release listed under keyword.
 */
public final class AppUpdateApi implements IRequestApi {

    /** Sent as the query parameter "keyword". */
    private String keyword;

    @Override
    public String getApi() {
        return "app/update";
    }

    public AppUpdateApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
