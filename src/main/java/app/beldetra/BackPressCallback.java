package app.beldetra;

import androidx.activity.OnBackPressedCallback;

/**
 * Swallows back presses and back gestures in the exam browser.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
