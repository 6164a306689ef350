/*
 * Click handler shared by two screens and selected by kind: 0 closes the QR scanner screen, and 1
 * opens a confirm dialog on it for clearing data. Any other kind sends the splash screen to home.
 * The activity passed in must match the kind, since each branch casts it to ScanQrActivity or
 * SplashActivity.
 */
package app.beldetra;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.example.smansaparexam.ScanQrActivity;
import com.example.smansaparexam.SplashActivity;

import app.binding.DialogClearDataBinding;
import androidx.appcompat.app.AppCompatActivity;

public final class ScanQrClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ScanQrClickListener(AppCompatActivity activityContext, int kind) {
        this.kind = kind;
        this.activity = activityContext;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ScanQrActivity) activity).finish();
                return;
            case 1:
                ScanQrActivity activity2 = (ScanQrActivity) activity;
                Dialog dialog = new Dialog(activity2);
                // No title bar, a transparent background and 90% screen width, sized the same way
                // as the home screen dialogs.
                dialog.requestWindowFeature(1);
                DialogClearDataBinding bind = DialogClearDataBinding.inflate(activity2.getLayoutInflater());
                dialog.setContentView(bind.rootView);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setLayout((int) (((double) activity2.getResources().getDisplayMetrics().widthPixels) * 0.9d), -2);
                }
                dialog.setCancelable(true);
                bind.btnCancelClear.setOnClickListener(new DialogDismissClickListener(dialog, 6));
                // ExamActionClickListener kind 3 handles the confirmation here, separate from kind
                // 2 used on the home screen.
                bind.btnConfirmClear.setOnClickListener(new ExamActionClickListener(dialog, activity2, 3));
                dialog.show();
                return;
            default:
                ((SplashActivity) activity).goToHome();
                return;
        }
    }
}
