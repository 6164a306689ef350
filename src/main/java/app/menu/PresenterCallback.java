/*
 * Callback for a menu presenter to report a menu closing and to ask whether a submenu should open.
 */
package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

public interface PresenterCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilder subMenu);
}
