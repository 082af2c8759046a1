package org.prirelio.sjcam.zone.icatch.MyCamera;

/** How the phone reaches the camera. */
public final class CameraType {
    private CameraType() {
    }

    public static final int WIFI_CAMERA = 1;
    public static final int USB_CAMERA = 2;
}
