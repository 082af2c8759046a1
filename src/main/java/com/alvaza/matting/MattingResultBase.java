package com.alvaza.matting;

/**
 * A matting result: the data (a mask picture) and its size.
 */
public abstract class MattingResultBase<T> {
    protected final T data;
    protected final int width;
    protected final int height;

    protected MattingResultBase(T data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public T getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
