/*
 * Opens the QR scanning screen, or refuses when the saved exam state is locked. onCreate runs the
 * integrity check, then reads key_exam_state from an encrypted preference file and closes with a
 * toast when it is 3. If a crash message was recorded, it clears that message and all of
 * CANDY_PREFS and shows the start of the message in a dialog. Either way the layout is inflated,
 * both buttons are wired, and the camera starts once permission exists, possibly only after
 * onRequestPermissionsResult. startCamera hands the camera provider future to UiActionRunnable on
 * the main thread.
 */
package com.example.smansaparexam;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.common.util.concurrent.ListenableFuture;

import app.binding.ActivityScanQrBinding;

import app.beldetra.ScanQrClickListener;
import app.beldetra.UiActionRunnable;

import integrity.ActivityUtils;

import kotlin.text.StringsKt;

public final class ScanQrActivity extends AppCompatActivity {
    public ActivityScanQrBinding binding;
    public volatile boolean scanned = false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (!ActivityUtils.checkIntegrity(this).isValid()) {
            finishAffinity();
            Process.killProcess(Process.myPid());
            System.exit(0);
            return;
        }

        // --- PENCEGAHAN REOPEN PENDAFTARAN KETIKA LOCKED ---
        SharedPreferences prefs;
        // Building the master key or the encrypted file can throw. The catch then opens the same
        // file name as plain preferences, so the lock check below still runs.
        try {
            MasterKey masterKey = new MasterKey.Builder(this)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            prefs = EncryptedSharedPreferences.create(
                    this,
                    "smansapar_secure_exam_prefs",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            prefs = getSharedPreferences("smansapar_secure_exam_prefs", MODE_PRIVATE);
        }
        // The check comes before any layout is inflated, so a locked session never reaches the
        // camera. A missing key reads as 0.
        if (prefs.getInt("key_exam_state", 0) == 3) {
            Toast.makeText(this, "Sesi ujian Anda sedang terkunci! Harap minta Pengawas membuka kunci terlebih dahulu.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        SharedPreferences crashPrefs = getSharedPreferences("CRASH_LOG_PREF", MODE_PRIVATE);
        String lastCrash = crashPrefs.getString("LAST_CRASH_MESSAGE", null);
        SharedPreferences sp = getSharedPreferences("CANDY_PREFS", MODE_PRIVATE);
        
        // After a crash, clear the crash message and all saved session state
        if (lastCrash != null && !StringsKt.isBlank(lastCrash)) {
            // The message is removed before it is shown, so the dialog appears once per stored
            // message. apply() updates memory at once and writes to disk in the background.
            crashPrefs.edit().remove("LAST_CRASH_MESSAGE").apply();
            // clear() drops every key in CANDY_PREFS, including SERVER_URL and EXIT_PASS, so
            // HomeActivity afterwards falls back to its SecurePrefs lookup.
            sp.edit().clear().apply();
            
            binding = ActivityScanQrBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            
            binding.btnBackToHome.setOnClickListener(new ScanQrClickListener(this, 0));
            binding.btnClearDataCache.setOnClickListener(new ScanQrClickListener(this, 1));
            // The message is cut to at most 350 characters and always followed by "..."; a
            // 500-character message shows its first 350, a 40-character one shows all 40. The
            // camera starts without waiting for OK.
            new AlertDialog.Builder(this)
                    .setTitle("Info Error Sistem")
                    .setMessage("Terdeteksi kendala:\n\n" + lastCrash.substring(0, Math.min(350, lastCrash.length())) + "...")
                    .setPositiveButton("OK", null)
                    .show();
            
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
            }
            // Returning here stops the normal path below from inflating and wiring the layout a
            // second time.
            return;
        }

        binding = ActivityScanQrBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnBackToHome.setOnClickListener(new ScanQrClickListener(this, 0));

        binding.btnClearDataCache.setOnClickListener(new ScanQrClickListener(this, 1));

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
        }
    }

    // cek izin kamera
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current permission is checked, not grantResults. Any other request code, or a
        // denial, shows the toast and leaves the screen open without a camera.
        if (requestCode == 1001
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Toast.makeText(this, "Izin kamera wajib diizinkan untuk scan QR!", Toast.LENGTH_SHORT).show();
        }
    }

    // logic kamera X analisa QR
    public void startCamera() {
        // getInstance returns a future. The listener runs on the main thread once it completes and
        // receives the code 7, the future and this activity.
        ListenableFuture<ProcessCameraProvider> f = ProcessCameraProvider.getInstance(this);
        f.addListener(new UiActionRunnable(7, f, this), ContextCompat.getMainExecutor(this));
    }
}
