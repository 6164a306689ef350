/*
 * Button handler on the home screen, keyed by kind. Kind 0 opens a supervisor code dialog whose
 * confirm button is a PasswordSubmitListener holding this url and exitPassword. Any other kind
 * opens the exam browser with those values directly.
 */
package app.beldetra;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.example.smansaparexam.HomeActivity;

import app.binding.SupervisorCodeDialogBinding;

public final class HomeDialogListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity activity;
    public final String url;
    public final String exitPassword;

    public HomeDialogListener(HomeActivity activity, String url, String exitPassword, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.url = url;
        this.exitPassword = exitPassword;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                HomeActivity homeActivity = this.activity;
                Dialog dialog = new Dialog(homeActivity);
                dialog.requestWindowFeature(1);
                SupervisorCodeDialogBinding bind = SupervisorCodeDialogBinding.inflate(homeActivity.getLayoutInflater());
                dialog.setContentView(bind.rootView);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    // Uses the same 90% width and wrap-content height as the other home dialogs.
                    window2.setLayout((int) (((double) homeActivity.getResources().getDisplayMetrics().widthPixels) * 0.9d), -2);
                }
                // Back and outside taps are ignored, so only the cancel button or a correct code
                // closes the dialog.
                dialog.setCancelable(false);
                bind.tvMessage.setText("Sesi terkunci karena keluar saat ujian aktif. Masukkan Kode Pengawas dari layar Pengawas untuk memulihkan sesi ujian:");
                // Cancel is handled by DialogDismissClickListener with kind 5.
                bind.btnCancel.setOnClickListener(new DialogDismissClickListener(dialog, 5));
                // The exit password is the expected supervisor code, and the URL the session to resume.
                bind.btnConfirm.setOnClickListener(new PasswordSubmitListener(bind, exitPassword, dialog, homeActivity, url));
                dialog.show();
                return;
            // Kind 1 and the default branch behave the same: both skip the code check.
            case 1:
                this.activity.openExamBrowser(url, exitPassword);
                return;
            default:
                this.activity.openExamBrowser(url, exitPassword);
                return;
        }
    }
}
