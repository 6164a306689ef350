package app.menu;

import android.content.Context;
import android.view.View;

/**
 * A single-level popup of a menu.
 */
public final class StandardMenuPopup extends MenuPopup {
    public StandardMenuPopup(Context context, View anchor, int popupStyleAttr, boolean overflowOnly) {
        super(context, anchor);
    }
}
