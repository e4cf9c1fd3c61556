/*
 * Sends an old and a new six-character password to a Bluetooth device and shows the device's reply
 * as a toast. initData sets the title and registers mReceiver for bond-state and LFBluetootService
 * broadcasts; onDestroy unregisters it. A click on lan_ya_btn checks the three EditText fields,
 * converts both passwords with StringToAscii.parseAscii and joins them. cheSuoPwd then wraps the
 * result in a header, a YiHuoUtils.xor checksum and a trailer, and passes it to
 * LFBluetootService.sendHexString. A disconnect broadcast or the EventBus message "1" opens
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.baseUtils.StringToAscii;
import com.example.king.dyu.baseUtils.YiHuoUtils;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheLiangMiMaActivity extends BaseActivity {

    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.jiu_mi_ma)
    EditText jiuMiMa;
    @BindView(R.id.xin_mi_ma)
    EditText xinMiMa;
    @BindView(R.id.again_xin_mi_ma)
    EditText againXinMiMa;
    @BindView(R.id.lan_ya_btn)
    Button lanYaBtn;

    @Override
    protected void initData() {
        title.setText(R.string.che_mi_ma_title);
        // Must run before any reply can arrive, because toasts for a password change come only
        // through mReceiver.
        registerBoardcast();
    }

    /**
     * Listens for the system bond-state action plus four custom action strings that must match,
     * character for character, the ones LFBluetootService broadcasts.
     */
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

    /**
     * Only the exact string "1" reacts. This activity stays open beneath SearchBluetoothActivity,
     * unlike the disconnect path in mReceiver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String message) {
        Log.e("onEventBus", "onEventBus=");
        if (message.equals("1")) {
            Intent intent = new Intent(CheLiangMiMaActivity.this, SearchBluetoothActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in registerBoardcast. It relies on initData having
        // run, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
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
                // -1 is returned when the extra is absent, which matches no case, so nothing is
                // logged.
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
                // On disconnect the user is sent back to device search and this screen is
                // finished, so a half-typed password is discarded.
                Intent it = new Intent(CheLiangMiMaActivity.this, SearchBluetoothActivity.class);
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
                Log.i("rawValue=", String.valueOf(rawValue));
                Log.i("rawValue_length=", String.valueOf(rawValue.length));
                // Accepts only a six-byte frame whose first byte is 0xAA and last byte is 0xBB.
                // Masking with 0xFF turns the signed byte -86 into 170 before comparing. Bytes 2
                // and 4 are never read.
                if (rawValue.length == 6 && (rawValue[0] & 0xFF) == 0xAA && (rawValue[5] & 0xFF) == 0xBB) {
                    // Byte 1 picks the reply type and byte 3 the result; only type 0xA6 is
                    // handled.
                    int zhiling = rawValue[1] & 0xff;
                    int yin_1 = rawValue[3] & 0xff;
                    switch (zhiling) {
                        case 0xA6:
                            // Result 0 and result 1 each show their own toast. Any other result
                            // shows nothing.
                            if (yin_1 == 0) {
                                Toast.makeText(context, R.string.che_mi_ma_toast_1, Toast.LENGTH_SHORT).show();
                            } else if (yin_1 == 1) {
                                Toast.makeText(context, R.string.che_mi_ma_toast_2, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    };


    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.xu_gai_mi_ma;
    }

    @OnClick({R.id.go_back, R.id.lan_ya_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lan_ya_btn:
                String oldPwd = jiuMiMa.getText().toString().trim();
                String newPwd = xinMiMa.getText().toString().trim();
                String newPwd1 = againXinMiMa.getText().toString().trim();
                // All four rules must hold to send: old non-empty and six characters long,
                // confirmation six characters long, and new equal to confirmation. Only an empty
                // old password or a mismatch shows a toast. For example, old "123456" with new and
                // confirmation both "12345" fails the length rule and shows nothing.
                if (oldPwd.isEmpty() || newPwd1.length() != 6 || oldPwd.length() != 6 || !newPwd.equals(newPwd1)) {
                    if (oldPwd.isEmpty()) {
                        Toast.makeText(CheLiangMiMaActivity.this, R.string.validation_error_password_not_pare, Toast.LENGTH_SHORT).show();
                    } else if (!newPwd.equals(newPwd1)) {
                        Toast.makeText(CheLiangMiMaActivity.this, R.string.validation_error_password_not_match, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Both converted strings must be exactly 12 characters long. Otherwise the
                    // click ends without sending or any message.
                    String old = StringToAscii.parseAscii(oldPwd);
                    String ne = StringToAscii.parseAscii(newPwd);
                    if (old.length() == 12 && ne.length() == 12) {
                        // Old comes first, then new, giving the 24 characters cheSuoPwd expects.
                        String ne_old = old + ne;
                        cheSuoPwd(ne_old);
                    }
                }
                break;
            case R.id.go_back:
                finish();
                break;
            default:
                break;
        }
    }

    // Frame: AA 17 11, twelve password bytes, xor checksum, BB
    public void cheSuoPwd(String pws) {
        // Only a 24-character string is framed; any other length shows toast 3 instead of sending.
        if (pws.length() != 24) {
            Toast.makeText(this, R.string.che_mi_ma_toast_3, Toast.LENGTH_LONG).show();
        } else {
            // Splits the string into twelve two-character hex pieces, so the checksum is taken per
            // byte rather than per character.
            String a = pws.substring(0, 2);
            String b = pws.substring(2, 4);
            String c = pws.substring(4, 6);
            String d = pws.substring(6, 8);
            String e = pws.substring(8, 10);
            String f = pws.substring(10, 12);
            String g = pws.substring(12, 14);
            String h = pws.substring(14, 16);
            String i = pws.substring(16, 18);
            String j = pws.substring(18, 20);
            String k = pws.substring(20, 22);
            String l = pws.substring(22, 24);


            // The checksum covers the three header pieces plus the twelve password pieces, but not
            // the trailing BB.
            String[] strHex = new String[15];
            strHex[0] = "AA";
            strHex[1] = "17";
            strHex[2] = "11";
            strHex[3] = a;
            strHex[4] = b;
            strHex[5] = c;
            strHex[6] = d;
            strHex[7] = e;
            strHex[8] = f;
            strHex[9] = g;
            strHex[10] = h;
            strHex[11] = i;
            strHex[12] = j;
            strHex[13] = k;
            strHex[14] = l;
            String jy = YiHuoUtils.xor(strHex);

            // The sent string is the header, the 24 password characters, the checksum text and BB,
            // in that order, and matches the pieces given to xor.
            LFBluetootService.getInstent().sendHexString("AA1711" + pws + jy + "BB");
        }
    }

}
