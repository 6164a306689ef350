/*
 * Checks the device before an exam starts. An enabled ADB setting fails the check, and so does any
 * of four fixed su paths existing, with the message naming that path. The first failing check
 * wins; otherwise the result passes with "OK".
 */
package integrity;

import android.content.Context;
import android.provider.Settings;

import com.example.smansaparexam.SecurityIntegrityHelper;

import java.io.File;

/**
 * The integrity check every screen runs before it shows anything.
 */
public final class ActivityUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    public static SecurityIntegrityHelper.IntegrityCheckResult checkIntegrity(Context context) {
        // A missing setting reads as 0 and counts as off.
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1) {
            return new SecurityIntegrityHelper.IntegrityCheckResult(false, "USB Debugging (Opsi Pengembang) aktif. Matikan USB Debugging untuk mengikuti ujian.");
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return new SecurityIntegrityHelper.IntegrityCheckResult(false, "Perangkat terdeteksi di-root (" + path + "). Ujian tidak dapat dijalankan pada perangkat ini.");
            }
        }
        return new SecurityIntegrityHelper.IntegrityCheckResult(true, "OK");
    }
}
