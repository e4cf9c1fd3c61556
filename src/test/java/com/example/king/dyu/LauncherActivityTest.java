/*
 * Checks the two outcomes of the launcher screen under Robolectric. With Bluetooth on, it starts
 * LFBluetootService, waits out the splash and opens SearchBluetoothActivity with icons requested
 * and the launcher finishing. With Bluetooth unsupported, it shows the no_bt_device toast and
 * finishes. Both tests enter through launch.
 */
package com.example.king.dyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;
import com.example.king.dyu.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<LauncherActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the package's launch entry points anywhere but LauncherActivity, since
        // everything after relies on that class.
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup();
    }

    @Test
    public void splashStartsTheServiceThenOpensSearchWithIcons() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildService(LFBluetootService.class).create().destroy(); // none running yet
        ServiceController<LFBluetootService> service = Robolectric.buildService(LFBluetootService.class);
        // The binder is registered before the activity is built, so the activity's bindService
        // connects to this controller's instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LFBluetootService.class), service.get().onBind(null));

        LauncherActivity launcher = launch().get();
        assertEquals(LFBluetootService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The test plays Android's part here: the activity only requested the start, so the
        // service is created here and its posted work is run before getInstent is checked.
        service.create();
        Scooter.idle();
        assertNotNull(LFBluetootService.getInstent());

        // 3100 ms covers the 3 s splash with 100 ms to spare; the paused main looper moves only
        // when told to.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next;
        // Drains the started activities, skipping any that are not SearchBluetoothActivity,
        // including those with no component. If none matches, next ends as null and the
        // assertNotNull below fails.
        while ((next = shadowOf(launcher).getNextStartedActivity()) != null
                && !SearchBluetoothActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
        }
        assertNotNull(next);
        assertTrue(next.getBooleanExtra("isShowIcon", false));
        assertTrue(launcher.isFinishing()); // back on the search screen leaves the app
    }

    @Test
    public void noBluetoothToastsAndCloses() {
        // The default adapter is marked unsupported before launch, so the launcher meets a device
        // without Bluetooth from its first create.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        LauncherActivity launcher = launch().get();
        assertEquals(app.getString(R.string.no_bt_device), ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
    }
}
