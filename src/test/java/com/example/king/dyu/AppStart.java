/*
 * Runs the launch flow end to end. The service controller's binder is registered before the launch
 * activity is built, so the activity's bindService and any startService reach the same instance.
 * The splash then plays out on the paused main-looper clock, and each app screen that the current
 * one starts is built in turn. Every screen passes through show, which settles the looper, prints
 * the visible texts depth first and writes a numbered PNG.
 */
package com.example.king.dyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.king.dyu.bluetooth.LFBluetootService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not a test, left out of the default run): the app under Robolectric, launched as the
 * launcher launches it. It does the host's part only (creates the started and bound service,
 * lets the splash play, opens the activities the app starts), prints each screen and its texts
 * and saves a screenshot of each under target/screens/.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Numbers the screenshots across the whole run and prefixes each file name, so the PNGs sort
     * in the order the screens appeared (1-..., 2-...).
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is switched on before anything starts, so the app sees Bluetooth enabled
        // from its first check.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ServiceController<LFBluetootService> service = Robolectric.buildService(LFBluetootService.class);
        // The binder of the not-yet-created instance is registered now, so a bindService from the
        // launcher connects at once to the object that create will later set up.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LFBluetootService.class), service.get().onBind(null));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so the splash layout exists
        // by the time show draws it.
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        show(activity);
        // The service is created only when the launcher actually asked to start it, as Android
        // would do, and the instance created is the one whose binder is already registered.
        if (shadowOf(app).getNextStartedService() != null) {
            service.create();
        }
        // Runs the main-thread work posted by creating the service before the instance check
        // prints.
        Scooter.idle();
        System.out.println("service running: " + (LFBluetootService.getInstent() != null));

        // the splash fades in for 3 s; frames are drawn as the clock advances
        for (int ms = 0; ms < 3200; ms += 16) {
            // 200 steps of 16 ms move the clock 3.2 s, past the 3 s fade, one frame interval at a
            // time, so each animation frame runs instead of the clock jumping to the end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        Intent next;
        // activity is reassigned inside the loop, so after a screen opens, the next intent is read
        // from that new screen. The loop follows the chain one screen at a time and stops when the
        // current screen has started nothing more.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // An intent with no component, or aimed at another package, is only logged by its
            // action and is not built.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("system screen asked for: " + next.getAction());
                continue;
            }
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            show(activity);
        }
    }

    /**
     * The intent must carry an explicit component: a null one throws NullPointerException here,
     * and a class that is not an Activity makes asSubclass throw ClassCastException.
     */
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private void show(Activity activity) throws Exception {
        // Idles first so layout and any posted view work finish before the texts are read and the
        // view is drawn.
        Scooter.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        // Under w360dp-h640dp-xhdpi a full screen is 720 by 1280 pixels (twice the dp size).
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists; that result is ignored, and a real
        // failure shows up when the stream is opened.
        dir.mkdirs();
        File file = new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. try-with-resources closes the
            // file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, INVISIBLE as well as GONE, so text
        // inside a hidden container is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses and print too; views with empty text are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
