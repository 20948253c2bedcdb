/*
 * Keeps one process-wide list of ReadObserver instances, created lazily by getInstance;
 * notifyObserver hands the same byte array to each observer that is registered when the loop
 * starts.
 */
package com.zennemex.bluetooth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide list of read observers; notified bytes go to every registered observer.
 */
public class ReadObservable {

    private static ReadObservable mInstance;

    /**
     * Copy-on-write lets an observer add or remove itself inside update without breaking the
     * running loop, which walks a snapshot of the list.
     */
    private final List<ReadObserver> mObservers = new CopyOnWriteArrayList<>();

    public static synchronized ReadObservable getInstance() {
        if (mInstance == null) {
            mInstance = new ReadObservable();
        }
        return mInstance;
    }

    public void addObserver(ReadObserver observer) {
        mObservers.add(observer);
    }

    public void removeObserver(ReadObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyObserver(byte[] data) {
        for (ReadObserver observer : mObservers) {
            observer.update(data);
        }
    }
}
