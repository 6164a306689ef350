package insets;

import android.view.View;
import android.view.Window;

import compat.DecorViewWrapper;
import control.WindowController;

/**
 * Below API 30 the bars are hidden with the immersive-sticky system UI flags on the decor view.
 */
public class LegacyWindowController implements WindowController {
    public final Window window;
    public final DecorViewWrapper decor;

    public LegacyWindowController(Window window, DecorViewWrapper decor) {
        this.window = window;
        this.decor = decor;
    }

    @Override
    public void setup() {
        // IMMERSIVE_STICKY brings the bars back transiently on a swipe.
        decor.decorView.setSystemUiVisibility(decor.decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void applyImmersive() {
        decor.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
