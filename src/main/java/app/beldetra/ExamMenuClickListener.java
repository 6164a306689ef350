/*
 * Dispatches the exam browser's toolbar buttons by kind. Kinds 0 and 2 act at once, while 1 and 3
 * build a dialog through newDialog. The cancel button is wired to DialogDismissClickListener, and
 * the confirm button is wired to DialogConfirmListener (kind 7) or ExamActionClickListener (kind
 * 4), which do the real work.
 */
package app.beldetra;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.smansaparexam.ExamBrowserActivity;

import app.binding.DialogClearDataBinding;
import app.binding.DialogExitExamBinding;

/**
 * The exam browser's buttons: 0 refresh, 1 exit, 2 hide the violation overlay, 3 clear the cache.
 */
public final class ExamMenuClickListener implements View.OnClickListener {
    public final ExamBrowserActivity activity;
    public final int kind;

    public ExamMenuClickListener(ExamBrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.binding.webViewExam.reload();
                return;
            case 1: {
                DialogExitExamBinding bind = DialogExitExamBinding.inflate(activity.getLayoutInflater());
                Dialog dialog = newDialog(bind.rootView);
                bind.btnDialogCancel.setOnClickListener(new DialogDismissClickListener(dialog, 7));
                // Kind 7 makes the confirm listener cast bind to the exit-dialog binding and
                // activity to the exam browser.
                bind.btnDialogConfirmExit.setOnClickListener(new DialogConfirmListener(bind, activity, dialog, 7));
                dialog.show();
                return;
            }
            case 2:
                activity.binding.overlayViolation.setVisibility(View.GONE);
                return;
            // Any kind other than 0, 1 or 2 ends up here and opens the clear-cache dialog.
            default: {
                DialogClearDataBinding bind = DialogClearDataBinding.inflate(activity.getLayoutInflater());
                Dialog dialog = newDialog(bind.rootView);
                bind.btnCancelClear.setOnClickListener(new DialogDismissClickListener(dialog, 8));
                bind.btnConfirmClear.setOnClickListener(new ExamActionClickListener(dialog, activity, 4));
                dialog.show();
            }
        }
    }

    private Dialog newDialog(View content) {
        Dialog dialog = new Dialog(activity);
        // The title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 90% of the screen, truncated: a 1080 px wide screen gives 972 px; the
            // height follows the content.
            window.setLayout((int) (((double) activity.getResources().getDisplayMetrics().widthPixels) * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(true);
        return dialog;
    }
}
