package androidx.camera.camera2.internal;

import android.view.Window;

public final class h0_2 {
    /**
     * Hides other apps' overlay windows over this one (API 31+, HIDE_OVERLAY_WINDOWS).
     */
    public static void l(Window window) {
        window.setHideOverlayWindows(true);
    }
}
