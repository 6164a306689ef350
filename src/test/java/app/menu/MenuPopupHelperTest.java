/*
 * Drives MenuPopupHelper inside a real HomeActivity under Robolectric, building menus with
 * MenuBuilder and anchoring them to the scan card. The first test shows a three-item popup, picks
 * one entry, and checks that the pick reaches only that item's listener and that closing by a pick
 * or by dismiss() each fire dismissListener once. The second checks that a wide screen
 * configuration gets the cascading popup type.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.example.smansaparexam.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupHelperTest {
    @Test
    public void showsItemsPerformsPickAndCloses() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        List<String> clicked = new ArrayList<>();
        for (String title : new String[]{"Satu", "Dua", "Tiga"}) {
            // Each listener records its own title and returns true, so the click counts as
            // handled.
            menu.add(title).setOnMenuItemClickListener(item -> clicked.add(title) || true);
        }
        MenuPopupHelper helper = new MenuPopupHelper(activity, menu, activity.binding.cardScanQr, false, 0, 0);
        List<Boolean> dismissed = new ArrayList<>();
        helper.dismissListener = () -> dismissed.add(true);
        helper.showAt(10, 10, true, false);
        assertTrue(helper.isShowing());
        ListView list = helper.popup.window.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Dua", list.getAdapter().getItem(1).toString());
        MenuPopup popup = helper.popup;
        // Position 1 is the second item, "Dua"; the pick is processed on the main looper, so the
        // looper must be idled before the assertions.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Dua"), clicked);
        assertFalse(popup.isShowing());
        assertEquals(1, dismissed.size());
        assertFalse(helper.isShowing());
        assertTrue(popup instanceof StandardMenuPopup);

        helper.showAt(10, 10, true, false);
        // The popup is read again after the second showAt so that the assertion checks the popup
        // that is showing now.
        popup = helper.popup;
        helper.dismiss();
        assertFalse(popup.isShowing());
        assertEquals(2, dismissed.size());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void wideScreenGetsCascadingPopup() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MenuPopupHelper helper = new MenuPopupHelper(activity, new MenuBuilder(activity), activity.binding.cardScanQr, false, 0, 0);
        assertTrue(helper.getPopup() instanceof CascadingMenuPopup);
    }
}
