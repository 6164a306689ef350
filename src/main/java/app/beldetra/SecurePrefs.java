/*
 * Opens the app's preference store, encrypted when possible, and writes the saved exam state and
 * started flag. Other classes read keys such as key_exam_state directly through prefs.
 */
package app.beldetra;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import androidx.appcompat.app.AppCompatActivity;

public final class SecurePrefs {
    public final SharedPreferences prefs;

    public SecurePrefs(AppCompatActivity contextInstance) {
        SharedPreferences preferencesValue;
        try {
            MasterKey masterKeyInstance = new MasterKey.Builder(contextInstance).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            // Key names use deterministic AES256-SIV so the same name always maps to the same
            // stored entry, while values use AES256-GCM.
            preferencesValue = EncryptedSharedPreferences.create(contextInstance, "smansapar_secure_exam_prefs", masterKeyInstance, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e2) {
            // Falls back to plain preferences when encrypted storage is unavailable
            preferencesValue = contextInstance.getSharedPreferences("smansapar_secure_exam_prefs", Context.MODE_PRIVATE);
        }
        this.prefs = preferencesValue;
    }

    public final void saveExamState(int newState) {
        // commit writes synchronously and returns only after the write, so callers can rely on the
        // value being stored.
        this.prefs.edit().putInt("key_exam_state", newState).commit();
    }

    public final void saveStartedFlag(boolean hasStarted) {
        this.prefs.edit().putBoolean("key_has_started_exam", hasStarted).commit();
    }
}
