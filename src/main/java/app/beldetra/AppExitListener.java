package app.beldetra;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

/**
 * Closes the whole app, the way the screens do when the integrity check fails.
 */
public final class AppExitListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public AppExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
