/*
 * Shows a ride on an AMap map: each successful location fix while running is added to a point list
 * and joined to the previous one with a green line. Broadcast frames from a Bluetooth service
 * update the speed, battery and distance labels. Start, pause and stop buttons drive a one-second
 * Timer whose ticks go through mHandler to count elapsed seconds in current_time. Stop hands the
 * totals to TrackHistoryActivity and then save() stores them through GPSInfoService and resets the
 * counters for the next ride.
 */
package com.example.king.dyu.gugemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.MyApplication;
import com.example.king.dyu.baseUtils.MyPrefence;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends AppCompatActivity implements LocationSource, AMapLocationListener{
    private static final String TAG = "MapActivity";
    /**
     * Gates the debug logs in mReceiver; the error-level bond logs are written regardless.
     */
    private static final boolean D = true;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tracking_info)
    ImageView trackingInfo;
    @BindView(R.id.home_start_ride)
    TextView homeStartRide;
    private AMap aMap;
    private MapView mMapView = null;
    private LatLng newLatLng;
    private LatLng oldLatLng;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mListener;
    private UiSettings mUiSettings;
    private CameraUpdate mUpdata;
    /**
     * Elapsed ride seconds, raised by one on each handled timer message and frozen while the timer
     * is cancelled during a pause.
     */
    private int current_time = 0;
    /**
     * Task and timer are replaced together on start and on resume, since a cancelled
     * java.util.Timer cannot schedule again.
     */
    private TimerTask locationTask;
    private Timer locationTime;
    /**
     * True while running; false during a pause, when location fixes are ignored and odometer
     * frames go into v_resume instead of the distance.
     */
    private boolean isResume = true;
    /**
     * Set by startRide and cleared by finishRide; while false, each 0xa2 frame resets the distance
     * baseline fields.
     */
    private boolean isStartLocation = false;
    @BindView(R.id.home_miles)
    TextView homeMiles;
    @BindView(R.id.home_btn_pause)
    Button homeBtnPause;
    @BindView(R.id.home_btn_stop)
    Button homeBtnStop;
    @BindView(R.id.home_lin_date)
    LinearLayout homeLinDate;
    @BindView(R.id.home_current_time)
    TextView homeCurrentTime;
    /**
     * True until the first successful fix has seeded oldLatLng; failure toasts are shown only
     * while it stays true.
     */
    private boolean isFirstLatLng;
    private GPSInfoService gpsinfoService;
    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    private MyLocationStyle myLocationStyle;
    /**
     * Unit preference read in onCreate, defaulting to true; true selects a factor of 1 and the KMH
     * / KM labels.
     */
    private boolean per;
    @BindView(R.id.main_bottom_lin)
    LinearLayout mainBottomLin;
    private double latitude,longitude;
    @BindView(R.id.main_sudu_tv)
    TextView mainSuduTv;
    @BindView(R.id.main_dianliang_tv)
    TextView mainDianliangTv;
    /**
     * Multiplier applied to speed and distance before display; it is the factor used with the MPH
     * and Miles labels and is replaced by 1 when per is true.
     */
    private double num = 0.6213712;
    /**
     * Odometer bookkeeping for the 0xa2 frames: v_start is the reading when the ride began, v_end
     * the last reading while running, v_resume the advance during the current pause, v_resume_sum
     * the total of finished pauses.
     */
    double v_start = 0;
    double v_resume = 0;
    double v_resume1 = 0;
    double v_resume_sum = 0;
    double v_end = 0;
    private double totalDistance = 0;//总路程
    double topSpeed = 0;//最大速度
    private double avg_speed;//平均速度
    private String location;//地点     Json格式
    private int time;//时间
    /**
     * Only timeInterval_start is sent on; it copies timeStart, which holds whole seconds.
     */
    private long timeInterval_start;
    private long timeInterval_stop;
    private long timeStart;
    private JSONObject jsonObject;
    /**
     * One object per accepted fix with altitude, longitude and latitude keys; replaced with an
     * empty array after each save.
     */
    private JSONArray mLocationArray;
    /**
     * Set until the first successful fix gets the green start marker.
     */
    private boolean isOne = true;
    /**
     * Set by startRide so the next 0xa2 frame records its reading as v_start.
     */
    private boolean isStartRide = false;
    /**
     * Built during activity construction, so it handles messages on the main thread; the Timer
     * threads post message 10 here because views may only be touched from that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // Shows the count before raising it, so the tick fired at schedule time
                    // displays zero and the count then reaches 1.
                    homeCurrentTime.setText(ChangeToHour.changeTomin(current_time));
                    current_time++;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Binding must run before any @BindView field is used, including the labels set further
        // down.
        ButterKnife.bind(this);
        MyApplication.addActivity(this);
        // The receiver stays registered for the activity's whole life and is unregistered in
        // onDestroy.
        register();
        mMapView = findViewById(R.id.map);
        // The saved state is forwarded to the MapView before init fetches its map.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        isFirstLatLng = true;
        init();
        // With per true the factor is 1 and the labels read KMH and KM; otherwise the mile factor
        // and MPH / Miles labels are used.
        per = MyPrefence.getMyPref(MapActivity.this).getBoolean("per",true);
        if (per)
        {
            num = 1;
            mainSuduTv.setText("0.00 KMH");
            homeMiles.setText("0.00 KM");
        }else {
            num = 0.6213712;
            mainSuduTv.setText("0.00 MPH");
            homeMiles.setText("0.00 Miles");
        }

    }

    /**
     * Configures the map's location layer; setLocationSource(this) makes the map call activate and
     * deactivate, which own the location client.
     */
    private void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }


        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        // Interval of 2000 ms set on the location layer style; the client itself is set to 1000 ms
        // in activate.
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        mUiSettings = aMap.getUiSettings();
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Starts at zoom level 16 and draws map labels at z-index 2.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        aMap.setMapTextZIndex(2);
        // The point list is created here, before any fix can arrive through onLocationChanged.
        mLocationArray = new JSONArray();
    }


    //注册广播
    private void register() {
        // Listens for the system bond-state change and four action strings sent by the Bluetooth
        // service; only the data action carries values used here.
        final IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");

        registerReceiver(mReceiver, filter);

    }

    /**
     * 接收对应的广播消息
     */
    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Bond and connection actions only log; ACTION_DATA_AVAILABLE parses a 10-byte frame and
        // updates the labels and ride totals.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // 根据对应的广播消息进行流程处理
            // 判断蓝牙配对相关类
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // A missing extra yields -1, which falls to the default branch and is ignored.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (bondState) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(TAG, "BluetoothDevice bonded");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "BluetoothDevice not bonded");
                        break;
                    default:
                        break;
                }

            }// succesful connected 判断是否连接成功以及数据更新部分
            else if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {
                if (D) {
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");
                }

            }// disconnected 连接断开的情况
            else if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (D) {
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
                }

            }// discover GATT Services
            else if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (D) {
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
                }

            }// available EXTRA_DATA
            else if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {
                if (D) {
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                }


                if (D) {
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                }
                Log.i("LFBluetootService.DATA=", "LFBluetootService.ACTION_DATA_AVAILABLE");
                // The frame bytes are read from the LFBluetootService.EXTRA_DATA extra.
                byte[] rawValue = intent.getByteArrayExtra("LFBluetootService.EXTRA_DATA");
                Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue));
                // A frame is accepted only when it is exactly 10 bytes, its first byte is 0xaa and
                // its last is 0xbb; anything else, including a null extra, is dropped without a
                // message.
                if (rawValue != null && rawValue.length == 10 && (rawValue[0] & 0xff) == 0xaa && (rawValue[9] & 0xff) == 0xbb) {
                    // Byte 1 selects the command; masking with 0xff turns each signed byte into
                    // 0..255.
                    int command = rawValue[1] & 0xff;
                    int value3 = rawValue[3] & 0xff;
                    int valueH = rawValue[4] & 0xff;
                    int valueL = rawValue[5] & 0xff;
                    byte[] valueBytes = {rawValue[4], rawValue[5]};
                    byte[] valueLjBytes = {rawValue[3], rawValue[4]};
                    // Bytes 4 and 5 read as a big-endian unsigned 16-bit number, e.g. 0x01, 0x2c
                    // gives 256 + 44 = 300.
                    int value = (valueBytes[0] & 0xFF) << 8 | (valueBytes[1] & 0xFF);
                    // Bytes 3 and 4 read the same way for the odometer, e.g. 0x03, 0xe8 gives
                    // 1000, which the 0xa2 branch divides by 10 to 100.0.
                    int valueLj = (valueLjBytes[0] & 0xFF) << 8 | (valueLjBytes[1] & 0xFF);
                    Log.d(TAG, "command=" + command + "valueH=" + valueH + "valueL=" + valueL + "");
                    // Each value is formatted as two hex digits, with a leading zero added to
                    // single-digit results.
                    String valueHi = Integer.toHexString(valueH);
                    if ((valueHi.length()) < 2) {
                        valueHi = "0" + valueHi;
                    }
                    String valueLi = Integer.toHexString(valueL);
                    if ((valueLi.length()) < 2) {
                        valueLi = "0" + valueLi;
                    }
                    String valueDL = Integer.toHexString(value3);
                    if ((valueDL.length()) < 2) {
                        valueDL = "0" + valueDL;
                    }

                    switch (command) {
                        // Speed frame: value is in tenths, so 300 shows 30.00 KMH with factor 1,
                        // or 300 * 0.6213712 / 10 = 18.64 MPH; byte 3 is shown as the battery
                        // percent, capped at 100.
                        case 0xa1:
                            if (value3 < 0) {
                                value3 = 0;
                            } else if (value3 > 100) {
                                value3 = 100;
                            }
                            //数据转换

                            float num_ten = (float) (value * num / 10);
                            // topSpeed is compared and kept in unscaled units (value / 10),
                            // whatever the display unit.
                            if (value / 10.0f > topSpeed) topSpeed = value / 10.0f;
                            Log.d(TAG, "map-----------=" + value);
                            //电量
                            mainDianliangTv.setText(value3 + "%");
                            //公里和英里速度和每点驱动器显示速度
                            if (per) {
                                mainSuduTv.setText(String.format("%.2f", (value * num / 10)) + " KMH");
                            }else {
                                mainSuduTv.setText(String.format("%.2f", (value * num / 10)) + " MPH");
                            }
                            Log.d(TAG, "num_ten=" + num_ten + "sudu=" + String.format("%.2f", (valueL * num / 10)) + "valueL=" + valueL + "");

                            break;
                        // Odometer frame: before a ride it only resets the baseline; during a ride
                        // it derives totalDistance from readings relative to v_start.
                        case 0xa2://距离...
                            if (isStartLocation) {
                                // The first frame after startRide fixes the baseline, so the
                                // distance starts at zero whatever the device's running total is.
                                if (isStartRide) {
                                    isStartRide = false;
                                    v_start = valueLj / 10.0f;
                                }
                                // While running, distance is the odometer advance since v_start
                                // minus the distance of all pauses, and v_end records the reading.
                                // While paused, v_resume holds the advance since v_end; the first
                                // running frame after a resume adds it to v_resume_sum.
                                // Example: v_start 100.0, v_end 105.0, paused reading 107.0 gives
                                // v_resume 2.0; the next running readings of 108.0 and 109.0 give
                                // 6.0 and 7.0.
                                if (isResume) {
                                    totalDistance = valueLj / 10.0f - v_start - v_resume_sum - v_resume;
                                    // current_time counts timer ticks (seconds). The division is
                                    // in double, so a zero tick count yields Infinity, or NaN when
                                    // the distance is also zero, instead of throwing. Example: 6.0
                                    // * 3600 / 600 = 36.0.
                                    avg_speed = (totalDistance * 3600 / current_time);
                                    Log.i("avg_speed==", "avg_speed=" + avg_speed);

                                    v_resume_sum += v_resume;
                                    v_resume = 0;
                                    v_end = valueLj / 10.0f;
                                } else {
                                    v_resume = valueLj / 10.0f - v_end;
                                }

                            } else {
                                // Resets here rather than in save, so every frame outside a ride
                                // keeps the baseline at zero and re-arms isStartRide.
                                isStartRide = true;
                                v_start = 0;
                                totalDistance = 0;
                                v_resume = 0;
                                v_end = 0;
                            }
                            // totalDistance is multiplied by the unit factor before display; the
                            // stored value is not.
                            if (per) {
                                homeMiles.setText(String.format(Locale.CHINA, "%.2f", (totalDistance * num)) + " KM");
                            } else {
                                homeMiles.setText(String.format(Locale.CHINA, "%.2f", (totalDistance * num)) + " Miles");
                            }
                            break;
                    }
                }
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MapActivity", "requestCode=" + requestCode);
        // Code 1 matches the request made in activate; an empty result array, as on a cancelled
        // dialog, is ignored.
        if(requestCode == 1&& (grantResults.length > 0)){
            //当请求码一致时，通过判断grantResults数组中是否有已授权的结果来判断用户是同意还是拒绝应用获取权限;
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Location updates start only once access is granted, so without it no fixes,
                // points or lines are produced.
                mlocationClient.startLocation();
            }else  {
                Log.d("MapActivity", "权限被拒绝--onRequestPermissionsResult");
            }
        }
    }

    /**
     * Each call adds one separate two-point geodesic segment, so a ride is drawn as a chain of
     * segments.
     */
    private void setUpMap(LatLng oldData, LatLng newData) {
        aMap.addPolyline(new PolylineOptions().add(oldData, newData).geodesic(true).color(Color.GREEN));
    }


    /*
    * 方法必须重写
    * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded to the MapView so it releases its resources; the ride timer and the receiver
        // registered in onCreate are released below.
        mMapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        // Cancelling stops further tick messages from reaching mHandler once the activity is gone.
        if (locationTime != null) {
            locationTime.cancel();
        }
        // Balances the registration made by register() in onCreate; it runs once per activity.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The MapView keeps its state in the same bundle the activity saves.
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /*
    *
    * 激活定位
    * */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map supplies this listener; fixes are forwarded to it to draw the position marker.
        mListener = listener;
        // The client is built only once; deactivate nulls it so a later activate builds a fresh
        // one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // This activity receives fixes in onLocationChanged; high-accuracy mode preferring GPS
            // with repeated fixes is requested.
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setGpsFirst(true);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000);
            // Only coarse location is checked; on API 23 or higher a missing grant triggers a
            // request whose result arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            1);
                }
                Log.d("MapActivity", "申请权限！--onClick");
            }else {
                mlocationClient.startLocation();
            }
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore any fix still delivered.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulled so the next activate creates and configures a new client.
        mlocationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are used only while a listener exists and the ride is not paused; this also holds
        // before Start is pressed, since isResume begins true.
        if (mListener != null && amapLocation != null&&isResume) {
            // Error code 0 marks a successful fix; any other code is logged instead.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                newLatLng = Utils.getLocationLatLng(amapLocation);
                //起点位置加标记
                if (isOne) {
                    // Placed on the first successful fix only, because isOne is cleared right
                    // after.
                    aMap.addMarker(new MarkerOptions().position(newLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_green)));
                    isOne = false;
                }

                // Each accepted fix is appended to mLocationArray, which later becomes the saved
                // route text.
                jsonObject = changeDataToJson(amapLocation.getAltitude(), amapLocation.getLongitude(), amapLocation.getLatitude());

                mLocationArray.put(jsonObject);
                // The first fix seeds oldLatLng with the same object, so the check below draws
                // nothing for it.
                if (isFirstLatLng) {
                    oldLatLng = newLatLng;
                    isFirstLatLng = false;
                }
                // Compares references; when the fields hold different objects a segment from the
                // previous point is drawn and oldLatLng advances to the new one.
                if (oldLatLng != newLatLng) {
                    setUpMap(oldLatLng, newLatLng);
                    oldLatLng = newLatLng;

                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                // The toast appears only before the first success; later failures are only logged.
                if (isFirstLatLng) {
                    Toast.makeText(this, errText, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Rebuilds the route as JSON array text from each element's altitude, longitude and latitude
     * strings, e.g. one point gives [{"altitude":12.0,"longitude":120.5,"latitude":30.1}] and an
     * empty array gives [].
     */
    public String changeJsonToData(JSONArray jsonArray) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        LatLng startLats = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject o = (JSONObject) jsonArray.get(i);
                String altitude = o.getString("altitude");
                String longitude = o.getString("longitude");
                String latitude = o.getString("latitude");
                // The last element is written without a trailing comma so the elements join into
                // valid array text.
                if (i == jsonArray.length() - 1) {
                    sb.append("{\"altitude\":" + altitude + ",\"longitude\":" + longitude + ",\"latitude\":" + latitude + "}");
                    new LatLng(Double.valueOf(o.getString("latitude")), Double.valueOf(o.getString("longitude")));
                } else {
                    sb.append("{\"altitude\":" + altitude + ",\"longitude\":" + longitude + ",\"latitude\":" + latitude + "},");
                }
                if (i == 0) {
                    startLats = new LatLng(Double.valueOf(o.getString("latitude")), Double.valueOf(o.getString("longitude")));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Stores the three coordinates as numbers under fixed keys; org.json rejects NaN or infinite
     * doubles with a JSONException, which is printed and leaves the object without that key and
     * later ones.
     */
    public JSONObject changeDataToJson(double altitude, double longitude, double latitude) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("altitude", altitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * setBackground, used by pauseRide, needs API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.back, R.id.tracking_info, R.id.home_start_ride, R.id.home_btn_pause, R.id.home_btn_stop})
    public void onClick(View view) {
        // Dispatches the five bound views: back closes the screen, tracking info opens the
        // activity list, and the rest start, pause or stop a ride.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tracking_info:
                this.startActivity(new Intent(this, ActivitiesAcvitity.class));
                break;
            case R.id.home_start_ride:
                startRide();
                break;
            case R.id.home_btn_pause:
                pauseRide();
                break;
            case R.id.home_btn_stop:
                finishRide();
                break;
        }

    }

    private void finishRide() {
        // Clearing isStartLocation makes the next odometer frame reset the distance baseline.
        isStartLocation = false;
        if (locationTime != null) {
            locationTime.cancel();
        }
        if (locationTask != null) {
            locationTask.cancel();
        }
        homeStartRide.setVisibility(View.VISIBLE);
        mainBottomLin.setVisibility(View.GONE);
        // Removes every line and marker drawn for the ride.
        if (aMap != null) {
            aMap.clear();
        }
        // Must run after the timer is cancelled so current_time no longer changes while the totals
        // are read.
        turnToTrackHistory();
    }

    private void turnToTrackHistory() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                SystemClock.sleep(1500);
            }
        };
        // Posts one tick to mHandler, which runs after this method returns, so it is not counted
        // in time.
        mHandler.sendEmptyMessage(10);
        location = changeJsonToData(mLocationArray);
        // Elapsed seconds as counted by the timer, excluding paused periods.
        time = current_time;//second
        timeInterval_stop = System.currentTimeMillis();
        timeInterval_start = timeStart;
        Intent locationIntent = new Intent();
        locationIntent.setClass(this, TrackHistoryActivity.class);
        // With CLEAR_TOP, an existing TrackHistoryActivity above this one in the task is reused
        // and the activities over it are closed.
        locationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // Distance, top speed and average speed are passed as text in the stored units, without
        // the display factor.
        bundle.putString("location", changeJsonToData(mLocationArray));
        bundle.putString("distance", totalDistance + "");
        bundle.putString("topSpeed", topSpeed + "");
        bundle.putString("avg_speed", avg_speed + "");
        bundle.putLong("timeStart", timeInterval_start);
        bundle.putInt("time", time);
        locationIntent.putExtras(bundle);
        startActivity(locationIntent);
        // Runs after the bundle is filled because save() resets the totals and the point list that
        // the bundle reads.
        save();
    }

    public void save(){
        // The route text is rebuilt from mLocationArray here, before that array is replaced
        // further down.
        gpsinfoService = new GPSInfoService(getApplicationContext());
        String location = changeJsonToData(mLocationArray);
        Log.d(TAG, "saveLocation=="+location);
        Log.d(TAG, "saveLocation=="+location);
        Log.d(TAG, "saveLocation=="+location);
        String current_start = String.valueOf(timeStart);
        String current_distance = String.valueOf(totalDistance);
        String current_ntime = String.valueOf(time);
        String current_topSpeed = String.valueOf(topSpeed);
        String current_avgSpeed = String.valueOf(avg_speed);
        // All values are passed as strings, in the order route, start seconds, distance, time, top
        // speed, average speed.
        GPSInfo gpsinfo = new GPSInfo(location,current_start,current_distance,current_ntime,current_topSpeed,current_avgSpeed);
        gpsinfoService.insert(gpsinfo);
        Log.d(TAG, "save_location--"+location);
        Log.d(TAG, "current_start--"+current_start);
        Log.d(TAG, "current_distance--"+current_distance);
        Log.d(TAG, "current_ntime--"+current_ntime);
        Log.d(TAG, "current_topSpeed--"+current_topSpeed);
        Log.d(TAG, "current_avgSpeed--"+current_avgSpeed);
        // Counters, pauses, labels and the pause button are reset so the next ride starts from
        // zero and running; the label text follows the unit preference.
        current_time = 0;
        topSpeed = 0;
        totalDistance = 0;
        avg_speed = 0;
        v_resume = 0;
        v_resume_sum = 0;
        mLocationArray = new JSONArray();
        isResume = true;
        homeBtnPause.setText(R.string.homefragment_pause);
        homeBtnPause.setBackground(getResources().getDrawable(R.mipmap.main_bottom_pause));
        if (per)
        {
            homeMiles.setText("0.00 KM");
            mainSuduTv.setText("0.00 KMH");
        }else {
            homeMiles.setText("0.00 Miles");
            mainSuduTv.setText("0.00 MPH");
        }

        homeCurrentTime.setText("0:00:00");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void pauseRide() {
        // Pausing cancels the timer so current_time freezes, and clears isResume so fixes are
        // ignored and odometer frames build v_resume.
        if (isResume) {
            homeBtnPause.setText(R.string.homefragment_resume);
            homeBtnPause.setBackground(getResources().getDrawable(R.mipmap.main_bottom_resume));
            locationTime.cancel();
            isResume = false;
        } else {
            isResume = true;
            // A new Timer is created because the paused one was cancelled; its first tick runs
            // immediately and adds one second.
            locationTime = new Timer();
            locationTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(10);
                }
            };
            locationTime.schedule(locationTask, 0, 1000);
            homeBtnPause.setText(R.string.homefragment_pause);
            homeBtnPause.setBackground(getResources().getDrawable(R.mipmap.main_bottom_pause));
        }
    }

    private void startRide() {
        // Makes the next odometer frame record the baseline reading.
        isStartRide = true;
        // Starts updates on the client created by activate.
        mlocationClient.startLocation();
        isStartLocation = true;

        homeStartRide.setVisibility(View.GONE);
        mainBottomLin.setVisibility(View.VISIBLE);
        homeLinDate.setVisibility(View.VISIBLE);
        // Start time in whole seconds since the epoch; the cast truncates, e.g. 5999 ms gives 5.
        timeStart = (long) (System.currentTimeMillis() / 1000.0);
        //计时器
        current_time = 0;
        // Ticks every 1000 ms starting at once, each posting message 10 to mHandler to show and
        // advance current_time.
        locationTime = new Timer();
        locationTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(10);
            }
        };
        locationTime.schedule(locationTask, 0, 1000);
    }

}
