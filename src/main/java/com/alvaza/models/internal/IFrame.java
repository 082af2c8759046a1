package com.alvaza.models.internal;

/**
 * One frame of a frame-by-frame sticker: the image shown from atTime (ms).
 */
public interface IFrame {
    int getAtTime();

    String getPath();
}
