/*
 * Horizontally scrolling strip of round colour swatches built from a fixed palette. The
 * constructor makes one View per palette entry and stores the colour in its tag. Each swatch gets
 * a click that selects it and reports it to the listener with texture 0. refresh redraws every
 * swatch's ring from the shared checkedColor. Calling setChecked from outside moves the ring
 * without telling the listener.
 */
package com.sr.uisdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of colour swatches; tapping one selects it and reports the colour.
 */
public class ColorDragScrollView extends HorizontalScrollView {
    /**
     * The palette order is the left-to-right swatch order; each entry is also the tag value that
     * refresh compares with checkedColor.
     */
    private static final int[] COLORS = {
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF00BCD4, Color.BLUE,
            0xFF9C27B0, Color.WHITE, Color.GRAY, Color.BLACK
    };
    private final LinearLayout container;
    private ColorChangedListener listener;
    /**
     * Starts on red, so the first swatch shows as chosen; a colour that is not in COLORS leaves no
     * swatch ringed.
     */
    private int checkedColor = Color.RED;

    public ColorDragScrollView(Context context) {
        this(context, null);
    }

    public ColorDragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // The swatch side is 28 dp and the margin 6 dp, both converted to pixels; at density 2
        // each swatch is 56 px with 12 px on every side.
        int size = (int) (28 * density);
        int margin = (int) (6 * density);
        for (int color : COLORS) {
            View swatch = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> {
                int c = (int) v.getTag();
                setChecked(c);
                if (listener != null) {
                    listener.onColorChanged(c, 0);
                }
            });
            container.addView(swatch, lp);
        }
        refresh();
    }

    public void setColorChangedListener(ColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks this colour as chosen (a ring around its swatch).
     */
    public void setChecked(int color) {
        checkedColor = color;
        refresh();
    }

    private void refresh() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < container.getChildCount(); i++) {
            View swatch = container.getChildAt(i);
            int color = (int) swatch.getTag();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            // Ring widths scale with density: 3 dp and white for the chosen swatch, 1 dp and dark
            // grey for the rest. A new drawable is built for every swatch on each refresh.
            drawable.setStroke((int) ((color == checkedColor ? 3 : 1) * density),
                    color == checkedColor ? Color.WHITE : Color.DKGRAY);
            swatch.setBackground(drawable);
        }
    }

    public interface ColorChangedListener {
        /**
         * @param texture index of a texture brush; 0 for a plain colour
         */
        void onColorChanged(int color, int texture);
    }
}
