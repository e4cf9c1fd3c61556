/*
 * Lists the trips stored on the device. On creation it reads every row from GPSInfoService's
 * cursor and turns each row into an ActivitiesBean, with track points parsed from a JSON column.
 * It hands that list to MyListViewAdapters in a sticky-header list, or shows a no-records message
 * when nothing was read. The pull-to-refresh and load-more callbacks only wait two seconds on the
 * main-thread handler, then reattach or redraw the same adapter and close the header or footer;
 * neither reads the database again.
 */
package com.example.king.dyu.gugemap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesAcvitity extends AppCompatActivity implements View.OnClickListener,
        StickyListHeadersListView.IXListViewListener, AbsListView.OnScrollListener{

    private static final String TAG = "ActivitiesAcvitity";
    private ImageView mImage_back;
    private TextView mText_title;
    Intent intent;
    /**
     * Offset that load-more advances by the current list size; nothing else in this class reads
     * it.
     */
    private int limit=0;
    private int size=10;
    private StickyListHeadersListView mListview;
    private boolean isLogin;//是否登录
    private MyListViewAdapters myAdapter;
    private ConnectivityManager cm;
    private NetworkInfo networkInfo;
    String url="http://203.0.113.10/app/getActivity.php";
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    Map<String, String> map;
    /**
     * Trips read in showView. The adapter is built on this same list, so notifying it redraws
     * whatever the list holds.
     */
    private List<ActivitiesInfo.ActivitiesBean> mList;
    private List<ActivitiesInfo.ActivitiesBean.LocationBean> locationBeanList;
    private TextView bag_contact;
    private ImageView top_action_search;
    private GPSInfoService gpsinfoService;
    private Cursor mCursor;
    private ActivitiesInfo.ActivitiesBean.LocationBean locationBean;

    /**
     * Created on the main thread during construction, so runnables posted here run on the UI
     * thread; it is used only for postDelayed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_acvitity);
        MyApplication.addActivity(this);
        // initView must run first: it finds the list view and fills it through showView, and
        // initEvent then attaches listeners to that view.
        initView();
        initEvent();
    }

    private void initView() {
        gpsinfoService = new GPSInfoService(this);
        mText_title= findViewById(R.id.top_action_title);
        bag_contact= findViewById(R.id.bag_contact);
        mImage_back= findViewById(R.id.top_action_back);
        top_action_search = findViewById(R.id.top_action_search);
        top_action_search.setVisibility(View.INVISIBLE);
        mListview = findViewById(R.id.listView);
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mList = new ArrayList<>();
        locationBeanList = new ArrayList<>();
        // The database is read once, here during onCreate; the refresh callbacks later reuse this
        // result.
        showView();
    }

    private void initEvent() {
        mText_title.setText("Activities");
        mImage_back.setOnClickListener(this);
        // The scroll callbacks this registers are empty, so only the refresh and load-more
        // listener has any effect.
        mListview.setMyScrollListener(this);
        mListview.setPullRefreshEnable(true);
        mListview.setPullLoadEnable(true);
        mListview.setXListViewListener(this);
    }

    /*
    * 展示内容
    * */
    private void showView() {
        // A null cursor skips reading entirely and leads straight to the empty-list message below.
        mCursor = gpsinfoService.select();
        Log.d(TAG, "mCursor--" + mCursor);
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                ActivitiesInfo.ActivitiesBean activities = new ActivitiesInfo.ActivitiesBean();
                // A fresh point list per row gives each trip its own locations; reusing one list
                // would make every trip share the same points.
                locationBeanList = new ArrayList<>();
                activities.setTimeStart(mCursor.getString(mCursor.getColumnIndex("timeStart")));
                activities.setDistance(mCursor.getString(mCursor.getColumnIndex("distance")));
                activities.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
                activities.setTopSpeed(mCursor.getString(mCursor.getColumnIndex("topspeed")));
                activities.setAvgSpeed(mCursor.getString(mCursor.getColumnIndex("avgspeed")));
                Log.d(TAG, "showView_distance--" + mCursor.getString(mCursor.getColumnIndex("distance")));
                // A JSONException drops only this trip's track: setLocation is skipped, but the
                // trip is still added to mList below, because the add sits outside the try.
                try {
                    if (mCursor.getString(mCursor.getColumnIndex("location")) != null) {
                        String location1 = mCursor.getString(mCursor.getColumnIndex("location"));
                        Log.d(TAG, "ActivitiesAcvitity_location1--" + location1);
                        Log.d(TAG, "ActivitiesAcvitity_location1--" + location1);
                        // The column holds a JSON array of objects with longitude, latitude and
                        // altitude keys. For example, an array of two such objects yields two
                        // LocationBeans in stored order. A missing key throws and ends this row's
                        // parsing.
                        JSONArray location = new JSONArray(location1);
                        /*遍历循环追加在集合中*/
                        for (int j = 0; j < location.length(); j++) {
                            JSONObject jsonObject1 = location.getJSONObject(j);
                            String longitude = jsonObject1.getString("longitude");
                            String latitude = jsonObject1.getString("latitude");
                            String altitude = jsonObject1.getString("altitude");
                            locationBean = new ActivitiesInfo.ActivitiesBean.LocationBean();
                            locationBean.setAltitude(altitude);
                            locationBean.setLatitude(latitude);
                            locationBean.setLongitude(longitude);
                            Log.d(TAG, "locationBean--" + locationBean);
                            locationBeanList.add(locationBean);
                        }
                        activities.setLocation(locationBeanList);
                    }
                    Log.d(TAG, "activities--" + activities);
                    Log.d(TAG, "mList--" + mList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mList.add(activities);
                Log.d(TAG, "activities--" + activities);
                Log.d(TAG, "mList--" + mList);
            }
            // The cursor is closed only after all rows have been copied into beans, so the list
            // holds no cursor data afterwards.
            mCursor.close();
        }
        // In practice the emptiness check decides here. With no rows the message is shown and
        // myAdapter stays null, which is why onLoadMore checks it.
        if (mList == null||mList.equals("null")||mList.isEmpty()) {
            bag_contact.setVisibility(View.VISIBLE);
            bag_contact.setText("No trip records found!");
        } else {
            myAdapter = new MyListViewAdapters(this, mList);
            myAdapter.notifyDataSetChanged();
            mListview.setAdapter(myAdapter);
            bag_contact.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.top_action_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    /*
    * 监听滑动状态
    *
    * */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /*
    * 监听滑动数据
    *
    * */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /*
         * 刷新完成响应
         * */
    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime("Just Now");
    }

        /*
       * 下拉刷新
       *
       * */
    @Override
    public void onRefresh() {
        // After 2000 ms it sets the same adapter again, so rows added or deleted in storage since
        // onCreate do not appear until the screen is recreated.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mListview.setAdapter(myAdapter);
                onLoad();
            }
        }, 2000);
    }

        /*
    * 上拉加載更多
    *
    * */

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Each load-more adds the current count again; with 5 trips, limit goes 0, 5, 10.
                // No new rows are loaded, so the notify only redraws.
                limit = limit + mList.size();
                // No rides means no adapter.
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                // Called in both callbacks so the list leaves its loading state even when there is
                // no adapter.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
