/*
 * Launches ExamBrowserActivity under Robolectric with an exam URL and exit password, then plays
 * the page and the system: it calls the WebViewClient, WebChromeClient and JavaScript bridge
 * directly, sends broadcasts, and clicks toolbar and dialog views. Assertions read the activity's
 * fields, its binding views, the ShadowWebView and the secure preferences, where key_exam_state
 * holds 1 while a session runs, 2 once the exam is finished and 3 after the student leaves a
 * question page. Several checks need the activity armed first, because violations and examActive
 * only take effect after the main looper has run for three seconds.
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
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSslErrorHandler;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;

import app.beldetra.ExamJsBridge;
import app.beldetra.ExamStateReceiver;
import app.beldetra.FinishedCheckCallback;

/** The exam browser as Home or the scanner opens it; the tests play the page's part, since Robolectric's WebView renders nothing. */
@RunWith(RobolectricTestRunner.class)
public class ExamBrowserTest {
    private static final String EXAM = "https://cbt.example.sch.id/candycbt/index.php";
    /**
     * Application context, used to reach the clipboard service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static ActivityController<ExamBrowserActivity> launch() {
        // The password extra is what the exit dialog later accepts, so
        // toolbarRefreshExitAndClearCache types this same value.
        Intent intent = new Intent().putExtra("EXTRA_URL", EXAM).putExtra("EXTRA_PASS", "rahasia");
        return Robolectric.buildActivity(ExamBrowserActivity.class, intent).setup();
    }

    private static ExamBrowserActivity start() {
        return launch().get();
    }

    private static ExamBrowserActivity armed(ExamBrowserActivity a) {
        // Runs main-looper tasks due within three seconds; startLoadsExamLockedDown shows
        // examActive is false before this and true after, and the headset check shows violations
        // are not counted until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    private static ShadowWebView web(ExamBrowserActivity a) {
        return shadowOf(a.binding.webViewExam);
    }

    private static int state(ExamBrowserActivity a) {
        // Reads the state through the activity's own preference store, falling back to 0 when
        // nothing is saved.
        return a.preferenceManager.prefs.getInt("key_exam_state", 0);
    }

    private static boolean opens(WebViewClient client, ExamBrowserActivity a, String url) {
        // A dynamic proxy implements the request interface: getUrl returns the parsed URL and
        // every other method returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
        // The client returns false to let the WebView load a URL, so the result is negated and
        // true means the navigation is allowed.
        return !client.shouldOverrideUrlLoading(a.binding.webViewExam, request);
    }

    @Test
    public void startLoadsExamLockedDown() {
        ExamBrowserActivity a = start();
        assertEquals(EXAM, web(a).getLastLoadedUrl());
        int flags = a.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.GONE, a.binding.overlayViolation.getVisibility());
        assertTrue(shadowOf(a).isLockTask());
        assertTrue(web(a).getJavascriptInterface("SmansaparExam") instanceof ExamJsBridge);
        // Exactly three ExamStateReceiver registrations must be live once setup finishes.
        assertEquals(3, shadowOf(a.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof ExamStateReceiver).count());
        // Starting the browser records state 1 and marks the session active, while examActive
        // stays false until the arming delay has passed.
        assertEquals(1, state(a));
        assertTrue(a.preferenceManager.prefs.getBoolean("key_is_session_active", false));
        assertFalse(a.examActive);
        assertTrue(armed(a).examActive);
    }

    @Test
    public void noUrlSendsUserHome() {
        // With no EXTRA_URL the activity toasts, starts HomeActivity and finishes during setup.
        ExamBrowserActivity a = Robolectric.buildActivity(ExamBrowserActivity.class).setup().get();
        assertEquals("Tautan ujian tidak ditemukan! Silakan scan QR Code.", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void navigationStaysOnExamHostAndTracksExamPages() {
        ExamBrowserActivity a = start();
        WebViewClient client = web(a).getWebViewClient();
        assertTrue(opens(client, a, "https://cbt.example.sch.id/candycbt/soal.php"));
        // A subdomain of the exam host is allowed even over http; an unrelated host, and a name
        // that only contains the exam host before another domain, are refused.
        assertTrue(opens(client, a, "http://ruang1.cbt.example.sch.id/"));
        assertFalse(opens(client, a, "https://google.com/"));
        assertEquals("Akses internet keluar diblokir! Hanya domain ujian yang diizinkan.", ShadowToast.getTextOfLatestToast());
        assertFalse(opens(client, a, "https://evilcbt.example.sch.id.attacker.com/"));
        // An intent: URL is refused with its own toast, different from the one for foreign hosts.
        assertFalse(opens(client, a, "intent://scan#Intent;end"));
        assertEquals("Akses aplikasi eksternal diblokir!", ShadowToast.getTextOfLatestToast());

        SslErrorHandler ssl = Shadow.newInstanceOf(SslErrorHandler.class);
        // The SslError is null here; the recorded cancel call shows the error is refused rather
        // than proceeded.
        client.onReceivedSslError(a.binding.webViewExam, ssl, null);
        assertTrue(((ShadowSslErrorHandler) Shadow.extract(ssl)).wasCancelCalled());

        // At 40 percent the loading bar is visible and shows 40; onPageFinished hides it again.
        web(a).getWebChromeClient().onProgressChanged(a.binding.webViewExam, 40);
        assertEquals(View.VISIBLE, a.binding.pageLoadingBar.getVisibility());
        assertEquals(40, a.binding.pageLoadingBar.getProgress());
        // Finishing a question page injects script that disables text selection and sets
        // key_has_started_exam without changing the state.
        client.onPageFinished(a.binding.webViewExam, "https://cbt.example.sch.id/candycbt/soal.php?id=3");
        assertEquals(View.GONE, a.binding.pageLoadingBar.getVisibility());
        assertTrue(web(a).getLastEvaluatedJavascript().contains("user-select: none"));
        assertTrue(a.preferenceManager.prefs.getBoolean("key_has_started_exam", false));
        assertEquals(1, state(a));
        // The pg=selesai page moves the state from 1 to 2, clears key_has_started_exam and sets
        // reportSuppressed.
        client.onPageFinished(a.binding.webViewExam, "https://cbt.example.sch.id/candycbt/index.php?pg=selesai");
        assertEquals(2, state(a));
        assertFalse(a.preferenceManager.prefs.getBoolean("key_has_started_exam", true));
        assertTrue(a.reportSuppressed);
    }

    @Test
    public void finishedPageTextMarksExamFinished() {
        ExamBrowserActivity a = start();
        // The callback gets the page check's result as a quoted JSON string, the form
        // evaluateJavascript delivers, hence the escaped quotes.
        FinishedCheckCallback callback = new FinishedCheckCallback(a);
        callback.onReceiveValue("\"NORMAL\"");
        assertEquals(1, state(a));
        callback.onReceiveValue("\"FINISHED\"");
        assertEquals(2, state(a));
        assertTrue(a.reportSuppressed);
    }

    @Test
    public void violationsAreCountedReportedAndShown() {
        ExamBrowserActivity a = start();
        // Sent before arming, a headset plug with state 1 is ignored and the count stays 0.
        a.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.preferenceManager.prefs.getInt("key_violation_count", 0));

        // After arming, the same broadcast raises the overlay with the headset reason, counts one
        // violation, evaluates script naming the report URL under the exam path, and plays a tone.
        armed(a).sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.binding.overlayViolation.getVisibility());
        assertEquals("Headset kabel terdeteksi! Dilarang menggunakan earphone saat ujian.", a.binding.tvViolationReason.getText().toString());
        assertEquals(1, a.preferenceManager.prefs.getInt("key_violation_count", 0));
        assertTrue(web(a).getLastEvaluatedJavascript().contains("https://cbt.example.sch.id/candycbt/gantistatus.php?pg=lapor_pelanggaran"));
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
        a.binding.btnUnlockViolation.performClick();
        assertEquals(View.GONE, a.binding.overlayViolation.getVisibility());

        // Count trace: the headset made 1, this Bluetooth change with adapter state 12 makes 2,
        // the focus loss 3 and the obscured touch 4.
        a.sendBroadcast(new Intent("android.bluetooth.adapter.action.STATE_CHANGED").putExtra("android.bluetooth.adapter.extra.STATE", 12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, a.preferenceManager.prefs.getInt("key_violation_count", 0));
        // Losing window focus counts as a violation, with an overlay reason naming a covering
        // window or app.
        a.onWindowFocusChanged(false);
        assertEquals("Layar terhalang jendela mengambang atau aplikasi lain.", a.binding.tvViolationReason.getText().toString());
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        // A one-pointer ACTION_DOWN carrying FLAG_WINDOW_IS_OBSCURED; dispatchTouchEvent consumes
        // it by returning true and counts a violation.
        MotionEvent obscured = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[]{finger},
                new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, MotionEvent.FLAG_WINDOW_IS_OBSCURED);
        assertTrue(a.dispatchTouchEvent(obscured));
        assertEquals(4, a.preferenceManager.prefs.getInt("key_violation_count", 0));
        // Violations leave the exam state at 1.
        assertEquals(1, state(a));
    }

    @Test
    public void leavingQuestionSheetLocksExam() {
        ActivityController<ExamBrowserActivity> dashboard = launch();
        armed(dashboard.get());
        // Pausing while only the start page has loaded leaves state 1.
        dashboard.pause();
        assertEquals(1, state(dashboard.get()));

        ActivityController<ExamBrowserActivity> sheet = launch();
        ExamBrowserActivity a = armed(sheet.get());
        // Once a soal.php page has finished loading, pausing locks the exam: state 3, the exit
        // time saved, and the overlay shown with a reason ending in the reset notice.
        web(a).getWebViewClient().onPageFinished(a.binding.webViewExam, "https://cbt.example.sch.id/candycbt/soal.php");
        long before = System.currentTimeMillis();
        sheet.pause();
        assertEquals(3, state(a));
        assertTrue(a.preferenceManager.prefs.getLong("key_last_exit_timestamp", 0) >= before);
        assertEquals(View.VISIBLE, a.binding.overlayViolation.getVisibility());
        assertTrue(a.binding.tvViolationReason.getText().toString().endsWith("Ujian telah di-reset."));
    }

    @Test
    public void toolbarRefreshExitAndClearCache() {
        ExamBrowserActivity a = start();
        a.binding.btnRefresh.performClick();
        assertEquals(1, web(a).getReloadInvocations());

        // The clear dialog is opened and another page loaded before confirming, so the later URL
        // check proves the confirm reloads the start URL instead of keeping the current page.
        a.binding.btnClearDataCache.performClick();
        a.binding.webViewExam.loadUrl("https://cbt.example.sch.id/candycbt/soal.php");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmClear).performClick();
        assertTrue(web(a).wasClearCacheCalled());
        assertEquals(EXAM, web(a).getLastLoadedUrl());
        // Clearing the cache keeps the session state at 1.
        assertEquals(1, state(a));

        a.binding.btnExit.performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        // An empty password shows the error text, and a wrong one keeps the dialog open without
        // leaving.
        exit.findViewById(R.id.btnDialogConfirmExit).performClick();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.tvExitError).getVisibility());
        ((EditText) exit.findViewById(R.id.etExitPassword)).setText("salah");
        exit.findViewById(R.id.btnDialogConfirmExit).performClick();
        assertTrue(exit.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) exit.findViewById(R.id.etExitPassword)).setText(" rahasia ");
        exit.findViewById(R.id.btnDialogConfirmExit).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.examEnded);
        assertFalse(a.preferenceManager.prefs.getBoolean("key_is_session_active", true));
        assertFalse(shadowOf(a).isLockTask());
        assertTrue(a.isFinishing());
    }

    @Test
    public void headerShowsClockAndBatteryAndClipboardIsEmptied() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ExamBrowserActivity a = start();
        // The header clock is filled at start in HH:mm:ss form.
        assertTrue(a.binding.tvClock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // Level 45 of scale 50 gives 90 percent, and status 2 puts the charge symbol before the
        // number.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50).putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u26a1 90%", a.binding.tvBattery.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "jawaban"));
        // Within one second of main-looper time the activity empties a clip set while the browser
        // is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void bridgeCallsMoveExamState() {
        ExamBrowserActivity a = start();
        ExamJsBridge bridge = (ExamJsBridge) web(a).getJavascriptInterface("SmansaparExam");
        // onExamStarted sets examActive, resetAllowed and resetBlocked together and marks the exam
        // as started.
        bridge.onExamStarted();
        assertTrue(a.examActive && a.resetAllowed && a.resetBlocked);
        assertTrue(a.preferenceManager.prefs.getBoolean("key_has_started_exam", false));
        bridge.onExamCompleted();
        assertTrue(a.examFinished && a.reportSuppressed);
        assertEquals(2, state(a));
        assertFalse(a.preferenceManager.prefs.getBoolean("key_has_started_exam", true));
        // Returning to the dashboard clears the finished, suppressed and reset-allowed flags but
        // keeps examActive, so a new onExamStarted moves the state from 2 back to 1.
        bridge.onDashboardLoaded();
        assertFalse(a.examFinished || a.reportSuppressed || a.resetAllowed);
        assertTrue(a.examActive);
        bridge.onExamStarted();
        assertEquals(1, state(a));
    }

    @Test
    public void backAndTextActionModesDoNothing() {
        ExamBrowserActivity a = armed(start());
        // Neither the dispatcher's back press nor the BACK key, which onKeyDown consumes, finishes
        // the activity; a null action mode means no text selection toolbar starts.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        assertNull(a.onWindowStartingActionMode(null));
    }
}
