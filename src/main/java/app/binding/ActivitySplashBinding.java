/*
 * Binds the splash layout to typed fields for its logo, glow view, title, subtitle and three
 * containers. The inflate overloads inflate the layout and pass the root to bind. bind checks
 * thirteen ids in a fixed order, keeping seven of them plus the root. If every view is present it
 * builds the binding; otherwise it logs the first missing id's resource name and returns null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.smansaparexam.R;

import util.ActivityUtils;
import logging.Logger;

public final class ActivitySplashBinding {
    public final LinearLayout bottomBlock;
    public final LinearLayout cardMotivation;
    public final ImageView ivLogo;
    public final LinearLayout layoutMotto;
    public final ConstraintLayout rootView;
    public final TextView tvAppTitle;
    public final TextView tvSubtitle;
    public final View vLogoGlow;

    /**
     * Assigns the given views to the final fields without validation; bind guarantees they are
     * non-null before calling.
     */
    public ActivitySplashBinding(ConstraintLayout rootView, LinearLayout bottomBlock, LinearLayout cardMotivation, ImageView ivLogo, LinearLayout layoutMotto, TextView tvAppTitle, TextView tvSubtitle, View vLogoGlow) {
        this.rootView = rootView;
        this.bottomBlock = bottomBlock;
        this.cardMotivation = cardMotivation;
        this.ivLogo = ivLogo;
        this.layoutMotto = layoutMotto;
        this.tvAppTitle = tvAppTitle;
        this.tvSubtitle = tvSubtitle;
        this.vLogoGlow = vLogoGlow;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing; returns null when a required view is missing.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null if attachToParent is true. Inflation uses attachToRoot false so the
     * return value is the new root rather than parent; the root is then added to parent
     * explicitly.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * centerBlock, progressBarSplash, tvLoadingStatus, tvMotivation, tvMotto and tvSchoolName must
     * exist for bind to succeed, but none of them is stored. id is updated before each lookup so
     * the log names the first view found missing. Example: if tvAppTitle is present but
     * tvLoadingStatus is not, id is R.id.tvLoadingStatus when the message is built. rootView must
     * be a ConstraintLayout.
     */
    public static ActivitySplashBinding bind(View rootView) {
        String missingId;
        int id = R.id.bottomBlock;
        LinearLayout bottomBlock = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
        if (bottomBlock != null) {
            id = R.id.cardMotivation;
            LinearLayout cardMotivation = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
            if (cardMotivation != null) {
                id = R.id.centerBlock;
                LinearLayout centerBlock = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                if (centerBlock != null) {
                    id = R.id.ivLogo;
                    ImageView ivLogo = (ImageView) ActivityUtils.findChildViewById(rootView, id);
                    if (ivLogo != null) {
                        id = R.id.layoutMotto;
                        LinearLayout layoutMotto = (LinearLayout) ActivityUtils.findChildViewById(rootView, id);
                        if (layoutMotto != null) {
                            id = R.id.progressBarSplash;
                            ProgressBar progressBarSplash = (ProgressBar) ActivityUtils.findChildViewById(rootView, id);
                            if (progressBarSplash != null) {
                                id = R.id.tvAppTitle;
                                TextView tvAppTitle = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                if (tvAppTitle != null) {
                                    id = R.id.tvLoadingStatus;
                                    TextView tvLoadingStatus = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                    if (tvLoadingStatus != null) {
                                        id = R.id.tvMotivation;
                                        TextView tvMotivation = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                        if (tvMotivation != null) {
                                            id = R.id.tvMotto;
                                            TextView tvMotto = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                            if (tvMotto != null) {
                                                id = R.id.tvSchoolName;
                                                TextView tvSchoolName = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                                if (tvSchoolName != null) {
                                                    id = R.id.tvSubtitle;
                                                    TextView tvSubtitle = (TextView) ActivityUtils.findChildViewById(rootView, id);
                                                    if (tvSubtitle != null) {
                                                        id = R.id.vLogoGlow;
                                                        // vLogoGlow is read as a plain View, so any view
                                                        // type with this id passes the check and fills the
                                                        // field.
                                                        View vLogoGlow = ActivityUtils.findChildViewById(rootView, id);
                                                        if (vLogoGlow != null) {
                                                            return new ActivitySplashBinding((ConstraintLayout) rootView, bottomBlock, cardMotivation, ivLogo, layoutMotto, tvAppTitle, tvSubtitle, vLogoGlow);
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
        // Only reached after a lookup returned null; getResourceName gives the full resource name
        // of that id.
        missingId = rootView.getResources().getResourceName(id);
        String format = "Missing required view with ID: ";
        Logger.error(format.concat(missingId));
        // A null binding means the splash layout lacks at least one required id; callers must
        // check before use.
        return null;
    }
}
