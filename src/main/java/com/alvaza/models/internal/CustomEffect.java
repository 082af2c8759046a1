package com.alvaza.models.internal;

import android.graphics.Color;

import com.alvaza.models.customfilter.IEffect;

/**
 * The IEffect the custom filter loader fills while it reads an effect's config: colour,
 * duration and, once registered, the id.
 */
public class CustomEffect implements IEffect {
    private int id = -1;
    private int color = Color.WHITE;
    private float duration;

    /** Sets the colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Sets the duration (seconds). */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    /** Sets the registered id. */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getDuration() {
        return duration;
    }
}
