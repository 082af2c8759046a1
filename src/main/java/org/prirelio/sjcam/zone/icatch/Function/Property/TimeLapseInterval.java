/*
 * Wraps a time-lapse interval setting: a cached list of allowed second counts from the camera,
 * text labels built from them, and setters that take either a list position or a raw count. The
 * label array and the int array come from the same cached list in the same order, so one index
 * means the same interval in both. initTimeLapseInterval refreshes that list, and the setters
 * check against whatever it last loaded.
 */
package org.prirelio.sjcam.zone.icatch.Function.Property;

import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A time-lapse interval in seconds (0 = off). Texts read "OFF", "1s", "1m".
 * initTimeLapseInterval() reloads the allowed values from the camera.
 */
public class TimeLapseInterval {
    private final CameraProperties cameraProperties;
    private final int propertyId;
    private final int[] displayModes;
    private List<Integer> values = new ArrayList<>();

    public TimeLapseInterval(CameraProperties cameraProperties, int propertyId, int... displayModes) {
        this.cameraProperties = cameraProperties;
        this.propertyId = propertyId;
        this.displayModes = displayModes;
        initTimeLapseInterval();
    }

    public void initTimeLapseInterval() {
        values = cameraProperties.getSupportedPropertyValues(propertyId);
    }

    public static String toUi(int seconds) {
        // Zero or any negative count reads OFF; whole minutes read in minutes, so 120 gives 2m
        // while 90 stays 90s.
        if (seconds <= 0) return "OFF";
        if (seconds % 60 == 0) return (seconds / 60) + "m";
        return seconds + "s";
    }

    public int getCurrentValueInt() {
        return cameraProperties.getPropertyValue(propertyId);
    }

    /** The current interval as text. */
    public String getCurrentValue() {
        return toUi(getCurrentValueInt());
    }

    public String getCurrentUiStringInPreview() {
        return getCurrentValue();
    }

    public String getCurrentUiStringInSetting() {
        return getCurrentValue();
    }

    public String[] getValueStringList() {
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++) names[i] = toUi(values.get(i));
        return names;
    }

    public int[] getValueStringInt() {
        int[] out = new int[values.size()];
        for (int i = 0; i < out.length; i++) out[i] = values.get(i);
        return out;
    }

    /** Sets the interval to value seconds; false when the camera does not allow it. */
    public boolean setValueByValue(int value) {
        // A value absent from the cached list returns false without calling the camera.
        if (!values.contains(value)) return false;
        return cameraProperties.setPropertyValue(propertyId, value);
    }

    public boolean setValueByPosition(int position) {
        // Positions outside the cached list return false without calling the camera.
        if (position < 0 || position >= values.size()) return false;
        return cameraProperties.setPropertyValue(propertyId, values.get(position));
    }

    public boolean needDisplayByMode(int previewMode) {
        // A setting the camera lacks is never shown; otherwise it shows only in the preview modes
        // given to the constructor.
        if (!cameraProperties.hasFuction(propertyId)) return false;
        for (int m : displayModes) {
            if (m == previewMode) return true;
        }
        return false;
    }
}
