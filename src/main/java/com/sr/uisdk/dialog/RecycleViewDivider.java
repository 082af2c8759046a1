/*
 * Item decoration that reserves a one-pixel gap after each child of a RecyclerView and paints a
 * line there. The constructor fixes the orientation and the colour. getItemOffsets adds the space
 * below each child (vertical) or to its right (horizontal). onDraw then walks the attached
 * children and fills one strip per child, inset by the parent's padding on the other axis.
 */
package com.sr.uisdk.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line of the given colour between the rows (or columns) of a list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    /**
     * Line thickness in raw pixels, not dp; getItemOffsets and onDraw both use it, so the reserved
     * space and the drawn strip stay the same size.
     */
    private final int dividerSize = 1;

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param colorRes    colour resource of the line
     */
    public RecycleViewDivider(Context context, int orientation, int colorRes) {
        // Only the two values are accepted because both later methods test for VERTICAL and treat
        // any other value as HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        this.orientation = orientation;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line begins at the child's bottom plus its bottom margin and spans the
                // parent's width less its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
