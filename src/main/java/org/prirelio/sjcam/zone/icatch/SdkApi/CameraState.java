/*
 * Reports what the camera is doing by asking the session given at construction on each call;
 * nothing is cached here, so every result comes fresh from the session.
 */
package org.prirelio.sjcam.zone.icatch.SdkApi;

import com.icatchtek.control.customer.ICatchCameraSession;

/** What the camera is doing now. */
public class CameraState {
    private final ICatchCameraSession session;

    public CameraState(ICatchCameraSession session) {
        this.session = session;
    }

    public boolean isMovieRecording() {
        return session.isMovieRecording();
    }

    public boolean isTimeLapseStillOn() {
        return session.isTimeLapseStillOn();
    }

    public boolean isTimeLapseVideoOn() {
        return session.isTimeLapseVideoOn();
    }
}
