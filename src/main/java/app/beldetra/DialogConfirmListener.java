/*
 * Handles the confirm press of two dialogs, chosen by kind. With kind 7 it compares the typed exit
 * password with the exam browser's; on a match it ends the session and returns to Home. Any other
 * kind checks the typed link, saves it to both preference stores and opens the exam browser with
 * it. A rejected input leaves the dialog open with its error text shown.
 */
package app.beldetra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.example.smansaparexam.ExamBrowserActivity;
import com.example.smansaparexam.HomeActivity;

import app.binding.DialogExitExamBinding;
import app.binding.DialogInputLinkBinding;

import kotlin.text.StringsKt;

/**
 * The confirm buttons of the link dialog (kind 2, on Home) and the exit dialog (kind 7, in the exam
 * browser). The casts depend on kind. A rejected input shows the dialog's error and keeps it open.
 */
public final class DialogConfirmListener implements View.OnClickListener {
    public final Object binding;
    public final Object activity;
    public final Dialog dialog;
    public final int kind;

    public DialogConfirmListener(Object binding, Object activity, Dialog dialog, int kind) {
        this.binding = binding;
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 7) {
            DialogExitExamBinding exitBinding = (DialogExitExamBinding) binding;
            ExamBrowserActivity examBrowserActivity = (ExamBrowserActivity) activity;
            String input = StringsKt.trim(exitBinding.etExitPassword.getText().toString()).toString();
            // Only the ends of the input are trimmed, so case and inner spaces must match exactly;
            // a null exitPassword can never match.
            if (!input.equals(examBrowserActivity.exitPassword)) {
                exitBinding.tvExitError.setVisibility(View.VISIBLE);
                return;
            }
            dialog.dismiss();
            // The exam state stays as stored, so leaving never lifts a lock.
            examBrowserActivity.examEnded = true;
            // commit() writes synchronously, so the inactive flag is on disk before the activity
            // finishes.
            examBrowserActivity.preferenceManager.prefs.edit().putBoolean("key_is_session_active", false).commit();
            // Any failure from stopLockTask is swallowed so that the return to Home still happens.
            try {
                examBrowserActivity.stopLockTask();
            } catch (Throwable ignored) {
            }
            Intent intent = new Intent(examBrowserActivity, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK removes the exam browser from the back stack, so Back
            // cannot reach it again.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            examBrowserActivity.startActivity(intent);
            examBrowserActivity.finish();
            return;
        }
        DialogInputLinkBinding linkBinding = (DialogInputLinkBinding) binding;
        HomeActivity homeActivity = (HomeActivity) activity;
        String url = StringsKt.trim(linkBinding.etServerUrl.getText().toString()).toString();
        if (StringsKt.isBlank(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            linkBinding.tvUrlError.setVisibility(View.VISIBLE);
            return;
        }
        SharedPreferences sp = homeActivity.getSharedPreferences("CANDY_PREFS", Context.MODE_PRIVATE);
        sp.edit().putString("SERVER_URL", url).commit();
        homeActivity.preferenceManager.prefs.edit().putString("key_exam_url", url).commit();
        dialog.dismiss();
        // The exit password from the scanner's store wins; without one, the secure store's value
        // or its fixed fallback is used.
        String exitPass = sp.getString("EXIT_PASS", null);
        if (exitPass == null) exitPass = homeActivity.preferenceManager.prefs.getString("key_exit_password", "CHANGE_ME_EXIT_PASSWORD");
        homeActivity.openExamBrowser(url, exitPass);
    }
}
