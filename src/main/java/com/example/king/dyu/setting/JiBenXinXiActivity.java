/*
 * Shows basic details of the connected Bluetooth device: its address, the app's version name, and
 * live current and voltage readings. initData registers a broadcast receiver for Bluetooth and
 * GATT actions and caches the shared service, then shows the address. initEvent shows the version
 * name. When the service reports ACTION_BLE_CODE_OK, the receiver sends "GETDEVID". It parses
 * 10-byte frames from ACTION_DATA_AVAILABLE into the current and voltage views, and on disconnect
 * it opens the search screen and closes this one. The receiver stays registered until onDestroy.
 */
package com.example.king.dyu.setting;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.bluetooth.BytesUtils;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.MyBluetoothAdapter;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JiBenXinXiActivity extends BaseActivity {
    private static final String TAG = "CheckInfoActivity";
    private static final boolean D = true;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    /**
     * Assigned in registerBoardcast and null until then, so anything that reads it must run after
     * that call.
     */
    private LFBluetootService lfBluetootService;
    @BindView(R.id.che_liang_id)
    TextView cheLiangId;
    @BindView(R.id.dian_ya)
    TextView dianYa;
    @BindView(R.id.dian_liu)
    TextView dianLiu;
    @BindView(R.id.app_ban_ben_hao)
    TextView appBanBenHao;

    @Override
    protected void initData() {
        title.setText(R.string.ji_ben_title);
        // Must come before the next line, because registerBoardcast assigns lfBluetootService and
        // the next line dereferences it.
        registerBoardcast();
        MyBluetoothAdapter adapter = lfBluetootService.getBleDevicesAdapter();
        // The address is read once from the adapter's currentDeviceAddress field and shown as the
        // vehicle ID. Nothing on this screen refreshes it afterwards.
        String address = adapter.currentDeviceAddress;
        cheLiangId.setText(address);
    }

    @Override
    protected void initEvent() {

        String versionName;

        // If the package lookup throws, the version view keeps its layout text and the exception
        // is only printed.
        try {
            PackageManager pm=getPackageManager();
            PackageInfo packageInfo=pm.getPackageInfo(getPackageName(),0);
            versionName = packageInfo.versionName;
            appBanBenHao.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            Log.i("action===", "action="+action);
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // The fallback -1 matches no bond state, so it falls through to the empty default
                // case.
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
                // Losing the link sends the user back to device search and closes this screen, so
                // stale readings are not left on view.
                startActivity(new Intent(JiBenXinXiActivity.this, SearchBluetoothActivity.class));
                finish();
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
            }else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                // Asks for the device ID once the service reports ACTION_BLE_CODE_OK. Any reply
                // arrives later through the ACTION_DATA_AVAILABLE branch.
                lfBluetootService.sendString("GETDEVID");
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                Log.i("LFBluetootService.DATA=",LFBluetootService.ACTION_DATA_AVAILABLE);
                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue));
                // Reads the same extra a second time. datas feeds only the hex and GBK log lines,
                // while the frame parse below uses rawValue.
                byte[] datas = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String s = BytesUtils.BytesToString(datas);
                Log.i("CheckInfoActivity---",s);

                try {
                    String gbk = new String(datas, "gbk");
                    Log.i("CheckInfoActivity===", gbk);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 10-byte frame: 0xAA header, 0xBB trailer
                if (rawValue.length == 10 && (rawValue[0]&0xff) == 0xAA && (rawValue[9] & 0xff) == 0xBB) {
                    // Byte 1 picks which reading the frame carries. Byte 6 and bytes 3–4 are
                    // extracted for every frame, but each value is shown only under its own
                    // command.
                    int cmd = rawValue[1] & 0xff;
                    int current = rawValue[6] & 0xff;
                    byte[] bytes2 = new byte[]{rawValue[3], rawValue[4]};//电压高低字节
                    // The voltage is big-endian across bytes 3 and 4, in tenths of a volt. For
                    // example, 0x01 and 0xF4 give 256 + 244 = 500, which is shown as "50.0v".
                    int dy = (bytes2[0] & 0xff) << 8 | bytes2[1] & 0xff;//电压

                    // The hex round trip returns the same number as current. For example, 0x0C
                    // becomes "c", is padded to "0c", is parsed back to 12, and is shown as "12A".
                    String current_hex = Integer.toHexString(current);
                    if (current_hex.length() < 2) {
                        current_hex = "0" + current_hex;
                    }
                    // Frames with any other command byte pass the header and trailer check but
                    // change nothing.
                    switch (cmd) {
                        case 0xa1://电流cmd
                            int dg = Integer.parseInt(current_hex, 16);
                            Log.i("====","====dg"+dg);
                            dianLiu.setText(dg+"A");
                            break;
                        case 0xa4://电压cmd
                            // %.1f uses the default locale, so the decimal separator can be a
                            // comma on some devices.
                            dianYa.setText(String.format("%.1f", dy / 10F) + "v");
                            break;
                    }
                }

            }
        }
    };

    /**
     * Subscribes to bond changes, the GATT connection actions, data and code-OK, and then caches
     * the service singleton that initData relies on.
     */
    private void registerBoardcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        registerReceiver(mReceiver, intentFilter);
        lfBluetootService = LFBluetootService.getInstent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String tag) {
        Log.e("onEventBus","onEventBus=");
        if (tag.equals("1")){
            startActivity(new Intent(this, SearchBluetoothActivity.class));
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.ji_ben_xin_xi;
    }

    @OnClick(R.id.go_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made from initData. Without it, the receiver would
        // outlive the activity.
        unregisterReceiver(mReceiver);
    }

}
