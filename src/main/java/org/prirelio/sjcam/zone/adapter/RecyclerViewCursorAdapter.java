/*
 * Adapts a database cursor to a RecyclerView. Each adapter callback moves the one shared cursor to
 * the requested position and then hands the cursor to the subclass, so a subclass must read the
 * row at once and not rely on the cursor position later. The row id column is looked up once per
 * cursor in swapCursor and feeds the stable ids. A null or closed cursor counts as no data: the
 * item count is zero, and binding or id lookup throws.
 */
package org.prirelio.sjcam.zone.adapter;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a cursor: one item per row. Subclasses bind a holder to the row the
 * cursor has been moved to; swapCursor replaces the rows and rebinds.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;
    /**
     * Index of the _ID column in mCursor, or -1 while there is no cursor; it is always reset
     * together with mCursor.
     */
    private int mRowIDColumn;

    RecyclerViewCursorAdapter(Cursor c) {
        // Set before any cursor is attached, because item ids come from the _ID column of each
        // row.
        setHasStableIds(true);
        swapCursor(c);
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor);

    protected abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isDataValid(mCursor)) {
            throw new IllegalStateException("Cannot bind view holder when cursor is in invalid state.");
        }
        // moveToPosition returns false for a position outside 0..count-1, for example one the view
        // still holds after the cursor shrank.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position + " when trying to bind view holder");
        }
        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemViewType(int position) {
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position + " when trying to get item view type.");
        }
        return getItemViewType(position, mCursor);
    }

    @Override
    public int getItemCount() {
        return isDataValid(mCursor) ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (!isDataValid(mCursor)) {
            throw new IllegalStateException("Cannot lookup item id when cursor is in invalid state.");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position + " when trying to get an item id");
        }
        // The id is the row's _ID value, so a row keeps its id across a swap to a cursor that
        // holds the same rows in another order.
        return mCursor.getLong(mRowIDColumn);
    }

    /** Shows the rows of newCursor (null for none); the previous cursor is closed. */
    public void swapCursor(Cursor newCursor) {
        // Passing the current cursor again does nothing, so that cursor is not closed under its
        // own rows.
        if (newCursor == mCursor) {
            return;
        }
        Cursor old = mCursor;
        if (newCursor != null) {
            mCursor = newCursor;
            mRowIDColumn = mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            notifyDataSetChanged();
        } else {
            // The removal is announced while mCursor still holds the old rows, so getItemCount
            // gives the old count; after mCursor is cleared it would give 0.
            notifyItemRangeRemoved(0, getItemCount());
            mCursor = null;
            mRowIDColumn = -1;
        }
        // The old cursor is closed only after the new one is in place, so a caller must not reuse
        // a cursor it has swapped out.
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
