/*
 * Fills the view with a dark background colour and paints every other square cell a lighter shade.
 * The result is a checkerboard of 8 dp cells, starting at the top-left corner.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Backdrop of the tablet editor's preview area: a checkerboard, so transparent parts of the
 * canvas show.
 */
public class BackgroundView extends View {

    private final Paint mDark = new Paint();
    private final float mCell;

    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cell side is 8 dp, converted to pixels.
        mCell = 8 * context.getResources().getDisplayMetrics().density;
        mDark.setColor(Color.parseColor("#2A2A2A"));
        setBackgroundColor(Color.parseColor("#1E1E1E"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rounding up makes sure a partial cell at the right or bottom edge is still drawn; e.g. a
        // width of 100 with 16 px cells gives 7 columns.
        int cols = (int) Math.ceil(getWidth() / mCell);
        int rows = (int) Math.ceil(getHeight() / mCell);
        for (int r = 0; r < rows; r++) {
            // The first column alternates between 0 and 1 from row to row, which offsets the dark
            // squares.
            for (int c = (r % 2); c < cols; c += 2) {
                canvas.drawRect(c * mCell, r * mCell, (c + 1) * mCell, (r + 1) * mCell, mDark);
            }
        }
    }
}
