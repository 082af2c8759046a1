/*
 * Callback that receives the camera's battery level as an int.
 */
package org.prirelio.sjcam.zone.camera;

public interface SCBatteryStateCallback {
    /**
     * 相机电池状态回调
     * @param batteryLevel
     */
    void batteryStateCallback(int batteryLevel);
}
