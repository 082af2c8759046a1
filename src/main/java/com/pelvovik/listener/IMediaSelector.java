package com.pelvovik.listener;

import com.dalrivio.publik.model.ImageItem;

/**
 * The picker screen keeping the selection (its media lists report to it).
 */
public interface IMediaSelector {

    /**
     * The item's selection was toggled (item.selected already flipped).
     *
     * @param byUser whether the toggle comes from a tap in the list
     * @return 0: taken (redraw), 1: taken and the pick is complete (import now), 2: refused (the
     * toggle is undone)
     */
    int addMediaItem(ImageItem item, boolean byUser);

    /**
     * Ends the pick with the selection.
     *
     * @param byUser whether the import comes from a tap in the list
     */
    void onImport(boolean byUser);

    /**
     * The selection count changed.
     */
    void onRefreshCount();
}
