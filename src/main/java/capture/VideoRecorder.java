/*
 * Records a high-speed camera stream to an MP4 file through MediaRecorder's input surface. prepare
 * configures the encoder and keeps any prepare failure instead of throwing it. The expected order
 * is: prepare; put getSurface into a constrained high-speed session; submit
 * createHighSpeedRequests as a repeating burst; then start, stop and release. The recording flag
 * makes stop act only after a successful start.
 */
package capture;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

/**
 * Records the camera's high-speed (slow motion) stream to an MP4 through MediaRecorder's input
 * surface (H.264, no audio).
 */
public class VideoRecorder {
    private static final String TAG = "VideoRecorder";
    private MediaRecorder recorder;
    private IOException prepareError;
    private int frameRate;
    private boolean recording;

    /**
     * Sets up the encoder; a failure is reported by {@link #start()}.
     */
    public void prepare(Context context, String path, int bitrate, int frameRate, int width, int height, int orientation) {
        this.frameRate = frameRate;
        recorder = new MediaRecorder();
        // MediaRecorder needs the video source set before the output format, and the output format
        // before the encoder, size and rates.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(path);
        recorder.setVideoEncodingBitRate(bitrate);
        recorder.setVideoFrameRate(frameRate);
        // The capture rate equals the frame rate, so the file plays back at the rate it was
        // captured.
        recorder.setCaptureRate(frameRate);
        recorder.setVideoSize(width, height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setOrientationHint(orientation);
        try {
            recorder.prepare();
            prepareError = null;
        } catch (IOException e) {
            Log.e(TAG, "prepare " + path + ": " + e.getMessage());
            // The error is kept: getSurface then returns null and start rethrows it.
            prepareError = e;
        }
    }

    /** The encoder's input surface; null when not prepared. */
    public Surface getSurface() {
        // MediaRecorder's surface is only valid after prepare succeeds, hence the prepareError
        // check.
        return recorder != null && prepareError == null ? recorder.getSurface() : null;
    }

    /**
     * The repeating burst of a high-speed session: preview and encoder surfaces at the recording
     * frame rate.
     */
    public List<CaptureRequest> createHighSpeedRequests(CameraConstrainedHighSpeedCaptureSession session,
                                                        Surface previewSurface,
                                                        Consumer<CaptureRequest.Builder> settings)
            throws CameraAccessException {
        CaptureRequest.Builder builder = session.getDevice().createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        builder.addTarget(previewSurface);
        Surface surface = getSurface();
        if (surface != null) {
            // Without a prepared encoder, the burst targets the preview alone.
            builder.addTarget(surface);
        }
        if (settings != null) {
            settings.accept(builder);
        }
        // The fixed range is the recording rate, e.g. 120 gives [120, 120].
        // createHighSpeedRequestList turns the single request into the list a constrained
        // high-speed session needs.
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(frameRate, frameRate));
        return session.createHighSpeedRequestList(builder.build());
    }

    public void start() throws IOException {
        if (recorder == null) {
            throw new IOException("video recorder not prepared");
        }
        if (prepareError != null) {
            throw prepareError;
        }
        recorder.start();
        // The flag is set only once start has returned without throwing.
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    public void stop() {
        if (recorder != null && recording) {
            // The flag is cleared first, so a throwing stop isn't tried again.
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "stop: no data recorded");
            }
        }
    }

    public void release() {
        // Stopping first finalises an active recording before the recorder is released.
        stop();
        if (recorder != null) {
            recorder.release();
            // Once nulled, getSurface returns null and start throws "not prepared".
            recorder = null;
        }
    }
}
