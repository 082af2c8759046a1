/*
 * Supplies a plain View with a background colour as the bar FixedIndicatorView slides. In getWidth
 * and getHeight a size of 0 means "follow the tab". The size and gravity setters return this, so
 * calls can be chained.
 */
package org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar;

import android.content.Context;
import android.view.View;

/**
 * A plain coloured bar; as wide as the tab unless a width is set.
 */
public class ColorBar implements ScrollBar {

    private final View view;
    private int height;
    private int width;
    /**
     * The constructors always set gravity, so this default is overwritten.
     */
    private Gravity gravity = Gravity.BOTTOM;

    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    public ColorBar setGravity(Gravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public ColorBar setWidth(int width) {
        this.width = width;
        return this;
    }

    public ColorBar setHeight(int height) {
        this.height = height;
        return this;
    }

    public void setColor(int color) {
        view.setBackgroundColor(color);
    }

    @Override
    public int getHeight(int tabHeight) {
        // A height of 0 takes the full tab height: a 48 px tab gives 48, and a set height of 4
        // gives 4.
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        // A set width is capped by the tab: width 120 on a 100-wide tab gives 100, and width 0
        // gives 100.
        return width == 0 ? tabWidth : Math.min(width, tabWidth);
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
