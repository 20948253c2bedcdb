package com.zennemex.bluetooth.callback;

/**
 * Receives the connection state changes of a Bluetooth link.
 */
public interface ConnectCallback {

    /** The link is up and notifications are on. */
    void onConnSuccess();

    /** A connection attempt has started. */
    void onConnecting();

    /** The connection attempt or its setup failed. */
    void onConnFailed();

    /** The link was closed. */
    void onCloseConn();
}
