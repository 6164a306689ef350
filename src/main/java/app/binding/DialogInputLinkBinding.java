/*
 * Binds the input-link dialog layout: a URL text field, an error text, a paste button and cancel
 * and confirm buttons. Both inflate overloads end in bind, which looks up the five ids in order
 * and keeps each one. If all are found it builds the binding; at the first missing id it logs that
 * id's resource name and returns null.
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
import com.google.android.material.button.MaterialButton;

import util.ActivityUtils;
import logging.Logger;

public final class DialogInputLinkBinding {
    public final AppCompatButton btnCancelInputUrl;
    public final AppCompatButton btnConfirmInputUrl;
    public final MaterialButton btnPasteUrl;
    public final EditText etServerUrl;
    public final LinearLayout rootView;
    public final TextView tvUrlError;

    /**
     * Stores the given views with no checks; bind verifies each is non-null first.
     */
    public DialogInputLinkBinding(LinearLayout rootView, AppCompatButton btnCancelInputUrl, AppCompatButton btnConfirmInputUrl, MaterialButton btnPasteUrl, EditText etServerUrl, TextView tvUrlError) {
        this.rootView = rootView;
        this.btnCancelInputUrl = btnCancelInputUrl;
        this.btnConfirmInputUrl = btnConfirmInputUrl;
        this.btnPasteUrl = btnPasteUrl;
        this.etServerUrl = etServerUrl;
        this.tvUrlError = tvUrlError;
    }

    /**
     * Inflates with no parent and attaches nothing; the result is null if any of the five views is
     * missing.
     */
    public static DialogInputLinkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must not be null when attachToParent is true. attachToRoot is false so inflate
     * returns the dialog root rather than parent; the root is then added by hand.
     */
    public static DialogInputLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_input_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout for the final cast. Each id is stored in id before its
     * lookup, so the log names the first missing view. Example: if btnPasteUrl is absent, id is
     * R.id.btnPasteUrl when the message is built, and the URL field is never looked up.
     */
    public static DialogInputLinkBinding bind(View rootView) {
        String missingId;
        int id = R.id.btnCancelInputUrl;
        AppCompatButton btnCancelInputUrl = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
        if (btnCancelInputUrl != null) {
            id = R.id.btnConfirmInputUrl;
            AppCompatButton btnConfirmInputUrl = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
            if (btnConfirmInputUrl != null) {
                id = R.id.btnPasteUrl;
                MaterialButton btnPasteUrl = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
                if (btnPasteUrl != null) {
                    id = R.id.etServerUrl;
                    EditText etServerUrl = (EditText) ActivityUtils.findChildViewById(rootView, id);
                    if (etServerUrl != null) {
                        id = R.id.tvUrlError;
                        TextView tvUrlError = (TextView) ActivityUtils.findChildViewById(rootView, id);
                        if (tvUrlError != null) {
                            return new DialogInputLinkBinding((LinearLayout) rootView, btnCancelInputUrl, btnConfirmInputUrl, btnPasteUrl, etServerUrl, tvUrlError);
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup; getResourceName converts id into its full resource
        // name.
        missingId = rootView.getResources().getResourceName(id);
        String format = "Missing required view with ID: ";
        Logger.error(format.concat(missingId));
        // null means the dialog layout lacks a required id; callers must check before reading
        // fields.
        return null;
    }
}
