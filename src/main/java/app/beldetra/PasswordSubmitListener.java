/*
 * Checks the code typed into the supervisor dialog. On a match it marks the session active and
 * started, then reopens the exam browser. The expected code is the one given at construction, or
 * the stored exit password when that one is blank.
 */
package app.beldetra;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.smansaparexam.HomeActivity;

import app.binding.SupervisorCodeDialogBinding;

public final class PasswordSubmitListener implements View.OnClickListener {
    public final SupervisorCodeDialogBinding binding;
    public final String password;
    public final Dialog dialog;
    public final HomeActivity activity;
    public final String url;

    public PasswordSubmitListener(SupervisorCodeDialogBinding binding, String password, Dialog dialog, HomeActivity activity, String url) {
        this.binding = binding;
        this.password = password;
        this.dialog = dialog;
        this.activity = activity;
        this.url = url;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SupervisorCodeDialogBinding dialogBinding = this.binding;
        EditText etCode = dialogBinding.etCode;
        // Surrounding whitespace is trimmed, so a stray space from the keyboard still matches.
        String inputCode = StringsKt.trim(etCode.getText().toString()).toString();
        String securePass = this.password;
        // Without a given code, the stored exit password is expected
        if (StringsKt.isBlank(securePass)) {
            SecurePrefs preferences1 = this.activity.preferenceManager;
            if (preferences1 != null) {
                // The default string is used when no exit password is saved. getString may still
                // return null, hence the second fallback.
                securePass = preferences1.prefs.getString("key_exit_password", "EXIT_PASSWORD_PLACEHOLDER");
                if (securePass == null) {
                    securePass = "EXIT_PASSWORD_PLACEHOLDER";
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                throw null;
            }
        }
        // The comparison is exact and case-sensitive, and only the input is trimmed.
        if (inputCode.equals(securePass)) {
            this.dialog.dismiss();
            SecurePrefs preferences = this.activity.preferenceManager;
            if (preferences != null) {
                // State 1, the session-active flag and the started flag are all committed
                // synchronously before the browser opens.
                preferences.saveExamState(1);
                preferences.prefs.edit().putBoolean("key_is_session_active", true).commit();
                preferences.saveStartedFlag(true);
                // DeferredActionRunnable with kind 10 runs on its own thread, off the UI thread.
                new Thread(new DeferredActionRunnable(url, 10)).start();
                Toast.makeText(this.activity, "Kunci dibuka oleh Pengawas! Melanjutkan ujian...", Toast.LENGTH_SHORT).show();
                // The resolved code is passed on, which may be the stored password rather than the
                // constructor value.
                this.activity.openExamBrowser(url, securePass);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
            throw null;
        }
        // On a wrong code the dialog stays open with the error shown, so another code can be
        // entered.
        dialogBinding.tvError.setVisibility(View.VISIBLE);
        etCode.setError("Kode Pengawas Salah atau Kadaluarsa!");
        Toast.makeText(this.activity, "Kode Pengawas salah atau sudah berganti! Cek layar pengawas.", Toast.LENGTH_SHORT).show();
    }
}
