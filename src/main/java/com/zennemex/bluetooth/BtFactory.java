/*
 * Returns the shared BTBleFactory instance typed as the abstract BT.
 */
package com.zennemex.bluetooth;

import android.content.Context;

public class BtFactory {
    public static BT getBtService(Context context) {
        return BTBleFactory.getBtService(context);
    }
}
