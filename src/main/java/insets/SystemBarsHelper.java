package insets;

import android.view.Window;

public final class SystemBarsHelper {
    /**
     * API 30's counterpart of the layout-stable and fullscreen-layout flags used below 30.
     */
    public static void setLightBars(Window window, boolean value) {
        window.setDecorFitsSystemWindows(value);
    }
}
