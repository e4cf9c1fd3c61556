/*
 * Shows the details of one stored trip, passed in as Intent extras. It draws the track on an AMap
 * view with a green start marker and a red end marker, and prints the start date, duration,
 * distance and speeds. Distances and speeds are multiplied by a factor chosen from the "per"
 * preference, in kilometres or in miles. A small action panel and a confirmation overlay let the
 * user delete the trip through GPSInfoService and return to the trip list. The MapView lifecycle
 * methods are forwarded from the activity's own.
 */
package com.example.king.dyu.gugemap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.MyApplication;
import com.example.king.dyu.baseUtils.MyPrefence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesToHistory extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ActivitiesToHistory";

    Intent intent;
    private TextView mText_title;
    private LinearLayout activity_history_do,ll_dialog;
    private ImageView mButton_activities;
    private TextView mButton_delete;
    private MapView mMapView;
    private AMap aMap;
    private PolylineOptions rectOptions;
    private List<LatLng> pointList;
    private LatLng lalng;
    private Polyline polyline;
    private TextView mText_detail_date;
    private TextView mText_time;
    private String myTimeStart;
    private String myDistance;
    private String myTopSpeed;
    private String myAvgSpeed;
    private String myTime;
    private String myLocation;
    private JSONArray jsonArray;
    private ImageView activities_do_view;
    /**
     * Last parsed track point, written by showMap and read by drawTrack for each point; they are
     * shared fields rather than parameters.
     */
    private Double longitude=0.0;
    private Double latitude=0.0;
    private TextView mTop_Speed;
    private TextView mAvg_Speed;
    private TextView mDistance;
    private SharedPreferences preferences;
    /**
     * True selects kilometres; read with a default of true, so metric is used when the preference
     * was never saved.
     */
    private boolean per;
    /**
     * Multiplier for stored values: 1 keeps kilometres, and 0.6213712 turns kilometres into miles
     * and km/h into mph.
     */
    private double num = 0.6213712;
    private String share_text;
    private GPSInfoService gpsinfoService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_to_history);
        MyApplication.addActivity(this);
        // Must be read before initEvent, which formats every figure with per and num.
        per= MyPrefence.getMyPref(this).getBoolean("per",true);
        mMapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        //km、mile切换
        if (per) {
            num = 1;
        } else
            num = 0.6213712;
        // initView fills the trip fields from the extras that initEvent formats, so this order is
        // required.
        initView();
        initEvent();
    }

    private void initView() {
        mButton_activities= findViewById(R.id.activities_to_history_back);
        mButton_delete= findViewById(R.id.activities_to_history_delete);
        mText_detail_date= findViewById(R.id.activities_to_history_detail_date);
        mText_time= findViewById(R.id.activities_to_history_time);
        mText_title= findViewById(R.id.activities_to_history_date);
        mTop_Speed= findViewById(R.id.activity_top_speed);
        mAvg_Speed= findViewById(R.id.activity_avg_speed);
        mDistance= findViewById(R.id.activities_distance);
        activity_history_do = findViewById(R.id.activity_history_do);
        ll_dialog = findViewById(R.id.ll_dialog);
        preferences = MyApplication.preferences;
        pointList = new ArrayList<LatLng>();
        /*
        * 传递数据
        * */
        Intent intent = getIntent();
        if (intent !=null){
            Bundle bundle = intent.getExtras();
            if (bundle !=null){
                // The keys must match the sender exactly, including the mixed styles "avg_speed"
                // and "JsonArray". Every value arrives as a String and is parsed later.
                myTimeStart=bundle.getString("timeStart");
                myDistance=bundle.getString("distance");
                myTopSpeed=bundle.getString("topSpeed");
                myAvgSpeed=bundle.getString("avg_speed");
                myTime=bundle.getString("time");
                myLocation=bundle.getString("JsonArray");
                Log.d(TAG,"myTimeInter=="+myTimeStart);
                Log.d(TAG,"myTime=="+myTime);
                Log.d(TAG,"myAvgSpeed=="+myAvgSpeed);
                Log.d(TAG,"myLocation=="+myLocation);
                Log.d(TAG,"myDistance=="+myDistance);
                Log.d(TAG,myTimeStart+"--"+myDistance+"--"+myTime+"--"+myLocation);
                // The map and track are drawn only when a location array was passed; the figures
                // are still shown without one.
                if(myLocation != null){
                    try {
                        showMap();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    private void showMap() throws JSONException {
        // The AMap is fetched lazily from the MapView, which was created in onCreate before
        // initView ran.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        jsonArray = new JSONArray(myLocation);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            longitude = Double.valueOf(jsonObject.getString("longitude"));
            latitude = Double.valueOf(jsonObject.getString("latitude"));

            // With a single point only the green start marker appears, because the first branch
            // wins when index 0 is also the last.
            if (i == 0) {
                LatLng startLat = new LatLng(latitude, longitude);
                aMap.addMarker(new MarkerOptions().position(startLat)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_green)));
            } else if (i == jsonArray.length()-1) {
                LatLng endLat = new LatLng(latitude, longitude);
                aMap.addMarker(new MarkerOptions().position(endLat)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_red)));
            }
            // Called once per point, after latitude and longitude have been set for that index.
            drawTrack();
        }
    }

    /**
     * Each call adds a new red, 15-wide geodesic polyline and sets its points to the list
     * accumulated so far, so a track of n points adds n polylines.
     */
    private void drawTrack() {
        lalng = new LatLng(latitude, longitude);
        rectOptions=new PolylineOptions();
        rectOptions.add(lalng);
        polyline = aMap.addPolyline(rectOptions);
        polyline.setWidth(15);
        polyline.setColor(Color.RED);
        polyline.setGeodesic(true);
        pointList.add(lalng);
        polyline.setPoints(pointList);
    }

    private void initEvent() {
        mButton_delete.setOnClickListener(this);
        mButton_activities.setOnClickListener(this);
        findViewById(R.id.activities_do_view).setOnClickListener(this);
        findViewById(R.id.activities_to_history_cancel).setOnClickListener(this);
        findViewById(R.id.activities_to_history_delete).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        //开始时间
        if (Long.valueOf(myTimeStart) > 0) {
            mText_title.setText(ChangeToHour.changeTimeToWeek(Long.valueOf(myTimeStart) * 1000));
            // The device's 12- or 24-hour setting picks which detailed-date format is used.
            boolean is12 = ChangeToHour.getTime_12_24(ActivitiesToHistory.this);
            if (is12) {
                mText_detail_date.setText(ChangeToHour.changeTimeToDetailDate2(Long.valueOf(myTimeStart) * 1000));
            }else {
                mText_detail_date.setText(ChangeToHour.changeTimeToDetailDate(Long.valueOf(myTimeStart) * 1000));
            }
        }
        //公里数
        if (myDistance != null) {
            if (per) {
                // Example: distance "10" gives "10.00 KM" when per is true, and 10 × 0.6213712 =
                // 6.21 for "6.21 Miles" otherwise. String.format uses the device locale, so the
                // separator may be a comma.
                float total_distance = (float) (Double.valueOf(myDistance) * num);
                mDistance.setText(String.format("%.2f", total_distance) + " KM");
            } else {
                float total_distance = (float) (Double.valueOf(myDistance) * num);
                mDistance.setText(String.format("%.2f", total_distance) + " Miles");
            }
        } else {
            // A missing value shows zero in the selected unit, rather than being converted.
            if (per) {
                mDistance.setText("0.00 KM");
            } else {
                mDistance.setText("0.00 Miles");
            }
        }
        //最大速度
        if (myTopSpeed != null) {
            if (per) {
                // Speeds use the same factor, so km/h become mph; for example, 20 gives "12.43
                // MPH".
                float total_topSpeed = (float) (Double.valueOf(myTopSpeed) * num);
                mTop_Speed.setText(String.format("%.2f", total_topSpeed) + " KMH");
            } else {
                float total_topSpeed = (float) (Double.valueOf(myTopSpeed) * num);
                mTop_Speed.setText(String.format("%.2f", total_topSpeed) + " MPH");
            }
        } else {
            if (per){
                mTop_Speed.setText("0.00 KMH");
            }else {
                mTop_Speed.setText("0.00 MPH");
            }
        }
        //平均速度
        if (myAvgSpeed != null) {
            if (per) {
                float total_avgSpeed = (float) (Double.valueOf(myAvgSpeed) * num);
                mAvg_Speed.setText(String.format("%.2f", total_avgSpeed) + " KMH");
            } else {
                float total_avgSpeed = (float) (Double.valueOf(myAvgSpeed) * num);
                mAvg_Speed.setText(String.format("%.2f", total_avgSpeed) + " MPH");
            }
        } else {
            if (per) {
                mAvg_Speed.setText("0.00 KMH");
            } else {
                mAvg_Speed.setText("0.00 MPH");
            }
        }
        //用时
        mText_time.setText(ChangeToHour.changeTomin(Integer.valueOf(myTime)));
    }

    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.activities_to_history_back:
                finish();
                break;
            // The overflow view opens the action panel. Delete swaps that panel for the
            // confirmation overlay, and each cancel hides only its own layer.
            case R.id.activities_do_view:
                activity_history_do.setVisibility(View.VISIBLE);
                break;
            case R.id.activities_to_history_delete:
                activity_history_do.setVisibility(View.INVISIBLE);
                ll_dialog.setVisibility(View.VISIBLE);
                break;
            case R.id.activities_to_history_cancel:
                activity_history_do.setVisibility(View.INVISIBLE);
                break;
            case R.id.dialog_cancel:
                ll_dialog.setVisibility(View.INVISIBLE);
                break;
            case R.id.dialog_ok:
                ll_dialog.setVisibility(View.INVISIBLE);
                // The GPSInfo passed to deletea carries only this trip's time value, with no other
                // fields set.
                gpsinfoService = new GPSInfoService(getApplicationContext());
                GPSInfo gpsInfo = new GPSInfo();
                gpsInfo.setTime(myTime);
                gpsinfoService.deletea(gpsInfo);
                // CLEAR_TOP closes the activities above an existing list screen in the task. With
                // the default launch mode that list screen is recreated, so its onCreate reads the
                // database again and the deleted trip is gone.
                startActivity(new Intent(this,ActivitiesAcvitity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

}
