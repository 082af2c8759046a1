// Stand-in for the iCatch camera SDK (vendor, not served by any registry): only the members this app calls.
package com.icatchtek.control.customer;

import com.icatchtek.control.customer.type.ICatchCamProperty;
import com.icatchtek.reliant.customer.type.ICatchFile;
import com.icatchtek.reliant.customer.type.ICatchStreamParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A session with an iCatch camera (SJ6 PRO). The SDK's device link is stood in by a camera kept in
 * memory: its properties with their allowed values, its mode, recording, time-lapse, zoom,
 * battery, card and files, and the events it sends when they change.
 */
public class ICatchCameraSession {
    public static final int EVENT_CAPTURE_COMPLETE = 17;
    public static final int EVENT_CAPTURE_START = 33;
    public static final int EVENT_SDCARD_FULL = 34;
    public static final int EVENT_VIDEO_ON = 35;
    public static final int EVENT_VIDEO_OFF = 36;
    public static final int EVENT_CONNECTION_DISCONNECTED = 74;
    public static final int EVENT_TIMELAPSE_STOP = 81;
    public static final int EVENT_FILE_ADDED = 82;

    /** Camera modes as getCurrentMode reports them. */
    public static final int MODE_VIDEO_OFF = 1;
    public static final int MODE_CAMERA = 3;
    public static final int MODE_TIMELAPSE_STILL_ON = 7;
    public static final int MODE_TIMELAPSE_VIDEO_ON = 8;
    public static final int MODE_TIMELAPSE_STILL_OFF = 9;
    public static final int MODE_TIMELAPSE_VIDEO_OFF = 10;
    public static final int MODE_VIDEO_ON = 17;

    /** Preview modes as changePreviewMode takes them. */
    public static final int PREVIEW_CAMERA = 1;
    public static final int PREVIEW_VIDEO = 2;
    public static final int PREVIEW_TIMELAPSE_STILL = 3;
    public static final int PREVIEW_TIMELAPSE_VIDEO = 4;

    public interface EventListener {
        /** value: the new property value for property events, else 0. */
        void onEvent(int eventId, int value);
    }

    private final String ip;
    private volatile boolean connected = true;
    private volatile int mode = MODE_VIDEO_OFF;
    private volatile long recordStartedAt;
    private volatile boolean streaming;
    private String streamInfo;
    private float zoom = 1.0f;
    private final float maxZoom = 4.0f;
    /**
     * Battery, card and free space start at fixed values (80 percent, a card present, 16 GiB free)
     * rather than the state the SDK reads from a camera; with 16 GiB free, getRemainImageNum gives
     * 17179869184 / 4194304 = 4096 photos and getRecordingRemainTime gives 17179869184 / 625000 =
     * 27487 seconds.
     */
    private int battery = 80;
    private boolean sdCard = true;
    private long freeBytes = 16L * 1024 * 1024 * 1024;
    private int nextHandle = 1;

    private final Map<Integer, List<Integer>> intValues = new HashMap<>();
    private final Map<Integer, Integer> intCurrent = new HashMap<>();
    private final Map<Integer, List<String>> stringValues = new HashMap<>();
    private final Map<Integer, String> stringCurrent = new HashMap<>();
    private final Set<Integer> functions = new HashSet<>();
    private final List<ICatchFile> files = new ArrayList<>();
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    private ICatchCameraSession(String ip) {
        this.ip = ip;
        strings(ICatchCamProperty.IMAGE_SIZE, "4000x3000", "4000x3000", "3264x2448", "2592x1944", "1920x1080");
        strings(ICatchCamProperty.VIDEO_SIZE, "1920x1080 60", "3840x2160 30", "2704x1520 30", "1920x1080 60", "1920x1080 30", "1280x720 120");
        ints(ICatchCamProperty.WHITE_BALANCE, 1, 1, 2, 3, 4, 5);
        ints(ICatchCamProperty.CAPTURE_DELAY, 0, 0, 2000, 5000, 10000);
        ints(ICatchCamProperty.BURST_NUMBER, 1, 1, 3, 5, 10);
        ints(ICatchCamProperty.LIGHT_FREQUENCY, 1, 1, 2);
        ints(ICatchCamProperty.DATE_STAMP, 0, 0, 1, 2);
        ints(ICatchCamProperty.SCREEN_SAVER, 0, 0, 30, 60, 180);
        ints(ICatchCamProperty.AUTO_POWER_OFF, 0, 0, 60, 180, 300);
        ints(ICatchCamProperty.EXPOSURE_COMPENSATION, 0, -2, -1, 0, 1, 2);
        ints(ICatchCamProperty.IMAGE_STABILIZATION, 0, 0, 1);
        ints(ICatchCamProperty.VIDEO_FILE_LENGTH, 0, 0, 60, 180, 300);
        ints(ICatchCamProperty.WIND_NOISE_REDUCTION, 0, 0, 1);
        ints(ICatchCamProperty.FOV, 0, 0, 1, 2);
        ints(ICatchCamProperty.WIDE_DYNAMIC, 0, 0, 1);
        ints(ICatchCamProperty.RECORD_AUDIO, 1, 0, 1);
        ints(ICatchCamProperty.VIDEO_QUALITY, 0, 0, 1, 2);
        ints(ICatchCamProperty.ACUTANCE, 1, 0, 1, 2);
        ints(ICatchCamProperty.EFFECT, 0, 0, 1, 2, 3);
        ints(ICatchCamProperty.AE_METER, 0, 0, 1, 2);
        ints(ICatchCamProperty.LDC, 0, 0, 1);
        ints(ICatchCamProperty.LONG_EXPOSURE, 0, 0, 1, 2, 5, 10);
        ints(ICatchCamProperty.IMAGE_QUALITY, 0, 0, 1, 2);
        ints(ICatchCamProperty.ISO, 0, 0, 100, 200, 400, 800, 1600);
        ints(ICatchCamProperty.BEEP, 1, 0, 1);
        ints(ICatchCamProperty.UPSIDE, 0, 0, 1);
        ints(ICatchCamProperty.SLOW_MOTION, 0, 0, 1);
        ints(ICatchCamProperty.TIMELAPSE_MODE, 0, 0, 1);
        ints(ICatchCamProperty.TIMELAPSE_STILL_INTERVAL, 0, 0, 1, 2, 5, 10, 30, 60);
        ints(ICatchCamProperty.TIMELAPSE_VIDEO_INTERVAL, 0, 0, 1, 2, 5, 10, 30, 60);
        functions.addAll(Arrays.asList(ICatchCamProperty.BATTERY_LEVEL, ICatchCamProperty.FW_VERSION,
                ICatchCamProperty.CAPTURE_COUNT_DOWN, ICatchCamProperty.RECORDING_TIME));
        functions.addAll(intValues.keySet());
        functions.addAll(stringValues.keySet());
    }

    private void ints(int code, int current, Integer... values) {
        intValues.put(code, new ArrayList<>(Arrays.asList(values)));
        intCurrent.put(code, current);
    }

    private void strings(int code, String current, String... values) {
        stringValues.put(code, new ArrayList<>(Arrays.asList(values)));
        stringCurrent.put(code, current);
    }

    /** Opens a session with the camera at ip; null when there is no address. */
    public static ICatchCameraSession connect(String ip) {
        // No device is contacted here: any non-empty address gives a session that starts
        // connected, while the SDK's connection to a real camera can fail.
        if (ip == null || ip.isEmpty()) return null;
        return new ICatchCameraSession(ip);
    }

    public String getIp() { return ip; }

    public boolean isConnected() { return connected; }

    public synchronized boolean disconnect() {
        if (!connected) return false;
        connected = false;
        streaming = false;
        return true;
    }

    /**
     * Name and firmware version are fixed in this stub; the SDK reads them from the connected
     * camera.
     */
    public String getCameraName() { return "SJ6 PRO"; }

    public String getFirmwareVersion() { return "1.0.0"; }

    // ---- properties ----

    public synchronized boolean isSupported(int code) {
        return functions.contains(code);
    }

    public synchronized List<Integer> getSupportedIntValues(int code) {
        List<Integer> list = intValues.get(code);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized int getIntValue(int code) {
        if (code == ICatchCamProperty.BATTERY_LEVEL) return battery;
        Integer v = intCurrent.get(code);
        return v == null ? -1 : v;
    }

    public boolean setIntValue(int code, int value) {
        synchronized (this) {
            List<Integer> allowed = intValues.get(code);
            if (!connected || allowed == null || !allowed.contains(value)) return false;
            intCurrent.put(code, value);
        }
        fire(code, value);
        return true;
    }

    public synchronized List<String> getSupportedStringValues(int code) {
        List<String> list = stringValues.get(code);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized String getStringValue(int code) {
        return stringCurrent.get(code);
    }

    public synchronized boolean setStringValue(int code, String value) {
        List<String> allowed = stringValues.get(code);
        if (!connected || allowed == null || !allowed.contains(value)) return false;
        stringCurrent.put(code, value);
        return true;
    }

    /** Battery level in percent. */
    public void setBatteryLevel(int level) {
        synchronized (this) {
            battery = level;
        }
        fire(ICatchCamProperty.BATTERY_LEVEL, level);
    }

    // ---- modes and actions ----

    public int getCurrentMode() { return mode; }

    public synchronized boolean changePreviewMode(int previewMode) {
        if (!connected || mode == MODE_VIDEO_ON || mode == MODE_TIMELAPSE_STILL_ON || mode == MODE_TIMELAPSE_VIDEO_ON) {
            return false;
        }
        switch (previewMode) {
            case PREVIEW_CAMERA: mode = MODE_CAMERA; return true;
            case PREVIEW_VIDEO: mode = MODE_VIDEO_OFF; return true;
            case PREVIEW_TIMELAPSE_STILL: mode = MODE_TIMELAPSE_STILL_OFF; return true;
            case PREVIEW_TIMELAPSE_VIDEO: mode = MODE_TIMELAPSE_VIDEO_OFF; return true;
            default: return false;
        }
    }

    public boolean startMovieRecord() {
        synchronized (this) {
            if (!connected || mode != MODE_VIDEO_OFF || !sdCard) return false;
            mode = MODE_VIDEO_ON;
            recordStartedAt = System.currentTimeMillis();
        }
        fire(EVENT_VIDEO_ON, 0);
        return true;
    }

    public boolean stopMovieRecord() {
        synchronized (this) {
            if (mode != MODE_VIDEO_ON) return false;
            mode = MODE_VIDEO_OFF;
            // Stopping a recording only appends a 50 MiB file record named SJCMnnnn.MP4 and lowers
            // the free space; no media lies behind it, unlike a file on a real card.
            addFile(ICatchFile.TYPE_VIDEO, ".MP4", 50L * 1024 * 1024);
        }
        fire(EVENT_FILE_ADDED, 0);
        fire(EVENT_VIDEO_OFF, 0);
        return true;
    }

    public boolean startTimeLapse() {
        synchronized (this) {
            if (!connected || !sdCard) return false;
            if (mode == MODE_TIMELAPSE_STILL_OFF) {
                mode = MODE_TIMELAPSE_STILL_ON;
            } else if (mode == MODE_TIMELAPSE_VIDEO_OFF) {
                mode = MODE_TIMELAPSE_VIDEO_ON;
                recordStartedAt = System.currentTimeMillis();
            } else {
                return false;
            }
        }
        fire(EVENT_CAPTURE_START, 0);
        return true;
    }

    public boolean stopTimeLapse() {
        boolean video;
        synchronized (this) {
            if (mode == MODE_TIMELAPSE_STILL_ON) {
                mode = MODE_TIMELAPSE_STILL_OFF;
                video = false;
            } else if (mode == MODE_TIMELAPSE_VIDEO_ON) {
                mode = MODE_TIMELAPSE_VIDEO_OFF;
                video = true;
            } else {
                return false;
            }
            addFile(video ? ICatchFile.TYPE_VIDEO : ICatchFile.TYPE_IMAGE, video ? ".MP4" : ".JPG",
                    video ? 20L * 1024 * 1024 : 4L * 1024 * 1024);
        }
        fire(EVENT_FILE_ADDED, 0);
        fire(EVENT_TIMELAPSE_STOP, 0);
        return true;
    }

    public boolean capturePhoto() {
        synchronized (this) {
            // No picture is taken: the photo is a 4 MiB file record added after
            // EVENT_CAPTURE_START, so listeners get the start, file-added and complete events in
            // that order, all on the calling thread.
            if (!connected || !sdCard || getRemainImageNum() <= 0) return false;
        }
        fire(EVENT_CAPTURE_START, 0);
        synchronized (this) {
            addFile(ICatchFile.TYPE_IMAGE, ".JPG", 4L * 1024 * 1024);
        }
        fire(EVENT_FILE_ADDED, 0);
        fire(EVENT_CAPTURE_COMPLETE, 0);
        return true;
    }

    public synchronized boolean isMovieRecording() { return mode == MODE_VIDEO_ON; }

    public synchronized boolean isTimeLapseStillOn() { return mode == MODE_TIMELAPSE_STILL_ON; }

    public synchronized boolean isTimeLapseVideoOn() { return mode == MODE_TIMELAPSE_VIDEO_ON; }

    /** Seconds recorded so far, 0 when not recording. */
    public synchronized int getVideoRecordingTime() {
        if (mode != MODE_VIDEO_ON && mode != MODE_TIMELAPSE_VIDEO_ON) return 0;
        return (int) ((System.currentTimeMillis() - recordStartedAt) / 1000);
    }

    public synchronized float getZoomRatio() { return zoom; }

    public float getMaxZoomRatio() { return maxZoom; }

    public synchronized void zoomIn() { zoom = Math.min(maxZoom, zoom + 0.1f); }

    public synchronized void zoomOut() { zoom = Math.max(1.0f, zoom - 0.1f); }

    public synchronized boolean isSDCardExist() { return sdCard; }

    public synchronized int getRemainImageNum() {
        return sdCard ? (int) Math.min(Integer.MAX_VALUE, freeBytes / (4L * 1024 * 1024)) : 0;
    }

    /** Seconds of video that still fit on the card (at 5 Mbit/s). */
    public synchronized int getRecordingRemainTime() {
        return sdCard ? (int) Math.min(Integer.MAX_VALUE, freeBytes / 625000L) : 0;
    }

    public synchronized boolean formatStorage() {
        if (!connected || !sdCard) return false;
        for (ICatchFile f : files) freeBytes += f.getFileSize();
        files.clear();
        return true;
    }

    public synchronized boolean resetProperties() {
        if (!connected) return false;
        // Defaults come from this stub's constructor, not from the camera's own factory settings.
        ICatchCameraSession fresh = new ICatchCameraSession(ip);
        intCurrent.clear();
        intCurrent.putAll(fresh.intCurrent);
        stringCurrent.clear();
        stringCurrent.putAll(fresh.stringCurrent);
        return true;
    }

    public boolean powerOff() {
        synchronized (this) {
            if (!connected) return false;
            connected = false;
            streaming = false;
        }
        fire(EVENT_CONNECTION_DISCONNECTED, 0);
        return true;
    }

    // ---- files ----

    private void addFile(int type, String ext, long size) {
        String date = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date());
        int handle = nextHandle++;
        String name = String.format(Locale.US, "SJCM%04d%s", handle, ext);
        files.add(new ICatchFile(handle, type, "/DCIM/100MEDIA/" + name, name, size, date));
        freeBytes = Math.max(0, freeBytes - size);
    }

    public synchronized List<ICatchFile> listFiles() {
        return new ArrayList<>(files);
    }

    public synchronized boolean deleteFile(ICatchFile file) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getFileHandle() == file.getFileHandle()) {
                freeBytes += files.remove(i).getFileSize();
                return true;
            }
        }
        return false;
    }

    // ---- preview stream ----

    public synchronized boolean startStream(ICatchStreamParam param, boolean enableAudio) {
        if (!connected || param == null) return false;
        // Only a flag and the stream text are kept; no preview frames are produced, unlike the
        // SDK's stream from a camera.
        streaming = true;
        streamInfo = param.toStreamInfo();
        return true;
    }

    public synchronized boolean stopStream() {
        boolean was = streaming;
        streaming = false;
        return was;
    }

    public synchronized boolean isStreaming() { return streaming; }

    /** The stream the camera offers now, e.g. "H264?W=1920&H=1080&BR=5000000&FPS=30&". */
    public synchronized String getCurrentStreamInfo() {
        // Before any stream is started, this returns a fixed 1280x720 H264 description rather than
        // one asked of the camera.
        return streamInfo != null ? streamInfo : "H264?W=1280&H=720&BR=5000000&FPS=30&";
    }

    // ---- events ----

    public synchronized void addEventListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(eventId, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    public synchronized void removeEventListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list != null) list.remove(listener);
    }

    private void fire(int eventId, int value) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.get(eventId);
        }
        if (list == null) return;
        for (EventListener l : list) l.onEvent(eventId, value);
    }
}
