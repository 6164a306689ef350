/*
 * Binds the exit-exam dialog layout, with a password field, an error text, a subtitle and cancel
 * and confirm buttons. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up all five ids in order and keeps every one of them. If one is missing, bind logs that
 * id's resource name and returns null instead of a binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.smansaparexam.R;

import util.ActivityUtils;
import logging.Logger;

public final class DialogExitExamBinding {
    public final AppCompatButton btnDialogCancel;
    public final AppCompatButton btnDialogConfirmExit;
    public final EditText etExitPassword;
    public final LinearLayout rootView;
    public final TextView tvExitError;
    public final TextView tvExitSubtitle;

    /**
     * Assigns each given view to its field; the constructor checks nothing, so only bind ensures
     * the views are non-null.
     */
    public DialogExitExamBinding(LinearLayout rootView, AppCompatButton btnDialogCancel, AppCompatButton btnDialogConfirmExit, EditText etExitPassword, TextView tvExitError, TextView tvExitSubtitle) {
        this.rootView = rootView;
        this.btnDialogCancel = btnDialogCancel;
        this.btnDialogConfirmExit = btnDialogConfirmExit;
        this.etExitPassword = etExitPassword;
        this.tvExitError = tvExitError;
        this.tvExitSubtitle = tvExitSubtitle;
    }

    /**
     * Inflates with no parent and no attaching; returns null if a required view is missing.
     */
    public static DialogExitExamBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true. Inflating with attachToRoot false
     * makes inflate return the dialog root itself; the root is then added to parent separately.
     */
    public static DialogExitExamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_exit_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, because the successful path casts it. id is set before each
     * lookup, so a null result reports the right view. Example: if btnDialogCancel and
     * btnDialogConfirmExit are found but etExitPassword is not, R.id.etExitPassword is logged.
     */
    public static DialogExitExamBinding bind(View rootView) {
        String missingId;
        int id = R.id.btnDialogCancel;
        AppCompatButton btnDialogCancel = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
        if (btnDialogCancel != null) {
            id = R.id.btnDialogConfirmExit;
            AppCompatButton btnDialogConfirmExit = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
            if (btnDialogConfirmExit != null) {
                id = R.id.etExitPassword;
                EditText etExitPassword = (EditText) ActivityUtils.findChildViewById(rootView, id);
                if (etExitPassword != null) {
                    id = R.id.tvExitError;
                    TextView tvExitError = (TextView) ActivityUtils.findChildViewById(rootView, id);
                    if (tvExitError != null) {
                        id = R.id.tvExitSubtitle;
                        TextView tvExitSubtitle = (TextView) ActivityUtils.findChildViewById(rootView, id);
                        if (tvExitSubtitle != null) {
                            return new DialogExitExamBinding((LinearLayout) rootView, btnDialogCancel, btnDialogConfirmExit, etExitPassword, tvExitError, tvExitSubtitle);
                        }
                    }
                }
            }
        }
        // Only runs after a lookup returned null; getResourceName gives the full resource name of
        // that id.
        missingId = rootView.getResources().getResourceName(id);
        String format = "Missing required view with ID: ";
        Logger.error(format.concat(missingId));
        // A null return means the dialog layout lacks at least one of the five ids, and the caller
        // must handle it.
        return null;
    }
}
