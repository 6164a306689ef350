/*
 * Runs one of two main-thread tasks chosen by kind, with first and second cast per kind. Kind 6
 * fills in and shows the exam browser's violation overlay and sounds the alarm. Any other kind
 * treats first as the camera provider future and second as the scanner, and binds a preview and a
 * QrCodeAnalyzer to the back camera.
 */
package app.beldetra;

import android.view.View;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.example.smansaparexam.ExamBrowserActivity;
import com.example.smansaparexam.ScanQrActivity;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * kind 6 shows the violation overlay of the exam browser, kind 7 starts the scanner's camera once
 * its provider is ready. The casts depend on kind.
 */
public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public UiActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        if (kind == 6) {
            ExamBrowserActivity activity = (ExamBrowserActivity) first;
            activity.binding.tvViolationReason.setText((String) second);
            activity.binding.overlayViolation.setVisibility(View.VISIBLE);
            activity.alarmSoundHelper.playAlarm();
            return;
        }
        ScanQrActivity activity = (ScanQrActivity) second;
        try {
            // get() returns at once for a completed future; a failed future throws here and ends
            // in the toast below.
            ProcessCameraProvider provider = ((ListenableFuture<ProcessCameraProvider>) first).get();
            // Unbinding first lets this run again without binding the same use cases twice.
            provider.unbindAll();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(activity.binding.previewView.getSurfaceProvider());
            ImageAnalysis analysis = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build();
            // With the main executor, analyze and its scanned checks all run on the UI thread, one
            // frame at a time.
            analysis.setAnalyzer(ContextCompat.getMainExecutor(activity), new QrCodeAnalyzer(activity));
            provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
        } catch (Exception e) {
            // A failure with no message shows the text "null".
            Toast.makeText(activity, "Kamera tidak dapat dibuka: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
