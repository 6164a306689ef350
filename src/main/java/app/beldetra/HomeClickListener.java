/*
 * Handles three home screen buttons selected by kind: 0 opens the QR scanner, 1 opens a dialog for
 * entering an exam link, and any other value opens a confirm dialog for clearing data. Each one
 * first reads the saved exam state, and when it is 3, shows a locked-session toast instead of
 * acting. A missing state reads as 0, which never locks.
 */
package app.beldetra;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.example.smansaparexam.HomeActivity;
import com.example.smansaparexam.ScanQrActivity;

import app.binding.DialogClearDataBinding;
import app.binding.DialogInputLinkBinding;

public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity homeActivity, int kind) {
        this.kind = kind;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeActivity homeActivity = this.activity;
                SecurePrefs preferences = homeActivity.preferenceManager;
                if (preferences != null) {
                    // State 3 is the only value checked, so states 1 and 2 still allow scanning.
                    if (preferences.prefs.getInt("key_exam_state", 0) == 3) {
                        Toast.makeText(homeActivity, "Sesi ujian Anda terkunci! Hubungi Pengawas Ruangan.", 0).show();
                    } else {
                        homeActivity.startActivity(new Intent(homeActivity, ScanQrActivity.class));
                    }
                    return;
                }
                // Throws if the activity has not created its SecurePrefs yet.
                Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                throw null;
            case 1:
                HomeActivity homeActivity2 = this.activity;
                SecurePrefs preferences2 = homeActivity2.preferenceManager;
                if (preferences2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                    throw null;
                } else if (preferences2.prefs.getInt("key_exam_state", 0) == 3) {
                    Toast.makeText(homeActivity2, "Sesi ujian Anda terkunci! Hubungi Pengawas Ruangan.", 0).show();
                } else {
                    Dialog dialog = new Dialog(homeActivity2);
                    // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
                    // setContentView, or the platform throws.
                    dialog.requestWindowFeature(1);
                    DialogInputLinkBinding bind = DialogInputLinkBinding.inflate(homeActivity2.getLayoutInflater());
                    dialog.setContentView(bind.rootView);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A transparent window background means only the inflated layout's own
                        // background is drawn.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        // Width is 90% of the screen, truncated to an int: 1080 pixels gives 972.
                        // The -2 is WRAP_CONTENT, so height follows the content.
                        window2.setLayout((int) (((double) homeActivity2.getResources().getDisplayMetrics().widthPixels) * 0.9d), -2);
                    }
                    // Back or an outside tap closes this dialog, unlike the supervisor code
                    // dialog.
                    dialog.setCancelable(true);
                    bind.btnPasteUrl.setOnClickListener(new ExamActionClickListener(homeActivity2, bind, 1));
                    bind.btnCancelInputUrl.setOnClickListener(new DialogDismissClickListener(dialog, 3));
                    // The confirm listener gets the binding to read the entered link, and the
                    // dialog so it can close it.
                    bind.btnConfirmInputUrl.setOnClickListener(new DialogConfirmListener(bind, homeActivity2, dialog, 2));
                    dialog.show();
                    return;
                }
                return;
            default:
                HomeActivity homeActivity3 = this.activity;
                SecurePrefs preferences3 = homeActivity3.preferenceManager;
                if (preferences3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                    throw null;
                } else if (preferences3.prefs.getInt("key_exam_state", 0) == 3) {
                    // Clearing is refused while the session is locked, with its own message.
                    Toast.makeText(homeActivity3, "Tidak dapat mereset saat sesi terkunci!", 0).show();
                } else {
                    Dialog dialog2 = new Dialog(homeActivity3);
                    dialog2.requestWindowFeature(1);
                    DialogClearDataBinding bind2 = DialogClearDataBinding.inflate(homeActivity3.getLayoutInflater());
                    dialog2.setContentView(bind2.rootView);
                    Window window3 = dialog2.getWindow();
                    if (window3 != null) {
                        window3.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    Window window4 = dialog2.getWindow();
                    if (window4 != null) {
                        window4.setLayout((int) (((double) homeActivity3.getResources().getDisplayMetrics().widthPixels) * 0.9d), -2);
                    }
                    dialog2.setCancelable(true);
                    bind2.btnCancelClear.setOnClickListener(new DialogDismissClickListener(dialog2, 4));
                    // Confirmation goes to ExamActionClickListener kind 2, which takes the dialog,
                    // unlike the paste button's kind 1, which takes the binding.
                    bind2.btnConfirmClear.setOnClickListener(new ExamActionClickListener(dialog2, homeActivity3, 2));
                    dialog2.show();
                    return;
                }
        }
    }
}
