/*
 * Shows the exam app's home screen and chooses which panels appear from saved session data.
 * onCreate runs the integrity check, inflates the layout, creates SecurePrefs and wires the three
 * entry controls. refreshExamState and updateNetworkStatus then fill the screen, and both run
 * again on every onResume. refreshExamState reads the URL and exit password from CANDY_PREFS,
 * falling back to SecurePrefs, and shows one of four layouts: entry only, locked, resume or ready.
 * openExamBrowser passes the URL and password to ExamBrowserActivity as extras and ends this
 * screen.
 */
package com.example.smansaparexam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivityHomeBinding;

import app.beldetra.HomeClickListener;
import app.beldetra.HomeDialogListener;
import app.beldetra.SecurePrefs;

import integrity.ActivityUtils;

import kotlin.text.StringsKt;

public final class HomeActivity extends AppCompatActivity {
    /**
     * Null until onCreate assigns it, and every method below dereferences it, so none of them may
     * run before that point.
     */
    public ActivityHomeBinding binding;
    /**
     * Its prefs field is the fallback store for the URL and exit password, and the only source of
     * key_exam_state and key_last_exit_timestamp.
     */
    public SecurePrefs preferenceManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // On failure the activity stack is closed and the process ends before any layout or
        // preferences exist, so nothing below runs.
        if (!ActivityUtils.checkIntegrity(this).isValid()) {
            finishAffinity();
            Process.killProcess(Process.myPid());
            System.exit(0);
            return;
        }
        
        // Initialize ViewBinding
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        // The binding must be set before the calls at the end of onCreate, because both of them
        // write into its views.
        setContentView(binding.getRoot());

        // This has to come before refreshExamState, which reads through preferenceManager.prefs.
        preferenceManager = new SecurePrefs(this);

        // SCAN QR card
        binding.cardScanQr.setOnClickListener(new HomeClickListener(this, 0));

        // INPUT LINK MANUAL card
        binding.cardInputLink.setOnClickListener(new HomeClickListener(this, 1));

        // CLEAR CACHE button
        binding.btnHomeClearCache.setOnClickListener(new HomeClickListener(this, 2));

        // onResume follows onCreate straight away, so on a fresh start both methods run twice;
        // each run overwrites the same views and listeners.
        updateNetworkStatus();
        refreshExamState();
    }

    @Override public void onResume() {
        super.onResume();
        // Re-reading here makes the screen show state written while this activity was in the
        // background.
        refreshExamState();
        updateNetworkStatus();
    }

    /**
     * The URL is taken from CANDY_PREFS first and SecurePrefs second, and the password the same
     * way. key_exam_state is read only once a non-blank URL exists.
     */
    public void refreshExamState() {
        SharedPreferences sp = getSharedPreferences("CANDY_PREFS", MODE_PRIVATE);
        // Any string stored under SERVER_URL wins, even a blank one. In that case key_exam_url is
        // never consulted, and the blank value leads to the entry-only layout below.
        String savedUrl = sp.getString("SERVER_URL", null);
        if (savedUrl == null) {
            // Check SecurePrefs fallback
            savedUrl = preferenceManager.prefs.getString("key_exam_url", null);
        }
        String exitPass = sp.getString("EXIT_PASS", null);
        // Like the URL, the exit password saved with the session in SecurePrefs is read next; the
        // built-in default is left for a session that stored none.
        if (exitPass == null) exitPass = preferenceManager.prefs.getString("key_exit_password", null);
        if (exitPass == null) exitPass = "CHANGE_ME_EXIT_PASSWORD";

        // With no usable URL the method returns before reading the state, so even a stored state 3
        // shows the entry methods.
        if (savedUrl == null || StringsKt.isBlank(savedUrl)) {
            binding.cardResumeSession.setVisibility(View.GONE);
            binding.cardLockedSession.setVisibility(View.GONE);
            binding.layoutEntryMethods.setVisibility(View.VISIBLE);
            binding.btnHomeClearCache.setVisibility(View.VISIBLE);
            return;
        }

        final String url = savedUrl;
        final String pass = exitPass;

        // A missing key reads as 0 and lands in the final else branch.
        int examState = preferenceManager.prefs.getInt("key_exam_state", 0);

        if (examState == 3) {
            // STATE 3: LOCKED
            binding.cardResumeSession.setVisibility(View.GONE);
            binding.cardLockedSession.setVisibility(View.VISIBLE);
            
            // Sembunyikan menu input pendaftaran baru
            binding.layoutEntryMethods.setVisibility(View.GONE);
            binding.btnHomeClearCache.setVisibility(View.GONE);

            // Tampilkan alasan dan waktu kunci secara dinamis
            long lockTimestamp = preferenceManager.prefs.getLong("key_last_exit_timestamp", 0L);
            // A missing timestamp reads as 0 and gets the text without a time.
            if (lockTimestamp > 0) {
                // The stored epoch-millisecond value is shown as hour:minute:second in the
                // device's default time zone, so the date is dropped.
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault());
                String timeStr = sdf.format(new java.util.Date(lockTimestamp));
                binding.tvLockedReason.setText("Terdeteksi keluar pada pukul " + timeStr + " saat lembar soal aktif. Siswa tidak dapat melanjutkan secara mandiri.\n\nSilakan panggil Pengawas Ruangan untuk membuka kunci ujian.");
            } else {
                binding.tvLockedReason.setText("Anda terdeteksi keluar dari aplikasi saat soal belum selesai dikerjakan. Siswa tidak dapat melanjutkan ujian secara mandiri.\n\nSilakan panggil Pengawas Ruangan untuk membuka kunci ujian.");
            }

            // Tombol Unlock
            binding.btnUnlockLockedSession.setOnClickListener(new HomeDialogListener(this, url, pass, 0));

        } else if (examState == 1) {
            // STATE 1: SESI AKTIF, TAMPILKAN PEMULIHAN
            binding.cardResumeSession.setVisibility(View.VISIBLE);
            binding.cardLockedSession.setVisibility(View.GONE);
            binding.layoutEntryMethods.setVisibility(View.GONE); // sembunyikan pendaftaran baru
            // In the resume state only the new-entry layout is hidden; clearing the cache stays
            // possible.
            binding.btnHomeClearCache.setVisibility(View.VISIBLE);

            binding.tvResumeTitle.setText("⚡ Pemulihan Sesi (Kendala Teknis)");
            binding.tvResumeBadge.setText("Pulihkan");
            binding.tvResumeBadge.setTextColor(Color.parseColor("#38BDF8"));
            binding.tvResumeUrl.setText(url);
            binding.btnResumeExam.setText("LANJUTKAN UJIAN SEKARANG  ➔");
            binding.btnResumeExam.setBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.parseColor("#0284C7")));

            binding.btnResumeExam.setOnClickListener(new HomeDialogListener(this, url, pass, 1));

        } else {
            // STATE LAIN: URL TERSIMPAN LOKAL, SESI SIAP
            binding.cardResumeSession.setVisibility(View.VISIBLE);
            binding.cardLockedSession.setVisibility(View.GONE);
            binding.layoutEntryMethods.setVisibility(View.VISIBLE); // Izinkan pindah pendaftaran
            binding.btnHomeClearCache.setVisibility(View.VISIBLE);

            binding.tvResumeTitle.setText("🚀 Sesi Ujian CBT Siap");
            binding.tvResumeBadge.setText("Tersimpan");
            binding.tvResumeBadge.setTextColor(Color.parseColor("#34D399"));
            binding.tvResumeUrl.setText(url);
            binding.btnResumeExam.setText("MASUK KE UJIAN CBT  ➔");
            binding.btnResumeExam.setBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.parseColor("#059669")));

            binding.btnResumeExam.setOnClickListener(new HomeDialogListener(this, url, pass, 2));
        }
    }

    /** Open ExamBrowserActivity dengan URL dan exitPass. */
    public void openExamBrowser(String url, String exitPass) {
        // ExamBrowserActivity receives the values under the keys EXTRA_URL and EXTRA_PASS.
        Intent intent = new Intent(this, ExamBrowserActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_PASS", exitPass);
        // CLEAR_TASK together with NEW_TASK empties the current task before the browser starts,
        // and finish() below also ends this instance. Back from the browser therefore has no home
        // screen to return to.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a transport label in the status view, checking Wi-Fi before cellular, so a network
     * reporting both shows as Wi-Fi. Any other transport, such as Ethernet, gets the generic
     * connected label.
     */
    public void updateNetworkStatus() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork returns null when nothing is connected, and the capabilities lookup
            // then yields null, giving the no-connection label.
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                binding.tvNetworkStatus.setText("Tidak Ada Koneksi");
                binding.tvNetworkStatus.setTextColor(Color.parseColor("#EF4444"));
                return;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                binding.tvNetworkStatus.setText("Terhubung Wi-Fi");
                binding.tvNetworkStatus.setTextColor(Color.parseColor("#34D399"));
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                binding.tvNetworkStatus.setText("Terhubung Data Seluler");
                binding.tvNetworkStatus.setTextColor(Color.parseColor("#38BDF8"));
            } else {
                binding.tvNetworkStatus.setText("Terhubung Jaringan");
                binding.tvNetworkStatus.setTextColor(Color.parseColor("#34D399"));
            }
        } catch (Exception ignored) {
            // Any exception, including a SecurityException from the connectivity calls, produces a
            // positive status in the same color as the Wi-Fi case rather than an error.
            binding.tvNetworkStatus.setText("Jaringan Siap");
            binding.tvNetworkStatus.setTextColor(Color.parseColor("#34D399"));
        }
    }
}
