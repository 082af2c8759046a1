package org.prirelio.sjcam.zone.ui.widget.dragtoplayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Whether a list is scrolled to its very top, where dragging should move the panel above it.
 */
public class AttachUtil {

    public static boolean isRecyclerViewAttach(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.getChildCount() == 0) {
            return true;
        }
        return !recyclerView.canScrollVertically(-1);
    }
}
