package com.zennemex.bluetooth;

/**
 * Receives the bytes that the connected device notifies.
 */
public interface ReadObserver {

    void update(byte[] data);
}
