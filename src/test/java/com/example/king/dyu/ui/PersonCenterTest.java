/*
 * Walks from the dashboard to the person center and then to the service screen, checking each
 * title and that go back finishes each. It also checks that the anti-theft entry on the dashboard
 * is visible under a zh locale and gone under en. openDashboard builds MainActivity with the
 * update URL aimed at a closed local port, taps arrowXia, and waits until arrow_hua_xia shows.
 * open clicks a view, reads the intent the source activity recorded, and builds the next activity
 * from it.
 */
package com.example.king.dyu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    private static MainActivity openDashboard() {
        // the update check goes to this machine, where nothing answers on this port
        MyApplication.preferences.edit().putString("url", "http://127.0.0.1:9/").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.arrowXia.performClick();
        // Two seconds of looper time let delayed work posted by the tap run before arrow_hua_xia
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.arrow_hua_xia.getVisibility());
        return main;
    }

    /** Clicks view and starts the activity it asked for, which must be of class next. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> next) {
        view.performClick();
        // Idling after the click runs whatever it posted before the recorded intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent carries any extras it set into the new screen.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    @Test
    public void personCenterOpensServiceAndBackClosesEach() {
        MainActivity main = openDashboard();
        PersonCenterActivity center = open(main, main.personCenter, PersonCenterActivity.class);
        assertEquals(center.getString(R.string.person_center_title), center.title.getText().toString());
        FuWuActivity fuWu = open(center, center.fuWu, FuWuActivity.class);
        assertEquals(fuWu.getString(R.string.fu_wu_title), fuWu.title.getText().toString());
        fuWu.goBack.performClick();
        assertTrue(fuWu.isFinishing());
        // The looper is idled after each back tap before the next view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        center.goBack.performClick();
        assertTrue(center.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLocaleShowsAntiTheft() {
        MainActivity main = openDashboard();
        assertEquals(View.VISIBLE, main.fanDao.getVisibility());
        FangDaoActivity fangDao = open(main, main.fanDao, FangDaoActivity.class);
        assertEquals(fangDao.getString(R.string.fang_dao_title), fangDao.title.getText().toString());
    }

    @Test
    @Config(qualifiers = "en")
    public void englishLocaleHidesAntiTheft() {
        assertEquals(View.GONE, openDashboard().fanDao.getVisibility());
    }
}
