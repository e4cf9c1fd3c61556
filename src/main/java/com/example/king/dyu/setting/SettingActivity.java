/*
 * Settings menu: each row in activity_setting opens its own settings activity, and the back arrow
 * closes the menu. initData registers a broadcast receiver for the Bluetooth service actions, but
 * only GATT_DISCONNECTED does anything: it opens SearchBluetoothActivity and finishes this screen,
 * while the other matched actions have empty branches. An EventBus string "1" also opens the
 * search screen. The receiver is unregistered in onDestroy, pairing with the registration in
 * initData.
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {


    @Override
    protected void initData() {
        registerBoardcast();
    }

    /**
     * Unlike the light-mode screen, this filter also listens for ACTION_BLE_CODE_OK. No query is
     * sent to the device here.
     */
    private void registerBoardcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);           //配对状态改变
        filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");            //LE连接
        filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");         //断开连接
        filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");  //发现Service
        filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
        filter.addAction("LFBluetootService.ACTION_BLE_CODE_OK");
        registerReceiver(mReceiver, filter);
    }

    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("myApplication==", action);

            // Matching branch with an empty body, so a services-discovered broadcast causes no
            // action on this screen.
            if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            }
            // Connected and code-OK broadcasts are accepted but ignored. Only the disconnect case
            // below changes navigation.
            if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action) || "LFBluetootService.ACTION_BLE_CODE_OK".equals(action)) {
            } else if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Goes to the scan screen and finishes this one, so the menu is not left on the
                // back stack without a connection.
                startActivity(new Intent(SettingActivity.this, SearchBluetoothActivity.class));
                finish();

            } else if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {
            } else if ("LFBluetootService.ACTION_BLE_REQUEST_PASSWORD".equals(action)) {
            } else if ("LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN".equals(action)) {
            }

        }
    };

    @Override
    protected void initEvent() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String message) {
        Log.e("onEventBus", "onEventBus=");
        // Only the exact string "1" triggers navigation, and this path leaves the menu open
        // underneath.
        if (message.equals("1")) {
            startActivity(new Intent(SettingActivity.this, SearchBluetoothActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance that registerBoardcast registered.
        unregisterReceiver(mReceiver);
    }

    @BindView(R.id.c_s_s_z)
    LinearLayout cSSZ;
    @BindView(R.id.l_y_m_c)
    LinearLayout lYMC;
    @BindView(R.id.c_l_z_j)
    LinearLayout cLZJ;
    @BindView(R.id.j_b_x_x)
    LinearLayout jBXX;
    @BindView(R.id.q_d_s_z_2)
    LinearLayout qDSZ2;
    @BindView(R.id.d_h_x_s)
    LinearLayout dHXS;
    @BindView(R.id.c_l_m_m)
    LinearLayout cLMM;
    @BindView(R.id.q_d_s_z)
    LinearLayout qDSZ;
    @BindView(R.id.go_back)
    ImageView goBack;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * All nine ids in the annotation have a matching case. The target activities are in this
     * package, which is why there are no imports for them.
     */
    @OnClick({R.id.go_back, R.id.c_s_s_z, R.id.q_d_s_z_2, R.id.l_y_m_c, R.id.c_l_m_m, R.id.d_h_x_s, R.id.q_d_s_z, R.id.j_b_x_x, R.id.c_l_z_j})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.c_s_s_z:  //车速设置
                startActivity(new Intent(SettingActivity.this, CheSuSheZhiActivity.class));
                break;
            // q_d_s_z_2 opens QiDongSheZhiActivity. The similarly named q_d_s_z opens
            // QianDengSheZhiActivity, so check the id before editing either case.
            case R.id.q_d_s_z_2: //启动设置
                startActivity(new Intent(SettingActivity.this, QiDongSheZhiActivity.class));
                break;
            case R.id.l_y_m_c: //蓝牙名称
                startActivity(new Intent(SettingActivity.this, LanYaMCActivity.class));
                break;
            case R.id.c_l_m_m: //车辆密码,
                startActivity(new Intent(SettingActivity.this, CheLiangMiMaActivity.class));
                break;
            case R.id.d_h_x_s: //定航显示
                startActivity(new Intent(SettingActivity.this, DingHangXXActivity.class));
                break;
            case R.id.q_d_s_z: //千灯设置
                startActivity(new Intent(SettingActivity.this, QianDengSheZhiActivity.class));
                break;
            case R.id.j_b_x_x: //基本信息
                startActivity(new Intent(SettingActivity.this, JiBenXinXiActivity.class));
                break;
            case R.id.c_l_z_j: //车辆自检,
                startActivity(new Intent(SettingActivity.this, CheLiangZiJianActivity.class));
                break;
        }
    }
}
