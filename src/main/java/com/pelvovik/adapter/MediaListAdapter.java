package com.pelvovik.adapter;

import android.view.MotionEvent;

import com.dalrivio.publik.model.ImageItem;

/**
 * Callbacks of the media pick lists ({@link MediaListAdapters}): the row events the adapter
 * reports, and what the hosting screen answers and is told.
 */
public final class MediaListAdapter {

    private MediaListAdapter() {
    }

    /**
     * Implemented by the screen hosting the pick lists.
     */
    public interface IAdapterListener {

        /**
         * Opens the picked media at position for editing (the "edit" entry of a row).
         */
        void onEdit(int position);

        /**
         * Whether rows show the add button.
         */
        boolean isShowAddBtn();

        /**
         * Whether the pick appends to the project (the lists then start with a text entry).
         */
        boolean isAppend();

        /**
         * A media was added (checked true) or removed.
         */
        void onAdd(ImageItem item, boolean isChecked);

        /**
         * A long press on a media, at the touch location on screen: preview it.
         */
        void onLongView(ImageItem item, MotionEvent event, int[] location);
    }

    /**
     * Row events, by position in the list.
     */
    public interface ClickListener {

        void onAdd(int position, boolean isChecked);

        void onLongView(int position, MotionEvent event, int[] location);
    }
}
