/*
 * Takes one JPEG still from the camera and hands its bytes to a callback. prepare starts a
 * background HandlerThread and a one-image JPEG ImageReader. The caller puts getSurface into its
 * capture session and submits the request built by createCaptureRequest. When the picture arrives
 * on that thread, the listener copies its bytes and deliver passes them to the callback, then
 * release closes the reader and thread. prepare must therefore come before getSurface and
 * createCaptureRequest, and each prepare serves a single shot.
 */
package capture;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.function.Consumer;

/**
 * One JPEG still capture of the camera: an ImageReader of the asked size; the first picture
 * goes to the callback and the reader is closed.
 */
public class StillCapture {
    private ImageReader reader;
    private HandlerThread thread;
    private ShotCallback callback;

    public void prepare(int width, int height, ShotCallback callback) {
        this.callback = callback;
        thread = new HandlerThread("StillCapture");
        thread.start();
        // The reader holds at most one image at a time, which is enough for one shot.
        reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);
        reader.setOnImageAvailableListener(r -> {
            byte[] data = null;
            // try-with-resources closes the Image so its buffer returns to the reader; a failed
            // acquire leaves data null, and the callback still gets called.
            try (Image image = r.acquireNextImage()) {
                if (image != null) {
                    // A JPEG Image has one plane holding the whole compressed file, so remaining()
                    // is the file's byte length.
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    data = new byte[buffer.remaining()];
                    buffer.get(data);
                }
            } catch (IllegalStateException e) {
                data = null;
            }
            deliver(data);
        }, new Handler(thread.getLooper()));
    }

    public Surface getSurface() {
        return reader != null ? reader.getSurface() : null;
    }

    /**
     * A still-capture request to the surface, with the picture turned by orientation degrees;
     * settings adds the preview's settings (focus, exposure, zoom).
     */
    public CaptureRequest createCaptureRequest(CameraCaptureSession session, Surface surface, int orientation,
                                               Consumer<CaptureRequest.Builder> settings)
            throws CameraAccessException, IOException {
        // getSurface returns null after release, so a request after a shot has been delivered
        // fails here.
        if (reader == null || surface == null) {
            throw new IOException("still capture not prepared");
        }
        CaptureRequest.Builder builder = session.getDevice().createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        builder.addTarget(surface);
        if (settings != null) {
            settings.accept(builder);
        }
        // Orientation is set after the settings consumer runs, so that consumer can't override it.
        builder.set(CaptureRequest.JPEG_ORIENTATION, orientation);
        return builder.build();
    }

    private synchronized void deliver(byte[] data) {
        ShotCallback cb = callback;
        // The callback is cleared before it is called, so a later image or call finds null and
        // skips it.
        callback = null;
        if (cb != null) {
            cb.onShot(data);
        }
        release();
    }

    public synchronized void release() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
        if (thread != null) {
            // quitSafely lets messages already queued on the thread finish first.
            thread.quitSafely();
            thread = null;
        }
    }
}
