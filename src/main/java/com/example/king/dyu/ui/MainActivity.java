/*
 * Drives a dashboard screen from Bluetooth LE broadcasts sent by LFBluetootService. A broadcast
 * receiver parses fixed-length frames that start with 0xAA and end with 0xBB, and updates the
 * battery, temperature, speed, trip, time and lock-state views from them. Connection changes and
 * the result of a Volley version check are both posted to mHandler (message 1 and message 2), so
 * all view updates happen on the main thread. Swipes and clicks slide a panel in and out. A popup
 * collects a six-character password, which is converted and sent back through the service as a hex
 * frame with an XOR check value.
 */
package com.example.king.dyu.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.MyApplication;
import com.example.king.dyu.baseUtils.StringToAscii;
import com.example.king.dyu.baseUtils.VolleySingleton;
import com.example.king.dyu.baseUtils.YiHuoUtils;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;
import com.example.king.dyu.customeview.RoundProgressBar;
import com.example.king.dyu.gugemap.MapActivity;
import com.example.king.dyu.setting.SettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the OK and Cancel buttons of the password popup. All
 * other clicks go through the ButterKnife-bound click method.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Threshold in touch-event pixels that a finger must travel between down and up for
     * dispatchTouchEvent to count a swipe. It is used for the horizontal check as well as the
     * vertical ones.
     */
    private static float VERTICAL_EFFECTIVE_SLIDING_DISTANCE = 180;

    /**
     * Coordinates of the last ACTION_DOWN. They are compared with the ACTION_UP position to find
     * the swipe direction and distance.
     */
    private float mYdown;
    private float mXdown;

    /**
     * POST parameters for the version check. checkVersion rebuilds this map on every call, and the
     * request's getParams returns it.
     */
    public static HashMap<String, String> map;

    @BindView(R.id.arrow_xia)
    ImageView arrowXia;
    @BindView(R.id.return_arrow)
    ImageView return_arrow;
    @BindView(R.id.lan_ya)
    ImageButton lanYa;
    @BindView(R.id.activity_main)
    public RelativeLayout activity_main;
    @BindView(R.id.ban)
    FrameLayout ban;
    /**
     * Shown when the 0xA4 frame reports state 0 and hidden when it reports state 1. ban2 is the
     * inverse, so only one of the two is visible after either state.
     */
    @BindView(R.id.ban_1)
    RelativeLayout ban1;
    @BindView(R.id.ban_2)
    ImageView ban2;
    @BindView(R.id.trip)
    TextView ben_trip;
    @BindView(R.id.zong_trip)
    TextView zong_trip;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.speed_num)
    TextView speed_zhi;


    @BindView(R.id.lan_ya_name)
    TextView lanyaname;
    @BindView(R.id.fan_dao)
    ImageView fanDao;
    @BindView(R.id.person_center)
    ImageView personCenter;
    @BindView(R.id.dao_hang)
    ImageView daoHang;
    @BindView(R.id.she_zhi)
    ImageView sheZhi;
    /**
     * Starts at 5 in onCreate and goes back to 5 whenever a frame reports zero speed. It never
     * sits at 0.
     */
    @BindView(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    @BindView(R.id.speed)
    TextView speed_num;
    @BindView(R.id.dian_liang)
    ImageView dianLiang;
    @BindView(R.id.dian_liang_text)
    TextView dian_liang_text;
    @BindView(R.id.wen_du)
    ImageView wenDu;
    /**
     * Panel moved by the translationY animations in click and dispatchTouchEvent. -1000 is its
     * hidden, off-screen position.
     */
    @BindView(R.id.wendu_dianliang)
    LinearLayout wendu_dianliang;
    @BindView(R.id.arrow_hua_xia)
    LinearLayout arrow_hua_xia;

    /**
     * Assigned from the service singleton in registerBoardcast. The methods shown here call
     * LFBluetootService.getInstent() directly instead of using this field.
     */
    private LFBluetootService lfBluetootService;
    /**
     * Connection flag. The GATT-disconnected broadcast and the "1" EventBus event set it false;
     * BLE_CODE_OK and any data frame set it true. It decides whether the settings screen and the
     * password popup open, or the search screen opens instead.
     */
    private boolean isConnect = false;
    private boolean mValidScroll = true;
    private String packageName;
    private PackageInfo info;

    /**
     * Read from shared preferences once, when the activity instance is constructed. The literal is
     * used only when no "url" key is stored.
     */
    String url = MyApplication.preferences.getString("url", "http://203.0.113.10/app/Model/user.php");
    /**
     * Written by the Volley response listener and read by handler message 2. It keeps the last
     * successfully parsed response.
     */
    private JSONObject object;
    /**
     * Created while the activity is constructed on the main thread, so messages are handled on
     * that thread. The broadcast receiver and the Volley listener both post here instead of
     * touching views themselves.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 reflects the isConnect value set just before the message was sent,
                    // so the label follows the latest connection broadcast.
                    if (isConnect) {
                        String name = LFBluetootService.getInstent().getCurrentDevice().getName();
                        TextView lan_ya_name = findViewById(R.id.lan_ya_name);
                        lan_ya_name.setText(name + "");
                    } else {
                        TextView lan_ya_name = findViewById(R.id.lan_ya_name);
                        lan_ya_name.setText("");
                        dianLiang.setImageResource(R.mipmap.cell0);
                        wenDu.setImageResource(R.mipmap.tem0);
                        dian_liang_text.setText("0%");
                        startActivity(new Intent(MainActivity.this, SearchBluetoothActivity.class));
                    }
                    break;
                case 2:
                    try {
                        if (object != null) {
                            // getInt throws JSONException when "result" is missing or not numeric.
                            // That is caught below, and no prompt is shown.
                            int result = object.getInt("result");
                            Log.e("volleyerror", "erro2=" + result);
                            // Prompts only when the server's number is higher. Example: installed
                            // versionCode 3 and result 4 show the dialog; result 3 does nothing.
                            if (info.versionCode < result) {
                                updateHint();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Asks whether to update. Touching outside does not close it; only OK, which opens the
     * download, or Cancel closes it.
     */
    private void updateHint() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApp();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Hands a fixed download address to whatever app handles ACTION_VIEW for it. packageName is
     * only logged.
     */
    private void updateApp() {
        Log.i("ids","packageName--"+packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://203.0.113.10/app.apk"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound view is touched, such as roundProgressBar and
        // lanyaname below. The receiver and the EventBus subscription are both removed again in
        // onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.addActivity(this);
        ButterKnife.bind(this);
        registerBoardcast();
        EventBus.getDefault().register(this);
        roundProgressBar.setProgress(5);
        // Shows the stored name from the "CarName" key until a connection broadcast replaces it
        // through handler message 1.
        String carName = MyApplication.preferences.getString("CarName", "");
        if (!TextUtils.isEmpty(carName)) {
            lanyaname.setText(carName + "");
        } else {
            lanyaname.setText("");
        }
        MyApplication.preferences.edit().putBoolean("per", true).commit();
        // The fanDao button is visible only when the device language is Chinese.
        if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            fanDao.setVisibility(View.VISIBLE);
        } else {
            fanDao.setVisibility(View.GONE);
        }

        packageName = getPackageName();
        try {
            // Looks up this app's own package to get its versionCode. The version check runs only
            // when that code is at least 1.
            info = getPackageManager().getPackageInfo(packageName,0);
            if (info.versionCode >= 1) {
                checkVersion();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a POST with method=getEdition. Volley delivers the response on the main thread; it is
     * parsed into object and then passed to handler message 2 for comparison. Errors are only
     * logged.
     */
    public void checkVersion() {
        map = new HashMap<>();
        map.put("method", "getEdition");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("volleyerror", "erro2=" + response);
                        try {
                            // A body that is not a JSON object throws here and is caught. In that
                            // case no message 2 is sent and object keeps its previous value.
                            object = new JSONObject(response);
                            mHandler.sendEmptyMessage(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("volleyerror", "erro2=" + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // The activity is the tag so that onDestroy can cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(stringRequest);
    }

    /**
     * 动态注册广播
     */
    private void registerBoardcast() {
        // These action strings must match exactly what the service broadcasts, or onReceive never
        // sees them. The bond-state action is a system broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
        filter.addAction("LFBluetootService.ACTION_BLE_CODE_OK");
        registerReceiver(mReceiver, filter);
        lfBluetootService = LFBluetootService.getInstent();
    }

    /**
     * 用EventBus来处理界面跳转开关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String event) {
        Log.e("onEventBus", "onEventBus=");
        if (event.equals("1")) {
            startActivity(new Intent(MainActivity.this, SearchBluetoothActivity.class));
            isConnect = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every registration made in onCreate. The last call drops pending messages 1 and
        // 2 so that they do not update views or start activities after destruction.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        VolleySingleton.getVolleySingleton(this).cancelAll(this);
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * TAG labels the receiver's logs. D is constant true, so the guarded debug logs always run.
     */
    private static final String TAG = "CheckInfoActivity";
    private static final boolean D = true;
    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stays -1 unless this is a bond-state broadcast. -1 is also the default when the
            // extra is absent, and it matches no case below.
            int bondState = -1;
            String action = intent.getAction();
            Log.i("action===Main", action);
            // 配对设备状态改变
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // 获取当前状态
                bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "BluetoothDevice not bonded");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(TAG, "BluetoothDevice bonded");
                        break;
                }

                // 已连接
            } else if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");
                // 未连接（断开连接）
            } else if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
                // 连接状态改变
                isConnect = false;
                // The UI reset goes through the handler, so it runs after the broadcast returns
                // rather than inside it.
                mHandler.sendEmptyMessage(1);
                // 发现蓝牙服务
            } else if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
            } else if ("LFBluetootService.ACTION_BLE_CODE_OK"
                    .equals(action)) {
                //配对成功
                Log.i("action===action" ,"action="+action);
                // Only this action, or a data frame, marks the link as connected; the
                // GATT-connected broadcast alone does not.
                isConnect = true;
                mHandler.sendEmptyMessage(1);
            }
            // 硬件数据传输中 --> 获取数据
            else if ("LFBluetootService.ACTION_DATA_AVAILABLE"
                    .equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                if (D)
                    Log.i("LFBluetootService.DATA=", "LFBluetootService.ACTION_DATA_AVAILABLE");
                byte[] rawValue = intent
                        .getByteArrayExtra("LFBluetootService.EXTRA_DATA");
                // Any data broadcast counts as proof of a live connection, even when the frame
                // matches neither layout below.
                isConnect = true;
                //处理获取到的数据,如果参数过多可以写一个方法专门处理数据

                int length = rawValue.length;
                Log.i("rawValue_length=", String.valueOf(length));

                // 12-byte frame layout: byte 0 is 0xAA, byte 1 is the command, byte 3 is a flag,
                // bytes 4 to 9 are six payload bytes, and byte 11 is 0xBB. Bytes 2 and 10 are not
                // read.
                if (rawValue.length == 12 && (rawValue[0] & 0xff) == 0xAA && (rawValue[11] & 0xff) == 0xBB) {
                    int command = rawValue[1] & 0xff;
                    int xiao_yan = rawValue[3] & 0xff;
                    int yin_1 = rawValue[4] & 0xff;
                    int yin_2 = rawValue[5] & 0xff;
                    int yin_3 = rawValue[6] & 0xff;
                    int yin_4 = rawValue[7] & 0xff;
                    int yin_5 = rawValue[8] & 0xff;
                    int yin_6 = rawValue[9] & 0xff;
                    // These hex strings are not padded and are only used for the logged length.
                    String da_1 = Integer.toHexString(yin_1);
                    String da_2 = Integer.toHexString(yin_2);
                    String da_3 = Integer.toHexString(yin_3);
                    String da_4 = Integer.toHexString(yin_4);
                    String da_5 = Integer.toHexString(yin_5);
                    String da_6 = Integer.toHexString(yin_6);
                    switch (command) {
                        case 0xA5:
                            String res_1 = da_1 + da_2 + da_3 + da_4 + da_5 + da_6;
                            Log.i("yin_da===", "yin_da=" + res_1.length());

                            // Each payload byte is cast to a char, so the six bytes are shown as
                            // six characters. Example: bytes 0x31 to 0x36 give "123456".
                            String s_1 = String.valueOf((char) yin_1);
                            String s_2 = String.valueOf((char) yin_2);
                            String s_3 = String.valueOf((char) yin_3);
                            String s_4 = String.valueOf((char) yin_4);
                            String s_5 = String.valueOf((char) yin_5);
                            String s_6 = String.valueOf((char) yin_6);
                            Log.i("yin_da===", "yin_da=lock code received");
                            String res_t = s_1 + s_2 + s_3 + s_4 + s_5 + s_6;
                            // The dialog appears only when the flag byte is 1. isShow stops
                            // repeated frames from stacking dialogs while one is already open.
                            if (xiao_yan == 1 && !isShow) {
                                showConfirmDialog(res_t);
                            }
                            break;
                    }
                }
                // 10-byte frame layout: byte 0 is 0xAA, byte 1 is the command, bytes 3 to 7 are
                // data, and byte 9 is 0xBB. A frame of any other length or with other end bytes is
                // ignored.
                if (rawValue.length == 10 && (rawValue[0] & 0xff) == 0xAA && (rawValue[9] & 0xff) == 0xBB) {
                    int command = rawValue[1] & 0xff;
                    int dian_l = rawValue[3] & 0xff;
                    int che_sh = rawValue[4] & 0xff;
                    int che_sl = rawValue[5] & 0xff;
                    int main6 = rawValue[6] & 0xff;
                    int wen_d = rawValue[7] & 0xff;
                    Log.i("rawValue00=", String.valueOf(rawValue[0] & 0xff));
                    Log.i("rawValue09=", String.valueOf(rawValue[9] & 0xff));
                    Log.i("rawValue", "command=" + command);
                    // Each byte becomes exactly two hex digits so that concatenated fields keep
                    // their byte positions. Example: bytes 0x01 and 0x05 give "0105", which is
                    // 261, while unpadded digits would give "15", which is 21.
                    String dian_li = Integer.toHexString(dian_l);
                    if (dian_li.length() < 2) {
                        dian_li = "0" + dian_li;
                    }
                    String che_suh = Integer.toHexString(che_sh);
                    if (che_suh.length() < 2) {
                        che_suh = "0" + che_suh;
                    }
                    String che_sul = Integer.toHexString(che_sl);
                    if (che_sul.length() < 2) {
                        che_sul = "0" + che_sul;
                    }
                    String che_su = che_suh + che_sul;

                    String main_6 = Integer.toHexString(main6);
                    if (main_6.length() < 2) {
                        main_6 = "0" + main_6;
                    }
                    String wen_du = Integer.toHexString(wen_d);
                    if (wen_du.length() < 2) {
                        wen_du = "0" + wen_du;
                    }

                    switch (command) {
                        case 0xA1:
                            // Parsing a single padded byte back gives its value, 0 to 255.
                            int dian_liang = Integer.parseInt(dian_li, 16);
                            Log.i("zzzzzzzz", "dian_liang=" + dian_liang);
                            // Battery icon in steps of 5, each step covering up to its upper
                            // bound. Example: 42 fails every test up to 40 and selects cell45.
                            // Values above 100 leave the icon unchanged, though the text still
                            // shows the raw number.
                            if (dian_liang == 0) {
                                dianLiang.setImageResource(R.mipmap.cell0);
                            } else if (dian_liang <= 5) {
                                dianLiang.setImageResource(R.mipmap.cell5);
                            } else if (dian_liang <= 10) {
                                dianLiang.setImageResource(R.mipmap.cell10);
                            } else if (dian_liang <= 15) {
                                dianLiang.setImageResource(R.mipmap.cell15);
                            } else if (dian_liang <= 20) {
                                dianLiang.setImageResource(R.mipmap.cell20);
                            } else if (dian_liang <= 25) {
                                dianLiang.setImageResource(R.mipmap.cell25);
                            } else if (dian_liang <= 30) {
                                dianLiang.setImageResource(R.mipmap.cell30);
                            } else if (dian_liang <= 35) {
                                dianLiang.setImageResource(R.mipmap.cell35);
                            } else if (dian_liang <= 40) {
                                dianLiang.setImageResource(R.mipmap.cell40);
                            } else if (dian_liang <= 45) {
                                dianLiang.setImageResource(R.mipmap.cell45);
                            } else if (dian_liang <= 50) {
                                dianLiang.setImageResource(R.mipmap.cell50);
                            } else if (dian_liang <= 55) {
                                dianLiang.setImageResource(R.mipmap.cell55);
                            } else if (dian_liang <= 60) {
                                dianLiang.setImageResource(R.mipmap.cell60);
                            } else if (dian_liang <= 65) {
                                dianLiang.setImageResource(R.mipmap.cell65);
                            } else if (dian_liang <= 70) {
                                dianLiang.setImageResource(R.mipmap.cell70);
                            } else if (dian_liang <= 75) {
                                dianLiang.setImageResource(R.mipmap.cell75);
                            } else if (dian_liang <= 80) {
                                dianLiang.setImageResource(R.mipmap.cell80);
                            } else if (dian_liang <= 85) {
                                dianLiang.setImageResource(R.mipmap.cell85);
                            } else if (dian_liang <= 90) {
                                dianLiang.setImageResource(R.mipmap.cell90);
                            } else if (dian_liang <= 95) {
                                dianLiang.setImageResource(R.mipmap.cell95);
                            } else if (dian_liang <= 100) {
                                dianLiang.setImageResource(R.mipmap.cell100);
                            }
                            dian_liang_text.setText(dian_liang + "%");

                            // The temperature byte maps to icons in steps of 5 up to 35. Anything
                            // above 35 shows tem40.
                            int wen_du_zhi = Integer.parseInt(wen_du, 16);
                            Log.i("zzzzzzzz", "wen_du_zhi=" + wen_du_zhi);
                            if (wen_du_zhi == 0) {
                                wenDu.setImageResource(R.mipmap.tem0);
                            } else if (wen_du_zhi <= 5) {
                                wenDu.setImageResource(R.mipmap.tem5);
                            } else if (wen_du_zhi <= 10) {
                                wenDu.setImageResource(R.mipmap.tem10);
                            } else if (wen_du_zhi <= 15) {
                                wenDu.setImageResource(R.mipmap.tem15);
                            } else if (wen_du_zhi <= 20) {
                                wenDu.setImageResource(R.mipmap.tem20);
                            } else if (wen_du_zhi <= 25) {
                                wenDu.setImageResource(R.mipmap.tem25);
                            } else if (wen_du_zhi <= 30) {
                                wenDu.setImageResource(R.mipmap.tem30);
                            } else if (wen_du_zhi <= 35) {
                                wenDu.setImageResource(R.mipmap.tem35);
                            } else {
                                wenDu.setImageResource(R.mipmap.tem40);
                            }

                            // Speed is a big-endian 16-bit value from bytes 4 and 5, in tenths.
                            // Example: 0x00 and 0x7B give "007b", which is 123 and is displayed as
                            // "12.3".
                            int speed = Integer.parseInt(che_su, 16);
                            Log.i("speed==", "speed=" + speed);
                            if (speed == 0) {
                                roundProgressBar.setProgress(5);
                            } else {
                                roundProgressBar.setProgress(speed);
                            }
                            speed_num.setText(String.format("%.1f", speed / 10.0f));
                            // Integer division, so the tenths are dropped. Example: 123 gives 12.
                            speeds = speed / 10;
                            speed_zhi.setText(String.format("%.1f", speed / 10.0f));
                            break;
                        case 0xA2:
                            // Trip is a 16-bit value from bytes 3 and 4. Total is a 24-bit value
                            // from bytes 5 to 7. Both are in tenths. Example: a total of 0x00,
                            // 0x03, 0xE8 gives "0003e8", which is 1000 and is displayed as
                            // "100.0".
                            String trip = dian_li + che_suh;
                            int trips = Integer.parseInt(trip, 16);
                            ben_trip.setText(String.format("%.1f", trips / 10.0f));
                            String total_trip = che_sul + main_6 + wen_du;
                            Log.i("total_trip", "total_trip=" + total_trip);
                            int total_trips = Integer.parseInt(total_trip, 16);
                            zong_trip.setText(String.format("%.1f", total_trips / 10.0f));
                            break;
                        case 0xA3:
                            // For 0xA3, only byte 7 is used, shown as a plain integer.
                            int time_clo = Integer.parseInt(wen_du, 16);
                            time.setText(time_clo + "");
                            break;
                        case 0xA4:
                            // Byte 7 is the state. 0 shows ban1 and 1 shows ban2; any other value
                            // leaves both unchanged.
                            int suo_che = Integer.parseInt(wen_du, 16);
                            Log.i("iiiiiiiii", "suo_che=" + suo_che);
                            if (suo_che == 0) {
                                ban1.setVisibility(View.VISIBLE);
                                ban2.setVisibility(View.GONE);
                            } else if (suo_che == 1) {
                                ban1.setVisibility(View.GONE);
                                ban2.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        }
    };

    /**
     * True while the lock-code dialog is open. OK, Cancel and the dismiss listener all reset it.
     */
    private boolean isShow = false;
    /**
     * Holds the whole-number part of the last speed. It is written only in the 0xA1 branch.
     */
    private int speeds;

    /**
     * Shows the received characters after the main_hint text. Cancel is hidden, so OK or an
     * outside touch closes it; the dismiss listener resets isShow on every path.
     */
    private void showConfirmDialog(String hint) {
        isShow = true;
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_new);
        TextView tv_speed_text = dialog.findViewById(R.id.tv_speed_text);
        tv_speed_text.setText(getResources().getString(R.string.main_hint) + hint);
        dialog.findViewById(R.id.blt_set_cancle_fix).setVisibility(View.GONE);
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isShow = false;
            }
        });
        dialog.show();
    }

    @OnClick({R.id.lan_ya, R.id.arrow_xia, R.id.return_arrow,
            R.id.ban_1, R.id.ban_2, R.id.person_center, R.id.she_zhi, R.id.dao_hang, R.id.fan_dao})
    public void click(View view) {
        // Read once, before the switch, and used as the resting end value of the slide animations
        // below.
        float translationX = arrow_hua_xia.getTranslationX();
        switch (view.getId()) {
            case R.id.lan_ya:
                startActivity(new Intent(this, SearchBluetoothActivity.class));
                break;
            // Hides the Bluetooth button and disables the ban taps, then slides the panel in from
            // -1000 over one second. The end listener is attached after start() but still fires,
            // because the animation finishes on later frames.
            case R.id.arrow_xia:
                ban1.setClickable(false);
                ban2.setClickable(false);
                lanYa.setVisibility(View.INVISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(arrow_hua_xia, "translationY", -1000, translationX);
                animator.setDuration(1000);
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        arrow_hua_xia.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
            // When connected, the window is dimmed to half alpha and the password popup opens;
            // otherwise the search screen opens.
            case R.id.ban_1:
            case R.id.ban_2:
                if (isConnect) {
                    BackgroudAlpha(0.5f);
                    showSensorPopuWindow();
                } else {
                    startActivity(new Intent(this, SearchBluetoothActivity.class));
                }
                break;
            // The reverse of arrow_xia. It re-enables the ban taps right away, but the panel is
            // hidden and the Bluetooth button restored only when the slide out to -1000 ends.
            case R.id.return_arrow:
                ban1.setClickable(true);
                ban2.setClickable(true);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(arrow_hua_xia, "translationY", translationX, -1000);
                animator1.setDuration(1000);
                animator1.start();
                animator1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        arrow_hua_xia.setVisibility(View.GONE);
                        lanYa.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
            case R.id.person_center:
                startActivity(new Intent(this, PersonCenterActivity.class));
                break;
            // Settings open only while connected; otherwise the search screen opens instead.
            case R.id.she_zhi:
                if (isConnect) {
                    startActivity(new Intent(this, SettingActivity.class));
                } else {
                    startActivity(new Intent(this, SearchBluetoothActivity.class));
                }
                break;
            case R.id.dao_hang:
                startActivity(new Intent(this, MapActivity.class));
                break;
            case R.id.fan_dao:
                startActivity(new Intent(this, FangDaoActivity.class));
                break;
        }
    }

    /**
     * Collects the package name of every installed package and checks whether the given one is
     * among them. A null list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }


    /**
     * 设置背景的透明度
     */
    private void BackgroudAlpha(float bgAlpha) {
        WindowManager.LayoutParams l = getWindow().getAttributes();
        l.alpha = bgAlpha;
        getWindow().setAttributes(l);
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exittime;

    @Override
    public void onBackPressed() {
        //弹窗提示退出
        if (System.currentTimeMillis() - exittime > 2000) {
            Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
            exittime = System.currentTimeMillis();
        } else {
            MyApplication.exit();
        }
    }

    /**
     * Replaced each time the popup is shown. onClick always works on the most recent holder and
     * popup.
     */
    private View view;
    private HolderView holderView;
    private PopupWindow popup_window;

    /**
     * Builds a popup sized to the full display, in pixels, and centres it on the root layout. The
     * true argument makes it focusable so the password field can receive input.
     */
    private void showSensorPopuWindow() {
        //获取系统信息
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int mWidth = metrics.widthPixels;
        int mHeight = metrics.heightPixels;
        //加载视图
        view = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
        holderView = new HolderView(view);

        popup_window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup_window.setTouchable(true);//设置 popupwindow可点击
        popup_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup_window.setHeight(mHeight);//设置弹窗的高度
        popup_window.setWidth(mWidth);//设置弹窗的宽度
        /**
         * 添加PoupWindow关闭事件，主要是实现关闭时改变背景的透明度
         * */
        popup_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroudAlpha(1f);
            }
        });
        popup_window.showAtLocation(activity_main, Gravity.CENTER, 0, 0);
        // OK and Cancel are routed to this activity's onClick, which reads holderView and
        // popup_window.
        holderView.ok.setOnClickListener(this);
        holderView.cancel.setOnClickListener(this);
        pws = holderView.pwd.getText().toString();
    }

    /**
     * Sees every touch before the child views and always passes it on to super, so buttons still
     * get their clicks. A swipe is judged only when the finger lifts, against the position where
     * it went down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYdown = ev.getY();
                mXdown = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float curTranslationX = arrow_hua_xia.getTranslationX();

                // An upward swipe longer than the threshold slides the panel out to -1000. When it
                // ends, the panel is hidden, the ban taps are re-enabled and the Bluetooth button
                // is restored.
                if (ev.getY() < mYdown && mYdown - ev.getY() > VERTICAL_EFFECTIVE_SLIDING_DISTANCE && mValidScroll) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(arrow_hua_xia, "translationY", curTranslationX, -1000);
                    animator.setDuration(1000);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            findViewById(R.id.arrow_hua_xia).setVisibility(View.GONE);
                            ban1.setClickable(true);
                            ban2.setClickable(true);
                            lanYa.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
                // A downward swipe longer than the threshold slides the panel in and, when it
                // ends, applies the same state as the arrow_xia click. Example: down at y=200 and
                // up at y=500 is a travel of 300, which passes 180.
                if (ev.getY() > mYdown && ev.getY() - mYdown > VERTICAL_EFFECTIVE_SLIDING_DISTANCE && mValidScroll) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(arrow_hua_xia, "translationY", -1000, curTranslationX);
                    animator.setDuration(1000);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            findViewById(R.id.arrow_hua_xia).setVisibility(View.VISIBLE);
                            ban1.setClickable(false);
                            ban2.setClickable(false);
                            lanYa.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
                // A leftward swipe longer than the threshold only sets a pending transition
                // animation. No activity is started here.
                if (mXdown > ev.getX() && mXdown - ev.getX() > VERTICAL_EFFECTIVE_SLIDING_DISTANCE && mValidScroll) {
                    overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_no_anim);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Text from the popup's password field. onClick overwrites it with the trimmed input.
     */
    private String pws;

    /**
     * Binds the popup's password field and buttons against the inflated popup view, not the
     * activity.
     */
    class HolderView {
        @BindView(R.id.password)
        EditText pwd;
        @BindView(R.id.ok)
        TextView ok;
        @BindView(R.id.cancel)
        TextView cancel;

        public HolderView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View view) {
        // OK accepts only exactly six characters after trimming; anything else shows a toast and
        // keeps the popup open. A valid entry is converted, passed to cheSuoPwd, and the popup is
        // dismissed.
        switch (view.getId()) {
            case R.id.ok:
                pws = holderView.pwd.getText().toString().trim();
                if (pws.isEmpty() || pws.length() != 6) {
                    Toast.makeText(this, R.string.main_toast, Toast.LENGTH_LONG).show();
                } else {
                    String s = StringToAscii.parseAscii(pws);
                    Log.i("vvvvvvvv======", "length=" + s.length());
                    cheSuoPwd(s);
                    Log.i("pwd======", "lock password sent");
                    popup_window.dismiss();
                }
                break;
            case R.id.cancel:
                popup_window.dismiss();
                break;
        }
    }

    /**
     * Acts only on a 12-character string and does nothing for any other length. It splits the
     * string into six two-character hex bytes, computes their XOR with the three header bytes
     * through YiHuoUtils, and sends header, payload, check value and 0xBB as one hex frame.
     */
    public void cheSuoPwd(String pws) {
        if (pws.length() == 12) {
            String h = pws.substring(0, 2);
            String n = pws.substring(2, 4);
            String l = pws.substring(4, 6);
            String x = pws.substring(6, 8);
            String y = pws.substring(8, 10);
            String z = pws.substring(10, 12);
            String[] strHex = {"AA", "16", "0B", h, n, l, x, y, z};
            String xor = YiHuoUtils.xor(strHex);
            Log.i("vvvvvvvv======", "lock frame sent");
            LFBluetootService.getInstent().sendHexString("AA160B" + pws + xor + "BB");
        }
    }
}
