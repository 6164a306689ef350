/*
 * Binds the home screen layout to typed fields for its buttons, cards and status texts. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks up each required id
 * in a fixed order and builds the binding through the constructor when all are present. At the
 * first missing view it logs that view's resource name and returns null instead, so getRoot and
 * the fields are only reachable once every lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.smansaparexam.R;
import com.google.android.material.button.MaterialButton;

import util.ActivityUtils;
import logging.Logger;

public final class ActivityHomeBinding {
    public final MaterialButton btnHomeClearCache;
    public final MaterialButton btnResumeExam;
    public final AppCompatButton btnUnlockLockedSession;
    public final LinearLayout cardInputLink;
    public final LinearLayout cardLockedSession;
    public final LinearLayout cardResumeSession;
    public final LinearLayout cardScanQr;
    public final LinearLayout layoutEntryMethods;
    public final ConstraintLayout rootView;
    public final TextView tvLockedReason;
    public final TextView tvNetworkStatus;
    public final TextView tvResumeBadge;
    public final TextView tvResumeTitle;
    public final TextView tvResumeUrl;

    /**
     * Assigns each view to its field as given; no null checks happen here, so a binding built
     * outside bind may hold nulls.
     */
    public ActivityHomeBinding(ConstraintLayout rootView, MaterialButton btnHomeClearCache, MaterialButton btnResumeExam, AppCompatButton btnUnlockLockedSession, LinearLayout cardInputLink, LinearLayout cardLockedSession, LinearLayout cardResumeSession, LinearLayout cardScanQr, LinearLayout layoutEntryMethods, TextView tvLockedReason, TextView tvNetworkStatus, TextView tvResumeBadge, TextView tvResumeTitle, TextView tvResumeUrl) {
        this.rootView = rootView;
        this.btnHomeClearCache = btnHomeClearCache;
        this.btnResumeExam = btnResumeExam;
        this.btnUnlockLockedSession = btnUnlockLockedSession;
        this.cardInputLink = cardInputLink;
        this.cardLockedSession = cardLockedSession;
        this.cardResumeSession = cardResumeSession;
        this.cardScanQr = cardScanQr;
        this.layoutEntryMethods = layoutEntryMethods;
        this.tvLockedReason = tvLockedReason;
        this.tvNetworkStatus = tvNetworkStatus;
        this.tvResumeBadge = tvResumeBadge;
        this.tvResumeTitle = tvResumeTitle;
        this.tvResumeUrl = tvResumeUrl;
    }

    /**
     * Returns the ConstraintLayout that bind cast from the root it was given, which is the
     * inflated layout root when reached through inflate.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching; returns null if a required
     * view is absent.
     */
    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since addView is called on it after
     * inflation.
     */
    public static ActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the new root rather than parent; parent
        // is still passed so the root gets layout params that fit it.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id always holds the id of the lookup just made. When the nested checks fall through after a
     * null result, the log names exactly that view. Example: with btnHomeClearCache through
     * cardLockedSession found and cardResumeSession missing, id is R.id.cardResumeSession at the
     * logging step. rootView must be a ConstraintLayout for the final cast.
     */
    public static ActivityHomeBinding bind(View rootView) {
        String missingId;
        int id = R.id.btnHomeClearCache;
        MaterialButton btnHomeClearCache = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
        if (btnHomeClearCache != null) {
            id = R.id.btnResumeExam;
            MaterialButton btnResumeExam = (MaterialButton) ActivityUtils.findChildViewById(rootView, id);
            if (btnResumeExam != null) {
                id = R.id.btnUnlockLockedSession;
                AppCompatButton btnUnlockLockedSession = (AppCompatButton) ActivityUtils.findChildViewById(rootView, id);
                if (btnUnlockLockedSession != null) {
                    id = R.id.cardInputLink;
                    LinearLayout cardInputLink = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                    if (cardInputLink != null) {
                        id = R.id.cardLockedSession;
                        LinearLayout cardLockedSession = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                        if (cardLockedSession != null) {
                            id = R.id.cardResumeSession;
                            LinearLayout cardResumeSession = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                            if (cardResumeSession != null) {
                                id = R.id.cardScanQr;
                                LinearLayout cardScanQr = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                                if (cardScanQr != null) {
                                    id = R.id.layoutEntryMethods;
                                    LinearLayout layoutEntryMethods = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                                    if (layoutEntryMethods != null) {
                                        id = R.id.topBar;
                                        // topBar is required for bind to succeed yet is not kept
                                        // in any field or passed to the constructor.
                                        LinearLayout topBar = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                                        if (topBar != null) {
                                            id = R.id.tvLockedReason;
                                            TextView tvLockedReason = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                            if (tvLockedReason != null) {
                                                id = R.id.tvNetworkStatus;
                                                TextView tvNetworkStatus = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                                if (tvNetworkStatus != null) {
                                                    id = R.id.tvResumeBadge;
                                                    TextView tvResumeBadge = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                                    if (tvResumeBadge != null) {
                                                        id = R.id.tvResumeTitle;
                                                        TextView tvResumeTitle = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                                        if (tvResumeTitle != null) {
                                                            id = R.id.tvResumeUrl;
                                                            TextView tvResumeUrl = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                                            if (tvResumeUrl != null) {
                                                                // Reached only when all thirteen lookups, topBar
                                                                // included, returned non-null views.
                                                                return new ActivityHomeBinding((ConstraintLayout) rootView, btnHomeClearCache, btnResumeExam, btnUnlockLockedSession, cardInputLink, cardLockedSession, cardResumeSession, cardScanQr, layoutEntryMethods, tvLockedReason, tvNetworkStatus, tvResumeBadge, tvResumeTitle, tvResumeUrl);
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
                }
            }
        }
        // Only reached after a failed lookup; getResourceName gives the full name of the id that
        // was not found.
        missingId = rootView.getResources().getResourceName(id);
        String format = "Missing required view with ID: ";
        Logger.error(format.concat(missingId));
        // A null result means the layout lacks at least one required id; callers must check for it
        // before using the binding.
        return null;
    }
}
