package com.dalrivio.publik.model;

/**
 * An overlay (caption, sticker, graffiti) that is stacked by the time it was last brought to the
 * top: the later, the higher.
 */
public abstract class ZOrderOnTop {

    private long mZOrderOnTopTime = System.currentTimeMillis();

    public long getZOrderOnTopTime() {
        return mZOrderOnTopTime;
    }

    /**
     * Brings the overlay to the top of the others.
     */
    public void setZOrderOnTop() {
        mZOrderOnTopTime = System.currentTimeMillis();
    }
}
