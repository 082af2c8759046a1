package org.prirelio.sjcam.zone.icatch.SdkApi;

import com.icatchtek.control.customer.ICatchCameraSession;
import com.icatchtek.reliant.customer.type.ICatchStreamParam;

/** The camera's preview stream (started through CameraStreaming). */
public class PanoramaPreviewPlayback {
    private final ICatchCameraSession session;
    public PanoramaPreviewPlayback(ICatchCameraSession session) {
        this.session = session;
    }

    public boolean start(ICatchStreamParam param, boolean enableAudio) {
        return session.startStream(param, enableAudio);
    }

    public boolean stop() {
        return session.stopStream();
    }

    public boolean isStreaming() {
        return session.isStreaming();
    }

    /** Frees the stream; a later start opens a new one. */
    public void release() {
        session.stopStream();
    }
}
