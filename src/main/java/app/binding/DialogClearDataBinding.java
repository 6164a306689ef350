/*
 * Binds the clear-data dialog layout, keeping its cancel and confirm buttons and its LinearLayout
 * root. bind also requires a subtitle text view but does not store it. When any of the three ids
 * is missing, bind logs that id's name and returns null instead of a binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.smansaparexam.R;

import util.ActivityUtils;
import logging.Logger;

public final class DialogClearDataBinding {
    public final AppCompatButton btnCancelClear;
    public final AppCompatButton btnConfirmClear;
    public final LinearLayout rootView;

    /**
     * Stores the root and both buttons as given, with no null checks.
     */
    public DialogClearDataBinding(LinearLayout rootView, AppCompatButton btnCancelClear, AppCompatButton btnConfirmClear) {
        this.rootView = rootView;
        this.btnCancelClear = btnCancelClear;
        this.btnConfirmClear = btnConfirmClear;
    }

    public static DialogClearDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. attachToRoot is false so inflate
     * returns the dialog root, which is then added to parent by hand.
     */
    public static DialogClearDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_clear_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout for the final cast. id holds the last id looked up, so a
     * null result logs that view's name. Example: if btnConfirmClear is missing,
     * R.id.btnConfirmClear is reported.
     */
    public static DialogClearDataBinding bind(View rootView) {
        String missingId;
        int id = R.id.btnCancelClear;
        AppCompatButton btnCancelClear = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
        if (btnCancelClear != null) {
            id = R.id.btnConfirmClear;
            AppCompatButton btnConfirmClear = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
            if (btnConfirmClear != null) {
                id = R.id.tvClearSubtitle;
                // tvClearSubtitle must be present for bind to succeed, though no field keeps it.
                TextView tvClearSubtitle = (TextView) ActivityUtils.findChildViewById(rootView, id);
                if (tvClearSubtitle != null) {
                    return new DialogClearDataBinding((LinearLayout) rootView, btnCancelClear, btnConfirmClear);
                }
            }
        }
        // Only reached after a failed lookup; getResourceName turns id into its full resource
        // name.
        missingId = rootView.getResources().getResourceName(id);
        String format = "Missing required view with ID: ";
        Logger.error(format.concat(missingId));
        return null;
    }
}
