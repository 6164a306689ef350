package app.menu;

import android.widget.PopupWindow;

/**
 * Passes the popup's dismissal on to its helper.
 */
public final class ForwardingListener implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper helper;

    public ForwardingListener(MenuPopupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        helper.dismiss();
    }
}
