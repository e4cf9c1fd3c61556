/*
 * Runs MainActivity against a local HTTP server from UpdateServer that is given a newest version.
 * A newer version must raise a dialog whose OK button opens an .apk with ACTION_VIEW, and an equal
 * one must raise no dialog. openWithNewest starts the server, stores its URL under the "url"
 * preference before the activity is built, and then idles the main looper while polling the
 * volleyerror log tag until the reply has been handled. stopServer shuts the server down after
 * each test.
 */
package com.example.king.dyu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.MyApplication;
import com.example.king.dyu.stubs.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Set by openWithNewest and stopped by stopServer, so each test has to call openWithNewest
     * first.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens the dashboard against the stand-in server and waits until it has read the reply. */
    private MainActivity openWithNewest(int newest) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        server = UpdateServer.start(0, newest);
        MyApplication.preferences.edit()
                .putString("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 100 rounds of 50 ms, about five seconds. Each round idles the main looper so the
        // reply's callback can run, then looks for the log line carrying the newest version.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("volleyerror")) {
                // The match is on the whole message, so for newest 1 a line reading erro2=12 would
                // not count.
                if (item.msg.equals("erro2=" + newest)) {
                    return main;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no reply from the update server");
    }

    @Test
    public void newerVersionOpensDialogWhoseOkOpensTheDownload() throws Exception {
        MainActivity main = openWithNewest(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.blt_set_ok_fix).performClick();
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith(".apk"));
    }

    @Test
    public void sameVersionOpensNoDialog() throws Exception {
        // With newest 1 no dialog is shown at all, so getLatestDialog returns null.
        openWithNewest(1);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
