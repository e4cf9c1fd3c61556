/*
 * Shows a seven-part status report received over Bluetooth as selected or unselected labels and a
 * progress count. initData sets the title and registers mReceiver for bond-state and
 * LFBluetootService broadcasts; onDestroy unregisters it. On a ten-byte frame with command 0xA4,
 * the receiver pads byte 5 to two hex digits and expands it with hexString2binaryString into eight
 * bits. Bits 1 to 7 drive seven TextViews and the flags dia1 to dia7, whose sum goes to
 * roundProgressBarCir. A disconnect broadcast or the EventBus message "1" opens
 * SearchBluetoothActivity.
 */
package com.example.king.dyu.setting;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;
import com.example.king.dyu.customeview.RoundProgressBarCir;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheLiangZiJianActivity extends BaseActivity {

    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.roundProgressBarCir)
    RoundProgressBarCir roundProgressBarCir;
    @BindView(R.id.sha_ba)
    TextView shaBa;
    @BindView(R.id.zhuan_ba)
    TextView zhuanBa;
    @BindView(R.id.dian_chi)
    TextView dianChi;
    @BindView(R.id.kong_zhi_qi)
    TextView kongZhiQi;
    @BindView(R.id.xiang_xian)
    TextView xiangXian;
    @BindView(R.id.huo_er)
    TextView huoEr;
    @BindView(R.id.tong_xun)
    TextView tongXun;
    @BindView(R.id.pause)
    RadioButton pause;
    @BindView(R.id.start)
    RadioButton start;
    /**
     * Each dia flag is 1 when its status bit is 0 and 0 otherwise, and mPro is their sum, from 0
     * to 7. Every 0xA4 frame rewrites all eight fields, so they always reflect the latest frame
     * only.
     */
    int mPro = 0;
    int dia1 = 0;
    int dia2 = 0;
    int dia3 = 0;
    int dia4 = 0;
    int dia5 = 0;
    int dia6 = 0;
    int dia7 = 0;

    @Override
    protected void initData() {
        title.setText(R.string.zi_jian_title);
        registerBoardcast();
    }

    @Override
    protected void initEvent() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String message) {
        Log.e("onEventBus", "onEventBus=");
        // Only the exact string "1" reacts. This activity stays open beneath
        // SearchBluetoothActivity.
        if (message.equals("1")) {
            Intent intent = new Intent(CheLiangZiJianActivity.this, SearchBluetoothActivity.class);
            startActivity(intent);
        }
    }

    private void registerBoardcast() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
        this.registerReceiver(mReceiver, filter);
        lfBluetootService = LFBluetootService.getInstent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances registerBoardcast. It relies on initData having registered mReceiver, because
        // unregistering an unknown receiver throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    private static final String TAG = "CheckInfoActivity";
    /**
     * A compile-time true, so every if (D) log below always runs.
     */
    private static final boolean D = true;
    private LFBluetootService lfBluetootService;

    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("action===", "action=" + action);

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // A missing extra yields -1, which matches no case.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (state) {
                    case BluetoothDevice.BOND_BONDED:
                        if (D)
                            Log.e(TAG, "BluetoothDevice bonded");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        if (D)
                            Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        if (D)
                            Log.e(TAG, "BluetoothDevice not bonded");
                        break;
                }
            } else if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");

            } else if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (D)

                    Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
                // On disconnect the user goes back to device search and this screen closes, so the
                // shown status is not left stale.
                Intent it = new Intent(CheLiangZiJianActivity.this, SearchBluetoothActivity.class);
                startActivity(it);
                finish();

            } else if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");

            } else if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                Log.i("LFBluetootService.DATA=", "LFBluetootService.ACTION_DATA_AVAILABLE");
                byte[] rawValue = intent.getByteArrayExtra("LFBluetootService.EXTRA_DATA");
                Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue));
                // Accepts only a ten-byte frame that starts with 0xAA and ends with 0xBB. Apart
                // from those two bytes, only byte 1 (the command) and byte 5 (the status) are
                // read.
                if (rawValue.length == 10 && (rawValue[0] & 0xFF) == 0xAA && (rawValue[9] & 0xFF) == 0xBB) {
                    int zhiling_3 = rawValue[1] & 0xff;
                    int status_5 = rawValue[5] & 0xff;
                    String status_hex = Integer.toHexString(status_5);
                    // toHexString drops a leading zero: status 0x05 gives "5", padded here to
                    // "05". Without the padding, hexString2binaryString would return null for a
                    // one-character string and the substring calls below would fail.
                    if (status_hex.length() < 2) {
                        status_hex = 0 + status_hex;
                    }
                    Log.i("zzzzzzz", "status_hex=" + status_hex);
                    switch (zhiling_3) {
                        case 0xA4:
                            // Each bit of the status byte: 0 means the part is OK
                            String binaryString = hexString2binaryString(status_hex);
                            Log.i("zzzzzzz", "binaryString=" + binaryString);
                            // Positions 1 to 7 of the eight-character string are read in order;
                            // position 0, the most significant bit, is ignored.
                            if (binaryString.substring(1, 2).equals("0")) {
                                Log.i("binaryString.substring", "" + binaryString.substring(1, 2));
                                shaBa.setSelected(true);
                                dia1 = 1;
                            } else {
                                Log.i("binaryString.substring", "" + binaryString.substring(1, 2));
                                shaBa.setSelected(false);
                                dia1 = 0;
                            }
                            if (binaryString.substring(2, 3).equals("0")) {
                                Log.i("binaryString.substring", "" + binaryString.substring(2, 3));
                                zhuanBa.setSelected(true);
                                dia2 = 1;
                            } else {
                                Log.i("binaryString.substring", "" + binaryString.substring(2, 3));
                                zhuanBa.setSelected(false);
                                dia2 = 0;
                            }
                            if (binaryString.substring(3, 4).equals("0")) {
                                Log.i("binaryString.substring", "" + binaryString.substring(3, 4));
                                dianChi.setSelected(true);
                                dia3 = 1;
                            } else {
                                Log.i("binaryString.substring", "" + binaryString.substring(3, 4));
                                dianChi.setSelected(false);
                                dia3 = 0;
                            }
                            if (binaryString.substring(4, 5).equals("0")) {
                                Log.i("binaryString.substring", "" + binaryString.substring(4, 5));
                                kongZhiQi.setSelected(true);
                                dia4 = 1;
                            } else {
                                Log.i("binaryString.substring", "" + binaryString.substring(4, 5));
                                kongZhiQi.setSelected(false);
                                dia4 = 0;
                            }
                            if (binaryString.substring(5, 6).equals("0")) {
                                Log.i("binaryString.substring", "" + binaryString.substring(5, 6));
                                xiangXian.setSelected(true);
                                dia5 = 1;
                            } else {
                                Log.i("binaryString.substring", "" + binaryString.substring(5, 6));
                                xiangXian.setSelected(false);
                                dia5 = 0;
                            }
                            if (binaryString.substring(6, 7).equals("0")) {
                                Log.i("binaryString.substring", "" + binaryString.substring(6, 7));
                                huoEr.setSelected(true);
                                dia6 = 1;
                            } else {
                                Log.i("binaryString.substring", "" + binaryString.substring(6, 7));
                                huoEr.setSelected(false);
                                dia6 = 0;
                            }
                            if (binaryString.substring(7, 8).equals("0")) {
                                Log.i("binaryString.substring", "" + binaryString.substring(7, 8));
                                tongXun.setSelected(true);
                                dia7 = 1;
                            } else {
                                Log.i("binaryString.substring", "" + binaryString.substring(7, 8));
                                tongXun.setSelected(false);
                                dia7 = 0;
                            }
                            // Example: status 0x05 expands to "00000101". Positions 5 and 7 are 1,
                            // so dia5 and dia7 are 0 and the other five flags are 1, giving a
                            // progress of 5.
                            mPro = dia1 + dia2 + dia3 + dia4 + dia5 + dia6 + dia7;
                            roundProgressBarCir.setProgress(mPro);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.che_liang_zi_jian;
    }

    /**
     * Bound only to go_back; it closes the screen.
     */
    @OnClick({R.id.go_back})
    public void onClick() {
        finish();
    }

    /**
     * Expands each hex digit into four binary characters, most significant first, so a two-digit
     * input yields eight characters.
     */
    public String hexString2binaryString(String hexString) {
        String bString;
        // Returns null for null or for fewer than two characters, so a single digit is not
        // expanded. Inputs longer than two characters are accepted and give four bits per digit.
        if (hexString == null || hexString.length() < 2) {
            bString = null;
            Log.v(TAG, "hexString = " + hexString);
        } else {
            bString = "";
            int tmp;
            for (int i = 0; i < hexString.length(); i++) {
                // Each character is parsed on its own in base 16; a non-hex character throws
                // NumberFormatException.
                tmp = Integer.parseInt(hexString.substring(i, i + 1), 16);
                // Prefixing four zeros and keeping the last four pads short results. For example,
                // 5 gives "101", then "0000101", then "0101".
                String str = "0000" + Integer.toBinaryString(tmp);
                bString += str.substring(str.length() - 4);
            }
        }
        return bString;
    }


}
