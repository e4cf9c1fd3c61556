/*
 * Drives the settings hub and its eight screens under Robolectric. Each test reaches a screen the
 * way a user would, by tapping its entry on SettingActivity and starting the intent the hub
 * recorded. It then taps or drags controls and compares scooter.lastWritten() with the expected
 * frame, or feeds frames through scooter.send and reads the views, toasts and dialogs. Every
 * activity built through start() goes into opened so the @After step can destroy it. click and
 * drag end with Scooter.idle(), so callers assert right after them.
 */
package com.example.king.dyu.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.king.dyu.R;
import com.example.king.dyu.Scooter;
import com.example.king.dyu.bluetooth.BytesUtils;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings hub and its eight screens against a simulated scooter. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Entry view ids on the hub, paired by index with SCREENS: a click on ENTRIES[i] must start
     * SCREENS[i], so both arrays keep the same order and length.
     */
    private static final int[] ENTRIES = {R.id.c_s_s_z, R.id.q_d_s_z_2, R.id.l_y_m_c, R.id.c_l_m_m,
            R.id.d_h_x_s, R.id.q_d_s_z, R.id.j_b_x_x, R.id.c_l_z_j};
    /**
     * The last test also starts these classes directly, without the hub, to check each screen's
     * own Bluetooth-off and disconnect handling.
     */
    private static final Class<?>[] SCREENS = {CheSuSheZhiActivity.class, QiDongSheZhiActivity.class,
            LanYaMCActivity.class, CheLiangMiMaActivity.class, DingHangXXActivity.class,
            QianDengSheZhiActivity.class, JiBenXinXiActivity.class, CheLiangZiJianActivity.class};

    /**
     * Every controller that start() builds, kept so close() can destroy the activities after each
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Replaced before every test by connect(). It feeds frames to the screens and reports the last
     * frame written.
     */
    private Scooter scooter;

    /**
     * Runs before every test, so each one gets a Scooter from Scooter.connected(), called after
     * Scooter.startService().
     */
    @Before
    public void connect() {
        Scooter.startService();
        scooter = Scooter.connected();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            // Activities that are already destroyed are skipped, so each one is destroyed at most
            // once.
            if (!c.get().isDestroyed()) c.destroy();
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // listeners are live on return. intent may be null for screens started without extras.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Taps the entry on the settings hub and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int entry) throws Exception {
        Activity setting = start(SettingActivity.class, null);
        click(setting.findViewById(entry));
        // The hub's click only records the intent. Starting the named class with that same intent
        // here carries over any extras the hub put in it.
        Intent next = shadowOf(setting).getNextStartedActivity();
        // The cast is unchecked. If the hub starts a class other than the caller's T, the failure
        // shows up as a ClassCastException at the caller's assignment.
        return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    private static void click(View v) {
        // Every tap is followed by Scooter.idle(), so no test has to idle after a click itself.
        v.performClick();
        Scooter.idle();
    }

    /** A 10-byte frame AA cmd data xor BB from cmd and its six data bytes. */
    private static String hex(String text) {
        // Turns the text's bytes into the string form BytesUtils produces, so ASCII commands such
        // as SN+Scoot7 or LGHH+MODE? can be compared with lastWritten() and sent with
        // scooter.send.
        return BytesUtils.BytesToString(text.getBytes());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void hubOpensEachScreenAndBackClosesIt() {
        SettingActivity setting = start(SettingActivity.class, null);
        for (int i = 0; i < ENTRIES.length; i++) {
            click(setting.findViewById(ENTRIES[i]));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            assertEquals(SCREENS[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        click(setting.findViewById(R.id.go_back));
        // The go_back view finishes the hub itself.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void speedLimitSendsDraggedSpeedAndGuardsAbove20UntilTotalTrip100() throws Exception {
        CheSuSheZhiActivity a = open(R.id.c_s_s_z);
        SeekBar bar = a.findViewById(R.id.seek_bar);
        TextView num = a.findViewById(R.id.seek_bar_num);
        scooter.send(Scooter.frame("A3001900000000"));          // the scooter reports a limit of 25
        // The bar sits 5 below the shown speed: a reported 25 puts the bar at 20 with the label
        // 25.
        assertEquals(20, bar.getProgress());
        assertEquals("25", num.getText().toString());

        // Dragging to 15 shows 20 and writes a frame whose data byte is 0x14, which is 20.
        drag(a, bar, 15);
        assertEquals("AA060614BEBB", scooter.lastWritten());
        assertEquals("20", num.getText().toString());

        drag(a, bar, 16);                                // 21 while the total trip is 0
        // Above 20 with a low total trip, the screen shows a hint dialog instead of writing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(str(R.string.che_su_hint), ((TextView) dialog.findViewById(R.id.tv_speed_text)).getText().toString());
        // Confirming the dialog puts the bar back at 15 (speed 20), keeps the label at 20, and
        // leaves the last written frame unchanged.
        click(dialog.findViewById(R.id.blt_set_ok_fix));
        assertEquals(15, bar.getProgress());
        assertEquals("20", num.getText().toString());
        assertEquals("AA060614BEBB", scooter.lastWritten());

        scooter.send(Scooter.frame("A2000000000064"));          // total trip 100
        // Once the total trip reaches 100, the same drag to 16 is written as 0x15, which is 21.
        drag(a, bar, 16);
        assertEquals("AA060615BFBB", scooter.lastWritten());
    }

    private static void drag(CheSuSheZhiActivity a, SeekBar bar, int to) {
        // setProgress is wrapped in the touch callbacks a real drag reports, so the screen sees
        // both the start and the end of the drag.
        a.onStartTrackingTouch(bar);
        bar.setProgress(to);
        a.onStopTrackingTouch(bar);
        Scooter.idle();
    }

    @Test
    public void startModeSendsItsFramesAndHighlightsTheReportedMode() throws Exception {
        QiDongSheZhiActivity a = open(R.id.q_d_s_z_2);
        View zero = a.findViewById(R.id.lin_su_qi_dong);
        View kick = a.findViewById(R.id.fei_su_qi_dong);
        // Taps write the start-mode frames (data 00, then 01) but select neither view. Selection
        // comes only from frames the scooter reports.
        click(zero);
        assertEquals("AA120600BEBB", scooter.lastWritten());
        click(kick);
        assertEquals("AA120601BFBB", scooter.lastWritten());
        assertFalse(zero.isSelected() || kick.isSelected());

        // A report with 0x10 in that byte selects kick and clears zero. The 0x01 report below does
        // the reverse.
        scooter.send(Scooter.frame("A3000000001000"));
        assertTrue(kick.isSelected() && !zero.isSelected());
        scooter.send(Scooter.frame("A3000000000100"));          // high nibble 0
        assertTrue(zero.isSelected() && !kick.isSelected());
    }

    @Test
    public void bluetoothNameIsSentTwiceAndAnEmptyOneToasts() throws Exception {
        LanYaMCActivity a = open(R.id.l_y_m_c);
        String before = scooter.lastWritten();
        // With the name field empty, a tap only toasts. lastWritten still equals the value
        // captured before the tap.
        click(a.findViewById(R.id.lan_ya_btn));
        assertEquals(str(R.string.lan_ya_toast), toast());
        assertEquals(before, scooter.lastWritten());

        ((EditText) a.findViewById(R.id.editText_m_c)).setText("Scoot7");
        click(a.findViewById(R.id.lan_ya_btn));
        assertEquals(hex("SN+Scoot7"), scooter.lastWritten());
        // Writing 00 directly replaces the last written frame. Finding SN+Scoot7 again after 100
        // ms of looper time shows the screen sends the name a second time after a delay.
        LFBluetootService.getInstent().sendHexString("00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(hex("SN+Scoot7"), scooter.lastWritten());
    }

    @Test
    public void vehiclePasswordSendsOldAndNewAndToastsChecksAndReplies() throws Exception {
        CheLiangMiMaActivity a = open(R.id.c_l_m_m);
        View ok = a.findViewById(R.id.lan_ya_btn);
        String before = scooter.lastWritten();
        ((EditText) a.findViewById(R.id.xin_mi_ma)).setText("abcdef");
        ((EditText) a.findViewById(R.id.again_xin_mi_ma)).setText("abcdeg");
        // The new and repeated passwords differ while the old one is still empty, which gives the
        // not_pare message.
        click(ok);
        assertEquals(str(R.string.validation_error_password_not_pare), toast());
        ((EditText) a.findViewById(R.id.jiu_mi_ma)).setText("123456");
        // With the old password filled in and the new ones still different, the message is
        // not_match. Neither tap writes anything.
        click(ok);
        assertEquals(str(R.string.validation_error_password_not_match), toast());
        assertEquals(before, scooter.lastWritten());

        ((EditText) a.findViewById(R.id.again_xin_mi_ma)).setText("abcdef");
        click(ok);
        // On success a single frame holds AA 17 11, the old password's bytes, the new password's
        // bytes, then AC BB.
        assertEquals("AA1711" + hex("123456") + hex("abcdef") + "ACBB", scooter.lastWritten());

        // These replies are raw strings, not built with Scooter.frame. Data 00 gives the first
        // toast and 01 the second.
        scooter.send("AAA6000000BB");
        assertEquals(str(R.string.che_mi_ma_toast_1), toast());
        scooter.send("AAA6000100BB");
        assertEquals(str(R.string.che_mi_ma_toast_2), toast());
    }

    @Test
    public void cruiseTogglesAndFollowsTheScooter() throws Exception {
        DingHangXXActivity a = open(R.id.d_h_x_s);
        View btn = a.findViewById(R.id.btn_din_su);
        // Each tap flips the local state and writes it: first 01 with the view selected, then 00
        // with it cleared.
        click(btn);
        assertEquals("AA050601A8BB", scooter.lastWritten());
        assertTrue(btn.isSelected());
        click(btn);
        assertEquals("AA050600A9BB", scooter.lastWritten());
        assertFalse(btn.isSelected());

        scooter.send(Scooter.frame("A3000000002100"));          // low nibble 1: on
        assertTrue(btn.isSelected());
        click(btn);                                      // the next tap follows the reported state
        assertEquals("AA050600A9BB", scooter.lastWritten());
        scooter.send(Scooter.frame("A3000000002100"));
        // 0x10 has low nibble 0, so the view is cleared even though the high nibble is 1.
        scooter.send(Scooter.frame("A3000000001000"));
        assertFalse(btn.isSelected());
    }

    @Test
    public void headlightAsksItsModeFollowsRepliesAndSendsCommands() throws Exception {
        QianDengSheZhiActivity a = open(R.id.q_d_s_z);
        // Opening the screen writes the mode query before any tap.
        assertEquals(hex("LGHH+MODE?"), scooter.lastWritten());
        RadioButton manual = a.findViewById(R.id.shou_dong);
        RadioButton auto = a.findViewById(R.id.zi_dong);
        View lamp = a.findViewById(R.id.qian_deng_btn);

        // MODE0 checks auto and hides the lamp button; MODE1 checks manual and shows it.
        scooter.send(hex("LGHH+MODE0"));
        assertTrue(auto.isChecked());
        assertEquals(View.INVISIBLE, lamp.getVisibility());
        scooter.send(hex("LGHH+MODE1"));
        assertTrue(manual.isChecked());
        assertEquals(View.VISIBLE, lamp.getVisibility());

        // Tapping a mode writes it and sets the lamp visibility the same way a reply does.
        click(auto);
        assertEquals(hex("LGHH+MODE0"), scooter.lastWritten());
        assertEquals(View.INVISIBLE, lamp.getVisibility());
        click(manual);
        assertEquals(hex("LGHH+MODE1"), scooter.lastWritten());
        // The first lamp tap after MODE1 writes OFF and clears the selection; the next writes ON
        // and selects it.
        click(lamp);
        assertEquals(hex("LGHH+OFF"), scooter.lastWritten());
        assertFalse(lamp.isSelected());
        click(lamp);
        assertEquals(hex("LGHH+ON"), scooter.lastWritten());
        assertTrue(lamp.isSelected());
    }

    @Test
    public void basicInfoShowsAddressVersionCurrentAndVoltage() throws Exception {
        // connect the way the user does, so the search screen records the address
        scooter.advertise();
        SearchBluetoothActivity search = start(SearchBluetoothActivity.class, null);
        ((ListView) search.findViewById(R.id.search_bluetooth_ListView)).performItemClick(null, 0, 0);
        scooter.acceptConnection();

        JiBenXinXiActivity a = open(R.id.j_b_x_x);
        assertEquals(Scooter.ADDRESS, ((TextView) a.findViewById(R.id.che_liang_id)).getText().toString());
        assertEquals("1.0", ((TextView) a.findViewById(R.id.app_ban_ben_hao)).getText().toString());
        // Current 0x0C, which is 12, shows as 12A.
        scooter.send(Scooter.frame("A1000000000C00"));
        assertEquals("12A", ((TextView) a.findViewById(R.id.dian_liu)).getText().toString());
        // Voltage 0x01F4, which is 500, is shown divided by ten as 50.0v.
        scooter.send(Scooter.frame("A40001F4000000"));
        assertEquals("50.0v", ((TextView) a.findViewById(R.id.dian_ya)).getText().toString());
    }

    @Test
    public void selfCheckMarksTheOkPartsAndCountsThem() throws Exception {
        CheLiangZiJianActivity a = open(R.id.c_l_z_j);
        // Array order follows the frame's bits: indexes 4 and 6 are parts 5 and 7 in the comment
        // on the frame below.
        int[] parts = {R.id.sha_ba, R.id.zhuan_ba, R.id.dian_chi, R.id.kong_zhi_qi, R.id.xiang_xian,
                R.id.huo_er, R.id.tong_xun};
        View ring = a.findViewById(R.id.roundProgressBarCir);

        scooter.send(Scooter.frame("A4000000850000"));          // 1000 0101: top bit unused, parts 5 and 7 faulty
        for (int i = 0; i < parts.length; i++) {
            assertEquals("part " + i, i != 4 && i != 6, a.findViewById(parts[i]).isSelected());
        }
        // The ring's private progress field counts the OK parts: 7 minus the 2 faulty ones gives
        // 5.
        assertEquals(5, (int) ReflectionHelpers.getField(ring, "progress"));

        // A zero byte marks every part OK, so the count rises to 7.
        scooter.send(Scooter.frame("A4000000000000"));
        assertEquals(7, (int) ReflectionHelpers.getField(ring, "progress"));
    }

    @Test
    public void everyScreenOpensSearchWhenBluetoothGoesOffAndClosesOnDisconnect() {
        // The hub and all eight screens are started directly, each with a null intent, so all are
        // alive at once.
        List<Activity> screens = new ArrayList<>();
        screens.add(start(SettingActivity.class, null));
        for (Class<?> c : SCREENS) {
            screens.add(start(c.asSubclass(Activity.class), null));
        }
        // A STATE_OFF broadcast makes every screen start the search screen while it stays open.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        Scooter.idle();
        for (Activity s : screens) {
            // The screen's class name is the assertion message, so a failure names the screen that
            // broke.
            assertEquals(s.getClass().getName(), SearchBluetoothActivity.class.getName(),
                    shadowOf(s).getNextStartedActivity().getComponent().getClassName());
            assertFalse(s.isFinishing());
        }

        // After a disconnect, every screen again starts search, and this time each one finishes.
        scooter.disconnect();
        for (Activity s : screens) {
            assertEquals(s.getClass().getName(), SearchBluetoothActivity.class.getName(),
                    shadowOf(s).getNextStartedActivity().getComponent().getClassName());
            assertTrue(s.getClass().getName(), s.isFinishing());
        }
    }
}
