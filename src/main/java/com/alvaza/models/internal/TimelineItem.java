package com.alvaza.models.internal;

/**
 * Something that takes a span of the timeline (seconds), e.g. an AE fragment.
 */
public interface TimelineItem {
    float getStartTime();

    float getEndTime();

    float getDuration();
}
