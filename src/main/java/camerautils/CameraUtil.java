package camerautils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import com.alvaza.recorder.api.SlowMotionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera2 look-ups of the recorder: camera ids and facing, orientations, frame-rate ranges and the
 * slow-motion (high speed) modes of the device.
 */
public final class CameraUtil {
    private static final String TAG = "CameraUtil";

    private CameraUtil() {
    }

    private static CameraManager manager(Context context) {
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    private static CameraCharacteristics characteristics(Context context, String cameraId) {
        try {
            CameraManager m = manager(context);
            return m != null && cameraId != null ? m.getCameraCharacteristics(cameraId) : null;
        } catch (CameraAccessException | IllegalArgumentException e) {
            Log.e(TAG, "characteristics " + cameraId + ": " + e.getMessage());
            return null;
        }
    }

    private static String[] ids(Context context) {
        try {
            CameraManager m = manager(context);
            return m != null ? m.getCameraIdList() : new String[0];
        } catch (CameraAccessException e) {
            Log.e(TAG, "camera ids: " + e.getMessage());
            return new String[0];
        }
    }

    /** The first camera facing front (front) or back; the first camera when none faces so. */
    public static String getCameraId(Context context, boolean front) {
        int wanted = front ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        String[] ids = ids(context);
        for (String id : ids) {
            if (getFacing(context, id) == wanted) {
                return id;
            }
        }
        return ids.length > 0 ? ids[0] : null;
    }

    /** The camera after cameraId in the device's list (the first after the last). */
    public static String getNextCameraId(Context context, String cameraId) {
        String[] ids = ids(context);
        if (ids.length == 0) {
            return cameraId;
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(cameraId)) {
                return ids[(i + 1) % ids.length];
            }
        }
        return ids[0];
    }

    /** CameraCharacteristics.LENS_FACING_*; -1 when unknown. */
    public static int getFacing(Context context, String cameraId) {
        CameraCharacteristics c = characteristics(context, cameraId);
        Integer facing = c != null ? c.get(CameraCharacteristics.LENS_FACING) : null;
        return facing != null ? facing : -1;
    }

    /** Sensor orientation in degrees (0, 90, 180, 270). */
    public static int getSensorOrientation(Context context, String cameraId) {
        CameraCharacteristics c = characteristics(context, cameraId);
        Integer o = c != null ? c.get(CameraCharacteristics.SENSOR_ORIENTATION) : null;
        return o != null ? o : 0;
    }

    /**
     * How far the camera picture is turned on the current display: the sensor orientation less the
     * display rotation for a front camera, plus it for a back one.
     */
    public static int getCameraOrientation(Context context, String cameraId) {
        int sensor = getSensorOrientation(context, cameraId);
        int display = displayDegrees(context);
        if (getFacing(context, cameraId) == CameraCharacteristics.LENS_FACING_FRONT) {
            return (sensor + display) % 360;
        }
        return (sensor - display + 360) % 360;
    }

    /** The rotation between the sensor and the display: (sensor - display) in 0..359 degrees. */
    public static int getRotation(Context context, int sensorOrientation) {
        return (sensorOrientation - displayDegrees(context) + 360) % 360;
    }

    private static int displayDegrees(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm != null && wm.getDefaultDisplay() != null ? wm.getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The range with the highest upper bound, of those the widest (30 fps ranges like [15, 30]
     * before [30, 30]); null for none.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Range<Integer> chooseFpsRange(Range[] ranges) {
        Range<Integer> best = null;
        for (Range r : ranges) {
            Range<Integer> range = (Range<Integer>) r;
            if (best == null || range.getUpper() > best.getUpper()
                    || (range.getUpper().equals(best.getUpper()) && range.getLower() < best.getLower())) {
                best = range;
            }
        }
        return best;
    }

    /** Every slow-motion mode of the device's cameras: facing, frame rate (over 30) and size. */
    public static List<SlowMotionBean> getSlowMotionList(Context context) {
        List<SlowMotionBean> list = new ArrayList<>();
        for (String id : ids(context)) {
            CameraCharacteristics c = characteristics(context, id);
            if (c == null) {
                continue;
            }
            StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                continue;
            }
            Integer facing = c.get(CameraCharacteristics.LENS_FACING);
            boolean front = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
            try {
                for (Size size : map.getHighSpeedVideoSizes()) {
                    for (Range<Integer> range : map.getHighSpeedVideoFpsRangesFor(size)) {
                        if (range.getLower().equals(range.getUpper()) && range.getUpper() > 30) {
                            SlowMotionBean bean = new SlowMotionBean(front, range.getUpper(), size);
                            boolean known = false;
                            for (SlowMotionBean b : list) {
                                known |= b.equals(bean);
                            }
                            if (!known) {
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "high speed " + id + ": " + e.getMessage());
            }
        }
        return list;
    }

    /** Whether a camera of that facing records frameRate fps at previewSize. */
    public static boolean isSupportSlowMotion(Context context, boolean isFront, int frameRate, Size previewSize) {
        if (previewSize == null) {
            return false;
        }
        SlowMotionBean wanted = new SlowMotionBean(isFront, frameRate, previewSize);
        for (SlowMotionBean b : getSlowMotionList(context)) {
            if (b.equals(wanted)) {
                return true;
            }
        }
        return false;
    }
}
