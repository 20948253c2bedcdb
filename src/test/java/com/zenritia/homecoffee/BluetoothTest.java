/*
 * Exercises the app's Bluetooth LE path end to end, with Robolectric's adapter, device and GATT
 * shadows playing the machine. setUp resets the library singletons and prepares one named LE
 * device, and machineConnects plays the machine's side of a connection, offering a UART service
 * and checking that the app turned its notifications on. The tests cover scanning and listing,
 * connecting and disconnecting from the main screen, reconnecting to a saved device, writing a
 * make command, observer delivery, dropped and failed links, a disabled adapter, the location
 * permission gate and the checksum tool's output.
 */
package com.zenritia.homecoffee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennemex.bluetooth.BT;
import com.zennemex.bluetooth.BTBleFactory;
import com.zennemex.bluetooth.BtBleUtils;
import com.zennemex.bluetooth.BtFactory;
import com.zennemex.bluetooth.ReadObserver;
import com.zenritia.homecoffee.bean.GoodsBean;
import com.zenritia.homecoffee.bean.ParamsBean;
import com.zenritia.homecoffee.ui.CoffeeGoodListActivity;
import com.zenritia.homecoffee.ui.CoffeeMakeActivity;
import com.zenritia.homecoffee.ui.CustomizeCoffeeActivity;
import com.zenritia.homecoffee.ui.MainActivity;
import com.zenritia.homecoffee.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** The coffee machine is played by Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * Granted in the tests that must get past the location check.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private BluetoothDevice dev;
    /**
     * Set by machineConnects and kept so a test can later push notification values through it.
     */
    private BluetoothGattCharacteristic uart;

    @Before
    public void setUp() {
        // The Bluetooth singletons keep the objects of the test that made them: start afresh.
        ReflectionHelpers.setStaticField(BTBleFactory.class, "mInstance", null);
        ReflectionHelpers.setField(BtBleUtils.getInstance(), "mBluetoothManager", null);
        ReflectionHelpers.setField(BtBleUtils.getInstance(), "mBtAdapter", null);
        // Enabled before BtBleUtils is asked about it, so the library starts from an adapter that
        // is on.
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BtBleUtils.getInstance().isOpen(app);
        // One named LE device; scans in the tests report it.
        dev = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(dev).setName("Coffee");
        shadowOf(dev).setType(BluetoothDevice.DEVICE_TYPE_LE);
    }

    private static UUID uuid(String id) {
        // Expands a 16-bit Bluetooth id into a full 128-bit UUID on the standard Bluetooth base
        // UUID.
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs what falls due, so delayed work such as
        // a scan period can finish without real waiting; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Set<BluetoothAdapter.LeScanCallback> scans() {
        return shadowOf(adapter).getLeScanCallbacks();
    }

    private static String tip() {
        // Reads the tips message of the most recent dialog; it throws if there is no dialog or the
        // dialog has no such view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_message)).getText().toString();
    }

    /** The machine accepts the app's connection and offers its UART service. */
    private BluetoothGatt machineConnects() {
        // Exactly one GATT client must exist, i.e. the app connected to this device once.
        assertEquals(1, shadowOf(dev).getBluetoothGatts().size());
        BluetoothGatt gatt = shadowOf(dev).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(uuid("FFE0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        uart = new BluetoothGattCharacteristic(uuid("FFE1"), BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // 2902 is the standard client configuration descriptor, which the app must write to turn
        // notifications on.
        uart.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(uart);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(service);
        // Lets the shadow accept the app's request to enable notifications on this characteristic.
        shadowGatt.allowCharacteristicNotification(uart);
        // The system Bluetooth manager reports the device as connected, as well as the callback.
        shadowOf(app.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, dev);
        // The machine's acceptance arrives through the callback the app gave when connecting.
        shadowGatt.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Runs whatever is due on the main looper before the last write is checked.
        idle(0);
        // The last write must be the notification-enable value, showing the setup ran to its end.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowGatt.getLatestWrittenBytes());
        return gatt;
    }

    private static GoodsBean drink() {
        GoodsBean drink = new GoodsBean();
        drink.setAction("a1");
        drink.setPicture("none");
        drink.setParams(new ArrayList<ParamsBean>());
        // Pairs of parameter action and dosage, each with a maximum of 255; the make test expects
        // the command built from this drink.
        int[][] params = {{1, 20}, {0, 5}, {3, 255}};
        for (int[] p : params) {
            ParamsBean param = new ParamsBean();
            param.setAction(p[0]);
            param.setDosage(p[1]);
            param.setMaxDosage(255);
            drink.getParams().add(param);
        }
        return drink;
    }

    @Test
    public void statusRowScansConnectsAndDisconnects() {
        shadowOf(app).grantPermissions(FINE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView status = main.findViewById(R.id.tv_device_connect_status);
        View connect = main.findViewById(R.id.ll_ble_connect);
        connect.performClick();
        // Runs past the scan period; nothing was reported, so the list dialog opens with no rows.
        idle(4000);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.ll_bt_list);
        assertEquals(0, rows.getChildCount());

        connect.performClick(); // searching again refills the open list
        BluetoothDevice unnamed = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(unnamed).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // Each registered scan callback reports both devices.
        for (BluetoothAdapter.LeScanCallback scan : scans()) {
            scan.onLeScan(dev, -40, null);
            scan.onLeScan(unnamed, -40, null);
        }
        idle(4000);
        // Scanning has stopped by the end of the period.
        assertTrue(scans().isEmpty());
        // Only the named device gets a row; the unnamed one is left out.
        assertEquals(1, rows.getChildCount());
        // Row text is the device name and address on two lines.
        assertEquals("Coffee\n00:11:22:33:44:55", ((TextView) rows.getChildAt(0)).getText().toString());

        rows.getChildAt(0).performClick();
        machineConnects();
        assertEquals(main.getString(R.string.disconnect_bluetooth), status.getText().toString());
        // The connected address is saved under Current_Device, the key the reconnect test relies
        // on.
        assertEquals(dev.getAddress(), SharedPreferencesHelper.getInstance().getData("Current_Device", ""));

        connect.performClick();
        // Pressing the status row while connected asks for confirmation, and confirming
        // disconnects.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        idle(0);
        assertEquals(main.getString(R.string.bluetooth_not_connected), status.getText().toString());
    }

    @Test
    public void savedDeviceReconnectsTakesTheMakeCommandAndNotifiesObservers() {
        SharedPreferencesHelper.getInstance().saveData("Current_Device", dev.getAddress());
        // With a saved device the main screen connects on its own, which machineConnects checks.
        Robolectric.setupActivity(MainActivity.class);
        BluetoothGatt gatt = machineConnects();

        // Without a drink extra, starting a make writes nothing: the latest write is still the
        // notification setup.
        Robolectric.setupActivity(CoffeeMakeActivity.class).findViewById(R.id.btn_start_make).performClick();
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        Intent intent = new Intent(app, CoffeeMakeActivity.class).putExtra("goodsInfo", drink());
        CoffeeMakeActivity make = Robolectric.buildActivity(CoffeeMakeActivity.class, intent).setup().get();
        make.findViewById(R.id.btn_start_make).performClick();
        // The exact bytes the make screen is expected to write for drink().
        byte[] command = {(byte) 0xa1, (byte) 0xfc, 0x01, 0x14, (byte) 0xfc, 0x03, (byte) 0xff};
        assertArrayEquals(command, shadowOf(gatt).getLatestWrittenBytes());

        byte[][] got = new byte[2][];
        ReadObserver kept = data -> got[0] = data;
        ReadObserver removed = data -> got[1] = data;
        BT bt = BtFactory.getBtService(app);
        bt.receiverReadObserver(kept);
        bt.receiverReadObserver(removed);
        // Only the observer still registered when the notification arrives should get its value.
        bt.removeReadObserver(removed);
        uart.setValue(new byte[]{0x55, 0x01});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, uart);
        // Deregistered before the asserts so it does not outlive this test.
        bt.removeReadObserver(kept);
        assertArrayEquals(new byte[]{0x55, 0x01}, got[0]);
        assertNull(got[1]);
    }

    @Test
    public void droppedOrFailedLinksAreReleasedAndReported() {
        BT bt = BtFactory.getBtService(app);
        bt.connect(dev);
        BluetoothGatt gatt = machineConnects();
        // The machine drops the link after the setup finished.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        bt.write(new byte[]{0x01}); // the link dropped: nothing is written
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        bt.connect(dev);
        bt.connect(dev); // a second attempt releases the first client
        List<BluetoothGatt> gatts = shadowOf(dev).getBluetoothGatts();
        // The device holds one client per connect call: index 0 from the first connect, 1 from the
        // first retry and now closed, 2 from the second retry and still open.
        assertTrue(shadowOf(gatts.get(1)).isClosed());
        gatt = gatts.get(2);
        assertFalse(shadowOf(gatt).isClosed());
        // A machine without the UART service fails the setup.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(uuid("180F"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // A failed setup leaves the service in STATE_LISTEN rather than connected.
        assertEquals(BTBleFactory.STATE_LISTEN, bt.getStatus());
    }

    @Test
    public void adapterOffOrNoDeviceShowsTipsAndBondedDevicesAreListed() {
        shadowOf(adapter).setBondedDevices(Collections.singleton(dev));
        // Bonded devices are the ones the adapter reports.
        assertEquals(Arrays.asList(dev), BtBleUtils.getInstance().getBondedDevice());

        shadowOf(adapter).setEnabled(false);
        SharedPreferencesHelper.getInstance().saveData("Current_Device", dev.getAddress());
        Robolectric.setupActivity(MainActivity.class);
        // With the adapter off, the saved device gets no connection attempt and a tip asks to turn
        // Bluetooth on.
        assertTrue(shadowOf(dev).getBluetoothGatts().isEmpty());
        assertEquals(app.getString(R.string.please_turn_on_bluetooth), tip());

        Intent intent = new Intent(app, CustomizeCoffeeActivity.class).putExtra("goodInfo", drink());
        CustomizeCoffeeActivity customize = Robolectric.buildActivity(CustomizeCoffeeActivity.class, intent).setup().get();
        customize.findViewById(R.id.btn_save_make).performClick();
        // Saving to make is refused: no screen opens and the tip reports that Bluetooth is not
        // connected.
        assertNull(shadowOf(customize).getNextStartedActivity());
        assertEquals(app.getString(R.string.bluetooth_not_connected), tip());
    }

    private static void answerPermissionRequest(Activity activity) {
        // Robolectric records the permission request as an activity started for result; it is
        // answered with RESULT_OK, so the outcome rests only on whether the permission is granted
        // at that moment.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void onClickRunsOnlyOnceLocationIsGranted() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View addTaste = main.findViewById(R.id.tv_add_taste);
        // Without the location grant, the click first asks for it.
        addTaste.performClick();
        answerPermissionRequest(main);
        // The denied answer shows a toast, and the click's own action does not run.
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        addTaste.performClick();
        // Granted before the request is answered, so this time the action runs and opens the goods
        // list for a result.
        shadowOf(app).grantPermissions(FINE);
        answerPermissionRequest(main);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CoffeeGoodListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void checksumToolPrintsHexThenBytes() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured and System.out restored in finally, so a failing run does not leave
        // later tests writing into this buffer.
        System.setOut(new PrintStream(out));
        try {
            com.zenritia.homecoffee.Test.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String n = System.lineSeparator();
        // The second line is the first line's five bytes as signed Java bytes, so 0xa8 shows as
        // -88.
        assertEquals("23533101a8" + n + "[35, 83, 49, 1, -88]" + n, out.toString());
    }
}
