package model;

import android.graphics.Bitmap;
import android.util.Size;

import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.FilterParam;

/**
 * One picture shot of the camera preview, from the request to the saved files: where to save it,
 * at what size, whether it waits for focus, and its progress (focus done, still capture started,
 * the preview snapshot taken).
 */
public class ShotRequest {
    /** True for a still capture of the camera; false for a snapshot of the preview. */
    public boolean captureRequested;
    /** Focus on the centre before shooting. */
    public boolean focusFirst;
    public boolean focusDone;
    public boolean stillStarted;
    /** The picture with the effects (the preview). */
    public String primaryPath;
    /** The raw camera picture, without effects; empty for none. */
    public String secondaryPath;
    public int targetWidth;
    public int targetHeight;
    /** An explicit output size; wins over the target size when positive. */
    public Size requestedSize;
    public int encodeMode;
    /** The raw frame taken for the secondary path. */
    public Bitmap snapshot;
    /** Preview time of the raw frame. */
    public long startTime;
    /** Gets the picture instead of saving it (when set). */
    public ShotPictureCallBack callBack;
    /** The filters at the time of the request. */
    public final FilterParam filterParam;

    public ShotRequest() {
        this(false, null, null);
    }

    public ShotRequest(boolean captureRequested, ShotPictureCallBack callBack, FilterParam filterParam) {
        this.captureRequested = captureRequested;
        this.callBack = callBack;
        this.filterParam = filterParam;
    }
}
