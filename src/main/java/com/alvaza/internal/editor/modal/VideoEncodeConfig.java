/*
 * Holds video encoder settings in a 30-slot int array that getSettings hands out directly, with
 * each setter writing a fixed index. Slot 12 packs two values: bit 0 is the option-12 flag and the
 * higher bits hold the mode (0 to 2). setOption12Enabled and setMode therefore each read the other
 * part before writing. The constructor calls resetDefaults, which picks 640x360 at 15 fps and
 * bitrate 1048576. It raises these on devices that EditorUtils.isHighEndDevice reports as high
 * end.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.internal.editor.utils.EditorUtils;

import java.util.Locale;

public class VideoEncodeConfig {
    private final int[] settings = new int[30];

    public VideoEncodeConfig() {
        resetDefaults();
    }

    public boolean isHardwareEncode() {
        return settings[11] == 1;
    }

    public int[] getSettings() {
        return settings;
    }

    public int getWidth() {
        return settings[5];
    }

    /**
     * resetDefaults is the only caller, and it sets the display size from the aspect-ratio values.
     */
    private void setDisplaySize(int width, int height) {
        settings[1] = width;
        settings[2] = height;
    }

    public int getHeight() {
        return settings[6];
    }

    public int getPreset() {
        return settings[19];
    }

    public void setBufferSize(int size) {
        // Negative sizes are stored as 0.
        settings[23] = Math.max(0, size);
    }

    public void setNumRefFrames(int numRefFrames) {
        settings[18] = numRefFrames;
    }

    public void setAspectRatio(int ratioWidth, int ratioHeight) {
        settings[7] = ratioWidth;
        settings[8] = ratioHeight;
    }

    public void setFlags(int flags) {
        settings[24] = flags;
    }

    public void setBitrate(int bitrate) {
        settings[3] = bitrate;
    }


    public void setFrameRate(int frameRate) {
        settings[4] = frameRate;
    }

    public void setBitrateLimit(int limit) {
        settings[14] = limit;
    }

    public void setQuality(int quality) {
        settings[9] = quality;
    }

    /**
     * Derives the limit from the pixel count: 640x360 = 230400 gives 230400 * 3 / 4 = 172800. A
     * zero or negative product falls back to defaultBitrate.
     */
    public void setBitrateAuto(int defaultBitrate) {
        int a = getWidth() * getHeight();
        if (a > 0) {
            setBitrateLimit((a * 3) / 4);
        } else {
            setBitrateLimit(defaultBitrate);
        }
    }

    public void setSize(int width, int height) {
        settings[5] = width;
        settings[6] = height;
    }

    public void setPreset(int preset) {
        settings[19] = preset;
    }

    public void setThreadCount(int threadCount) {
        settings[10] = threadCount;
    }

    public void setHardwareEncode(boolean enabled) {
        settings[11] = enabled ? 1 : 0;
    }

    public void setFastStart(boolean enabled) {
        settings[17] = enabled ? 1 : 0;
    }

    public void setOption20Enabled(boolean enable) {
        settings[20] = enable ? 1 : 0;
    }

    public void setOption13Enabled(boolean enable) {
        settings[13] = enable ? 1 : 0;
    }

    public void setOption12Enabled(boolean enable) {
        int mode = getMode();
        // Keeps the mode bits, e.g. mode 2 with enable true gives 1 | (2 << 1) = 5.
        settings[12] = (enable ? 1 : 0) | mode << 1;
    }

    public boolean isOption13Enabled() {
        return settings[13] == 1;
    }

    public boolean isOption12Enabled() {
        return (settings[12] & 1) == 1;
    }

    public boolean setMode(int mode) {
        // Modes outside 0 to 2 are rejected with false, and the slot is left unchanged.
        if (mode < 0 || mode > 2) {
            return false;
        }
        int flag = isOption12Enabled() ? 1 : 0;
        // Keeps the option-12 bit, e.g. mode 1 with the option on gives (1 << 1) | 1 = 3.
        settings[12] = mode << 1 | flag;
        return true;
    }

    public void setScaleSize(int width, int height) {
        settings[21] = width;
        settings[22] = height;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        // Positive intervals are stored as given. 0 is stored as 1 when
        // DeviceSupportUtils.checkSupportAllKeyFrame is false, and as 0 otherwise. Negative values
        // are ignored and the old interval stays.
        if (keyFrameInterval > 0) {
            settings[16] = keyFrameInterval;
        } else if (keyFrameInterval == 0) {
            settings[16] = !DeviceSupportUtils.checkSupportAllKeyFrame() ? 1 : keyFrameInterval;
        }
    }

    public int getMode() {
        return settings[12] >> 1;
    }

    /** The encoder the mode selects (2 = HEVC). */
    public int getEncoderType() {
        return getMode();
    }

    public boolean isFastStart() {
        return settings[17] == 1;
    }

    public int getKeyFrameInterval() {
        return settings[16];
    }

    public float getAspectRatio() {
        int ratioWidth = settings[7];
        int ratioHeight = settings[8];
        // A zero ratio height gives 0 instead of dividing by zero; 640 and 360 give about 1.778.
        return ratioHeight != 0 ? ratioWidth / (float) ratioHeight : 0.0f;
    }

    public int getBitrate() {
        return settings[3];
    }

    public int getFrameRate() {
        return settings[4];
    }

    /**
     * Rewrites only the slots it names. Quality, thread count, hardware encode, fast start and the
     * others keep earlier values, and the mode in slot 12 is kept as well.
     */
    public void resetDefaults() {
        setBitrate(1024 * 1024);
        setFrameRate(15);
        int width = 640;
        int height = 360;
        setSize(width, height);
        int ratioWidth = 640;
        int ratioHeight = 360;
        setAspectRatio(ratioWidth, ratioHeight);
        setDisplaySize(ratioWidth, ratioHeight);
        setKeyFrameInterval(1);

        if (EditorUtils.isHighEndDevice()) {
            setFrameRate(30);
            setOption13Enabled(true);
            // setOption12Enabled keeps the current mode bits, so a mode set earlier survives this
            // call.
            setOption12Enabled(true);
            setBitrate(4000000);
        }

        setPreset(-16777216);
        setOption20Enabled(true);
        setFlags(0);

    }

    public int getQuality() {
        return settings[9];
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "vw:%d,vh:%d,bitrate:%d,frame rate:%d", getWidth(), getHeight(), getBitrate(), getFrameRate());
    }
}
