/*
 * The service keeps its running instance in a static field, which screens read through getInstent.
 * initialize must run before scanLeDevice or connect: without an adapter the scan does nothing and
 * connect returns false. A connect leads to service discovery and the notification setup, and only
 * then to ACTION_BLE_CODE_OK, after which writes go through. Incoming notifications are
 * rebroadcast as raw bytes, and Bluetooth turning off is posted on EventBus rather than broadcast.
 */
package com.example.king.dyu.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * The Bluetooth LE link to the scooter: scans, connects over GATT, switches on the notifications
 * of its serial characteristic and broadcasts what happens to the screens.
 */
public class LFBluetootService extends Service {

    private static final String TAG = "LFBluetootService";

    /**
     * Intent actions sent through sendBroadcast; receivers take them by registering an
     * IntentFilter, as SearchBluetoothActivity does for ACTION_BLE_CODE_OK.
     */
    public static final String ACTION_GATT_CONNECTED = "LFBluetootService.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "LFBluetootService.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "LFBluetootService.ACTION_DATA_AVAILABLE";
    public static final String ACTION_BLE_CODE_OK = "LFBluetootService.ACTION_BLE_CODE_OK";
    public static final String ACTION_BLE_REQUEST_PASSWORD = "LFBluetootService.ACTION_BLE_REQUEST_PASSWORD";
    public static final String ACTION_BLE_REQUEST_PASSWORD_AGAIN = "LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN";
    /**
     * Carries the notified value as a byte array.
     */
    public static final String EXTRA_DATA = "LFBluetootService.EXTRA_DATA";

    /**
     * Discovery looks up this service and, inside it, CHARACTERISTIC_UUID.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor; writing the enable value to it
     * turns notifications on at the device's side.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** How long one scan runs. */
    public static final long SCAN_PERIOD = 10000;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this service, so a newer
     * instance is not wiped.
     */
    private static LFBluetootService instance;

    private final IBinder mBinder = new LocalBinder();
    /**
     * Bound to the main looper, so mStopScan runs on the main thread whichever thread started the
     * scan.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Non-null only between a successful discovery and the next disconnect or close; write checks
     * it.
     */
    private BluetoothGattCharacteristic mCharacteristic;
    private BluetoothDevice mCurrentDevice;
    /**
     * The service owns the list, so the found devices outlive the screens that show it.
     */
    private MyBluetoothAdapter mLeDeviceListAdapter;
    /**
     * True while startScan is in effect, so a stop is issued only for a running scan.
     */
    private boolean mScanning;

    public class LocalBinder extends Binder {
        public LFBluetootService getService() {
            return LFBluetootService.this;
        }
    }

    /** The running service, null before it is created. */
    public static LFBluetootService getInstent() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mLeDeviceListAdapter = new MyBluetoothAdapter(this);
        // Paired with unregisterReceiver in onDestroy; it listens for the whole life of the
        // service.
        registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scan is stopped and the GATT link released before the receiver goes away.
        scanLeDevice(false);
        close();
        unregisterReceiver(mStateReceiver);
        if (instance == this) {
            instance = null;
        }
    }

    /** Gets the Bluetooth adapter; false when the device has none. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }
        // The adapter is null on a device without Bluetooth, and then the method returns false.
        mBluetoothAdapter = manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public MyBluetoothAdapter getBleDevicesAdapter() {
        return mLeDeviceListAdapter;
    }

    public BluetoothDevice getCurrentDevice() {
        return mCurrentDevice;
    }

    /** Starts a scan of SCAN_PERIOD, or stops the running one. */
    public void scanLeDevice(boolean enable) {
        // No scanner when initialize has not run or has failed, so the call returns quietly.
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // The pending stop is dropped so that a restarted scan gets its full SCAN_PERIOD: a
        // restart at 8 s runs until 18 s, not 10 s.
        mHandler.removeCallbacks(mStopScan);
        if (enable) {
            // The running scan is stopped first, so the same callback is never started twice.
            if (mScanning) {
                scanner.stopScan(mScanCallback);
            }
            mScanning = true;
            mHandler.postDelayed(mStopScan, SCAN_PERIOD);
            scanner.startScan(mScanCallback);
        } else if (mScanning) {
            mScanning = false;
            scanner.stopScan(mScanCallback);
        }
    }

    private final Runnable mStopScan = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
        }
    };

    /**
     * A device can be reported many times during a scan; addDevice keeps one row per address.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            mLeDeviceListAdapter.addDevice(result.getDevice());
        }
    };

    /** Connects to the device with this address; the result arrives as broadcasts. */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // Releases any earlier link, so at most one GATT connection is held at a time.
        close();
        mCurrentDevice = mBluetoothAdapter.getRemoteDevice(address);
        // A true result only means the attempt started; the connection itself is reported through
        // mGattCallback.
        mBluetoothGatt = mCurrentDevice.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // Keeps mBluetoothGatt, so close (or the next connect) is still needed to release it.
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mCharacteristic = null;
    }

    /** Writes the bytes that the hex text spells, e.g. "AA0606" -> AA 06 06. */
    public void sendHexString(String hex) {
        // Two hex digits make each byte; a trailing odd digit is dropped ("AA0" gives AA), and a
        // non-hex digit throws NumberFormatException.
        write(BytesUtils.StringToBytes(hex));
    }

    /** Writes the text's bytes. */
    public void sendString(String text) {
        // Uses the platform's default charset.
        write(text.getBytes());
    }

    private void write(byte[] bytes) {
        // Before ACTION_BLE_CODE_OK the bytes are dropped, not queued.
        if (mBluetoothGatt == null || mCharacteristic == null) {
            Log.w(TAG, "not connected, nothing written");
            return;
        }
        mCharacteristic.setValue(bytes);
        mBluetoothGatt.writeCharacteristic(mCharacteristic);
    }

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * The order is connected, then discoverServices, then onServicesDiscovered, then
     * ACTION_BLE_CODE_OK.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Other states, such as connecting, are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Writes stop here, while the GATT object stays until close or connect.
                mCharacteristic = null;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends nothing more, so no ACTION_BLE_CODE_OK follows.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                return;
            }
            // Sent even when the serial characteristic turns out to be missing.
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
            // setCharacteristicNotification only enables delivery on the phone; the descriptor
            // write below enables it on the device.
            if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                Log.w(TAG, "the scooter's serial characteristic is missing");
                return;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            // Without the descriptor, the characteristic is still stored and reported ready.
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            // Stored before the broadcast, so receivers can write as soon as they hear
            // ACTION_BLE_CODE_OK.
            mCharacteristic = characteristic;
            broadcastUpdate(ACTION_BLE_CODE_OK);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            sendBroadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, value));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // before Android 13 only this form is called
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Routes the characteristic's current value through the three-argument form, so
                // every notification takes one broadcast path.
                onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
            }
        }
    };

    /** Bluetooth switched off: the screens open search ("1"). */
    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1 and never matches; only STATE_OFF counts, not the
            // turning-off state.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                // Subscribers whose handler takes a String receive it.
                EventBus.getDefault().post("1");
            }
        }
    };
}
