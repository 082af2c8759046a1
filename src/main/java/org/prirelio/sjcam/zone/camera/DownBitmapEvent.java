/*
 * Single-method listener that receives a path string and a long value.
 */
package org.prirelio.sjcam.zone.camera;

public interface DownBitmapEvent {
    void onSCEvent(String path, long fileExistCallBack);
}
