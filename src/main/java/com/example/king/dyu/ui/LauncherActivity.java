/*
 * Runs a three-second splash fade and, in parallel, prepares Bluetooth on resume before the search
 * screen takes over. onResume gets the shared LFBluetootService through getInstent. It starts and
 * binds the service only when that returns null. serviceConnectionBle then stores the bound
 * instance, or closes the splash if initialize fails. onDestroy unbinds only a connection that
 * this activity made. Shared preferences hold an isFirst flag that initEvent reads for logging.
 */
package com.example.king.dyu.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.baseUtils.MyApplication;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

/**
 * Splash screen. It fades in the welcome image, then opens SearchBluetoothActivity and closes. On
 * each resume it checks Bluetooth and starts the service; location permission and enabling
 * Bluetooth are asked for once.
 */
public class LauncherActivity extends BaseActivity {


    @BindView(R.id.welcome)
    ImageView mIMage;

    private boolean isBLE = false;
    private BluetoothAdapter mBluetoothAdapter = null;

    private LFBluetootService lfBluetootService;
    private boolean isFirst;
    // true once bindService has been called, so onDestroy only unbinds a bound connection
    private boolean isBound = false;
    // true once permission and Bluetooth have been asked for, so the resume after the user's
    // answer does not ask again
    private boolean isAsked = false;

    private static final int REQUEST_ENABLE_BT = 2;

    @Override
    protected void onStart() {
        super.onStart();
        //设置显示时间
        int time = 3000;
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(time);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The splash closes, so back on the search screen leaves the app.
                startActivity(new Intent(LauncherActivity.this, SearchBluetoothActivity.class).putExtra("isShowIcon", true));
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Because this is in onStart, a fresh animation and listener are attached every time the
        // activity starts again.
        mIMage.setAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume and overwrites whatever onServiceConnected stored with what
        // getInstent returns. A null result is what triggers the start-and-bind below.
        lfBluetootService = LFBluetootService.getInstent();// 获得

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // 设备不支持蓝牙，缺省退出
            Toast.makeText(this, R.string.no_bt_device, Toast.LENGTH_LONG).show();
            finish();
            return;
        }else{
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                isBLE = true;
            }

            // Runtime permission checks exist from API 23 (M). The permission result will carry 18
            // as its request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isAsked){
                if (ContextCompat.checkSelfPermission(LauncherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(LauncherActivity.this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 18);
                }
            }

            // 确保蓝牙在手机上是打开的
            if (!mBluetoothAdapter.isEnabled() && !isAsked) {
                // The user's answer comes back through onActivityResult with REQUEST_ENABLE_BT
                // (2). This prompt and the permission prompt can both be launched in the same
                // resume.
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            }
            // This is set even when neither prompt was needed, so after the first resume nothing
            // is asked again, including after a refusal.
            isAsked = true;

            if(lfBluetootService==null){

                Intent gattServiceIntent = new Intent(LauncherActivity.this, LFBluetootService.class);
                // startService keeps the service running after onDestroy unbinds. bindService
                // delivers the binder to serviceConnectionBle asynchronously, so lfBluetootService
                // stays null until then.
                startService(gattServiceIntent);
                bindService(gattServiceIntent, serviceConnectionBle, Context.BIND_AUTO_CREATE);
                isBound = true;
            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initEvent() {
        // The value is false when the key was never written. In the shown code, only
        // startMainActivity stores true.
        isFirst = MyApplication.preferences.getBoolean("isFirst", false);

        Log.i("isFirst", "isFirst=" + isFirst);
    }

    @Override
    public int getLayoutId() {
        return R.layout.welcome;
    }

    private void startMainActivity() {

        startActivity(new Intent(this, SearchBluetoothActivity.class).putExtra("isShowIcon", true));
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        MyApplication.preferences.edit().putBoolean("isFirst",true).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnectionBle != null && isBound) {
            this.unbindService(serviceConnectionBle);
            isBound = false;
        }


    }


    private final ServiceConnection serviceConnectionBle = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast to LocalBinder works only for a binder from the same process, and
            // getService hands back the service object itself.
            lfBluetootService = ((LFBluetootService.LocalBinder) service).getService();
            // A failed initialize closes the splash, and the destroy that follows unbinds the
            // connection.
            if (!lfBluetootService.initialize()) {
                finish();

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // 异常断开
            lfBluetootService = null;
        }
    };

}
