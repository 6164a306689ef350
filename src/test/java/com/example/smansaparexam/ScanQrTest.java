/*
 * Tests ScanQrActivity and QrCodeAnalyzer under Robolectric, seeding the exam state in SecurePrefs
 * before each activity is created. Without a camera, frame() encodes text with ZXing into a 240 by
 * 240 luminance buffer wrapped in proxy ImageProxy objects that count close calls. Feeding these
 * to the analyzer shows which codes open the exam browser, that only the first accepted code does,
 * and that every frame is closed. The static parse rules are checked directly at the end.
 */
package com.example.smansaparexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import app.beldetra.QrCodeAnalyzer;
import app.beldetra.SecurePrefs;

/** The scanner as a student opens it from Home; frames come from QR images that ZXing draws, since Robolectric has no camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrTest {
    private static final int SIZE = 240;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counts close() calls across every frame built in one test.
     */
    private final AtomicInteger closedFrames = new AtomicInteger();

    private ScanQrActivity scanner(int state, boolean cameraAllowed) {
        // Permission is granted before the activity exists, so setup finds it already held.
        if (cameraAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanQrActivity> controller = Robolectric.buildActivity(ScanQrActivity.class);
        // State goes into SecurePrefs before setup so the lock check in onCreate sees it.
        new SecurePrefs(controller.get()).prefs.edit().putInt("key_exam_state", state).commit();
        return controller.setup().get();
    }

    /** A camera frame whose luminance plane holds the QR code of text, or a blank frame for null. */
    private ImageProxy frame(String text) throws Exception {
        byte[] luminance = new byte[SIZE * SIZE];
        // Every pixel starts white at 255; QR modules are then set to 0, black, in row-major order
        // with a row length of SIZE.
        java.util.Arrays.fill(luminance, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            for (int y = 0; y < SIZE; y++) for (int x = 0; x < SIZE; x++) if (code.get(x, y)) luminance[y * SIZE + x] = 0;
        }
        Object plane = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ImageProxy.PlaneProxy.class},
                (p, m, a) -> switch (m.getName()) {
                    case "getBuffer" -> ByteBuffer.wrap(luminance);
                    case "getRowStride" -> SIZE;
                    // Any other plane method, such as the pixel stride, answers 1.
                    default -> 1;
                });
        return (ImageProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ImageProxy.class},
                (p, m, a) -> switch (m.getName()) {
                    case "getPlanes" -> new ImageProxy.PlaneProxy[]{(ImageProxy.PlaneProxy) plane};
                    case "getWidth", "getHeight" -> SIZE;
                    case "close" -> {
                        closedFrames.incrementAndGet();
                        yield null;
                    }
                    default -> null;
                });
    }

    @Test
    public void lockedSessionIsRefused() {
        ScanQrActivity scanner = scanner(3, true);
        // State 3 makes the scanner toast and finish before its binding is inflated, so binding
        // stays null.
        assertTrue(scanner.isFinishing());
        assertNull(scanner.binding);
        assertEquals("Sesi ujian Anda sedang terkunci! Harap minta Pengawas membuka kunci terlebih dahulu.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPermissionIsAskedAndRefusalToasts() {
        ScanQrActivity scanner = scanner(0, false);
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1001 with a denial produces the permission toast.
        scanner.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Izin kamera wajib diizinkan untuk scan QR!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraStartsWhenAllowed() {
        ScanQrActivity scanner = scanner(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The provider resolves and kind 7 binds; Robolectric's CameraManager lists no camera, so binding fails softly.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Kamera tidak dapat dibuka: No available camera"));
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void qrFramesOpenExamOnceAndOtherCodesAreIgnored() throws Exception {
        ScanQrActivity scanner = scanner(0, true);
        QrCodeAnalyzer analyzer = new QrCodeAnalyzer(scanner);
        // Plain text, a blank frame and JSON without url are all ignored: nothing starts and no
        // URL is saved.
        analyzer.analyze(frame("hello"));
        analyzer.analyze(frame(null));
        analyzer.analyze(frame("{\"title\":\"UTS\"}"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(app.getSharedPreferences("CANDY_PREFS", 0).contains("SERVER_URL"));

        analyzer.analyze(frame("{\"url\":\"https://cbt.example.sch.id\",\"exitPassword\":\"pw\"}"));
        // A second valid code after the first is ignored, so exactly one browser start is queued.
        analyzer.analyze(frame("https://other.example.sch.id"));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ExamBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://cbt.example.sch.id", next.getStringExtra("EXTRA_URL"));
        assertEquals("pw", next.getStringExtra("EXTRA_PASS"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertTrue(scanner.isFinishing());
        // All five frames are closed, the ignored ones and the one after acceptance included.
        assertEquals(5, closedFrames.get());
        SharedPreferences secure = new SecurePrefs(scanner).prefs;
        // The accepted code's URL and password are kept in SecurePrefs.
        assertEquals("https://cbt.example.sch.id", secure.getString("key_exam_url", null));
        assertEquals("pw", secure.getString("key_exit_password", null));

        ScanQrActivity again = scanner(0, true);
        // A plain http URL is accepted as it stands and is also saved as SERVER_URL in the plain
        // store.
        new QrCodeAnalyzer(again).analyze(frame("http://cbt.example.sch.id/candycbt"));
        assertEquals("http://cbt.example.sch.id/candycbt", shadowOf(again).getNextStartedActivity().getStringExtra("EXTRA_URL"));
        assertEquals("http://cbt.example.sch.id/candycbt", app.getSharedPreferences("CANDY_PREFS", 0).getString("SERVER_URL", null));
    }

    @Test
    public void backClosesAndClearDataEmptiesSession() {
        app.getSharedPreferences("CANDY_PREFS", 0).edit().putString("SERVER_URL", "https://cbt.example.sch.id").commit();
        ScanQrActivity scanner = scanner(0, true);
        // Confirming clear data empties both stores; the back button then finishes the scanner.
        scanner.binding.btnClearDataCache.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmClear).performClick();
        assertTrue(app.getSharedPreferences("CANDY_PREFS", 0).getAll().isEmpty());
        assertTrue(new SecurePrefs(scanner).prefs.getAll().isEmpty());
        scanner.binding.btnBackToHome.performClick();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void qrTextRules() {
        assertEquals(new QrResult("https://a.id/x", "pw"), QrCodeAnalyzer.parse("{\"url\":\"https://a.id/x\",\"exitPassword\":\"pw\"}"));
        // A bare URL gets YOUR_EXIT_PASSWORD as its exit password, while text that is not a URL,
        // JSON without url and malformed JSON all parse to null.
        assertEquals("YOUR_EXIT_PASSWORD", QrCodeAnalyzer.parse("http://a.id").getExitPassword());
        assertNull(QrCodeAnalyzer.parse("hello"));
        assertNull(QrCodeAnalyzer.parse("{\"title\":\"x\"}"));
        assertNull(QrCodeAnalyzer.parse("{broken"));
    }
}
