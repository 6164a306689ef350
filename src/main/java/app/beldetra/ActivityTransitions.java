/*
 * Sets the platform fade-in and fade-out animations as the splash activity's opening transition.
 */
package app.beldetra;

import com.example.smansaparexam.SplashActivity;

public abstract class ActivityTransitions {
    public static void applyFadeTransition(SplashActivity activity) {
        activity.overrideActivityTransition(0, android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
