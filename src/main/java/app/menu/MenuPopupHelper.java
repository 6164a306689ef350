/*
 * Builds a menu popup lazily on first use and caches it until dismissal. getPopup chooses a
 * cascading or standard popup by comparing the display's smaller side with a dimension resource.
 * It copies the helper's listener, anchor, callback, icon and gravity settings into the new popup.
 * showAt positions and shows that popup. dismiss closes a showing popup, or, when none is showing,
 * clears the cache and notifies dismissListener, so the next getPopup builds a fresh popup.
 */
package app.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;

import com.example.smansaparexam.R;

public class MenuPopupHelper {
    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    /**
     * Read by getPopup when it builds a popup, and by showAt for layout direction and width;
     * showAt needs it non-null when useAnchorView is true.
     */
    public View anchorView;
    public MenuPopup popup;
    public PopupWindow.OnDismissListener dismissListener;
    public PresenterCallback callback;
    /**
     * Copied into a popup only when getPopup creates one; changing this, callback or gravity later
     * has no effect until the cached popup is cleared.
     */
    public boolean forceShowIcon;
    public int gravity = Gravity.START;
    /**
     * Passed to each new popup as its dismiss listener.
     */
    public final ForwardingListener forwardingListener = new ForwardingListener(this);

    public MenuPopupHelper(
            Context context,
            MenuBuilder menu,
            View anchorView,
            boolean overflowOnly,
            int popupStyleAttr,
            int popupStyleRes
    ) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
    }

    /**
     * Compares the real display size, system bars included, in pixels. Example: on a 1080 by 2400
     * display, smallestWidth is 1080, and a cascading popup is built only if the dimension
     * resolves to 1080 px or less. The result is cached in popup, so the size check and setup run
     * once per popup.
     */
    public final MenuPopup getPopup() {
        if (popup == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point displaySize = new Point();
            display.getRealSize(displaySize);

            int smallestWidth = Math.min(displaySize.x, displaySize.y);
            int minSmallestWidthCascading = context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);

            MenuPopup createdPopup;
            if (smallestWidth >= minSmallestWidthCascading) {
                createdPopup = new CascadingMenuPopup(
                        context, menu, anchorView, popupStyleAttr, overflowOnly
                );
            } else {
                createdPopup = new StandardMenuPopup(
                        context, anchorView, popupStyleAttr, overflowOnly
                );
            }
            createdPopup.addMenu(menu);
            createdPopup.setOnDismissListener(forwardingListener);
            createdPopup.setAnchorView(anchorView);
            createdPopup.setCallback(callback);
            createdPopup.setForceShowIcon(forceShowIcon);
            createdPopup.setGravity(gravity);
            popup = createdPopup;
        }

        return popup;
    }

    /**
     * False when no popup has been built yet, without creating one.
     */
    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * A showing popup is closed first; its dismissal comes back here through forwardingListener.
     * Then drops the cached popup and notifies dismissListener. The next getPopup() builds a new
     * popup from the current field values.
     */
    public void dismiss() {
        if (isShowing()) {
            popup.window.dismiss();
            return;
        }
        popup = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * The forceShowIcon parameter goes to setShowTitle, while the forceShowIcon field was already
     * applied when the popup was built. Offsets and epicenter are set only when useAnchorView is
     * true; otherwise the popup shows with whatever it already held.
     */
    public final void showAt(int x, int y, boolean useAnchorView, boolean forceShowIcon) {
        MenuPopup popup = getPopup();
        popup.setShowTitle(forceShowIcon);
        if (useAnchorView) {
            // Resolves relative gravity against the anchor's layout direction, so END becomes
            // RIGHT in left-to-right and LEFT in right-to-left. Example: with gravity END in
            // left-to-right, an anchor 200 px wide and x of 50, x becomes -150.
            int hgrav = Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (hgrav == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // 48dp square centred on the show position
            int halfSize = (int)(48 * context.getResources().getDisplayMetrics().density / 2);
            // Example: at density 2.0 halfSize is 48, so the rect spans x-48 to x+48 and y-48 to
            // y+48; at density 2.625 the product 126 halves to 63.
            popup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }

        popup.show();
    }
}
