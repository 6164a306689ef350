/*
 * Binds the exam browser layout to typed view fields. Both inflate overloads inflate the layout
 * and hand its root to bind, which looks up each required view id in a fixed order. If every
 * lookup succeeds, bind builds the binding through the constructor. At the first view that is not
 * found, it logs that view's resource name and returns null, so every entry point yields either a
 * binding with all fields set or null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.smansaparexam.R;
import com.google.android.material.button.MaterialButton;

import util.ActivityUtils;
import logging.Logger;

public final class ActivityExamBrowserBinding {
    public final MaterialButton btnClearDataCache;
    public final MaterialButton btnExit;
    public final MaterialButton btnRefresh;
    public final AppCompatButton btnUnlockViolation;
    public final FrameLayout overlayViolation;
    public final ProgressBar pageLoadingBar;
    public final ConstraintLayout rootView;
    public final TextView tvBattery;
    public final TextView tvClock;
    public final TextView tvViolationReason;
    public final WebView webViewExam;

    /**
     * Stores the given views without checking them; only bind checks first that none of them is
     * null.
     */
    public ActivityExamBrowserBinding(ConstraintLayout rootView, MaterialButton btnClearDataCache, MaterialButton btnExit, MaterialButton btnRefresh, AppCompatButton btnUnlockViolation, FrameLayout overlayViolation, ProgressBar pageLoadingBar, TextView tvBattery, TextView tvClock, TextView tvViolationReason, WebView webViewExam) {
        this.rootView = rootView;
        this.btnClearDataCache = btnClearDataCache;
        this.btnExit = btnExit;
        this.btnRefresh = btnRefresh;
        this.btnUnlockViolation = btnUnlockViolation;
        this.overlayViolation = overlayViolation;
        this.pageLoadingBar = pageLoadingBar;
        this.tvBattery = tvBattery;
        this.tvClock = tvClock;
        this.tvViolationReason = tvViolationReason;
        this.webViewExam = webViewExam;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere; the result is null when a required view is missing.
     */
    public static ActivityExamBrowserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because addView is then called on
     * it.
     */
    public static ActivityExamBrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false because inflate with true would return parent instead of
        // the new root. Passing parent still lets the inflater build layout params for the root,
        // and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_exam_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, since the successful path casts it. Each step writes
     * its id into id before the lookup, so when a lookup returns null id still names the missing
     * view. Example: if btnClearDataCache and btnExit are found but btnRefresh is not, id holds
     * R.id.btnRefresh when the log line is built.
     */
    public static ActivityExamBrowserBinding bind(View rootView) {
        String missingId;
        int id = R.id.btnClearDataCache;
        MaterialButton btnClearDataCache = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
        if (btnClearDataCache != null) {
            id = R.id.btnExit;
            MaterialButton btnExit = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
            if (btnExit != null) {
                id = R.id.btnRefresh;
                MaterialButton btnRefresh = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
                if (btnRefresh != null) {
                    id = R.id.btnUnlockViolation;
                    AppCompatButton btnUnlockViolation = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
                    if (btnUnlockViolation != null) {
                        id = R.id.headerBar;
                        // headerBar must be present for bind to succeed, but it is not passed to
                        // the constructor and no field keeps it.
                        LinearLayout headerBar = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                        if (headerBar != null) {
                            id = R.id.overlayViolation;
                            FrameLayout overlayViolation = (FrameLayout) ActivityUtils.findChildViewById(rootView, id);
                            if (overlayViolation != null) {
                                id = R.id.pageLoadingBar;
                                ProgressBar pageLoadingBar = (ProgressBar) ActivityUtils.findChildViewById(rootView, id);
                                if (pageLoadingBar != null) {
                                    id = R.id.tvBattery;
                                    TextView tvBattery = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                    if (tvBattery != null) {
                                        id = R.id.tvClock;
                                        TextView tvClock = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                        if (tvClock != null) {
                                            id = R.id.tvViolationReason;
                                            TextView tvViolationReason = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                            if (tvViolationReason != null) {
                                                id = R.id.webViewExam;
                                                WebView webViewExam = (WebView) ActivityUtils.findChildViewById(rootView, id);
                                                if (webViewExam != null) {
                                                    return new ActivityExamBrowserBinding((ConstraintLayout) rootView, btnClearDataCache, btnExit, btnRefresh, btnUnlockViolation, overlayViolation, pageLoadingBar, tvBattery, tvClock, tvViolationReason, webViewExam);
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
        // Reached only after a lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
        missingId = rootView.getResources().getResourceName(id);
        String format = "Missing required view with ID: ";
        Logger.error(format.concat(missingId));
        // Callers must handle null, which here means the layout lacks at least one required id.
        return null;
    }
}
