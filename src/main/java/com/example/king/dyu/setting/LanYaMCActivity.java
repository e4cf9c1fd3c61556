/*
 * Lets the user rename the connected device. The typed text is sent as "SN+" plus the text, then
 * queued through a Handler for a second send. The receiver registered in initData acts only on
 * GATT disconnection, by opening the search screen and finishing. Every other action it hears is
 * accepted and ignored. The receiver is unregistered in onDestroy.
 */
package com.example.king.dyu.setting;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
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
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanYaMCActivity extends BaseActivity {

    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.editText_m_c)
    EditText editTextMC;
    @BindView(R.id.lan_ya_btn)
    Button lanYaBtn;
    /**
     * Holds the last name entered. The delayed send reads this field when the message fires, not
     * the value captured at the time of the tap.
     */
    private String mc;
    @Override
    protected void initData() {
        title.setText(R.string.lan_ya_title);
        registerBoardcast();
    }

    private void registerBoardcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        // Unlike the other settings screens, this one caches no service reference. Each send calls
        // LFBluetootService.getInstent() directly.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void initEvent() {

    }

    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("myApplication==", action);

            if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            }else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)||
                    LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            }else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                startActivity(new Intent(LanYaMCActivity.this, SearchBluetoothActivity.class));
                finish();
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
            }else if (LFBluetootService.ACTION_BLE_REQUEST_PASSWORD.equals(action)) {
            } else if (LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN.equals(action)) {

            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String tag) {
        Log.e("onEventBus","onEventBus=");
        if (tag.equals("1")){
            startActivity(new Intent(this, SearchBluetoothActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lan_ya_mc;
    }

    // Re-sends the name command once after a short delay
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // What 1 is matches the message queued by the lan_ya_btn click. Other message codes
            // are ignored.
            switch (msg.what) {
                case 1:
                    LFBluetootService.getInstent().sendString("SN+" + mc);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards, and that method
            // is not overridden here.
            return false;
        }
    });
    @OnClick({R.id.go_back, R.id.lan_ya_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lan_ya_btn:
                // The text is sent exactly as typed with no trimming, so a field holding only
                // spaces passes the empty check.
                mc = editTextMC.getText().toString();
                Log.i("LanYaMCActivity","mc="+mc);
                if (!mc.isEmpty()){
                    LFBluetootService.getInstent().sendString("SN+" + mc);
                    // If the button is tapped again within 100 ms, mc is overwritten first, so
                    // every pending resend carries the newest name.
                    mHandler.sendEmptyMessageDelayed(1, 100);
                }else {
                    // Nothing is sent when the field is empty, and the user is prompted instead.
                    Toast.makeText(this, R.string.lan_ya_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }
}
