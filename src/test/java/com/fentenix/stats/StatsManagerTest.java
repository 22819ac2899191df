/*
 * Checks the stats module through its one process-wide life. An event sent before init leaves no
 * cache file, and it never reaches the file later. An event sent after init is written to the
 * cache file as JSON once flush runs and every looper is idled. A second init with a listener
 * leaves userListener null. Screen-off and screen-on broadcasts write pause and resume times into
 * the statistics_run_time preferences.
 */
package com.fentenix.stats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fentenix.common.AppEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.Collections;

// The module initialises once per process (and Robolectric keeps that across tests while giving each
// test a new Application), so its whole life is walked in one test: before init, after, and the screen.
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    @Test
    public void recordsEventsToCacheFileAndScreenTimesAfterInit() throws Exception {
        // Before init, neither this event nor flush creates a cache file.
        StatsManager.onEvent("early", "x", null);
        StatsManager.flush();
        assertNull(StatsManager.getCacheFile());

        StatsManager.init(RuntimeEnvironment.getApplication(), null, null, null);
        StatsManager.onEvent("pay", "支付成功", Collections.singletonMap("amount", 6));
        StatsManager.flush();
        // Idling every looper, not only the main one, lets any queued write finish before the file
        // is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        String text = new String(Files.readAllBytes(StatsManager.getCacheFile().toPath()), "UTF-8");
        // The map {amount=6} must appear as a nested JSON object, and the label keeps its
        // non-ASCII text as UTF-8.
        assertTrue(text, text.contains("\"eid\":\"pay\"") && text.contains("\"label\":\"支付成功\"")
                && text.contains("\"value\":{\"amount\":6}"));
        assertFalse(text, text.contains("early"));

        // The second init is ignored: the listener passed here is not stored, since userListener
        // stays null.
        StatsManager.init(RuntimeEnvironment.getApplication(), new com.fentenix.stats.api.UserListener() {
        }, null, null);
        assertNull(StatsManager.userListener);

        Context context = AppEnv.getContext();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off writes only pause_time, and resume_time appears only after screen on follows,
        // so the order of the two broadcasts matters.
        SharedPreferences prefs = context.getSharedPreferences("statistics_run_time", 0);
        assertTrue(prefs.getLong("pause_time", 0) > 0);
        assertFalse(prefs.contains("resume_time"));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getLong("resume_time", 0) > 0);
    }
}
