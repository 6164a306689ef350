/*
 * Turns camera frames into an exam launch. analyze decodes a QR code from each frame's first plane
 * with ZXing and checks the text with parse. On the first accepted result it sets the activity's
 * scanned flag and runs open on the UI thread. open stores the link and exit password in both
 * preference stores, then starts the exam browser in a fresh task and finishes the scanner. Frames
 * arriving after scanned is set are closed without being decoded.
 */
package app.beldetra;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.example.smansaparexam.ExamBrowserActivity;
import com.example.smansaparexam.ExamConfig;
import com.example.smansaparexam.QrResult;
import com.example.smansaparexam.ScanQrActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import java.nio.ByteBuffer;

/**
 * Decodes a QR code from each camera frame's luminance plane; the first valid code saves the exam
 * link and opens the exam browser.
 */
public final class QrCodeAnalyzer implements ImageAnalysis.Analyzer {
    public final ScanQrActivity activity;

    public QrCodeAnalyzer(ScanQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(ImageProxy image) {
        try {
            if (activity.scanned) return;
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            // The row stride serves as the data width so that padded rows line up, and the crop
            // takes the real width and height from the top-left corner. For example, a stride of
            // 1088 with a width of 1080 skips 8 padding bytes per row.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, plane.getRowStride(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            QrResult result = parse(text);
            // scanned is checked again after the slow decode, so only one frame can open the
            // browser.
            if (result == null || activity.scanned) return;
            activity.scanned = true;
            activity.runOnUiThread(() -> open(result));
        } catch (Exception ignored) {
            // No code in this frame: scanning goes on.
        } finally {
            // Each frame is closed in finally, whatever happened, so the camera can deliver the
            // next one.
            image.close();
        }
    }

    /**
     * A JSON object with ExamConfig's keys, or a bare http(s) URL; anything else gives null.
     */
    public static QrResult parse(String text) {
        ExamConfig defaults = new ExamConfig();
        ExamConfig config;
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                // Missing keys keep ExamConfig's defaults; appPassword also falls back when it is
                // given as an explicit JSON null.
                config = new ExamConfig(json.optString("url", defaults.getUrl()),
                        json.optString("exitPassword", defaults.getExitPassword()),
                        json.optString("title", defaults.getTitle()),
                        json.optLong("timestamp", defaults.getTimestamp()),
                        json.has("appPassword") && !json.isNull("appPassword") ? json.optString("appPassword") : defaults.getAppPassword(),
                        json.optBoolean("allowOffline", defaults.getAllowOffline()));
            } catch (Exception e) {
                // Malformed JSON rejects this code, and scanning simply continues.
                return null;
            }
        } else {
            // Any text not starting with "{" is taken whole as the URL, with every other field
            // left at its default.
            config = new ExamConfig(trimmed, defaults.getExitPassword(), defaults.getTitle(),
                    defaults.getTimestamp(), defaults.getAppPassword(), defaults.getAllowOffline());
        }
        String url = config.getServerUrl();
        if (!url.startsWith("http://") && !url.startsWith("https://")) return null;
        return new QrResult(url, config.getExitPassword());
    }

    private void open(QrResult result) {
        // commit() finishes the writes before startActivity, so the exam browser reads the new
        // values.
        activity.getSharedPreferences("CANDY_PREFS", Context.MODE_PRIVATE).edit()
                .putString("SERVER_URL", result.getServerUrl())
                .putString("EXIT_PASS", result.getExitPassword()).commit();
        new SecurePrefs(activity).prefs.edit()
                .putString("key_exam_url", result.getServerUrl())
                .putString("key_exit_password", result.getExitPassword()).commit();
        Toast.makeText(activity, "QR Code berhasil dipindai! Membuka ujian...", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, ExamBrowserActivity.class);
        intent.putExtra("EXTRA_URL", result.getServerUrl());
        intent.putExtra("EXTRA_PASS", result.getExitPassword());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
