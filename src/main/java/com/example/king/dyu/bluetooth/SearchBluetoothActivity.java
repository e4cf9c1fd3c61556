/*
 * initData sets the icons from the isShowIcon extra and registers for ACTION_BLE_CODE_OK.
 * initEvent takes the running service's instance, shows its device list and starts a scan. A tap
 * stops the scan, saves the device's name as CarName and connects. The broadcast then opens
 * MainActivity. If the service is not running when the screen opens, the list stays empty and
 * search does nothing.
 */
package com.example.king.dyu.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.baseUtils.MyApplication;
import com.example.king.dyu.ui.MainActivity;
import com.example.king.dyu.ui.PersonCenterActivity;

/**
 * Scans for the scooter, lists what it finds and connects to the device tapped; once the link is
 * ready it opens the dashboard.
 */
public class SearchBluetoothActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView topActionBack;
    @BindView(R.id.text_loading)
    TextView topActionSearch;
    @BindView(R.id.search)
    RelativeLayout search;
    @BindView(R.id.loading)
    ImageView loading;
    @BindView(R.id.person_center)
    ImageView person_center;
    @BindView(R.id.lan_ya_re)
    ImageView lan_ya_re;
    @BindView(R.id.search_bluetooth_ListView)
    ListView search_bluetooth_ListView;

    /**
     * Read once in initEvent and not looked up again.
     */
    private LFBluetootService lfBluetootService;
    private MyBluetoothAdapter adapter;
    private final Handler mHandler = new Handler();

    @Override
    protected void initData() {
        // True shows the person-center and Bluetooth icons in place of the back arrow.
        boolean isShowIcon = getIntent().getBooleanExtra("isShowIcon", false);
        topActionBack.setVisibility(isShowIcon ? View.GONE : View.VISIBLE);
        person_center.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        lan_ya_re.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        // Registered during onCreate through BaseActivity and unregistered in onDestroy.
        registerReceiver(mReceiver, new IntentFilter(LFBluetootService.ACTION_BLE_CODE_OK));
    }

    @Override
    protected void initEvent() {
        lfBluetootService = LFBluetootService.getInstent();
        // With no service there is no adapter, click listener or scan; onClick's search case
        // checks the same field.
        if (lfBluetootService == null) {
            return;
        }
        adapter = lfBluetootService.getBleDevicesAdapter();
        search_bluetooth_ListView.setAdapter(adapter);
        search_bluetooth_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connect(adapter.getItem(position));
            }
        });
        scan();
    }

    private void scan() {
        // Clearing first drops devices found by an earlier scan; scanLeDevice then restarts any
        // scan still running.
        adapter.clear();
        lfBluetootService.scanLeDevice(true);
        loading.setVisibility(View.VISIBLE);
        topActionSearch.setText(R.string.searching);
        // A repeat tap restarts the wait, matching the restarted stop timer in the service.
        mHandler.removeCallbacks(showResult);
        mHandler.postDelayed(showResult, LFBluetootService.SCAN_PERIOD);
    }

    /**
     * After SCAN_PERIOD it reports the count: 0 shows search_none, while 3 shows the search_found
     * plural filled with 3.
     */
    private final Runnable showResult = new Runnable() {
        @Override
        public void run() {
            loading.setVisibility(View.GONE);
            int count = adapter.getCount();
            topActionSearch.setText(count == 0 ? getString(R.string.search_none)
                    : getResources().getQuantityString(R.plurals.search_found, count, count));
        }
    };

    private void connect(BluetoothDevice device) {
        // Cancelled so the result text does not overwrite "connecting".
        mHandler.removeCallbacks(showResult);
        lfBluetootService.scanLeDevice(false);
        // commit writes at once; a device without a name stores null.
        MyApplication.preferences.edit().putString("CarName", device.getName()).commit();
        adapter.currentDeviceAddress = device.getAddress();
        loading.setVisibility(View.VISIBLE);
        topActionSearch.setText(R.string.connecting);
        // The boolean result is ignored; success shows up only as ACTION_BLE_CODE_OK.
        lfBluetootService.connect(device.getAddress());
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any ACTION_BLE_CODE_OK heard while this screen is registered opens the dashboard and
            // closes the search.
            startActivity(new Intent(SearchBluetoothActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending result from running after the screen is gone.
        mHandler.removeCallbacks(showResult);
        unregisterReceiver(mReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_bluetooth;
    }

    @OnClick({R.id.back, R.id.search, R.id.person_center, R.id.lan_ya_re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                if (lfBluetootService != null) {
                    scan();
                }
                break;
            case R.id.person_center:
                startActivity(new Intent(this, PersonCenterActivity.class));
                break;
            case R.id.lan_ya_re:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }
}
