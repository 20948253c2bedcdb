package com.zennemex.bluetooth;

import android.content.Context;

import com.zenritia.homecoffee.util.HexUtil;

/**
 * The one queue that sends command text to the connected device.
 */
public class PrintQueue {

    private static PrintQueue mInstance;

    private final Context mContext;

    private PrintQueue(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PrintQueue getQueue(Context context) {
        if (mInstance == null) {
            mInstance = new PrintQueue(context);
        }
        return mInstance;
    }

    /**
     * Turns the command's hex text (pairs separated by spaces, e.g. "a1 fc 01 14") into bytes and
     * writes them; one command at a time, in the order of the calls.
     */
    public synchronized void print(String command) {
        BtFactory.getBtService(mContext).write(HexUtil.getStringhex(command));
    }
}
