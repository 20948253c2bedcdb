package com.zenritia.homecoffee.http.response;

/**
 * The latest release: its dotted version and its download address.
 */
public class UpdateBean {

    private String version;
    private String file;

    public String getVersion() {
        return version;
    }

    public String getFile() {
        return file;
    }
}
