package app.beldetra;

import android.view.View;

/**
 * Consumes long clicks, so no selection or context menu starts.
 */
public final class BlockLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
