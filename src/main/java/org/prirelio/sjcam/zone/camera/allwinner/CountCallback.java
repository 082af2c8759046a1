/*
 * Receives each tick of the CountTimerWrapper count-up with the current count.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

public interface CountCallback {
    void countTimer(int count);
}
