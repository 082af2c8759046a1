package com.alvaza.models;

/**
 * An MV theme as the app lists it: its id, name, icon, the aspect ratio it is made for and how
 * long its opening and closing parts last (seconds).
 */
public interface MVInfo {
    int getId();

    String getName();

    String getIcon();

    float getAspectRatio();

    float getHeadDuration();

    float getLastDuration();
}
