package com.alvaza.gles;

/**
 * A GL texture drawn by {@link GLES20Canvas}: its id, target, size and how it is drawn (opaque,
 * flipped). {@link #recycle} hands the id to the canvas, which deletes it on the GL thread in
 * {@link GLES20Canvas#deleteRecycledResources()}.
 */
public abstract class BasicTexture {
    protected int id;
    protected final int target;
    protected int width;
    protected int height;
    private boolean opaque = true;
    private boolean flippedVertically;
    private boolean flippedHorizontally;
    private boolean recycled;

    protected BasicTexture(int target, int id, int width, int height) {
        this.target = target;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public int getTarget() {
        return target;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setFlippedVertically(boolean flipped) {
        flippedVertically = flipped;
    }

    /** The same as {@link #setFlippedVertically}. */
    public void setFlipperVertically(boolean flipped) {
        setFlippedVertically(flipped);
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setFlipperHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** Releases the texture; the id is deleted on the GL thread later. */
    public void recycle() {
        if (!recycled) {
            recycled = true;
            if (id != 0 && ownsTexture()) {
                GLES20Canvas.queueDeleteTexture(id);
            }
            id = 0;
        }
    }

    /** False for a texture made elsewhere (a camera or decoder texture), which stays alive. */
    protected boolean ownsTexture() {
        return true;
    }
}
