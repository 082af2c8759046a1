package org.prirelio.sjcam.zone.icatch.Function.streaming;

import android.app.Activity;
import android.view.SurfaceHolder;

import com.icatchtek.reliant.customer.type.ICatchStreamParam;

import org.prirelio.sjcam.zone.icatch.SdkApi.PanoramaPreviewPlayback;
import org.prirelio.sjcam.zone.icatch.data.type.Tristate;

/**
 * Runs the camera's preview stream into the screen's surface: keeps the surface and the view size
 * it fits the picture into, and starts and stops the stream.
 */
public class CameraStreaming {
    private final PanoramaPreviewPlayback previewPlayback;
    private final Activity activity;
    private SurfaceHolder surfaceHolder;
    private int viewWidth;
    private int viewHeight;
    private int frameWidth;
    private int frameHeight;
    private boolean renderEnabled = true;
    private ICatchStreamParam currentParam;

    public CameraStreaming(PanoramaPreviewPlayback previewPlayback, Activity activity) {
        this.previewPlayback = previewPlayback;
        this.activity = activity;
    }

    public void setSurface(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void setViewParam(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Fits the stream's picture (keeping its aspect) into the view and sizes the surface to it. */
    public void setSurfaceViewArea() {
        if (surfaceHolder == null || viewWidth <= 0 || viewHeight <= 0) return;
        int w = viewWidth;
        int h = viewHeight;
        if (currentParam != null && currentParam.getWidth() > 0 && currentParam.getHeight() > 0) {
            float aspect = currentParam.getWidth() / (float) currentParam.getHeight();
            if (w / (float) h > aspect) {
                w = Math.round(h * aspect);
            } else {
                h = Math.round(w / aspect);
            }
        }
        frameWidth = w;
        frameHeight = h;
        final int fw = w, fh = h;
        activity.runOnUiThread(() -> {
            if (surfaceHolder != null) surfaceHolder.setFixedSize(fw, fh);
        });
    }

    /** Draw through the plain stream player, not the panorama renderer. */
    public void disnableRender() {
        renderEnabled = false;
    }

    /** NORMAL when the stream runs, FALSE when the camera refused it, ABNORMAL without a surface. */
    public Tristate start(ICatchStreamParam param, boolean enableAudio) {
        if (surfaceHolder == null) {
            return Tristate.ABNORMAL;
        }
        if (!previewPlayback.start(param, enableAudio)) {
            return Tristate.FALSE;
        }
        currentParam = param;
        setSurfaceViewArea();
        return Tristate.NORMAL;
    }

    public boolean stop() {
        currentParam = null;
        return previewPlayback.stop();
    }
}
