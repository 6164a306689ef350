/*
 * Shows an animated splash screen, then starts HomeActivity. onCreate runs the integrity check; on
 * failure it shows a dialog that can't be dismissed and stops before any layout exists. Otherwise
 * it puts every view in a hidden start pose and starts staggered animations. It then wires a tap
 * listener on the root view and posts navigateRunnable to run after 2500 ms. goToHome is guarded
 * by navigated so that only its first call acts, and onDestroy removes the pending runnable.
 */
package com.example.smansaparexam;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivitySplashBinding;

import app.beldetra.ActivityTransitions;
import app.beldetra.AppExitListener;
import app.beldetra.DeferredActionRunnable;
import app.beldetra.ScanQrClickListener;

import integrity.ActivityUtils;

public final class SplashActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread.
     */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * One instance serves both the post and every removeCallbacks call, which only cancels a
     * runnable matching the one posted.
     */
    public final DeferredActionRunnable navigateRunnable = new DeferredActionRunnable(this, 11);
    public ActivitySplashBinding binding;
    /**
     * Set on the first goToHome call; later calls return at once.
     */
    public boolean navigated = false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pemeriksaan Integritas
        SecurityIntegrityHelper.IntegrityCheckResult integrityResult = ActivityUtils.checkIntegrity(this);
        // The failure reason becomes the dialog text, and the return leaves the activity with no
        // content view behind the dialog.
        if (!integrityResult.isValid()) {
            String failureMsg = integrityResult.getReason();
            handler.removeCallbacks(navigateRunnable);
            // setCancelable(false) blocks both Back and outside taps, so the only way out is the
            // button handled by AppExitListener.
            new AlertDialog.Builder(this)
                    .setTitle("🚨 Pelanggaran Integritas Aplikasi")
                    .setMessage(failureMsg)
                    .setCancelable(false) // dialog tidak bisa ditutup dengan back button
                    .setPositiveButton("Tutup Aplikasi", new AppExitListener(this))
                    .show();
            return;
        }

        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // state awal sebelum animasi
        binding.ivLogo.setAlpha(0f);
        // The start poses must be applied before the animate() calls, so each view begins
        // invisible, shrunk or shifted down by 20 to 30 px and then moves into place.
        binding.ivLogo.setScaleX(0.6f);
        binding.ivLogo.setScaleY(0.6f);
        binding.vLogoGlow.setAlpha(0f);
        binding.vLogoGlow.setScaleX(0.5f);
        binding.vLogoGlow.setScaleY(0.5f);
        binding.tvAppTitle.setAlpha(0f);
        binding.tvAppTitle.setTranslationY(20f);
        binding.tvSubtitle.setAlpha(0f);
        binding.tvSubtitle.setTranslationY(20f);
        binding.layoutMotto.setAlpha(0f);
        binding.layoutMotto.setTranslationY(30f);
        binding.layoutMotto.setScaleX(0.85f);
        binding.layoutMotto.setScaleY(0.85f);
        binding.cardMotivation.setAlpha(0f);
        binding.cardMotivation.setTranslationY(30f);
        binding.bottomBlock.setAlpha(0f);

        // Animasi Logo & Glow
        binding.ivLogo.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(750)
                .setInterpolator(new OvershootInterpolator(1.2f))
                .start();

        // The glow ends at alpha 0.9 and scale 1.15, so it settles slightly larger than its layout
        // size and partly transparent, unlike the logo, which overshoots and returns to 1.
        binding.vLogoGlow.animate()
                .alpha(0.9f)
                .scaleX(1.15f)
                .scaleY(1.15f)
                .setDuration(900)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        // Animasi Teks Nama Aplikasi
        binding.tvAppTitle.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(200)
                .setDuration(600)
                .start();

        // Start delays stagger the text: the title runs from 200 to 800 ms and the subtitle from
        // 300 to 900 ms.
        binding.tvSubtitle.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(300)
                .setDuration(600)
                .start();

        // Animasi Motto Standout (Muncul sesaat) & Blok Bawah
        binding.layoutMotto.animate()
                .alpha(1f)
                .translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(450)
                .setDuration(650)
                .setInterpolator(new OvershootInterpolator(1.1f))
                .start();

        // The motto runs from 450 to 1100 ms and this card from 650 to 1250 ms.
        binding.cardMotivation.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(650)
                .setDuration(600)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        // The bottom block finishes last, at 800 + 500 = 1300 ms, leaving 1200 ms of the complete
        // screen before the 2500 ms post below.
        binding.bottomBlock.animate()
                .alpha(1f)
                .setStartDelay(800)
                .setDuration(500)
                .start();

        // Interaksi Skip Cepat saat Pengguna mengetuk layar
        binding.getRoot().setOnClickListener(new ScanQrClickListener(this, 2));

        // Navigasi otomatis ke Home setelah 2.5 detik
        handler.postDelayed(navigateRunnable, 2500);
    }

    public void goToHome() {
        if (navigated) return;
        navigated = true;
        
        // Removing the runnable cancels a pending delayed call, for example when a tap arrives
        // first.
        handler.removeCallbacks(navigateRunnable);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        
        // Terapkan animasi fade transisi API 34 keatas atau animasi lama bawah
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitions.applyFadeTransition(this);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Finishing removes the splash from the back stack, so Back from Home does not return
        // here.
        finish();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // If the activity is destroyed within the 2500 ms, the pending runnable is removed, so it
        // never runs against a destroyed activity.
        handler.removeCallbacks(navigateRunnable);
    }
}
