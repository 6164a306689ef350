package insets;

import android.view.Window;

import compat.DecorViewWrapper;

/**
 * API 26 to 29 use the same immersive-sticky flags as older versions.
 */
public final class Api26WindowController extends LegacyWindowController {
    public Api26WindowController(Window window, DecorViewWrapper decor) {
        super(window, decor);
    }
}
