package org.prirelio.sjcam.zone.interfaces;

/**
 * A picked media item as the editor import reads it: kind, file, length and display scale.
 */
public interface IMediaModel {

    int getType();

    String getPath();

    long getDuration();

    float getScale();
}
