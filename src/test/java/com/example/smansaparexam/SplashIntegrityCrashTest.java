/*
 * Checks two guard paths. With ADB enabled, the splash screen skips its layout, shows a dialog and
 * finishes once the dialog's positive button is pressed. An uncaught exception reaches the handler
 * installed before the app started and is saved to preferences, and the QR scanner then shows it
 * in a dialog and clears it along with the saved server URL.
 */
package com.example.smansaparexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashIntegrityCrashTest {
    /**
     * Shared by every test in the class; the crash test expects exactly one entry, so no other
     * test may send an exception to this handler.
     */
    private static final List<Throwable> handedOn = new ArrayList<>();

    /** Runs before the test's application starts, so ExamApp wraps this handler. */
    @BeforeClass
    public static void recordHandedOnCrashes() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
    }

    @Test
    public void adbEnabledShowsFixedIntegrityDialog() {
        // Setting ADB_ENABLED to 1 sends the splash into its integrity branch, so its binding is
        // never assigned.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.binding);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before isFinishing is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void crashIsStoredHandedOnAndShownOnceByScanner() {
        Context app = RuntimeEnvironment.getApplication();
        // Calls the current default handler directly; one call must reach the recording lambda
        // exactly once and also save the message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals(1, handedOn.size());
        assertTrue(app.getSharedPreferences("CRASH_LOG_PREF", 0).getString("LAST_CRASH_MESSAGE", "").contains("boom"));
        // A saved server URL is seeded so the test can see the scanner remove it while it reports
        // the stored crash.
        app.getSharedPreferences("CANDY_PREFS", 0).edit().putString("SERVER_URL", "https://a.id").commit();
        Robolectric.buildActivity(ScanQrActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(app.getSharedPreferences("CANDY_PREFS", 0).contains("SERVER_URL"));
        assertNull(app.getSharedPreferences("CRASH_LOG_PREF", 0).getString("LAST_CRASH_MESSAGE", null));
    }
}
