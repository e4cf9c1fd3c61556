/*
 * Checks the ride history list and its detail screen against rides stored through GPSInfoService.
 * Rows show newest first under day groups, and opening a ride passes its route as JSON. Deleting a
 * ride from the detail screen returns to a list without it, and a ride with no points still opens.
 * The helpers build start times in seconds, insert rows shaped as MapActivity saves them, and read
 * or tap rows by their text; they see only rows currently laid out as children of the list. Two
 * further tests cover the empty notice with load-more and pull to refresh.
 */
package com.example.king.dyu.gugemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.king.dyu.R;
import com.example.king.dyu.Scooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RideHistoryTest {

    /** Start of a ride in seconds, daysAgo days back at the given hour. */
    private static long start(int daysAgo, int hour) {
        // The minute is zeroed, but seconds and milliseconds stay as they are now; the division
        // then drops the milliseconds. A ride at daysAgo 0 and hour 15 can therefore lie later
        // today than the present moment.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Saves a ride the way MapActivity does; latitude marks its two points (none when 0). */
    private static void ride(long start, String distance, String time, double latitude) {
        // Both points are identical, so only the latitude tells one ride's route from another.
        String point = "{\"altitude\":12.0,\"longitude\":121.47,\"latitude\":" + latitude + "}";
        // Distance and time stay as the given strings, time in seconds: "700" is 11 min 40 s.
        new GPSInfoService(RuntimeEnvironment.getApplication()).insert(new GPSInfo(
                latitude == 0 ? "[]" : "[" + point + "," + point + "]", String.valueOf(start), distance, time, "20.0", "15.0"));
    }

    private static ActivitiesAcvitity openList(Intent intent) {
        // The idle after setup lets list loading posted to the main thread finish before any rows
        // are read.
        ActivitiesAcvitity list = Robolectric.buildActivity(ActivitiesAcvitity.class, intent).setup().get();
        Scooter.idle();
        return list;
    }

    /** Texts of the views with this id in the list's rows, top to bottom. */
    private static List<String> shown(Activity list, int id) {
        ViewGroup rows = list.findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        // Rows without a view of that id are skipped, so for dates this returns two texts for
        // three rides here.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = rows.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static Intent tap(Activity list, String distance) {
        ViewGroup rows = list.findViewById(R.id.listView);
        // Clicks rl_item on every row whose distance matches, then returns whatever activity the
        // list started next, or null if nothing was started.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = rows.getChildAt(i).findViewById(R.id.listview_item_distance);
            if (view != null && view.getText().toString().equals(distance)) {
                rows.getChildAt(i).findViewById(R.id.rl_item).performClick();
            }
        }
        return shadowOf(list).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRidesByDayOpensOneAndDeletesIt() throws Exception {
        // The rides are yesterday at 9:00 with no route, and today at 9:00 and 15:00 with routes.
        // The list must show 5.0, 4.0, 3.0 under two date groups, today's first.
        ride(start(1, 9), "3.0", "600", 0);
        ride(start(0, 9), "4.0", "700", 30.2);
        ride(start(0, 15), "5.0", "800", 30.3);
        ActivitiesAcvitity list = openList(null);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.bag_contact).getVisibility());
        assertEquals(Arrays.asList("5.0 KM", "4.0 KM", "3.0 KM"), shown(list, R.id.listview_item_distance));
        assertEquals(Arrays.asList(ChangeToHour.changeTimeToDate(start(0, 9) * 1000),
                ChangeToHour.changeTimeToDate(start(1, 9) * 1000)), shown(list, R.id.listview_item_date));
        // myAdapter is private to the activity, so the test reads it by reflection. clear empties
        // it, and restore brings back all three rides, still in two sections.
        MyListViewAdapters adapter = ReflectionHelpers.getField(list, "myAdapter");
        adapter.clear();
        assertEquals(0, adapter.getCount());
        adapter.restore();
        assertEquals(3, adapter.getCount());
        assertEquals(2, adapter.getSections().length);

        // The route travels as the stored JSON string under JsonArray, and its second point holds
        // this ride's latitude, 30.2.
        Intent open = tap(list, "4.0 KM");
        assertEquals(ActivitiesToHistory.class.getName(), open.getComponent().getClassName());
        JSONArray points = new JSONArray(open.getStringExtra("JsonArray"));
        assertEquals(2, points.length());
        assertEquals(30.2, points.getJSONObject(1).getDouble("latitude"), 1e-9);
        ActivitiesToHistory ride = Robolectric.buildActivity(ActivitiesToHistory.class, open).setup().get();
        // The detail screen shows two decimals and turns 700 s into 0:11:40 (11 x 60 + 40 = 700).
        assertEquals("4.00 KM", text(ride, R.id.activities_distance));
        assertEquals("0:11:40", text(ride, R.id.activities_to_history_time));
        assertEquals(ChangeToHour.changeTimeToWeek(start(0, 9) * 1000), text(ride, R.id.activities_to_history_date));

        // Delete is reached through activities_do_view, and a dialog opens first. The row goes
        // only on dialog_ok, which starts the list again.
        ride.findViewById(R.id.activities_do_view).performClick();
        ride.findViewById(R.id.activities_to_history_delete).performClick();
        assertEquals(View.VISIBLE, ride.findViewById(R.id.ll_dialog).getVisibility());
        ride.findViewById(R.id.dialog_ok).performClick();
        // The list is rebuilt from the intent the detail screen started and now holds only the 5.0
        // and 3.0 rides.
        ActivitiesAcvitity rest = openList(shadowOf(ride).getNextStartedActivity());
        assertEquals(Arrays.asList("5.0 KM", "3.0 KM"), shown(rest, R.id.listview_item_distance));

        // A ride saved without a fix still opens, with its figures and no route.
        Intent noRoute = tap(rest, "3.0 KM");
        // A ride saved with an empty route carries no JsonArray extra, yet its detail still shows
        // 600 s as 0:10:00.
        assertNull(noRoute.getStringExtra("JsonArray"));
        ActivitiesToHistory still = Robolectric.buildActivity(ActivitiesToHistory.class, noRoute).setup().get();
        assertEquals("0:10:00", text(still, R.id.activities_to_history_time));
    }

    @Test
    public void showsNoticeWithoutRides() {
        // With no rows stored, the notice is shown. The load-more tap gets 2 s of main-looper
        // clock to finish and restore its hint.
        ActivitiesAcvitity list = openList(null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.bag_contact).getVisibility());
        assertEquals("No trip records found!", text(list, R.id.bag_contact));
        list.findViewById(R.id.map_load_more_content).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(list.getString(R.string.map_load_more), text(list, R.id.map_load_more_hint));
    }

    @Test
    public void pullToRefreshEndsInStopRefresh() {
        ride(start(0, 9), "4.0", "700", 30.2);
        ActivitiesAcvitity list = openList(null);
        View rows = list.findViewById(R.id.listView);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10 and moves in 50 px steps to 310, six move events and a 300
        // px pull, enough to reach the release state.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 310; y += 50) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals("Release to refresh", text(list, R.id.map_refresh_hint));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 310, 0));
        assertEquals("Refreshing…", text(list, R.id.map_refresh_hint));

        // 2 s of main-looper clock covers the refresh's delayed end. After it, the header resets
        // and the stored ride is still the only row.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Pull down to refresh", text(list, R.id.map_refresh_hint));
        assertEquals("Just Now", text(list, R.id.map_refresh_time));
        assertEquals(Arrays.asList("4.0 KM"), shown(list, R.id.listview_item_distance));
    }
}
