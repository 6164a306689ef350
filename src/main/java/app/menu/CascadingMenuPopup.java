package app.menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The popup used on wide screens; it starts with its menu already added.
 */
public final class CascadingMenuPopup extends MenuPopup {
    public CascadingMenuPopup(Context context, MenuBuilder menu, View anchor, int popupStyleAttr, boolean overflowOnly) {
        super(context, anchor);
        addMenu(menu);
    }
}
