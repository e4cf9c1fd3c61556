/*
 * Shows one recorded track from the Intent extras: a JSON array of points is drawn on an AMap
 * MapView with a green start marker, a red end marker and a green line, and text views show
 * distance, time, top speed and average speed in kilometres or miles. onCreate reads the unit
 * preference, then initView reads the extras and draws the map, and then initEvent wires the
 * clicks and formats the figures. showMap and drawTrack share the latitude and longitude fields
 * and the growing pointList. A menu and a confirmation dialog lead to deleting the track through
 * GPSInfoService, and the MapView gets each lifecycle callback.
 */
package com.example.king.dyu.gugemap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mText_title,mText_detail_date,mText_distance,mText_time,mTop_speed,mAvg_speed,mText_speed;
    LinearLayout mTrack_do,ll_dialog;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Multiplier applied to the kilometre distance; at 1 it leaves the value unchanged.
     */
    private double num=1;
    /**
     * Hold the point showMap has just parsed; drawTrack reads these fields and takes no
     * parameters, so they must be set before each drawTrack call.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private LatLng lalng;
    private PolylineOptions rectOptions;
    private Polyline polyline;
    private JSONArray jsonArray;
    Map<String,String> map;
    private GPSInfoService gpsinfoService;
    private long timeInterval_start,timeInterval_stop,time;
    private Bundle extras;
    private String location,distance,topSpeed,avgSpeed;
    private SharedPreferences preferences;
    private double speed;
    private static final String TAG="TrackHistoryActivity";
    /**
     * Gains one point per drawTrack call and is never cleared, so it ends up holding every point
     * of the track in order.
     */
    private List<LatLng> pointList;
    /**
     * True gives metric text (KM, KMH); false gives miles, with values multiplied by 0.6215. It is
     * read in onCreate before initEvent formats any text.
     */
    private boolean per;
    String url;
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_history);
        MyApplication.addActivity(this);   //将每个活动都添加到application单例存储库中(以便在程序任意位置都可用finishAll退出程序)
        mMapView = findViewById(R.id.map);
        // Runs before initView because showMap, reached from there, calls getMap on this view.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        per= MyPrefence.getMyPref(this).getBoolean("per",false);  //设置-单位有标识
        initView();
        initEvent();
    }

    private void initView() {
        //初始化控件
        mText_title = findViewById(R.id.track_history_date);
        mText_detail_date = findViewById(R.id.track_history_detail_date);
        mText_distance = findViewById(R.id.track_history_distance);
        mText_time = findViewById(R.id.track_history_spent_time);
        mTop_speed = findViewById(R.id.track_top_speed);
        mAvg_speed = findViewById(R.id.track_avg_speed);
        mTrack_do= findViewById(R.id.track_do);
        ll_dialog= findViewById(R.id.ll_dialog);
        preferences=MyApplication.preferences; //将preferences去进行实例化
        pointList=new ArrayList<LatLng>();

        //获取传过来的数据
        Intent intent=getIntent();
        if(intent!=null)
        {
            extras=intent.getExtras();
            if(extras!=null)
            {
                // A missing key leaves the Bundle default: null for the strings and 0 for the
                // numbers, which initEvent then shows as 0.00 or a zero time.
                location=extras.getString("location");
                timeInterval_start=extras.getLong("timeStart");
                time=extras.getInt("time");
                distance=extras.getString("distance");
                topSpeed=extras.getString("topSpeed");
                avgSpeed=extras.getString("avg_speed");
                // With no location string nothing is drawn; if the JSON is malformed the exception
                // is caught below, and entries before the failing one stay drawn.
                if(location!=null) {
                    try {
                        showMap();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
       }
        Log.d(TAG,"location==="+location);


    }

    private void initEvent() {
        findViewById(R.id.activity_track_history_back).setOnClickListener(this);
        findViewById(R.id.activity_do_view).setOnClickListener(this);

        findViewById(R.id.delete_delete).setOnClickListener(this);
        findViewById(R.id.track_cancel).setOnClickListener(this);

        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);

        //显示详细日期
        //获取当前的系统时间
        timeInterval_stop=System.currentTimeMillis();
        Log.d(TAG,timeInterval_stop+"----"+timeInterval_start);
        ChangeToHour.changeTimeToWeek(timeInterval_stop);

        //计算距离
        if(distance==null){
            if(per){  //国际单位
                mText_distance.setText("0.00 KM");
            }else{  //英制单位
                mText_distance.setText("0.00 Miles");
            }
        }else {
            // A non-numeric distance string makes Double.valueOf throw NumberFormatException.
            // Example in metric mode: "5.5" × 1 × 1 shows "5.50 KM".
            if(per){  //国际单位
                float total_distance = (float) (Double.valueOf(distance) * num*1);
                //四舍五入保留两位小数点

                mText_distance.setText(String.format("%.2f", total_distance) + " KM");
            }else{  //英制单位
                // Kilometres to miles: "8" gives 8 × 0.6215 = 4.972, shown as "4.97 Miles".
                float total_distance = (float) (Double.valueOf(distance) * 0.6215);
                mText_distance.setText(String.format("%.2f", total_distance) + " Miles");
            }
        }

        //显示花费时间
        mText_time.setText(ChangeToHour.changeTomin((int)time));

        //显示最高速度和平均速度
        if(topSpeed==null){
            if(per){  //国际单位
                mTop_speed.setText("0.00 KMH");
            }else{  //英制单位
                mTop_speed.setText("0.00 MPH");
            }
        }else {
            if(per){  //国际单位
                float total_topSpeed= (float) (Double.valueOf(topSpeed)*1);
                //四舍五入保留两位小数点
                mTop_speed.setText(String.format("%.2f",total_topSpeed)+" KMH");
            }else{  //英制单位
                float total_topSpeed= (float) (Double.valueOf(topSpeed)*0.6215);
                //四舍五入保留两位小数点
                mTop_speed.setText(String.format("%.2f",total_topSpeed)+" MPH");
            }
        }

        // Average speed follows the same null and unit rules as top speed.
        if(avgSpeed==null){
            if(per){  //国际单位
                mAvg_speed.setText("0.00 KMH");
            }else{  //英制单位
                mAvg_speed.setText("0.00 MPH");
            }
        }else {
            if(per){  //国际单位
                float total_topSpeed= (float) (Double.valueOf(avgSpeed)*1);
                //四舍五入保留两位小数点
                mAvg_speed.setText(String.format("%.2f",total_topSpeed)+" KMH" );
            }else{  //英制单位
                float total_topSpeed= (float) (Double.valueOf(avgSpeed)*0.6215);
                //四舍五入保留两位小数点
                mAvg_speed.setText(String.format("%.2f", total_topSpeed) +" MPH" );
            }
        }

        //设置时间
        boolean is12 = ChangeToHour.getTime_12_24(this);
        // Picks the 12-hour or the 24-hour formatter from ChangeToHour; both get timeStart
        // multiplied by 1000, so 1,600 becomes 1,600,000.
        if (is12) {
            //显示12小时制的时间
            String detail_date = ChangeToHour.changeTimeToDetailDate2(timeInterval_start * 1000);
            mText_detail_date.setText(detail_date);
        } else {
            String detail_date = ChangeToHour.changeTimeToDetailDate(timeInterval_start * 1000);
            mText_detail_date.setText(detail_date);
        }
    }


    @Override
    public void onClick(View v) {
        // Deleting takes two steps: the overflow view opens the mTrack_do menu, its delete item
        // swaps the menu for the ll_dialog confirmation, and only dialog_ok removes data.
        switch (v.getId()){
            case R.id.dialog_cancel: //当点击取消
                ll_dialog.setVisibility(View.INVISIBLE);
                break;
            case R.id.dialog_ok:
                ll_dialog.setVisibility(View.INVISIBLE);
                // The location string is the only field set on the GPSInfo passed to delete, and
                // finish then closes the screen.
                gpsinfoService=new GPSInfoService(getApplicationContext());
                GPSInfo gpsInfo=new GPSInfo();
                gpsInfo.setLocation(location);
                gpsinfoService.delete(gpsInfo);
                this.finish();
                break;
            case R.id.activity_track_history_back:
                this.finish();
                break;
            case R.id.activity_do_view:
                mTrack_do.setVisibility(View.VISIBLE);
                break;

            case R.id.delete_delete: //删除选择

                mTrack_do.setVisibility(View.INVISIBLE);
                ll_dialog.setVisibility(View.VISIBLE);  //用户选择删除，需要弹出一个dialog
                break;

            case R.id.track_cancel:
                mTrack_do.setVisibility(View.INVISIBLE);
                break;
        }
    }



    /**
     * Each call adds a new polyline, styles it, and then replaces its points with the whole
     * pointList, so after the nth point the newest line runs through all n points.
     */
    private void drawTrack() {
        lalng = new LatLng(latitude,longitude);
        //创建Polyline时，添加多个点使线连起来
        rectOptions = new PolylineOptions();
        rectOptions.add(lalng);
        polyline = aMap.addPolyline(rectOptions);
        //以下是线的样式设置
        polyline.setWidth(15);
        polyline.setColor(Color.GREEN);
        polyline.setGeodesic(true);
        //画线
        pointList.add(lalng);
        polyline.setPoints(pointList);
    }
    private void showMap() throws JSONException {
        //初始化地图
        if(aMap==null){
            aMap=mMapView.getMap(); //获取控制器实例
        }
        //开启定位显示
        aMap.setMyLocationEnabled(true);
        //启动定位按钮显示
        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        //解析一串local数据
        jsonArray=new JSONArray(location);
        // Each entry needs longitude and latitude as strings that Double.valueOf can parse. With
        // three entries, index 0 gets the green marker, index 2 the red one and index 1 none; a
        // single entry gets only the green marker, because the else-if is skipped.
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            longitude=Double.valueOf(jsonObject.getString("longitude")); //获取经度
            latitude=Double.valueOf(jsonObject.getString("latitude"));   //维度
            if(i==0){
                //设置起点图标
                LatLng startLat=new LatLng(latitude,longitude);
                aMap.addMarker(new MarkerOptions().position(startLat).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_green)));
            }
            else if(i==jsonArray.length()-1){
                //设置结束点的图标
                LatLng endLat=new LatLng(latitude,longitude);
                aMap.addMarker(new MarkerOptions().position(endLat).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_red)));
           }
            // Runs for every entry, marked or not, after the shared fields have been updated.
            drawTrack();
        }
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle callback here is passed on to the MapView, so the map is created,
        // resumed, paused, saved and destroyed in step with the activity.
        super.onDestroy();
        //在Activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's own state into the same Bundle that onCreate later gives back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
