package com.alvaza.models.internal;

/**
 * Something that takes a span of the timeline (seconds), e.g. an AE fragment.
 */
public interface TimelineItem {
    float getStartTime();

    float getEndTime();

    float getDuration();

    /**
     * Draws the item as it is at progress (0 at its start, 1 at its end) onto the frame's canvas.
     */
    void draw(com.alvaza.graphics.Canvas canvas, float progress);
}
