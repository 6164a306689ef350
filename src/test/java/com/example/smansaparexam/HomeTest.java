/*
 * Exercises HomeActivity through its cards, buttons and dialogs, with the saved session written
 * before the activity is created. Two stores are involved: the plain CANDY_PREFS file with
 * SERVER_URL and EXIT_PASS, and SecurePrefs with the exam state, exit timestamp, exam URL and exit
 * password. With a saved URL, state 0 shows resume plus the entry methods, state 1 only resume,
 * and state 3 the locked card. The tests check that scanning, resetting, resuming and unlocking
 * follow that state and fill the browser intent from whichever store holds the session.
 */
package com.example.smansaparexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.beldetra.SecurePrefs;

/** The home screen as a student meets it, with the session saved before it starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes the plain store only when url is non-null, then writes state and lock time into
     * SecurePrefs through the not-yet-created activity's context, so onCreate reads them on first
     * layout.
     */
    private HomeActivity home(String url, int state, long lockedAt) {
        if (url != null) {
            app.getSharedPreferences("CANDY_PREFS", 0).edit().putString("SERVER_URL", url).putString("EXIT_PASS", "kunci").commit();
        }
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        new SecurePrefs(controller.get()).prefs.edit().putInt("key_exam_state", state).putLong("key_last_exit_timestamp", lockedAt).commit();
        return controller.setup().get();
    }

    private static Intent browserStarted(HomeActivity home) {
        // Asserts the next started activity is the exam browser and returns its intent for checks
        // on the extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamBrowserActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void cardsFollowSavedUrlAndState() {
        // Wi-Fi transport is registered on the active network before any activity starts, so the
        // status label shows the Wi-Fi text.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // Without a saved URL, state 3 does not show the locked card, and the entry methods stay
        // visible.
        HomeActivity empty = home(null, 3, 0);
        assertEquals(View.VISIBLE, empty.binding.layoutEntryMethods.getVisibility());
        assertEquals(View.GONE, empty.binding.cardLockedSession.getVisibility());
        assertEquals("Terhubung Wi-Fi", empty.binding.tvNetworkStatus.getText().toString());

        HomeActivity ready = home("https://cbt.example.sch.id", 0, 0);
        assertEquals(View.VISIBLE, ready.binding.cardResumeSession.getVisibility());
        assertEquals(View.VISIBLE, ready.binding.layoutEntryMethods.getVisibility());
        HomeActivity recovery = home("https://cbt.example.sch.id", 1, 0);
        assertEquals(View.VISIBLE, recovery.binding.cardResumeSession.getVisibility());
        assertEquals(View.GONE, recovery.binding.layoutEntryMethods.getVisibility());
        long at = System.currentTimeMillis();
        // The lock time is now, so the reason text can be checked for the same time formatted as
        // HH:mm:ss in the default locale.
        HomeActivity locked = home("https://cbt.example.sch.id", 3, at);
        assertEquals(View.VISIBLE, locked.binding.cardLockedSession.getVisibility());
        assertEquals(View.GONE, locked.binding.cardResumeSession.getVisibility());
        String time = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(at));
        assertTrue(locked.binding.tvLockedReason.getText().toString().contains(time));
    }

    @Test
    public void scanCardOpensScannerUnlessLocked() {
        HomeActivity ready = home("https://cbt.example.sch.id", 0, 0);
        // Scanning opens ScanQrActivity when unlocked; in state 3 nothing starts and a toast sends
        // the student to the supervisor.
        ready.binding.cardScanQr.performClick();
        assertEquals(ScanQrActivity.class.getName(), shadowOf(ready).getNextStartedActivity().getComponent().getClassName());
        HomeActivity locked = home("https://cbt.example.sch.id", 3, 0);
        locked.binding.cardScanQr.performClick();
        assertNull(shadowOf(locked).getNextStartedActivity());
        assertEquals("Sesi ujian Anda terkunci! Hubungi Pengawas Ruangan.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualLinkPastesRejectsBadInputAndOpensGoodOne() {
        HomeActivity home = home(null, 0, 0);
        home.binding.cardInputLink.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.etServerUrl);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "ftp://x"));
        // The paste button copies the clipboard text into the field unchanged, even an ftp URL.
        dialog.findViewById(R.id.btnPasteUrl).performClick();
        assertEquals("ftp://x", field.getText().toString());
        // Confirming a non-http URL shows the error and keeps the dialog open.
        dialog.findViewById(R.id.btnConfirmInputUrl).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvUrlError).getVisibility());
        assertTrue(dialog.isShowing());
        // Padding is trimmed; the accepted URL goes into both stores and the browser intent, and
        // with no EXIT_PASS saved the password extra is CHANGE_ME_EXIT_PASSWORD.
        field.setText(" https://cbt.example.sch.id ");
        dialog.findViewById(R.id.btnConfirmInputUrl).performClick();
        Intent next = browserStarted(home);
        assertEquals("https://cbt.example.sch.id", next.getStringExtra("EXTRA_URL"));
        assertEquals("CHANGE_ME_EXIT_PASSWORD", next.getStringExtra("EXTRA_PASS"));
        assertEquals("https://cbt.example.sch.id", app.getSharedPreferences("CANDY_PREFS", 0).getString("SERVER_URL", null));
        assertEquals("https://cbt.example.sch.id", home.preferenceManager.prefs.getString("key_exam_url", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clearDataEmptiesSessionUnlessLocked() {
        HomeActivity locked = home("https://cbt.example.sch.id", 3, 0);
        // In state 3 the reset is refused with a toast.
        locked.binding.btnHomeClearCache.performClick();
        assertEquals("Tidak dapat mereset saat sesi terkunci!", ShadowToast.getTextOfLatestToast());
        HomeActivity ready = home("https://cbt.example.sch.id", 0, 0);
        ready.binding.btnHomeClearCache.performClick();
        // Confirming empties both stores and returns the cards to the fresh layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmClear).performClick();
        assertTrue(app.getSharedPreferences("CANDY_PREFS", 0).getAll().isEmpty());
        assertTrue(ready.preferenceManager.prefs.getAll().isEmpty());
        assertEquals(View.VISIBLE, ready.binding.layoutEntryMethods.getVisibility());
        assertEquals(View.GONE, ready.binding.cardResumeSession.getVisibility());
    }

    @Test
    public void readyButtonOpensSavedExam() {
        HomeActivity ready = home("https://cbt.example.sch.id", 2, 0);
        // State 2 still allows resuming, and the password comes from EXIT_PASS in the plain store.
        ready.binding.btnResumeExam.performClick();
        Intent next = browserStarted(ready);
        assertEquals("https://cbt.example.sch.id", next.getStringExtra("EXTRA_URL"));
        assertEquals("kunci", next.getStringExtra("EXTRA_PASS"));
        // As a QR scan and then a crash wipe leave it: the session only in the secure store.
        app.getSharedPreferences("CANDY_PREFS", 0).edit().clear().commit();
        ready.preferenceManager.prefs.edit().putString("key_exam_url", "https://cbt.example.sch.id").putString("key_exit_password", "rahasia").commit();
        // A new activity reads the URL and password from SecurePrefs when CANDY_PREFS is empty.
        HomeActivity fromSecure = Robolectric.buildActivity(HomeActivity.class).setup().get();
        fromSecure.binding.btnResumeExam.performClick();
        assertEquals("rahasia", browserStarted(fromSecure).getStringExtra("EXTRA_PASS"));
    }

    @Test
    public void supervisorCodeUnlocksAndTellsServer() throws Exception {
        // Port 0 lets the system pick a free port; the handler replies 200 with no body and counts
        // the latch down, which shows the unlock reached the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch contacted = new CountDownLatch(1);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            contacted.countDown();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/candycbt/";
            HomeActivity locked = home(url, 3, 0);
            locked.binding.btnUnlockLockedSession.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText code = dialog.findViewById(R.id.etCode);
            // A wrong code shows the error, keeps the dialog and leaves state 3.
            code.setText("salah");
            dialog.findViewById(R.id.btnConfirm).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvError).getVisibility());
            assertTrue(dialog.isShowing());
            assertEquals(3, locked.preferenceManager.prefs.getInt("key_exam_state", 0));
            // The supervisor code matches EXIT_PASS after trimming; unlocking sets state 1, marks
            // the session active and started, and reopens the browser at the saved URL.
            code.setText(" kunci ");
            dialog.findViewById(R.id.btnConfirm).performClick();
            assertEquals(1, locked.preferenceManager.prefs.getInt("key_exam_state", 0));
            assertTrue(locked.preferenceManager.prefs.getBoolean("key_is_session_active", false));
            assertTrue(locked.preferenceManager.prefs.getBoolean("key_has_started_exam", false));
            assertEquals(url, browserStarted(locked).getStringExtra("EXTRA_URL"));
            // await returns false, failing the test, if no request arrives within five seconds.
            assertTrue(contacted.await(5, TimeUnit.SECONDS));
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
