package com.alvaza.models;

import com.alvaza.graphics.Canvas;

/**
 * The canvas a {@link CustomDrawObject} draws on for the current frame.
 */
public class CanvasObject {
    protected Canvas canvas;

    public CanvasObject(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * @return the frame's canvas; valid only during the draw call
     */
    public Canvas getCanvas() {
        return canvas;
    }

    public int getWidth() {
        return canvas != null ? canvas.getWidth() : 0;
    }

    public int getHeight() {
        return canvas != null ? canvas.getHeight() : 0;
    }
}
