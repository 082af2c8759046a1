/*
 * Callback that receives the camera's GPS state as a string.
 */
package org.prirelio.sjcam.zone.camera;

public interface SCGpsStateCallback {
    /**
     * 相机gps状态回调
     * @param gps
     */
    void gpsStateCallback(String gps);
}
