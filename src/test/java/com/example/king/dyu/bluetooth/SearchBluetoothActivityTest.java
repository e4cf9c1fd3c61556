/*
 * Exercises the device search screen and the service link against the simulated Scooter. Tapping a
 * listed device saves its name, connects, enables notifications and moves on to MainActivity. A
 * scan lists each device once and reports the count when SCAN_PERIOD ends. On a connected link,
 * notified bytes arrive as ACTION_DATA_AVAILABLE broadcasts and writes reach the scooter. open
 * starts the service and advertises before building the activity, so the first scan already sees
 * the device.
 */
package com.example.king.dyu.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.king.dyu.R;
import com.example.king.dyu.Scooter;
import com.example.king.dyu.baseUtils.MyApplication;
import com.example.king.dyu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchBluetoothActivityTest {

    private SearchBluetoothActivity open(Scooter scooter) {
        Scooter.startService();
        scooter.advertise();
        return Robolectric.buildActivity(SearchBluetoothActivity.class,
                new Intent().putExtra("isShowIcon", true)).setup().get();
    }

    @Test
    public void tapConnectsSavesTheNameAndOpensTheDashboardWhenReady() {
        Scooter scooter = new Scooter();
        SearchBluetoothActivity search = open(scooter);
        ListView list = search.findViewById(R.id.search_bluetooth_ListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.person_center).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.back).getVisibility());

        shadowOf(list).performItemClick(0);
        // The tap alone must store the device name in the app's preferences and point the adapter
        // at its address, before any connection is accepted.
        assertEquals(Scooter.NAME, MyApplication.preferences.getString("CarName", ""));
        assertEquals(Scooter.ADDRESS, LFBluetootService.getInstent().getBleDevicesAdapter().currentDeviceAddress);

        // The service enables notifications and the screen moves on only after the scooter
        // answers, so both checks come after acceptConnection.
        scooter.acceptConnection();
        BluetoothGattDescriptor config = scooter.characteristic.getDescriptor(LFBluetootService.CLIENT_CONFIG_UUID);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());
        assertEquals(MainActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void scanListsEachDeviceOnceAndEndsWithTheCount() {
        Scooter scooter = new Scooter();
        // The device is advertised here and again inside open, so the scanner holds it twice, yet
        // the list must still show one row.
        scooter.advertise();
        SearchBluetoothActivity search = open(scooter);
        TextView status = search.findViewById(R.id.text_loading);
        assertEquals(search.getString(R.string.searching), status.getText().toString());

        // Advancing by SCAN_PERIOD lets the scan's timed stop run. After that, no scan callback
        // remains registered and the status shows the count.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(LFBluetootService.SCAN_PERIOD));
        assertEquals(1, ((ListView) search.findViewById(R.id.search_bluetooth_ListView)).getAdapter().getCount());
        assertEquals("1 device found", status.getText().toString());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void linkCarriesFramesBothWays() {
        Scooter scooter = Scooter.connected();
        final List<byte[]> received = new ArrayList<>();
        // The receiver is registered on the application context, so it hears the broadcasts the
        // service sends.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA));
            }
        }, new IntentFilter(LFBluetootService.ACTION_DATA_AVAILABLE));

        // A four-byte notification that is not a full checksummed frame is still passed through
        // byte for byte.
        scooter.send("AAA1000B");
        assertEquals(1, received.size());
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xA1, 0x00, 0x0B}, received.get(0));

        // AA120600BEBB is Scooter.frame("120600"), since AA^12^06^00 = BE; it reaches the gatt
        // unchanged.
        LFBluetootService.getInstent().sendHexString("AA120600BEBB");
        assertEquals("AA120600BEBB", scooter.lastWritten());
        LFBluetootService.getInstent().sendString("SN+abc");
        // sendString writes the bytes of the string as they are, so the expected hex is built from
        // those same bytes.
        assertEquals(BytesUtils.BytesToString("SN+abc".getBytes()), scooter.lastWritten());
    }
}
