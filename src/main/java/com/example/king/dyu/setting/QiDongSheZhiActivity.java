/*
 * Shows and changes the device's start mode, either zero-speed or non-zero-speed. initData
 * registers a receiver for Bluetooth and GATT actions and caches the service. Incoming 10-byte
 * frames with command 0xa3 set which of the two option views is selected. Tapping an option sends
 * that mode's fixed hex frame through the service. The on-screen selection changes only when a
 * matching frame arrives. Disconnection opens the search screen and finishes this one.
 */
package com.example.king.dyu.setting;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QiDongSheZhiActivity extends BaseActivity {
    /**
     * This is the same tag string the basic-info screen uses, so logs from both screens appear
     * under one tag.
     */
    private static final String TAG = "CheckInfoActivity";
    private static final boolean D = true;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lin_su_qi_dong)
    TextView linSuQiDong;
    @BindView(R.id.fei_su_qi_dong)
    TextView feiSuQiDong;

    /**
     * Assigned in registerBoardcast. onClick does not use it and fetches the singleton itself.
     */
    private LFBluetootService lfBluetootService;

    @Override
    protected void initData() {
        title.setText(R.string.qi_dong_title);
        registerBoardcast();
    }

    @Override
    protected void initEvent() {

    }

    private void registerBoardcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // ACTION_BLE_CODE_OK is not in this filter, so unlike the basic-info screen, this screen
        // sends nothing when the link code is accepted.
        registerReceiver(mReceiver, intentFilter);
        lfBluetootService = LFBluetootService.getInstent();
    }

    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("action===", "action=" + action);
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Bond state changes are only logged. -1 is returned when the extra is absent and
                // matches no case.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

                switch (state) {
                    case BluetoothDevice.BOND_BONDING:
                        if (D) Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        if (D) Log.e(TAG, "BluetoothDevice bonded");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        if (D) Log.e(TAG, "BluetoothDevice not bonded");
                        break;
                    default:
                }
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_CONNECTED);
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
                // Losing the link returns the user to device search and closes this screen.
                startActivity(new Intent(QiDongSheZhiActivity.this, SearchBluetoothActivity.class));
                finish();
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                Log.i("LFBluetootService.DATA=", LFBluetootService.ACTION_DATA_AVAILABLE);
                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue));
                // 10-byte frame: 0xAA header, 0xBB trailer
                if (rawValue.length == 10 && (rawValue[0] & 0xff) == 0xAA && (rawValue[9] & 0xff) == 0xBB) {
                    int cmd = rawValue[1] & 0xff;
                    // Byte 6 carries the mode and is padded to two hex digits so that substring(0,
                    // 1) reads the high nibble. For example, 0x10 gives "10", then "1", which
                    // selects non-zero-speed, and 0x05 gives "5", padded to "05", then "0", which
                    // selects zero-speed.
                    int start_mode = rawValue[6] & 0xff;
                    String start_mode_hex = Integer.toHexString(start_mode);
                    if (start_mode_hex.length() < 2) {
                        start_mode_hex = "0" + start_mode_hex;
                    }
                    switch (cmd) {
                        case 0xa3:
                            // High nibble: 0 = zero-speed start, 1 = non-zero-speed start
                            String hex = start_mode_hex.substring(0, 1);
                            Log.i("hhhh","h="+hex);
                            if (hex.equals("0")) {
                                // The two option views are always set as a pair, so at most one of
                                // them shows as selected.
                                linSuQiDong.setSelected(true);
                                feiSuQiDong.setSelected(false);
                            } else if (hex.equals("1")) {
                                feiSuQiDong.setSelected(true);
                                linSuQiDong.setSelected(false);
                            }
                            break;
                    }
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String tag) {
        Log.e("onEventBus", "onEventBus=");
        if (tag.equals("1")) {
            startActivity(new Intent(this, SearchBluetoothActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in registerBoardcast, which initData invokes.
        unregisterReceiver(mReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qi_dong_she_zhi;
    }

    @OnClick({R.id.go_back, R.id.lin_su_qi_dong, R.id.fei_su_qi_dong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.lin_su_qi_dong:
                LFBluetootService.getInstent().sendHexString("AA120600BEBB");
                break;
            case R.id.fei_su_qi_dong:
                LFBluetootService.getInstent().sendHexString("AA120601BFBB");
                break;
        }
    }


}
