/*
 * Holds a width and height that callers change in place, through the public fields or set.
 * toString gives a form such as 1280x720.
 */
package com.sr.uisdk.utils;

/**
 * A mutable width and height.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
