package com.zennemex.bluetooth.listener;

import java.util.List;

/**
 * Receives the devices a search has found so far.
 */
public interface BtCallBack<T> {

    void showData(List<T> list);
}
