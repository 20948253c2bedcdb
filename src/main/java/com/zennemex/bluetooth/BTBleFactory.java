/*
 * Manages one BLE link to a device with a serial-style service. connect or autoConnect opens a
 * GATT client, and the callback then discovers services, keeps the TX characteristic for write and
 * turns on notifications for the RX characteristic, whose incoming values go to the
 * ReadObservable. Every state change passes through setState, which stores the code and tells the
 * registered ConnectCallback. The link counts as connected only after notifications are enabled; a
 * drop or a failed setup moves it to the listen state. The connect methods and the callback share
 * bluetoothGatt and mTxGattCharacteristic.
 */
package com.zennemex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.zennemex.bluetooth.callback.ConnectCallback;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class BTBleFactory extends BT {

    private static BTBleFactory mInstance;
    /**
     * 串口
     */
    public static UUID UART_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    /**
     * 串口发数据
     */
    public static UUID TX_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    /**
     * 串口收数据
     */
    public static UUID RX_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");

    /**
     * The code sets STATE_LISTEN after a failed setup or a dropped link, not for a listening mode.
     */
    public static final int STATE_NONE = 0; //空闲
    public static final int STATE_LISTEN = 1; //监听
    public static final int STATE_CONNECTING = 2; //连接中
    public static final int STATE_CONNECTED = 3; //已连接
    public static final int STATE_DISCONNECTED = 4; //已断开连接


    /**
     * Descriptor on the RX characteristic that enableNotification writes to switch notifications
     * on or off.
     */
    private static final String BLUETOOTH_NOTIFY_D = "00002902-0000-1000-8000-00805f9b34fb";
    private ConnectCallback mConnectCallback;
    private int mState;
    private Context mContext;
    private BluetoothGatt bluetoothGatt;

    private BluetoothGattCharacteristic mTxGattCharacteristic;
    private BluetoothAdapter mAdapter;
    private BluetoothManager mBluetoothManager;

    private ReadObservable readObservable;

    /**
     * Only the context given on the first call is used; later calls return the same instance and
     * ignore their argument.
     */
    public static BTBleFactory getBtService(Context context) {
        if (mInstance == null) {
            mInstance = new BTBleFactory(context);
        }
        return mInstance;
    }

    public BTBleFactory(Context context) {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (mAdapter == null) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        readObservable = ReadObservable.getInstance();
        mState = STATE_NONE;
        mContext = context;
    }

    /**
     * 注册接收数据的观察者
     */
    @Override
    public void receiverReadObserver(ReadObserver observer) {
        readObservable.addObserver(observer);
    }

    @Override
    public int getStatus() {
        return mState;
    }

    @Override
    public void setConnectCallBack(ConnectCallback connectCallback) {
        mConnectCallback = connectCallback;
    }

    @Override
    public boolean isConnect() {
        if (mState == STATE_CONNECTED) {
            return true;
        }
        return false;
    }

    @Override
    public void removeReadObserver(ReadObserver observer) {
        readObservable.removeObserver(observer);
    }

    /**
     * STATE_LISTEN counts as both a failed attempt and a closed link, so onConnFailed and then
     * onCloseConn fire. STATE_NONE changes the code with no callback. The method is synchronized
     * because GATT callbacks and caller threads both reach it.
     */
    private synchronized void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_LISTEN:
                if (mConnectCallback != null) {
                    mConnectCallback.onConnFailed();
                }
                if (mConnectCallback != null) {
                    mConnectCallback.onCloseConn();
                }
                break;
            case STATE_CONNECTING:
                if (mConnectCallback != null) {
                    mConnectCallback.onConnecting();
                }
                break;
            case STATE_CONNECTED:
                if (mConnectCallback != null) {
                    mConnectCallback.onConnSuccess();
                }
                break;
            case STATE_DISCONNECTED:
                if (mConnectCallback != null) {
                    mConnectCallback.onCloseConn();
                }
                break;
        }
    }

    @Override
    public void connect(BluetoothDevice device) {
        // A null device is ignored, with no state change or callback.
        if (device == null) return;
        setState(STATE_CONNECTING);
        // A previous GATT client is released before it is replaced.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // Passing false requests a direct connection attempt; the result arrives later in
        // onConnectionStateChange.
        bluetoothGatt = device.connectGatt(mContext, false, bluetoothGattCallback);
    }

    @Override
    public void disconnect() {
        // Only a live client is disconnected. The state becomes disconnected at once, and when the
        // stack later reports the drop, the callback moves to STATE_LISTEN, so the connect
        // callback is notified again.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            setState(STATE_DISCONNECTED);
        }
    }

    @Override
    public void autoConnect(String macAddress) {
        // Follows the same steps as connect after looking the device up by address;
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and it is not
        // caught here.
        if (mAdapter == null || macAddress == null) {
            return;
        }
        BluetoothDevice device = mAdapter.getRemoteDevice(macAddress);
        if (device == null) {
            return;
        }
        setState(STATE_CONNECTING);
        // A previous GATT client is released before it is replaced.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        bluetoothGatt = device.connectGatt(mContext, false, bluetoothGattCallback);
    }

    @Override
    public void write(byte[] txBuf) {
        // Writes are dropped silently until service discovery has found the TX characteristic, and
        // again once the link has dropped.
        if (mTxGattCharacteristic == null) {
            return;
        }
        // setValue stores the bytes in the characteristic object and writeCharacteristic queues
        // them; its boolean result is ignored.
        mTxGattCharacteristic.setValue(txBuf);
        // Do a write
        bluetoothGatt.writeCharacteristic(mTxGattCharacteristic);
    }

    /**
     * setCharacteristicNotification lets the local stack deliver onCharacteristicChanged, and the
     * descriptor write asks the device to start sending. Returns false if the client or
     * characteristic is null, a step is refused, or the descriptor is missing; true only means the
     * descriptor write was queued.
     */
    private boolean enableNotification(boolean enable, BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null)
            return false;
        if (!bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }

        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(BLUETOOTH_NOTIFY_D));
        if (clientConfig == null)
            return false;

        if (enable) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return bluetoothGatt.writeDescriptor(clientConfig);
    }

    /**
     * These methods run on a Bluetooth binder thread, so ConnectCallback and ReadObserver methods
     * reached from here run there too.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.d("TAG", "连接状态==" + newState);
            // Connected is not reported here; onServicesDiscovered chooses between connected and
            // listen.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                //连接成功，发现服务
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing the client and the TX characteristic lets the next connect start fresh.
                bluetoothGatt.close();
                bluetoothGatt = null;
                mTxGattCharacteristic = null;
                setState(STATE_LISTEN);
            } else {
                // Intermediate states such as connecting or disconnecting land here and set
                // STATE_NONE, which fires no callback.
                setState(STATE_NONE);
            }
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            BluetoothGattService uartService = gatt.getService(UART_UUID);
            // A failed discovery or a device without the UART service fails the link setup.
            if (status != BluetoothGatt.GATT_SUCCESS || uartService == null) {
                setState(STATE_LISTEN);
                return;
            }
            // Null if the service lacks TX_UUID. Since TX_UUID equals RX_UUID, the same
            // characteristic is both written and notifying.
            mTxGattCharacteristic = uartService.getCharacteristic(TX_UUID);
            //通知
            if (enableNotification(true, uartService.getCharacteristic(RX_UUID))) {
                // Set as soon as the descriptor write is queued, not when the device confirms it.
                setState(STATE_CONNECTED);
            } else {
                setState(STATE_LISTEN);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] data = characteristic.getValue();
            try {
                Log.d("TAG", "接受到消息" + HexUtil.getHexString(data, 0, data.length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Each notification goes to observers whole, after logging; joining data across
            // notifications is left to them.
            readObservable.notifyObserver(data);

        }
    };
}
