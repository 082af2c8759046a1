package org.prirelio.sjcam.zone.icatch.SdkApi;

import com.icatchtek.control.customer.ICatchCameraSession;

/** What does not change during a session: the camera's name and firmware version. */
public class CameraFixedInfo {
    private final ICatchCameraSession session;

    public CameraFixedInfo(ICatchCameraSession session) {
        this.session = session;
    }

    public String getCameraName() {
        return session.getCameraName();
    }

    public String getCameraVersion() {
        return session.getFirmwareVersion();
    }
}
