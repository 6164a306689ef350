/*
 * Presents a MenuBuilder's items in a modal ListPopupWindow. The popup is set up through setters
 * and filled by show from the menu's visible entries. A click maps the list position back through
 * items to its MenuItem, performs it and dismisses the window. The window's dismissal reaches
 * onDismiss, which notifies dismissListener and callback. addMenu must come before show, since
 * show reads menu.
 */
package app.menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;

import java.util.ArrayList;

/**
 * Shows a menu's visible items in a list popup anchored to a view. Picking an item performs it
 * and closes the popup; closing tells the dismiss listener and the callback.
 */
public abstract class MenuPopup implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    public final Context context;
    public final ListPopupWindow window;
    public Rect epicenterBounds;
    public MenuBuilder menu;
    public PresenterCallback callback;
    public PopupWindow.OnDismissListener dismissListener;
    public boolean forceShowIcon;
    public boolean showTitle;
    /**
     * items runs parallel to the adapter's rows: index i holds the item shown in row i.
     */
    public final ArrayList<MenuItem> items = new ArrayList<>();

    public MenuPopup(Context context, View anchor) {
        this.context = context;
        this.window = new ListPopupWindow(context);
        window.setAnchorView(anchor);
        window.setModal(true);
        window.setOnItemClickListener(this);
        window.setOnDismissListener(this);
    }

    public void addMenu(MenuBuilder menu) {
        this.menu = menu;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setAnchorView(View anchor) {
        window.setAnchorView(anchor);
    }

    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void setGravity(int gravity) {
        window.setDropDownGravity(gravity);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setHorizontalOffset(int x) {
        window.setHorizontalOffset(x);
    }

    public void setVerticalOffset(int y) {
        window.setVerticalOffset(y);
    }

    public void show() {
        // The list is rebuilt on every show, so changes in visibility since the last show are
        // picked up.
        items.clear();
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
                titles.add(item.getTitle());
            }
        }
        window.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        // Epicenter bounds apply only if they were set before show.
        if (epicenterBounds != null) {
            window.setEpicenterBounds(epicenterBounds);
        }
        window.show();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = items.get(position);
        // A submenu is reported to callback before the item's action runs; without a callback the
        // action still runs.
        if (item.hasSubMenu() && callback != null) {
            callback.onOpenSubMenu((SubMenuBuilder) item.getSubMenu());
        }
        menu.performItemAction(item, 0);
        window.dismiss();
    }

    @Override
    public void onDismiss() {
        // The dismiss listener is told first, then the callback.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (callback != null) {
            callback.onCloseMenu(menu, true);
        }
    }
}
