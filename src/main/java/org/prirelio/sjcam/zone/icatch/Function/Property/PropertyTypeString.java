/*
 * Wraps one text-valued camera setting: it caches the list of sizes the camera allows, reads and
 * writes the current value through CameraProperties, and turns raw size strings into short screen
 * labels. The screen list and setValueByPosition both index that cached list in the same order, so
 * a position picked from getValueListUI maps to the same raw value. initItem must run again after
 * the camera's mode changes, or positions point into a stale list.
 */
package org.prirelio.sjcam.zone.icatch.Function.Property;

import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera setting whose value is a text, the picture or video size: "4000x3000", or
 * "1920x1080 60" (size and frame rate). initItem() reloads the allowed values, which change with
 * the camera's mode.
 */
public class PropertyTypeString {
    private final CameraProperties cameraProperties;
    private final int propertyId;
    private final int[] displayModes;
    /**
     * Cached allowed values, filled by the constructor and replaced whole by each initItem call.
     */
    private List<String> values = new ArrayList<>();

    public PropertyTypeString(CameraProperties cameraProperties, int propertyId, int... displayModes) {
        this.cameraProperties = cameraProperties;
        this.propertyId = propertyId;
        this.displayModes = displayModes;
        initItem();
    }

    public void initItem() {
        values = cameraProperties.getSupportedStringPropertyValues(propertyId);
    }

    public String getCurrentValue() {
        return cameraProperties.getStringPropertyValue(propertyId);
    }

    public List<String> getValueList() {
        // Returns a copy, so callers cannot change the cache that setValueByPosition indexes.
        return new ArrayList<>(values);
    }

    /** How a value reads on screen: "4000x3000" as "12M", "1920x1080 60" as "1080P 60fps". */
    public static String toUi(String value) {
        if (value == null) return "";
        // Only the first word is the size; a second word, when present, is the frame rate.
        String[] parts = value.trim().split("\\s+");
        String[] wh = parts[0].split("x");
        // Values that are not two parts joined by x come back unchanged, and so do parts that are
        // not numbers.
        if (wh.length != 2) return value;
        int w, h;
        try {
            w = Integer.parseInt(wh[0]);
            h = Integer.parseInt(wh[1]);
        } catch (NumberFormatException e) {
            return value;
        }
        // With a frame rate the label is video style: 2160 rows read 4K, 1520 rows read 2.7K, and
        // any other height h reads hP, so "3840x2160 30" gives "4K 30fps".
        if (parts.length > 1) {
            String res = h == 2160 ? "4K" : h == 1520 ? "2.7K" : h + "P";
            return res + " " + parts[1] + "fps";
        }
        // Without a frame rate it is a photo size rounded to whole megapixels, computed in double:
        // 3264x2448 is 7,990,272 pixels, which rounds to 8M.
        long mp = Math.round(w * (double) h / 1_000_000d);
        return mp + "M";
    }

    public List<String> getValueListUI() {
        List<String> ui = new ArrayList<>();
        for (String v : values) ui.add(toUi(v));
        return ui;
    }

    public String getCurrentUiStringInPreview() {
        return toUi(getCurrentValue());
    }

    public String getCurrentUiStringInSetting() {
        return toUi(getCurrentValue());
    }

    public boolean setValueByPosition(int position) {
        // Positions outside the cached list are refused without contacting the camera.
        if (position < 0 || position >= values.size()) return false;
        return cameraProperties.setStringPropertyValue(propertyId, values.get(position));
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
