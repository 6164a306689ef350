/*
 * Defines the calls a menu presenter answers: setup for a menu, view refresh, item and submenu
 * selection, collapsing, and close events, plus registration of a PresenterCallback.
 */
package app.menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface MenuPresenter {
    void setCallback(PresenterCallback callback);
    void initForMenu(Context context, MenuBuilder menu);
    void updateMenuView();
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    boolean flagActionItems();
    boolean onItemSelected(MenuItemImpl item);
    boolean onSubMenuSelected(SubMenuBuilder subMenu);
    boolean collapseItem(MenuItemImpl item);
}
