/*
 * Runs the exam inside a locked-down WebView. onCreate checks app integrity, resolves the exam URL
 * and exit password from the intent or stored preferences, hides system bars, pins the task,
 * registers headset, Bluetooth and battery receivers, starts clock and clipboard polling on the
 * main handler, then loads the page. Obscured touches, focus loss, pausing and leaving the app
 * call reportViolation or blockExam, which post reports to the exam server from inside the page.
 * The examActive, examFinished and examEnded flags gate these checks; examActive is set false in
 * onCreate, so the lifecycle checks stay quiet until something else sets it.
 */
package com.example.smansaparexam;

import integrity.ActivityUtils;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import app.binding.ActivityExamBrowserBinding;
import app.beldetra.BackPressCallback;
import app.beldetra.BlockLongClickListener;
import app.beldetra.ExamChromeClient;
import app.beldetra.ExamJsBridge;
import app.beldetra.ExamMenuClickListener;
import app.beldetra.ExamStateReceiver;
import app.beldetra.ExamStateRunnable;
import app.beldetra.ExamWebViewClient;
import app.beldetra.SecurePrefs;
import app.beldetra.UiActionRunnable;

import kotlin.text.StringsKt;

import androidx.appcompat.app.AppCompatActivity;

import task.PeriodicTask;

import sound.AlarmSoundHelper;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ExamBrowserActivity extends AppCompatActivity {

    /**
     * Inflated in onCreate; blockExam and reportViolation reach the page through its webViewExam.
     */
    public ActivityExamBrowserBinding binding;

    /**
     * Resolved in onCreate and the base from which the report and block endpoint URLs are derived.
     */
    public String examUrl = "";

    /**
     * Host part of examUrl, or empty when the URL has no host or parsing throws.
     */
    public String examHost = "";

    /**
     * Set to examUrl in onCreate; blockExam uses it when the WebView reports no current URL.
     */
    public String fallbackUrl = "";

    /**
     * Replaced in onCreate by the intent extra or the stored key_exit_password; this initial value
     * is also the fallback default there.
     */
    public String exitPassword = "EXIT_PASSWORD_PLACEHOLDER";

    /**
     * Main-looper handler that runs the clock and clipboard tasks and the delayed state runnable;
     * onDestroy removes the periodic tasks from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The three receivers share one class and differ by the mode index given in onCreate: 0
     * headset, 1 Bluetooth, 2 battery; onDestroy unregisters each non-null one.
     */
    public ExamStateReceiver headsetReceiver;

    public ExamStateReceiver bluetoothReceiver;

    public ExamStateReceiver batteryReceiver;

    public PeriodicTask clockTask;

    public PeriodicTask clipboardTask;

    /**
     * When true, blockExam skips saving the blocked state and the server block request but still
     * reports the violation.
     */
    public boolean reportSuppressed = false;

    public AlarmSoundHelper alarmSoundHelper;

    public SecurePrefs preferenceManager;

    /**
     * Gates the overlay-touch, pause, leave-hint and focus-loss checks; only while it is true and
     * neither finished flag is set do they fire.
     */
    public boolean examActive = false;

    /**
     * Either this or examEnded being true makes blockExam and reportViolation return at once.
     */
    public boolean examFinished = false;

    /**
     * Together with resetBlocked: if either is true, blockExam skips the exam-page URL check and
     * goes straight to blocking.
     */
    public boolean resetAllowed = false;

    public boolean resetBlocked = false;

    public boolean examEnded = false;

    public ExamBrowserActivity() {
    }

    /**
     * Touches arriving while another window covers this one carry FLAG_WINDOW_IS_OBSCURED, or from
     * Android 10 FLAG_WINDOW_IS_PARTIALLY_OBSCURED; during an active exam they are reported and
     * consumed by returning true, otherwise dispatched normally.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null && ((event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0))) {
            if (examActive && !examFinished && !examEnded) {
                reportViolation("Terdeteksi sentuhan tertutupi aplikasi mengambang (Overlay)! Akses diblokir.", "overlay");
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Finishing each action mode as it starts closes text-selection toolbars such as copy and
     * share right away.
     */
    @Override
    public final void onActionModeStarted(ActionMode mode) {
        if (mode != null) {
            mode.finish();
        }
        super.onActionModeStarted(mode);
    }

    /**
     * Returning null refuses any action mode the window tries to start; the two-argument overload
     * at the end does the same.
     */
    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed integrity check ends the app outright: close all its activities, kill the
        // process, then exit; the throw is reached only if exit were to return.
        if (!ActivityUtils.checkIntegrity(this).isValid()) {
            finishAffinity();
            Process.killProcess(Process.myPid());
            System.exit(0);
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        // FLAG_SECURE: block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        try {
            // setHideOverlayWindows exists from Android 12; any failure is ignored so startup
            // continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getWindow().setHideOverlayWindows(true);
            }
        } catch (Throwable ignored) {
        }
        binding = ActivityExamBrowserBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        this.preferenceManager = new SecurePrefs(this);
        this.alarmSoundHelper = new AlarmSoundHelper(this);
        // Explicit extras take priority over anything stored.
        String urlFromIntent = getIntent().getStringExtra("EXTRA_URL");
        String passFromIntent = getIntent().getStringExtra("EXTRA_PASS");
        SharedPreferences prefs = getSharedPreferences("CANDY_PREFS", Context.MODE_PRIVATE);
        // URL fallback chain: EXTRA_URL, then key_exam_url in SecurePrefs, then SERVER_URL in
        // CANDY_PREFS, else empty, which the blank check below rejects.
        if (urlFromIntent == null) {
            urlFromIntent = preferenceManager.prefs.getString("key_exam_url", null);
            if (urlFromIntent == null) {
                urlFromIntent = prefs.getString("SERVER_URL", null);
                if (urlFromIntent == null) {
                    urlFromIntent = "";
                }
            }
        }
        this.examUrl = urlFromIntent;
        // The extra null check covers a key stored with a null value, which getString returns
        // instead of the default.
        if (passFromIntent == null) {
            passFromIntent = preferenceManager.prefs.getString("key_exit_password", "EXIT_PASSWORD_PLACEHOLDER");
            if (passFromIntent == null) {
                passFromIntent = "EXIT_PASSWORD_PLACEHOLDER";
            }
        }
        this.exitPassword = passFromIntent;
        // Blank means empty or whitespace only; the user is sent to HomeActivity in a cleared task
        // and this activity finishes before any lockdown work.
        if (StringsKt.isBlank(examUrl)) {
            Toast.makeText(this, "Tautan ujian tidak ditemukan! Silakan scan QR Code.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        try {
            Uri parsedUri = Uri.parse(this.examUrl);
            String host = parsedUri.getHost();
            this.examHost = host != null ? host : "";
        } catch (Throwable e) {
            this.examHost = "";
        }
        try {
            Window window = getWindow();
            // Draws edge to edge and hides status and navigation bars; a swipe shows them only
            // transiently.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        } catch (Throwable ignored2) {
        }
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Enabled back callback; onKeyDown also swallows the back key, covering both dispatch
        // paths.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(true));
        try {
            // Pins the task so Home and Recents are restricted; if pinning throws, the error is
            // logged and the exam still starts.
            startLockTask();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // reportViolation does not check examActive, so starting in split screen is reported
            // even before the exam becomes active.
            if (isInMultiWindowMode()) {
                reportViolation("Aplikasi dual layar (Split Screen) tidak diizinkan selama ujian!", "split_screen");
            }
        } catch (Throwable ignored3) {
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getWindow().setHideOverlayWindows(true);
            }
        } catch (Throwable ignored4) {
        }
        try {
            // Registered as not exported, so other apps cannot send these intents to it while
            // system broadcasts still arrive.
            headsetReceiver = new ExamStateReceiver(this, 0);
            IntentFilter headsetFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
            ContextCompat.registerReceiver(this, headsetReceiver, headsetFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            bluetoothReceiver = new ExamStateReceiver(this, 1);
            IntentFilter btFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            ContextCompat.registerReceiver(this, bluetoothReceiver, btFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            batteryReceiver = new ExamStateReceiver(this, 2);
            // Battery-changed is a sticky broadcast, so the receiver gets the current battery
            // state as soon as it is registered.
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            ContextCompat.registerReceiver(this, batteryReceiver, batteryFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        WebView webView = binding.webViewExam;
        // The view drops touches while obscured; during an active exam the activity's
        // dispatchTouchEvent consumes them before they reach it.
        webView.setFilterTouchesWhenObscured(true);
        // Long press, its listener and haptics are all disabled so pressing and holding opens no
        // selection or context menu.
        webView.setLongClickable(false);
        webView.setOnLongClickListener(new BlockLongClickListener());
        webView.setHapticFeedbackEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The appended token lets the exam server identify requests coming from this browser.
        settings.setUserAgentString(settings.getUserAgentString() + " SMANSAPAR_EXAM_BROWSER/1.0");
        // Pages can call the bridge's annotated methods through the global object SmansaparExam.
        webView.addJavascriptInterface(new ExamJsBridge(this), "SmansaparExam");
        webView.setWebChromeClient(new ExamChromeClient(this));
        webView.setWebViewClient(new ExamWebViewClient(this, webView));
        // One listener class for all four buttons, with the index choosing the action: refresh,
        // exit, unlock violation, clear data and cache.
        binding.btnRefresh.setOnClickListener(new ExamMenuClickListener(this, 0));
        binding.btnExit.setOnClickListener(new ExamMenuClickListener(this, 1));
        binding.btnUnlockViolation.setOnClickListener(new ExamMenuClickListener(this, 2));
        binding.btnClearDataCache.setOnClickListener(new ExamMenuClickListener(this, 3));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Mode 2 drives the on-screen clock with the HH:mm:ss format; mode 3 below polls the
        // clipboard; each is started with one post.
        clockTask = new PeriodicTask(2, this, sdf);
        mainHandler.post(clockTask);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardTask = new PeriodicTask(3, clipboard, this);
        mainHandler.post(clipboardTask);
        fallbackUrl = examUrl;
        // State 1 marks a running session; blockExam later saves state 3.
        preferenceManager.saveExamState(1);
        try {
            binding.webViewExam.loadUrl(examUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // commit writes synchronously, so the active-session flag is on disk before the page
        // starts interacting.
        preferenceManager.prefs.edit().putBoolean("key_is_session_active", true).commit();
        examActive = false;
        // After 3000 ms the mode-3 state runnable runs on the main thread.
        mainHandler.postDelayed(new ExamStateRunnable(this, 3), 3000L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        synchronized (alarmSoundHelper) {
        }
        // Removing the posted tasks stops the clock and clipboard polling from running after
        // destruction.
        if (clockTask != null) {
            mainHandler.removeCallbacks(clockTask);
        }
        if (clipboardTask != null) {
            mainHandler.removeCallbacks(clipboardTask);
        }
        // Unregistering failures are caught and logged so teardown does not crash.
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
            }
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK by returning true keeps the default back handling from closing
        // the exam.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing during an active exam counts as leaving and blocks the exam.
        if (examActive && !examFinished && !examEnded) {
            blockExam("Aplikasi kehilangan fokus ujian!", "kehilangan_fokus");
        }
    }

    @Override
    public final void onUserLeaveHint() {
        // Called when the user heads out through Home or Recents, before onPause.
        super.onUserLeaveHint();
        if (examActive && !examFinished && !examEnded) {
            blockExam("Terdeteksi upaya keluar dari aplikasi (HOME / RECENT)!", "keluar_app");
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus the bars are hidden again, since a transient swipe or a dialog can
        // bring them back.
        if (hasFocus) {
            Window window = getWindow();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
            controller.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        } else {
            if (examActive && !examFinished && !examEnded) {
                reportViolation("Layar terhalang jendela mengambang atau aplikasi lain.", "overlay");
            }
        }
    }

    /**
     * Blocks the exam on the server and then reports the violation, unless the exam is already
     * finished or ended.
     */
    public final void blockExam(String reason, String type) {
        if (examFinished || examEnded) return;
        if (!reportSuppressed) {
            // Before the exam is marked started, with neither reset flag set, leaving from a page
            // whose URL contains neither testongoing nor soal.php is only reported, without saving
            // the blocked state or calling the block endpoint.
            if (!preferenceManager.prefs.getBoolean("key_has_started_exam", false) && !resetBlocked && !resetAllowed) {
                String currentUrl = binding.webViewExam.getUrl();
                if (currentUrl == null) {
                    currentUrl = fallbackUrl;
                }
                // Lowercasing first makes the page check case-insensitive, so "TestOngoing" also
                // matches.
                String loweredUrl = currentUrl.toLowerCase(Locale.ROOT);
                boolean isOnExamPage = StringsKt.contains(loweredUrl, "testongoing", false) || StringsKt.contains(loweredUrl, "soal.php", false);
                if (!isOnExamPage) {
                    reportViolation(reason + " Ujian telah di-reset.", type);
                    return;
                }
            }
            preferenceManager.saveExamState(3);
            // Blocked state 3 and the exit time are committed synchronously before the network
            // request is sent.
            preferenceManager.prefs.edit().putLong("key_last_exit_timestamp", System.currentTimeMillis()).commit();
            try {
                String resetUrl;
                if (StringsKt.contains(examUrl, "candycbt", false)) {
                    String baseUrl = StringsKt.substringBefore(examUrl, "/candycbt", examUrl);
                    resetUrl = baseUrl + "/candycbt/gantistatus.php?pg=blok_ujian";
                } else {
                    Uri uri = Uri.parse(examUrl);
                    String scheme = uri.getScheme();
                    String authority = uri.getAuthority();
                    resetUrl = scheme + "://" + authority + "/gantistatus.php?pg=blok_ujian";
                }
                // The request runs inside the page, so it carries the page's own session; it is
                // asynchronous and its errors are swallowed in JavaScript.
                String xhrJs = "(function(){ try { var x = new XMLHttpRequest(); x.open('POST', '" + resetUrl + "', true); x.send(); } catch(e){} })();";
                binding.webViewExam.evaluateJavascript(xhrJs, null);
            } catch (Throwable ignored) {
            }
        }
        // Reached on every path past the finished check, including when reportSuppressed skips
        // blocking.
        reportViolation(reason + " Ujian telah di-reset.", type);
    }

    /**
     * Counts the violation, posts its type and message to the server's violation endpoint from the
     * page, and shows the reason through a UI runnable.
     */
    public final void reportViolation(String reason, String type) {
        if (examFinished || examEnded) return;

        SharedPreferences prefs = preferenceManager.prefs;
        // The counter lives in SecurePrefs across restarts; a stored 2 becomes 3.
        int violationCount = prefs.getInt("key_violation_count", 0) + 1;
        prefs.edit().putInt("key_violation_count", violationCount).apply();

        // apply updates the in-memory value at once, so this read returns the new count, giving
        // for example "(Pelanggaran ke-3)".
        int storedCount = prefs.getInt("key_violation_count", 0);
        String violationMsg = reason + " (Pelanggaran ke-" + storedCount + ")";
        try {
            String reportUrl;
            // The endpoint is built from examUrl like blockExam's, with pg=lapor_pelanggaran.
            if (StringsKt.contains(examUrl, "candycbt", false)) {
                String baseUrl = StringsKt.substringBefore(examUrl, "/candycbt", examUrl);
                reportUrl = baseUrl + "/candycbt/gantistatus.php?pg=lapor_pelanggaran";
            } else {
                Uri uri = Uri.parse(examUrl);
                String scheme = uri.getScheme();
                String authority = uri.getAuthority();
                reportUrl = scheme + "://" + authority + "/gantistatus.php?pg=lapor_pelanggaran";
            }
            // Escaping single quotes keeps the values inside the quoted JavaScript literals; for
            // instance it's becomes it\'s, and encodeURIComponent then form-encodes them for the
            // POST body.
            String safeType = StringsKt.replace(type, "'", "\\'", false);
            String safeMsg = StringsKt.replace(violationMsg, "'", "\\'", false);
            String xhrJs = "(function(){ try { var x = new XMLHttpRequest(); x.open('POST', '" + reportUrl + "', true); x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded'); x.send('jenis=' + encodeURIComponent('" + safeType + "') + '&keterangan=' + encodeURIComponent('" + safeMsg + "')); } catch(e){} })();";
            binding.webViewExam.evaluateJavascript(xhrJs, null);
        } catch (Throwable ignored) {
        }
        // The UI action runs on the main thread whichever thread reported the violation.
        runOnUiThread(new UiActionRunnable(6, this, reason));
    }

    /**
     * The typed overload used from Android 6 also returns null, so no action mode type can start.
     */
    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }
}
