// Stand-in for the PinnedSectionItemDecoration library (not served by any registry): only the members this app calls.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section at the top of a list drawn over the list while its items scroll
 * under it. Headers are the items whose view type is the given header type.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final boolean enableDivider;
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = -1;

    private PinnedHeaderItemDecoration(Builder builder) {
        headerType = builder.headerType;
        enableDivider = builder.enableDivider;
    }

    public static class Builder {
        private final int headerType;
        private boolean enableDivider;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder enableDivider(boolean enable) {
            enableDivider = enable;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With the divider on, this stub only leaves a one-pixel gap under each item and draws
        // nothing in it, unlike the library, which draws a divider there.
        outRect.set(0, 0, 0, enableDivider ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) return;
        int header = first;
        while (header >= 0 && adapter.getItemViewType(header) != headerType) header--;
        if (header < 0) return;
        if (pinnedHolder == null || pinnedPosition != header) {
            if (pinnedHolder == null) {
                pinnedHolder = adapter.createViewHolder(parent, headerType);
            }
            adapter.bindViewHolder(pinnedHolder, header);
            pinnedPosition = header;
            View v = pinnedHolder.itemView;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        View pinned = pinnedHolder.itemView;
        int offset = 0;
        // The next section's header pushes the pinned one up as it arrives.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos > header && pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) == headerType) {
                if (child.getTop() < pinned.getHeight()) offset = child.getTop() - pinned.getHeight();
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        pinned.draw(c);
        c.restore();
    }
}
