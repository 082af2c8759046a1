package com.dalrivio.camera.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvaza.BaseVirtual;

/**
 * The recorder's saved settings (prefs "vecamera_config"): recording size and bitrate, maximum
 * length, grid lines, volume-key shooting, microphone factor and the live matting mode. Until
 * initContext runs, the defaults are answered and nothing is saved.
 */
public class AppConfiguration {

    private static final String PREFS = "vecamera_config";
    private static final String KEY_SIZE_MODE = "recorder_size_mode";
    private static final String KEY_BITRATE = "recorder_bitrate";
    private static final String KEY_MAX_DURATION_MODE = "recorder_max_duration_mode";
    private static final String KEY_LINE = "recorder_line";
    private static final String KEY_VOLUME = "recorder_volume_key";
    private static final String KEY_MIC_FACTOR = "recorder_mic_factor";
    private static final String KEY_SEGMENT_MODE = "segment_mode";

    /**
     * Short side of the video for size modes 0..3 (360p, 480p, 720p, 1080p).
     */
    private static final int[] SIZE_MODES = {360, 480, 720, 1080};
    /**
     * Maximum length for duration modes 0..2 (15 s, 60 s, 180 s).
     */
    private static final int[] MAX_DURATIONS_MS = {15000, 60000, 180000};

    public static final int DEFAULT_SIZE_MODE = 2;
    public static final int DEFAULT_BITRATE = 3500;
    public static final int DEFAULT_MAX_DURATION_MODE = 1;
    public static final int DEFAULT_MIC_FACTOR = 1;

    private static SharedPreferences mSharedPreferences;

    public static void initContext(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    private static int getInt(String key, int def) {
        return mSharedPreferences == null ? def : mSharedPreferences.getInt(key, def);
    }

    private static boolean getBoolean(String key, boolean def) {
        return mSharedPreferences == null ? def : mSharedPreferences.getBoolean(key, def);
    }

    private static void putInt(String key, int value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putInt(key, value).apply();
        }
    }

    private static void putBoolean(String key, boolean value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Saves the settings page: bitrate (kbps), size mode (0..3) and maximum-length mode (0..2).
     */
    public static void saveRecorderConfig(int bitrate, int sizeMode, int maxDurationMode) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit()
                    .putInt(KEY_BITRATE, bitrate)
                    .putInt(KEY_SIZE_MODE, sizeMode)
                    .putInt(KEY_MAX_DURATION_MODE, maxDurationMode)
                    .apply();
        }
    }

    /**
     * Bitrate in kbps.
     */
    public static int getRecorderBitrate() {
        return getInt(KEY_BITRATE, DEFAULT_BITRATE);
    }

    public static int getRecorderSizeMode() {
        return getInt(KEY_SIZE_MODE, DEFAULT_SIZE_MODE);
    }

    public static int getRecordMaxDurationMode() {
        return getInt(KEY_MAX_DURATION_MODE, DEFAULT_MAX_DURATION_MODE);
    }

    public static int getRecordMaxDurationMs() {
        int mode = getRecordMaxDurationMode();
        if (mode < 0 || mode >= MAX_DURATIONS_MS.length) {
            mode = DEFAULT_MAX_DURATION_MODE;
        }
        return MAX_DURATIONS_MS[mode];
    }

    /**
     * Video size for the aspect type of the recorder (1: 1:1, 2: 3:4, 3: 4:3, 5: 16:9, other:
     * 9:16), its short side given by the size mode.
     */
    public static BaseVirtual.Size getRecorderSize(int aspType) {
        int mode = getRecorderSizeMode();
        if (mode < 0 || mode >= SIZE_MODES.length) {
            mode = DEFAULT_SIZE_MODE;
        }
        int side = SIZE_MODES[mode];
        int width;
        int height;
        if (aspType == 1) {
            width = side;
            height = side;
        } else if (aspType == 2) {
            width = side;
            height = even(side * 4 / 3f);
        } else if (aspType == 3) {
            width = even(side * 4 / 3f);
            height = side;
        } else if (aspType == 5) {
            width = even(side * 16 / 9f);
            height = side;
        } else {
            width = side;
            height = even(side * 16 / 9f);
        }
        return new BaseVirtual.Size(width, height);
    }

    private static int even(float value) {
        int v = Math.round(value);
        return v - (v % 2);
    }

    public static void saveRecordLine(boolean show) {
        putBoolean(KEY_LINE, show);
    }

    /**
     * Whether the grid lines show on the preview.
     */
    public static boolean getRecorderLine() {
        return getBoolean(KEY_LINE, false);
    }

    public static void saveRecordVolumeKey(boolean enable) {
        putBoolean(KEY_VOLUME, enable);
    }

    /**
     * Whether the volume keys start and stop recording.
     */
    public static boolean getRecorderVolume() {
        return getBoolean(KEY_VOLUME, false);
    }

    public static int getRecordMICFactor() {
        return getInt(KEY_MIC_FACTOR, DEFAULT_MIC_FACTOR);
    }

    /**
     * Live matting mode: 0 none, other values a matting model type.
     */
    public static void saveSegmentMode(int mode) {
        putInt(KEY_SEGMENT_MODE, mode);
    }

    public static int getSegmentMode() {
        return getInt(KEY_SEGMENT_MODE, 0);
    }
}
