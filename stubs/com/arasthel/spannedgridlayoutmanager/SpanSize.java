// Stand-in for SpannedGridLayoutManager (not served by any registry): only the members this app calls.
package com.arasthel.spannedgridlayoutmanager;

/** How many columns and rows an item covers. */
public class SpanSize {
    private final int width;
    private final int height;

    public SpanSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
