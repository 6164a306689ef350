/*
 * Binds the views of the supervisor code dialog to typed fields. inflate builds the layout,
 * attaches it to parent when asked, and passes the root to bind. bind looks up each child by id in
 * a fixed order. It then either builds the binding or logs the first missing id and returns null.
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

/**
 * Typed view references for supervisor_code_dialog, whose root is a LinearLayout.
 */
public final class SupervisorCodeDialogBinding {
    public final AppCompatButton btnCancel;
    public final AppCompatButton btnConfirm;
    public final EditText etCode;
    public final LinearLayout rootView;
    public final TextView tvError;
    public final TextView tvMessage;

    public SupervisorCodeDialogBinding(LinearLayout rootView, AppCompatButton btnCancel, AppCompatButton btnConfirm, EditText etCode, TextView tvError, TextView tvMessage) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etCode = etCode;
        this.tvError = tvError;
        this.tvMessage = tvMessage;
    }

    public static SupervisorCodeDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SupervisorCodeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so root is the layout's own root rather than parent;
        // it is added by hand below.
        View root = inflater.inflate(R.layout.supervisor_code_dialog, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns null after logging if any of the five views is absent.
     */
    public static SupervisorCodeDialogBinding bind(View rootView) {
        // id always holds the last id looked up, so on failure it names the first absent view: if
        // etCode is missing, the log names etCode.
        int id = R.id.btnCancel;
        AppCompatButton btnCancel = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
        if (btnCancel != null) {
            id = R.id.btnConfirm;
            AppCompatButton btnConfirm = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
            if (btnConfirm != null) {
                id = R.id.etCode;
                EditText etCode = (EditText) ActivityUtils.findChildViewById(rootView, id);
                if (etCode != null) {
                    id = R.id.tvError;
                    TextView tvError = (TextView) ActivityUtils.findChildViewById(rootView, id);
                    if (tvError != null) {
                        id = R.id.tvMessage;
                        TextView tvMessage = (TextView) ActivityUtils.findChildViewById(rootView, id);
                        if (tvMessage != null) {
                            // The root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            return new SupervisorCodeDialogBinding((LinearLayout) rootView, btnCancel, btnConfirm, etCode, tvError, tvMessage);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        Logger.error("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
