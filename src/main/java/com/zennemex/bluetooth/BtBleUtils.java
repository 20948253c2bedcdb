/*
 * Scans for nearby BLE devices and reports them. searchDevices checks that Bluetooth is on, clears
 * the list, starts an LE scan and schedules cancelDiscovery after 3000 ms. Meanwhile
 * leScanCallback adds each new named LE device and passes the whole list to the BtCallBack on
 * every result. isOpen and searchDevices lazily fetch the manager and adapter that getBondedDevice
 * and getConnectedBtDevice need, so one of those two must run first.
 */
package com.zennemex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zennemex.bluetooth.listener.BtCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BtBleUtils {
    private BtCallBack mBtCallBack;

    private BluetoothAdapter mBtAdapter;
    /**
     * Cleared at the start of each search; the same list object goes to showData, so the receiver
     * sees later additions.
     */
    private List<BluetoothDevice> mBtDeviceList = new ArrayList<>();
    private BluetoothManager mBluetoothManager;
    private Handler mStopHandler;


    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once.
     */
    private static class SingletonHolder {
        protected static BtBleUtils instance = new BtBleUtils();
    }

    public static BtBleUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Caches the manager and adapter on first use; returns false when there is no adapter.
     */
    public boolean isOpen(Context context) {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (mBtAdapter == null) {
            mBtAdapter = mBluetoothManager.getAdapter();
        }
        if (mBtAdapter != null) {
            return mBtAdapter.isEnabled();
        }
        return false;
    }


    public void searchDevices(Context context, BtCallBack btCallBack) {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (mBtAdapter == null) {
            mBtAdapter = mBluetoothManager.getAdapter();
        }
        // When Bluetooth is off, only a toast is shown, and the callback is neither stored nor
        // called.
        if (!isOpen(context)) {
            Toast.makeText(context, "蓝牙未打开", Toast.LENGTH_SHORT).show();
            return;
        }
        mBtCallBack = btCallBack;
        mBtDeviceList.clear();
        // Results arrive in leScanCallback until cancelDiscovery stops the scan with the same
        // callback.
        mBtAdapter.startLeScan(leScanCallback);
        // Handler() binds to the calling thread's looper, so this must run on a looper thread. The
        // scan stops after 3000 ms; the stop of an earlier search is dropped first.
        if (mStopHandler != null) {
            mStopHandler.removeCallbacksAndMessages(null);
        }
        mStopHandler = new Handler();
        mStopHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                cancelDiscovery();
            }
        }, 3000);
    }

    /**
     * May also be called before the 3000 ms timer fires; does nothing before an adapter is
     * fetched.
     */
    public void cancelDiscovery() {
        if (mBtAdapter != null) {
            mBtAdapter.stopLeScan(leScanCallback);
        }
    }


    /**
     * Copies the adapter's bonded set into a new list, which is empty when nothing is paired.
     */
    public List<BluetoothDevice> getBondedDevice() {
        List<BluetoothDevice> bondedDeviceList = new ArrayList<>();
        Set<BluetoothDevice> pairedDevice = mBtAdapter.getBondedDevices();
        if (pairedDevice.size() > 0) {
            for (BluetoothDevice btDevice : pairedDevice) {
                bondedDeviceList.add(btDevice);
            }
        }
        return bondedDeviceList;
    }

    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Only LE devices are kept; unnamed and already listed devices are skipped.
            if (device != null && !TextUtils.isEmpty(device.getName())
                    && !mBtDeviceList.contains(device) && device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                Log.d("TAG", "蓝牙=" + device.getName());
                Log.d("TAG", "蓝牙类型=" + device.getType());
                mBtDeviceList.add(device);
            }
            // Called for every scan result, skipped ones included, so the receiver can get
            // repeated calls with an unchanged list.
            mBtCallBack.showData(mBtDeviceList);
        }
    };


    /**
     * Returns the address of the first device the manager lists as connected over GATT, or null
     * when there is none.
     */
    public String getConnectedBtDevice() {
        List<BluetoothDevice> devices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        Log.d("TAG", "===" + devices.size());
        if (devices != null && devices.size() > 0) {
            return devices.get(0).getAddress();
        } else {
            return null;
        }
    }


}
