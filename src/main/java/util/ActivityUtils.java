package util;

import android.view.View;
import android.view.ViewGroup;

public final class ActivityUtils {
    /**
     * Looks the id up below each direct child of rootView, so the root itself never matches.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
