/*
 * Binds the QR scan layout, checking for eleven required views but keeping only the camera
 * preview, two buttons and the root. Both inflate overloads inflate the layout and pass the root
 * to bind. bind checks the ids in a fixed order and either builds the binding or, at the first
 * missing id, logs its resource name and returns null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.smansaparexam.R;
import com.google.android.material.button.MaterialButton;

import util.ActivityUtils;
import logging.Logger;

public final class ActivityScanQrBinding {
    public final MaterialButton btnBackToHome;
    public final MaterialButton btnClearDataCache;
    public final ConstraintLayout rootView;
    public final PreviewView previewView;

    /**
     * Takes the four kept views as given, with no checks; bind confirms they are non-null before
     * calling it.
     */
    public ActivityScanQrBinding(ConstraintLayout rootView, MaterialButton btnBackToHome, MaterialButton btnClearDataCache, PreviewView previewView) {
        this.rootView = rootView;
        this.btnBackToHome = btnBackToHome;
        this.btnClearDataCache = btnClearDataCache;
        this.previewView = previewView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, and returns null if any required view is absent.
     */
    public static ActivityScanQrBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. inflate is called with attachToRoot
     * false so it returns the new root, not parent; the root is added to parent by hand.
     */
    public static ActivityScanQrBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_scan_qr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eight of the views looked up here, from bottomCard to tvScanStatus, must exist for bind to
     * succeed but are dropped once checked. id is set before each lookup so that after a null
     * result it names the missing view. Example: if bottomCard, btnBackToHome and
     * btnClearDataCache are found but btnSavedExam is not, R.id.btnSavedExam is logged. rootView
     * must be a ConstraintLayout for the final cast.
     */
    public static ActivityScanQrBinding bind(View rootView) {
        String missingId;
        int id = R.id.bottomCard;
        LinearLayout bottomCard = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
        if (bottomCard != null) {
            id = R.id.btnBackToHome;
            MaterialButton btnBackToHome = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
            if (btnBackToHome != null) {
                id = R.id.btnClearDataCache;
                MaterialButton btnClearDataCache = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
                if (btnClearDataCache != null) {
                    id = R.id.btnSavedExam;
                    MaterialButton btnSavedExam = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
                    if (btnSavedExam != null) {
                        id = R.id.btnToggleFlash;
                        MaterialButton btnToggleFlash = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
                        if (btnToggleFlash != null) {
                            id = R.id.previewView;
                            PreviewView previewView = (PreviewView) ActivityUtils.findChildViewById(rootView, id);
                            if (previewView != null) {
                                id = R.id.progressBar;
                                ProgressBar progressBar = (ProgressBar) ActivityUtils.findChildViewById(rootView, id);
                                if (progressBar != null) {
                                    id = R.id.scanFrame;
                                    // scanFrame is read as a plain View, so any view type with
                                    // this id satisfies the check.
                                    View scanFrame = ActivityUtils.findChildViewById(rootView, id);
                                    if (scanFrame != null) {
                                        id = R.id.topBar;
                                        LinearLayout topBar = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                                        if (topBar != null) {
                                            id = R.id.tvScanInstruction;
                                            TextView tvScanInstruction = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                            if (tvScanInstruction != null) {
                                                id = R.id.tvScanStatus;
                                                TextView tvScanStatus = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                                if (tvScanStatus != null) {
                                                    return new ActivityScanQrBinding((ConstraintLayout) rootView, btnBackToHome, btnClearDataCache, previewView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a failed lookup; getResourceName converts the numeric id into its full
        // resource name for the log line.
        missingId = rootView.getResources().getResourceName(id);
        String format = "Missing required view with ID: ";
        Logger.error(format.concat(missingId));
        // null tells the caller that the layout lacks at least one of the eleven required ids.
        return null;
    }
}
