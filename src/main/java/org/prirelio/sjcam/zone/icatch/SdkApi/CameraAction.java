/*
 * Forwards each camera command to the one ICatchCameraSession given at construction and returns
 * the session's boolean result unchanged; the two zoom steps return nothing. Recording and
 * time-lapse each have a start and a stop call, both sent to the same session.
 */
package org.prirelio.sjcam.zone.icatch.SdkApi;

import com.icatchtek.control.customer.ICatchCameraSession;

/**
 * The camera's actions: preview mode, photo, recording, time-lapse, zoom, format, reset.
 */
public class CameraAction {
    private final ICatchCameraSession session;

    public CameraAction(ICatchCameraSession session) {
        this.session = session;
    }

    /** 1 photo, 2 video, 3 time-lapse still, 4 time-lapse video. */
    public boolean changePreviewMode(int previewMode) {
        return session.changePreviewMode(previewMode);
    }

    public boolean triggerCapturePhoto() {
        return session.capturePhoto();
    }

    public boolean startMovieRecord() {
        return session.startMovieRecord();
    }

    /**
     * Ends a recording begun by startMovieRecord; despite its name, it goes to the session's
     * stopMovieRecord.
     */
    public boolean stopVideoCapture() {
        return session.stopMovieRecord();
    }

    public boolean startTimeLapse() {
        return session.startTimeLapse();
    }

    public boolean stopTimeLapse() {
        return session.stopTimeLapse();
    }

    public void zoomIn() {
        session.zoomIn();
    }

    public void zoomOut() {
        session.zoomOut();
    }

    public boolean formatStorage() {
        return session.formatStorage();
    }

    /**
     * Goes to the session's resetProperties, not to any formatting call.
     */
    public boolean resetCamera() {
        return session.resetProperties();
    }
}
