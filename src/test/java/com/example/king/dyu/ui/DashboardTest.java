/*
 * Checks MainActivity, the dashboard, by sending frames from a connected Scooter and reading the
 * views, drawables, dialogs and popup they update. setUp stores an update URL aimed at a closed
 * local port and then builds a freshly resumed dashboard for each test. imageOf and ringSweep read
 * what the screen draws: the resource an image came from, and the sweep of the last arc the
 * progress ring paints.
 */
package com.example.king.dyu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.king.dyu.R;
import com.example.king.dyu.Scooter;
import com.example.king.dyu.baseUtils.MyApplication;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Scooter scooter;
    private MainActivity main;

    @Before
    public void setUp() {
        // the update check goes to this machine, where nothing answers on this port
        MyApplication.preferences.edit().putString("url", "http://127.0.0.1:9/").commit();
        scooter = Scooter.connected();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int imageOf(ImageView view) {
        // Returns the resource id Robolectric recorded for the ImageView's drawable, so tests
        // compare mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private float ringSweep() {
        // The ring is drawn onto an offscreen 200 by 200 bitmap. The legacy canvas shadow records
        // each arc, and the last one recorded comes from this draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        main.roundProgressBar.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        return shadow.getDrawnArc(shadow.getArcPaintHistoryCount() - 1).sweepAngle;
    }

    @Test
    public void speedFrameShowsBatteryTemperatureAndSpeed() {
        // 0x96, which is 150 tenths, shows as 15.0 on both labels and fills half the ring, 180
        // degrees.
        scooter.send(Scooter.frame("A106320096" + "0014")); // 50 %, 15.0 km/h, 20 degrees
        assertEquals(R.mipmap.cell50, imageOf(main.dianLiang));
        assertEquals("50%", main.dian_liang_text.getText().toString());
        assertEquals(R.mipmap.tem20, imageOf(main.wenDu));
        assertEquals("15.0", main.speed_num.getText().toString());
        assertEquals("15.0", main.speed_zhi.getText().toString());
        assertEquals(180f, ringSweep(), 0.01f);

        // 0x15E, which is 350 tenths, is beyond the ring's range, and the sweep stops at the full
        // 360.
        scooter.send(Scooter.frame("A10664015E0028")); // 100 %, 35.0 km/h: past the top of the ring
        assertEquals(R.mipmap.cell100, imageOf(main.dianLiang));
        assertEquals(R.mipmap.tem40, imageOf(main.wenDu));
        assertEquals(360f, ringSweep(), 0.01f);
    }

    @Test
    public void framesShowTripsTimeLockAndPassword() {
        // 0x007B, which is 123, shows as 12.3 for this trip; 0x003039, which is 12345, shows as
        // 1234.5 for the total.
        scooter.send(Scooter.frame("A206007B003039"));
        assertEquals("12.3", main.ben_trip.getText().toString());
        assertEquals("1234.5", main.zong_trip.getText().toString());
        scooter.send(Scooter.frame("A306000000002D"));
        assertEquals("45", main.time.getText().toString());
        // A last byte of 01 hides ban1 and shows ban2; 00 swaps them back.
        scooter.send(Scooter.frame("A4060000000001"));
        assertEquals(View.GONE, main.ban1.getVisibility());
        assertEquals(View.VISIBLE, main.ban2.getVisibility());
        scooter.send(Scooter.frame("A4060000000000"));
        assertEquals(View.VISIBLE, main.ban1.getVisibility());
        assertEquals(View.GONE, main.ban2.getVisibility());

        // The data bytes 31 to 36 are the ASCII digits 1 to 6, shown after the main_hint text in a
        // dialog.
        scooter.send(Scooter.frame("A50801313233343536"));
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_speed_text);
        assertEquals(main.getString(R.string.main_hint) + "123456", text.getText().toString());
        Dialog first = ShadowDialog.getLatestDialog();
        first.cancel(); // touched outside
        // Sending the frame again after the cancel opens a new dialog rather than reusing the
        // cancelled one.
        scooter.send(Scooter.frame("A50801313233343536"));
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void disconnectOrBluetoothOffOpensSearch() {
        // A disconnect starts the search screen, and so does the string "1" posted on the default
        // EventBus.
        scooter.disconnect();
        assertEquals(SearchBluetoothActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().post("1");
        assertEquals(SearchBluetoothActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockPopupSendsSixCharacterPassword() {
        main.ban1.performClick(); // no frame yet: not connected
        assertEquals(SearchBluetoothActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Scooter.idle();

        // After a lock-state frame, the same tap opens the password popup instead of search.
        scooter.send(Scooter.frame("A4060000000000"));
        main.ban1.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText password = popup.getContentView().findViewById(R.id.password);
        String before = scooter.lastWritten();
        // Five characters are refused: a toast appears, nothing is written and the popup stays
        // open.
        password.setText("12345");
        popup.getContentView().findViewById(R.id.ok).performClick();
        assertEquals(main.getString(R.string.main_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(before, scooter.lastWritten());
        assertTrue(popup.isShowing());

        password.setText("123456");
        popup.getContentView().findViewById(R.id.ok).performClick();
        // Six characters go out as ASCII in a frame built from 16 0B plus the bytes, and the popup
        // closes.
        assertEquals(Scooter.frame("160B313233343536"), scooter.lastWritten());
        assertFalse(popup.isShowing());
        // No log line may hold the password, either as text or as its hex bytes.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("123456") || item.msg.contains("313233343536"));
        }
        Scooter.idle(); // lets ButterKnife take clicks again
    }

    @Test
    public void backTwiceExitsEveryScreen() {
        // A second screen is built first, so the test can check that the double back closes it
        // too.
        PersonCenterActivity other = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        // The first back only shows the exit toast; the second finishes both main and the other
        // screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }
}
