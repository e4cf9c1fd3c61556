/*
 * Runs whole rides on MapActivity with a connected simulated scooter. Odometer frames set the ride
 * distance, and location fixes build the route. Pause and resume change what is counted and
 * whether the clock ticks, and stop saves a row through GPSInfoService and opens
 * TrackHistoryActivity. Distance is an odometer difference: the first odometer frame after start
 * is the zero, and kilometres ridden while paused are subtracted. The ride clock advances in real
 * time off the main looper, so clock checks sleep and then idle.
 */
package com.example.king.dyu.gugemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.example.king.dyu.R;
import com.example.king.dyu.Scooter;
import com.example.king.dyu.baseUtils.MyPrefence;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RideTrackingTest {
    private Scooter scooter;
    private ActivityController<MapActivity> controller;
    private MapActivity map;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so permission checks made by the activity report both location
        // permissions as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The dashboard stores kilometres before any ride screen opens.
        MyPrefence.getMyPref(app).edit().putBoolean("per", true).commit();
        // The scooter is connected before MapActivity is built, so a service instance and a live
        // link already exist when the screen is created.
        scooter = Scooter.connected();
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        map = controller.get();
    }

    /** What the location service delivers offline is played here: a good fix. */
    private void fix(double latitude, double longitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(12);
        location.setErrorCode(0);
        // The fix is handed straight to the activity's listener method, as the location client
        // would deliver it.
        map.onLocationChanged(location);
    }

    private void click(int id) {
        map.findViewById(id).performClick();
        // Idles after the click so the work it posts runs before the caller reads the screen.
        Scooter.idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String startShown(android.app.Activity activity, long start) {
        // Uses the same 12/24-hour choice as the app through ChangeToHour, so the expected text
        // matches whichever format is in effect. start is in seconds and is multiplied by 1000 for
        // milliseconds.
        return ChangeToHour.getTime_12_24(activity) ? ChangeToHour.changeTimeToDetailDate2(start * 1000)
                : ChangeToHour.changeTimeToDetailDate(start * 1000);
    }

    private String clockAfterTicks() throws InterruptedException {
        String before = text(map, R.id.home_current_time);
        // Polls up to 40 times at 100 ms, about 4 s of real time, until the shown ride time
        // changes; idle delivers each update. If the time never changes, the old text comes back
        // and the caller's check fails.
        for (int i = 0; i < 40 && before.equals(text(map, R.id.home_current_time)); i++) {
            Thread.sleep(100);
            Scooter.idle();
        }
        return text(map, R.id.home_current_time);
    }

    /** Starts a ride of 8.0 km on the odometer, 2.0 km of it paused, and leaves it running. */
    private void rideWithAPause() {
        click(R.id.home_start_ride);
        scooter.send(Scooter.frame("A20003E8000000"));   // 100.0 km: the ride's zero
        scooter.send(Scooter.frame("A200041A000000"));   // 105.0 km
        click(R.id.home_btn_pause);
        scooter.send(Scooter.frame("A200042E000000"));   // 107.0 km, paused
        click(R.id.home_btn_pause);
        scooter.send(Scooter.frame("A2000438000000"));   // 108.0 km
    }

    @Test
    public void rideIsMeasuredSavedAndShownThenDeleted() throws Exception {
        click(R.id.home_start_ride);
        // Starting a ride swaps the start button for the bottom controls.
        assertEquals(View.VISIBLE, map.findViewById(R.id.main_bottom_lin).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.home_start_ride).getVisibility());
        scooter.send(Scooter.frame("A10050012C0000"));   // battery 80 %, 30.0 km/h
        scooter.send(Scooter.frame("A20003E8000000"));   // odometer 100.0 km: the ride's zero
        fix(31.2300, 121.4700);
        fix(31.2310, 121.4710);
        fix(31.2320, 121.4720);
        scooter.send(Scooter.frame("A200041A000000"));   // odometer 105.0 km
        // The distance is the odometer difference, 105 - 100 = 5.00 KM.
        assertEquals("30.00 KMH", text(map, R.id.main_sudu_tv));
        assertEquals("80%", text(map, R.id.main_dianliang_tv));
        assertEquals("5.00 KM", text(map, R.id.home_miles));

        // Stop resets the shown distance and writes one row: distance 5.0, top speed 30.0 from the
        // first frame, and the three fixes as a JSON route.
        click(R.id.home_btn_stop);
        assertEquals("0.00 KM", text(map, R.id.home_miles));
        Cursor saved = new GPSInfoService(map).select();
        assertEquals(1, saved.getCount());
        saved.moveToFirst();
        assertEquals("5.0", saved.getString(saved.getColumnIndex("distance")));
        assertEquals("30.0", saved.getString(saved.getColumnIndex("topspeed")));
        JSONArray points = new JSONArray(saved.getString(saved.getColumnIndex("location")));
        assertEquals(3, points.length());
        assertEquals(31.2320, points.getJSONObject(2).getDouble("latitude"), 1e-9);

        // Stop also opens the history screen for the saved ride, with extras that include
        // timeStart and time.
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(TrackHistoryActivity.class.getName(), next.getComponent().getClassName());
        TrackHistoryActivity history = Robolectric.buildActivity(TrackHistoryActivity.class, next).setup().get();
        // timeStart is read through get and parsed from its string form, so the check works
        // whatever numeric type the extra holds.
        assertEquals(startShown(history, Long.parseLong(String.valueOf(next.getExtras().get("timeStart")))),
                text(history, R.id.track_history_detail_date));
        // A copy of the intent with timeStart an hour back checks that an older start is formatted
        // the same way.
        long hourAgo = System.currentTimeMillis() / 1000 - 3600; // a ride begun an hour before
        TrackHistoryActivity longRide = Robolectric.buildActivity(TrackHistoryActivity.class,
                new Intent(next).putExtra("timeStart", hourAgo)).setup().get();
        assertEquals(startShown(longRide, hourAgo), text(longRide, R.id.track_history_detail_date));
        assertEquals("5.00 KM", text(history, R.id.track_history_distance));
        assertEquals("30.00 KMH", text(history, R.id.track_top_speed));
        assertEquals(ChangeToHour.changeTomin(next.getIntExtra("time", -1)), text(history, R.id.track_history_spent_time));

        // Delete is reached through activity_do_view and confirmed in a dialog; the row stays
        // until dialog_ok.
        history.findViewById(R.id.activity_do_view).performClick();
        history.findViewById(R.id.delete_delete).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_dialog).getVisibility());
        assertEquals(1, new GPSInfoService(history).select().getCount());
        history.findViewById(R.id.dialog_ok).performClick();
        assertTrue(history.isFinishing());
        assertEquals(0, new GPSInfoService(history).select().getCount());

        // The next ride on the same screen keeps only its own points.
        click(R.id.home_start_ride);
        fix(31.2400, 121.4800);
        click(R.id.home_btn_stop);
        saved = new GPSInfoService(map).select();
        saved.moveToFirst();
        // One point, the fix at 31.2400; if the three earlier fixes were kept it would be four.
        assertEquals(1, new JSONArray(saved.getString(saved.getColumnIndex("location"))).length());
    }

    @Test
    public void distanceRiddenWhilePausedIsLeftOut() {
        rideWithAPause();
        // 6.00 = (108 - 100) - (107 - 105).
        assertEquals("6.00 KM", text(map, R.id.home_miles));
        // Setting current_time to 600 makes the ride ten minutes long for the average.
        ReflectionHelpers.setField(map, "current_time", 600);
        scooter.send(Scooter.frame("A2000442000000"));   // 109.0 km after ten minutes
        // 7.00 = (109 - 100) - 2 paused.
        assertEquals("7.00 KM", text(map, R.id.home_miles));
        click(R.id.home_btn_stop);
        Cursor saved = new GPSInfoService(map).select();
        saved.moveToFirst();
        // 7 km over 600 s is 7 / (600 / 3600) = 42 km/h, checked within 0.2.
        assertEquals(42.0, Double.parseDouble(saved.getString(saved.getColumnIndex("avgspeed"))), 0.2);
    }

    @Test
    public void nextRideStartsWithoutThePausesAndSpeedOfTheRideBefore() {
        rideWithAPause();
        // This ride ends paused at 108.5 km, and its saved distance stays 6.0 because the half
        // kilometre after the pause is not counted.
        click(R.id.home_btn_pause);
        scooter.send(Scooter.frame("A200043D000000"));   // 108.5 km, paused when the ride ends
        click(R.id.home_btn_stop);
        click(R.id.home_start_ride);
        click(R.id.home_btn_stop);                       // a ride without odometer frames
        click(R.id.home_start_ride);
        scooter.send(Scooter.frame("A2000438000000"));   // 108.0 km: this ride's zero
        scooter.send(Scooter.frame("A2000442000000"));   // 109.0 km
        // 109 - 108 = 1.00 KM holds only if neither the earlier zero nor its pauses carried over
        // into this ride.
        assertEquals("1.00 KM", text(map, R.id.home_miles));
        click(R.id.home_btn_stop);

        Map<String, String> averageByDistance = new HashMap<>();
        Cursor saved = new GPSInfoService(map).select();
        while (saved.moveToNext()) {
            averageByDistance.put(saved.getString(saved.getColumnIndex("distance")),
                    saved.getString(saved.getColumnIndex("avgspeed")));
        }
        // Three rides keyed by saved distance: 6.0, then 0.0 for the ride with no odometer frames,
        // then 1.0. The empty ride's average must be 0.0, not a figure left over from the ride
        // before.
        assertEquals(new HashSet<>(Arrays.asList("6.0", "0.0", "1.0")), averageByDistance.keySet());
        assertEquals("0.0", averageByDistance.get("0.0"));
    }

    @Test
    public void rideFinishedWhilePausedLeavesTheNextOneRunning() throws Exception {
        click(R.id.home_start_ride);
        click(R.id.home_btn_pause);
        click(R.id.home_btn_stop);
        // Stopping while paused must reset the button to Pause, and the next ride must count 101 -
        // 100 = 1.00 KM instead of staying paused.
        assertEquals("Pause", text(map, R.id.home_btn_pause));
        click(R.id.home_start_ride);
        scooter.send(Scooter.frame("A20003E8000000"));
        scooter.send(Scooter.frame("A20003F2000000"));   // 101.0 km
        assertEquals("1.00 KM", text(map, R.id.home_miles));

        controller.pause().stop().destroy();   // the ride's clock stops with the screen
        Scooter.idle();
        // The time is captured after destroy; 1.5 s of real time later it must be unchanged, so no
        // further update reaches the screen.
        String shown = text(map, R.id.home_current_time);
        Thread.sleep(1500);
        Scooter.idle();
        assertEquals(shown, text(map, R.id.home_current_time));
    }

    @Test
    public void pauseStopsTheClockAndResumeGoesOn() throws Exception {
        click(R.id.home_start_ride);
        assertEquals(View.VISIBLE, map.findViewById(R.id.home_lin_date).getVisibility());
        // The first tick, one second in, shows 0:00:01.
        assertEquals("0:00:01", clockAfterTicks());

        click(R.id.home_btn_pause);
        assertEquals("Resume", text(map, R.id.home_btn_pause));
        // The 100 ms sleep and the idle let a tick already in flight land before the paused text
        // is taken, so a late update cannot fail the 1.5 s check.
        Thread.sleep(100);
        Scooter.idle();
        String paused = text(map, R.id.home_current_time);
        Thread.sleep(1500);
        Scooter.idle();
        assertEquals(paused, text(map, R.id.home_current_time));

        click(R.id.home_btn_pause);
        assertEquals("Pause", text(map, R.id.home_btn_pause));
        // Comparing the strings works because both texts have the same H:MM:SS shape, so for
        // example 0:00:03 sorts after 0:00:02.
        assertTrue(clockAfterTicks().compareTo(paused) > 0);
        click(R.id.home_btn_stop);   // ends the ride's timer thread
    }
}
