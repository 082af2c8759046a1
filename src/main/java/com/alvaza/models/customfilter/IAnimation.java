package com.alvaza.models.customfilter;

/**
 * A caption or sticker animation registered with the engine.
 */
public interface IAnimation {
    int getId();

    /** A "kok" (karaoke) animation runs over the whole caption. */
    boolean isKok();

    /** Whether it moves over the whole screen rather than the caption's own rect. */
    boolean isApplyScreen();

    /** Whether it draws a pen (handwriting). */
    boolean hasPen();

    /** Writing direction of a handwriting animation (-1 = none). */
    int getWritingMode();
}
