/*
 * Callbacks for camera state changes; CameraHandler calls the event, record-time, resolution and
 * lost-connection ones on its looper thread.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.os.Bundle;

public interface OnCameraListener {

    void onCameraBatteryChange(int battery);

    void onCameraRecordTime(String time);

    void onCameraModeChange();

    void onCameraResolutionChange();

    void onCameraEvent(int msg, Bundle bundle);

    void onCameraLostConnection();
}
