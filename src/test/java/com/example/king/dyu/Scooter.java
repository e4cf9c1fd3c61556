/*
 * Simulates the scooter's side of a Bluetooth LE link and creates LFBluetootService as Android
 * would. A Scooter prepares an enabled adapter, a named remote device and a characteristic that
 * supports notify and write. advertise puts the device in the next scan results, and
 * acceptConnection answers the service's latest connectGatt. After that, send and lastWritten
 * carry bytes each way through that gatt. Every step that fires callbacks ends with idle, so work
 * posted to the main thread runs before the caller asserts.
 */
package com.example.king.dyu;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.os.Looper;

import com.example.king.dyu.bluetooth.BytesUtils;
import com.example.king.dyu.bluetooth.LFBluetootService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The scooter on the other end of Bluetooth LE, played through Robolectric's Bluetooth shadows,
 * and the host's part of starting LFBluetootService.
 */
public class Scooter {

    public static final String ADDRESS = "00:11:22:33:AA:BB";
    public static final String NAME = "DYU-S1";

    public final BluetoothDevice device;
    public final BluetoothGattCharacteristic characteristic;
    /**
     * Stays null until acceptConnection picks up the service's gatt; send and lastWritten need it
     * set.
     */
    public BluetoothGatt gatt;

    public Scooter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        // Notify lets the service subscribe to the scooter's frames, and write lets it send
        // commands. The client-config descriptor is where enabling notifications gets written,
        // which SearchBluetoothActivityTest checks.
        characteristic = new BluetoothGattCharacteristic(LFBluetootService.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(LFBluetootService.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
    }

    /** Creates the service as Android would for startService/bindService, and initializes it. */
    public static LFBluetootService startService() {
        // create runs before the binder is registered, so bindService hands out the binder of this
        // created instance.
        LFBluetootService service = Robolectric.buildService(LFBluetootService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LFBluetootService.class),
                service.onBind(null));
        // initialize is called here, so each caller receives a service already initialized.
        service.initialize();
        return service;
    }

    /** Shows up in the next scan. */
    public void advertise() {
        // The result carries no scan record, RSSI -50 and timestamp 0. Calling advertise twice
        // adds the same device twice, which the scan test uses to check for duplicates.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -50, 0L));
    }

    /** Answers the service's connectGatt: connected, services discovered, link ready. */
    public void acceptConnection() {
        BluetoothDevice connected = LFBluetootService.getInstent().getCurrentDevice();
        java.util.List<BluetoothGatt> gatts = shadowOf(connected).getBluetoothGatts();
        // Takes the most recent gatt opened on the service's current device. If connectGatt was
        // never called, the list is empty and get(-1) throws IndexOutOfBoundsException.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(LFBluetootService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        // The service is made discoverable and notification is allowed before the connection
        // change, so the discovery and descriptor write the service starts on connect find them in
        // place.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        shadowOf(connected).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    /** A new service created, connected to this scooter and ready. */
    public static Scooter connected() {
        // The Scooter is created first so the adapter is enabled and the device exists before the
        // service connects to ADDRESS.
        Scooter scooter = new Scooter();
        startService().connect(ADDRESS);
        scooter.acceptConnection();
        return scooter;
    }

    /** The frame AA + cmdAndData + their xor + BB, as hex. */
    public static String frame(String cmdAndData) {
        // The checksum starts from the AA header, so it covers the header, command and data;
        // cmdAndData must be whole hex byte pairs. Example: for "120600", AA^12^06^00 = BE, so the
        // frame is AA120600BEBB.
        int xor = 0xAA;
        for (int i = 0; i < cmdAndData.length(); i += 2) {
            xor ^= Integer.parseInt(cmdAndData.substring(i, i + 2), 16);
        }
        // %02X pads and upper-cases the checksum, so 0x0B becomes 0B.
        return String.format("AA%s%02XBB", cmdAndData, xor);
    }

    /** The scooter notifies a frame, given as hex. */
    public void send(String hex) {
        byte[] bytes = BytesUtils.StringToBytes(hex);
        characteristic.setValue(bytes);
        // Calls the gatt callback directly, with the value also passed as the third argument, the
        // way a notification arrives. The idle then delivers what the service posts to the main
        // thread.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, bytes);
        idle();
    }

    /** The last bytes the app wrote, as upper-case hex. */
    public String lastWritten() {
        // Null when the app has written nothing to this gatt yet.
        byte[] bytes = shadowOf(gatt).getLatestWrittenBytes();
        return bytes == null ? null : BytesUtils.BytesToString(bytes);
    }

    public void disconnect() {
        // Reports the link as dropped on the service's current device, so a service instance with
        // a current device must still exist.
        shadowOf(LFBluetootService.getInstent().getCurrentDevice())
                .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
    }

    public static void idle() {
        // Runs only the main-looper tasks already due and does not move the clock; delayed work
        // such as a scan timeout needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
