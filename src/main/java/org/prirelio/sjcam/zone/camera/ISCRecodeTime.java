/*
 * Single-method listener that is given a recording time as an int.
 */
package org.prirelio.sjcam.zone.camera;

public interface ISCRecodeTime {
    void onRecordeTime(int time);
}
