/*
 * Lists rides (ActivitiesBean) grouped by calendar date under sticky headers. Tapping a row opens
 * ActivitiesToHistory with the ride's stats and its track points serialized as a JSON string. The
 * constructor derives section starts (mDate_location) and section labels (mDate_list) from mList
 * once. The section methods read those arrays, so any change to mList must be followed by
 * recomputing them, as clear and restore do. Rows and headers reuse recycled views through holder
 * objects stored as view tags. Dates come from timeStart, read as seconds and multiplied by 1000
 * before formatting.
 */
package com.example.king.dyu.gugemap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.king.dyu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyListViewAdapters extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Rebuilt from scratch on each row tap, so it holds only the last tapped ride's points.
     */
    private JSONArray mLocationArray;
    /**
     * Holds the last point converted in the click loop. It is overwritten for each point.
     */
    private JSONObject jsonObject;
    /**
     * Index in mList of the first ride of each date section, in ascending order and starting at 0.
     */
    private int[] mDate_location;
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<ActivitiesInfo.ActivitiesBean> mList;
    /**
     * Parallel to mDate_location: the raw timeStart string of each section's first ride.
     */
    private String[] mDate_list;
    // the rides that clear() took out, for restore()
    private List<ActivitiesInfo.ActivitiesBean> mClearedList;

    public MyListViewAdapters(Context context, List<ActivitiesInfo.ActivitiesBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        // Order matters: getDate reads mDate_location, so that array must be filled first. Both
        // calls use mList.get, so the list must not be empty here.
        mDate_location = getLocationDate();
        mDate_list = getDate();
        mLocationArray = new JSONArray();



    }

    /**
     * The labels are unformatted timeStart values, not the formatted date strings used for
     * grouping.
     */
    private String[] getDate() {
        String[] dateList = new String[mDate_location.length];
        for (int i = 0; i < mDate_location.length; i++) {
            dateList[i] = mList.get(mDate_location[i]).getTimeStart();
        }
        return dateList;
    }

    private int[] getLocationDate() {
        ArrayList<Integer> mList_result = new ArrayList<>();
        // A section starts only where the date differs from the previous ride's date, so each date
        // appears once only if the list is sorted by date. For example, dates A,A,B,B,A give
        // [0,2,4], three sections.
        String date_string = ChangeToHour.changeTimeToDate((Long.valueOf(mList.get(0).getTimeStart())*1000));
        mList_result.add(0);
        for (int i = 1; i < mList.size(); i++) {
            if (!ChangeToHour.changeTimeToDate((Long.valueOf(mList.get(i).getTimeStart())*1000)).equals(date_string)) {
                date_string = ChangeToHour.changeTimeToDate((Long.valueOf(mList.get(i).getTimeStart())*1000));
                mList_result.add(i);
            }
        }
        int[] mDatePosition = new int[mList_result.size()];
        for (int i = 0; i < mList_result.size(); i++) {
            mDatePosition[i] = mList_result.get(i);
        }
        return mDatePosition;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        Log.d("listadapter", position + "");
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is offered and otherwise takes the holder from its
     * tag. It then fills distance and time and installs a fresh click listener that captures this
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activities_listview_item, parent,
                    false);
            holder.tv_speed = convertView.findViewById(R.id.listview_item_speed);
            holder.tv_distance = convertView.findViewById(R.id.listview_item_distance);
            holder.tv_time = convertView.findViewById(R.id.listview_item_time);
            holder.rl_item=convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(position>=0) {
           final ActivitiesInfo.ActivitiesBean activitiesBean = mList.get(position);


            String distance_result = activitiesBean.getDistance();
            Log.d("MyListViewAdapters", "distance_result==" + distance_result);
            activitiesBean.getTopSpeed();
            // The distance arrives as a string, and the literal "null" means missing, which is
            // shown as 0.0 KM. Otherwise a value such as "12.345" is formatted to one decimal as
            // "12.3 KM".
            if(!distance_result.equals("null")){
                Double distance_Double = Double.valueOf(distance_result);
                float total_distance = (float) (distance_Double * 1.0);
                holder.tv_distance.setText(String.format("%.1f", total_distance) + " KM");
            }else{
                String distance_type ="KM";
                holder.tv_distance.setText("0.0 "+distance_type);
            }

            String time_string = activitiesBean.getTime();
            // Integer.valueOf throws NumberFormatException unless time is a whole-number string.
            Integer time_int = Integer.valueOf(time_string);
            String time_result = ChangeToHour.change(time_int);
            holder.tv_time.setText(time_result);


            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaa","1111111111111111"+position);
                    switch (v.getId()){
                        case R.id.rl_item:

                            // The bean is looked up again at click time by the captured position,
                            // so it reflects mList as it is when tapped.
                            ActivitiesInfo.ActivitiesBean activitiesBean = mList.get(position);

                            Intent activityIntent = new Intent();
                            activityIntent.setClass(mContext,ActivitiesToHistory.class);
                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            Bundle bundle = new Bundle();
                            bundle.putString("distance", activitiesBean.getDistance());//总里程
                            bundle.putString("topSpeed", activitiesBean.getTopSpeed());//最大速度
                            bundle.putString("avg_speed", activitiesBean.getAvgSpeed());//平均速度
                            bundle.putString("time", activitiesBean.getTime());//时长
                            bundle.putString("timeStart",activitiesBean.getTimeStart());//开始时间
                            List<ActivitiesInfo.ActivitiesBean.LocationBean> location = activitiesBean.getLocation();
                            Log.d("MyListViewAdapters","location=="+location);
                            // With no location list the tap does nothing, because the intent is
                            // started only inside this branch.
                            if(location!=null) {
                                // only the clicked activity's points are sent
                                mLocationArray = new JSONArray();
                                for (int i = 0; i < location.size(); i++) {
                                    ActivitiesInfo.ActivitiesBean.LocationBean locationBean = location.get(i);
                                    double altitude = Double.valueOf(locationBean.getAltitude());
                                    double longitude = Double.valueOf(locationBean.getLongitude());
                                    double latitude = Double.valueOf(locationBean.getLatitude());
                                    jsonObject = changeDataToJson(altitude, longitude, latitude);
                                    mLocationArray.put(jsonObject);
                                    String json_data = changeJsonToData(mLocationArray);
                                    // The whole array so far is put again for every point, so the
                                    // final value holds all points. An empty location list leaves
                                    // the key unset but still starts the screen.
                                    bundle.putString("JsonArray", json_data);
                                }
                                activityIntent.putExtras(bundle);
                                mContext.startActivity(activityIntent);
                            }
                            break;
                    }
                }
            });

        }

        return convertView;
    }

    /**
     * Serializes by hand rather than with JSONArray.toString: the last element closes the bracket
     * and the others end with a comma. For example, one point gives
     * [{"altitude":1.0,"longitude":2.0,"latitude":3.0}].
     */
    public String changeJsonToData(JSONArray mLocationArray) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < mLocationArray.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) mLocationArray.get(i);
                // 得到每个对象中的属性值
                String altitude = jsonObject.getString("altitude");
                String longitude = jsonObject.getString("longitude");
                String latitude = jsonObject.getString("latitude");
                if(i==mLocationArray.length()-1){
                    sb.append("{\"altitude\":" + altitude + ",\"longitude\":" + longitude + ",\"latitude\":" + latitude + "}]");
                }
                else{
                    sb.append("{\"altitude\":" + altitude + ",\"longitude\":" + longitude + ",\"latitude\":" + latitude + "},");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * JSONObject.put rejects NaN and infinite doubles, so the catch is reached only for such
     * values, and the returned object then lacks the remaining keys.
     */
    public JSONObject changeDataToJson(double altitude, double longitude, double latitude) {
        JSONObject fulljson = new JSONObject();
        try {
            fulljson.put("altitude", altitude);
            fulljson.put("longitude", longitude);
            fulljson.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fulljson;
    }

    @Override
    public Object[] getSections() {
        return mDate_list;
    }

    @Override
    public int getPositionForSection(int section) {
        // An empty adapter, as after clear, has no sections, so every section maps to position 0.
        if (mDate_location.length == 0) {
            return 0;
        }
        // Out-of-range sections are clamped. For example, with starts [0,2,4], section 7 gives
        // position 4 and section -1 gives position 0.
        if (section >= mDate_location.length) {
            section = mDate_location.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mDate_location[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first start greater than position. For example, with
        // [0,2,4], position 3 stops at 4 and returns 1, and position 5 passes every start and
        // returns 2. When there are no sections, it returns -1.
        for (int i = 0; i < mDate_location.length; i++) {
            if (position < mDate_location[i]) {
                return i - 1;
            }
        }
        return mDate_location.length - 1;
    }

    /**
     * Empties sections together with the list, so the section methods take their empty paths;
     * restore() brings the rides back.
     */
    public void clear() {
        // The old list object is kept rather than emptied in place, so restore can reinstate it
        // unchanged.
        mClearedList = mList;
        mList = new ArrayList<>();
        mDate_location = new int[0];
        mDate_list = new String[0];
        // notifyDataSetChanged makes the list re-query the count and sections, so the arrays above
        // must already match the empty list.
        notifyDataSetChanged();
    }

    /**
     * Brings back the rides that clear() took out and recomputes sections; the list must not be
     * empty.
     */
    public void restore() {
        // Without a prior clear, the current list stays and only the sections are recomputed,
        // which also picks up changes made to the list in place.
        if (mClearedList != null) {
            mList = mClearedList;
        }
        mDate_location = getLocationDate();
        mDate_list = getDate();
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.activities_listview_head, parent, false);
            holder.tv_week = convertView.findViewById(R.id.listview_item_week);
            holder.tv_date = convertView.findViewById(R.id.listview_item_date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text comes from the ride at this position, formatted into a weekday and a
        // date.
        ActivitiesInfo.ActivitiesBean activitiesBean = mList.get(position);

        //周和月日的设置
        String timeInterval = activitiesBean.getTimeStart();
        String date_result = ChangeToHour.changeTimeToDate(Long.valueOf(timeInterval)*1000);
        String week_result = ChangeToHour.changeTimeToWeek(Long.valueOf(timeInterval)*1000);
        holder.tv_week.setText(week_result);
        holder.tv_date.setText(date_result);
        return convertView;
    }

    /**
     * This is the grouping key: rides whose timeStart formats to the same date string share a
     * header, matching how getLocationDate splits sections.
     */
    @Override
    public String getHeaderId(int position) {
        String timeInterval = mList.get(position).getTimeStart();
        return ChangeToHour.changeTimeToDate(Long.valueOf(timeInterval)*1000);
    }

    class ViewHolder {
        public TextView tv_speed;
        public RelativeLayout rl_item;
        public TextView tv_distance;
        public TextView tv_time;
    }

    class HeaderViewHolder {
        public TextView tv_week;
        public TextView tv_date;
    }
}
