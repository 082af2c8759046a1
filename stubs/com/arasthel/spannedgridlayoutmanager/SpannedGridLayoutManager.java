// Stand-in for SpannedGridLayoutManager (not served by any registry): only the members this app calls.
package com.arasthel.spannedgridlayoutmanager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid whose items may cover several columns. Here it is laid out by RecyclerView's
 * GridLayoutManager: an item's column span is honoured, its row span is not (a wide item is one
 * row high).
 */
public class SpannedGridLayoutManager extends GridLayoutManager {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** Gives the span of each position. */
    public static class SpanSizeLookup {
        public interface Lookup {
            SpanSize getSpanSize(int position);
        }

        private final Lookup lookup;

        public SpanSizeLookup(Lookup lookup) {
            this.lookup = lookup;
        }

        public SpanSize getSpanSize(int position) {
            return lookup == null ? new SpanSize(1, 1) : lookup.getSpanSize(position);
        }
    }

    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        super(null, spans, orientation == Orientation.VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
    }

    public void setSpanSizeLookup(final SpanSizeLookup lookup) {
        final int spans = getSpanCount();
        super.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int w = lookup.getSpanSize(position).getWidth();
                return Math.max(1, Math.min(w, spans));
            }
        });
    }

    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    public int getFirstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }
}
