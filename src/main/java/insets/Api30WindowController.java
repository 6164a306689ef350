package insets;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import compat.DecorViewWrapper;
import control.WindowController;

public final class Api30WindowController implements WindowController {
    public final Window window;
    public final DecorViewWrapper decor;

    public Api30WindowController(Window window, DecorViewWrapper decor) {
        this.window = window;
        this.decor = decor;
    }

    @Override
    public void setup() {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    @Override
    public void applyImmersive() {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        }
    }
}
