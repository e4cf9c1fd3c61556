/*
 * Lets the user switch a connected device between two modes and toggle a light, by sending text
 * commands through the shared LFBluetootService instance. initData registers a broadcast receiver
 * and then sends the "LGHH+MODE?" query; a reply arriving as ACTION_DATA_AVAILABLE checks the
 * matching radio button and shows or hides qianDengBtn. Clicks on the two radio buttons send
 * LGHH+MODE0 or LGHH+MODE1, and each qianDengBtn tap alternates between LGHH+OFF and LGHH+ON based
 * on isStart. A GATT disconnect broadcast opens SearchBluetoothActivity and closes this screen.
 * The receiver registered in initData is unregistered in onDestroy.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QianDengSheZhiActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.shou_dong)
    RadioButton shouDong;
    @BindView(R.id.zi_dong)
    RadioButton ziDong;
    @BindView(R.id.qian_deng_btn)
    ImageView qianDengBtn;
    @BindView(R.id.shou_zi)
    RadioGroup shou_zi;

    private boolean isFlag = true;
    /**
     * Decides which command the next qianDengBtn tap sends: true sends LGHH+OFF and flips to
     * false, false sends LGHH+ON and flips back to true. Because it starts true, the first tap
     * sends OFF. Device replies never change it.
     */
    private boolean isStart = true;

    /**
     * Last command string built in onClick(View); each case assigns it, sends it and logs it.
     */
    private String code;


    private LFBluetootService lfBluetootService;

    @Override
    protected void initData() {
        title.setText(R.string.qian_deng_title);
        registerBoardcast();
    }

    @Override
    protected void initEvent() {
        shouDong.setOnClickListener(this);
        ziDong.setOnClickListener(this);
        qianDengBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The receiver must be registered before the mode query goes out, because the device's answer
     * comes back as an ACTION_DATA_AVAILABLE broadcast that only a registered receiver will see.
     */
    private void registerBoardcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);           //配对状态改变
        filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");            //LE连接
        filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");         //断开连接
        filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");  //发现Service
        filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
        registerReceiver(mReceiver, filter);
        lfBluetootService = LFBluetootService.getInstent();
        // Asks the device for its current mode. The answer is handled in the ACTION_DATA_AVAILABLE
        // branch below, which syncs the radio buttons and button visibility.
        LFBluetootService.getInstent().sendString("LGHH+MODE?");
    }

    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("action===", "action=" + action);


            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // If the extra is absent the state is -1, which matches none of the BOND_
                // constants and falls to default, logging nothing.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                if (D) {
                    switch (state) {
                        case BluetoothDevice.BOND_NONE:
                            Log.e(TAG, "BluetoothDevice not bonded");
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            Log.e(TAG, "BluetoothDevice bonding");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Log.e(TAG, "BluetoothDevice bonded");
                            break;
                        default:
                            break;
                    }
                }
            } else if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");
            } else if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
                // On disconnect the user is sent to the scan screen, and finish removes this
                // screen so back navigation does not return to a settings page with no link.
                startActivity(new Intent(QianDengSheZhiActivity.this, SearchBluetoothActivity.class));
                finish();

            } else if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
            } else

                if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                Log.i("LFBluetootService.DATA=", "LFBluetootService." + "ACTION_DATA_AVAILABLE");

                byte[] rawValue = intent.getByteArrayExtra("LFBluetootService.EXTRA_DATA");
                Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue));
                // The payload is decoded with the platform default charset and compared for exact
                // equality. Any other text, including a mode string with trailing whitespace or
                // extra bytes, leaves the UI unchanged.
                String dataChanged = new String(rawValue);
                // Applies the same pairing as the click handler. MODE0 checks zi_dong and hides
                // qianDengBtn, and MODE1 checks shou_dong and shows it.
                if (dataChanged.equals("LGHH+MODE0")) {
                    ziDong.setChecked(true);
                    Log.i("dataChanged", "dataChanged=" + dataChanged);
                    qianDengBtn.setVisibility(View.INVISIBLE);
                } else if (dataChanged.equals("LGHH+MODE1")) {
                    shouDong.setChecked(true);
                    qianDengBtn.setVisibility(View.VISIBLE);
                    Log.i("dataChanged", "dataChanged==" + dataChanged);
                }

            }
        }
    };

    /**
     * EventBus subscriber delivered on the main thread. Only the exact string "1" opens
     * SearchBluetoothActivity, and unlike the disconnect branch it does not finish this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String message) {
        Log.e("onEventBus", "onEventBus=");
        if (message.equals("1")) {
            startActivity(new Intent(QianDengSheZhiActivity.this, SearchBluetoothActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }


    @Override
    public int getLayoutId() {
        return R.layout.qian_deng_mo_shi;
    }


    private static final String TAG = "CheckInfoActivity";
    /**
     * D is a compile-time true, so every if (D) logging branch in the receiver runs.
     */
    private static final boolean D = true;

    /**
     * No-argument handler for go_back. The generated binding calls it from a debounced click
     * listener.
     */
    @OnClick({R.id.go_back})
    public void onClick() {
        finish();
    }

    /**
     * Attached in initEvent to shou_dong, zi_dong and qianDengBtn. Other ids reaching it match no
     * case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zi_dong:
                qianDengBtn.setVisibility(View.INVISIBLE);
                code = "LGHH+MODE0";
                LFBluetootService.getInstent().sendString(code);
                Log.i("code", "code=" + code);
                break;
            case R.id.shou_dong:
                code = "LGHH+MODE1";
                LFBluetootService.getInstent().sendString(code);
                Log.i("code", "code=" + code);
                qianDengBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.qian_deng_btn:
                // Example: with isStart true, a tap sends LGHH+OFF, deselects the button and sets
                // isStart false. The next tap sends LGHH+ON, selects the button and sets isStart
                // true again.
                if (isStart) {
                    code = "LGHH+OFF";
                    LFBluetootService.getInstent().sendString(code);
                    qianDengBtn.setSelected(false);
                    isStart = false;
                    Log.i("code", "code1=" + code);
                } else {
                    code = "LGHH+ON";
                    LFBluetootService.getInstent().sendString(code);
                    isStart = true;
                    qianDengBtn.setSelected(true);
                    Log.i("code", "code2=" + code);
                }
                break;
        }
    }
}
