/*
 * Defines the operations a Bluetooth link offers the app: adding and removing receivers of
 * incoming data, connecting by device or MAC address, disconnecting, writing bytes, and reporting
 * connection state through a callback.
 */
package com.zennemex.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.zennemex.bluetooth.callback.ConnectCallback;

public abstract class BT {

    public abstract void receiverReadObserver(ReadObserver observer);

    public abstract int getStatus();

    public abstract void setConnectCallBack(ConnectCallback connectCallback);

    public abstract boolean isConnect();

    public abstract void removeReadObserver(ReadObserver observer);

    public abstract void connect(BluetoothDevice device);

    public abstract void disconnect();

    public abstract void autoConnect(String macAddress);

    public abstract void write(byte[] txBuf);

}
