package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import camerautils.CameraUtil;

/**
 * What the open camera offers: characteristics, orientation, zoom, preview sizes and frame-rate
 * ranges.
 */
class CameraInfo {
    private static final String TAG = "CameraInfo";
    private final Context context;
    private String cameraId;
    private CameraCharacteristics characteristics;

    CameraInfo(RecorderPreview view) {
        context = view.getContext().getApplicationContext();
    }

    /** Reads the characteristics of the camera. */
    synchronized void setCameraId(String id) {
        cameraId = id;
        characteristics = null;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null && id != null) {
            try {
                characteristics = manager.getCameraCharacteristics(id);
            } catch (CameraAccessException | IllegalArgumentException e) {
                Log.e(TAG, "setCameraId " + id + ": " + e.getMessage());
            }
        }
    }

    synchronized CameraCharacteristics getCharacteristics() {
        return characteristics;
    }

    /** How far the picture is turned on the display (degrees), for recording and stills. */
    synchronized int getOrientation() {
        return CameraUtil.getCameraOrientation(context, cameraId);
    }

    synchronized boolean isFrontFacing() {
        Integer facing = characteristics != null ? characteristics.get(CameraCharacteristics.LENS_FACING) : null;
        return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    /** The highest digital zoom; 1 without zoom. */
    synchronized float getMaxZoom() {
        Float max = characteristics != null
                ? characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) : null;
        return max != null ? max : 1f;
    }

    /**
     * The sensor region shown at the zoom (centred, 1/zoom of the active array); null when the
     * zoom is out of 1..max or the camera is unknown.
     */
    synchronized Rect getCropRegion(float zoom) {
        Rect active = characteristics != null
                ? characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) : null;
        if (active == null || zoom < 1f || zoom > getMaxZoom()) {
            return null;
        }
        int w = Math.round(active.width() / zoom);
        int h = Math.round(active.height() / zoom);
        int left = active.left + (active.width() - w) / 2;
        int top = active.top + (active.height() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** Preview sizes as width, height pairs; null when the camera is unknown. */
    synchronized int[] getSupportedSizes() {
        StreamConfigurationMap map = characteristics != null
                ? characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) : null;
        Size[] sizes = map != null ? map.getOutputSizes(SurfaceTexture.class) : null;
        if (sizes == null) {
            return null;
        }
        int[] out = new int[sizes.length * 2];
        for (int i = 0; i < sizes.length; i++) {
            out[i * 2] = sizes[i].getWidth();
            out[i * 2 + 1] = sizes[i].getHeight();
        }
        return out;
    }

    private Range<Integer>[] fpsRanges() {
        return characteristics != null
                ? characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) : null;
    }

    /** Frame-rate ranges as lower, upper pairs; null when the camera is unknown. */
    synchronized int[] getFpsRangeArray() {
        Range<Integer>[] ranges = fpsRanges();
        if (ranges == null) {
            return null;
        }
        int[] out = new int[ranges.length * 2];
        for (int i = 0; i < ranges.length; i++) {
            out[i * 2] = ranges[i].getLower();
            out[i * 2 + 1] = ranges[i].getUpper();
        }
        return out;
    }

    /** The range the preview uses (the highest, widest); null when the camera is unknown. */
    synchronized Range<Integer> getFpsRange() {
        Range<Integer>[] ranges = fpsRanges();
        return ranges != null && ranges.length > 0 ? CameraUtil.chooseFpsRange(ranges) : null;
    }
}
