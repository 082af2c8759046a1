package org.prirelio.sjcam.zone.icatch.Function.Property;

import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A camera setting whose value is a number (white balance, capture delay, burst, file length...).
 * Each allowed value has a text; values without one show as the number.
 */
public class PropertyTypeInteger {
    private final CameraProperties cameraProperties;
    private final int propertyId;
    private final Map<Integer, String> uiNames;
    private final int[] displayModes;

    /**
     * @param displayModes the app states (preview modes) in which the preview shows this setting
     */
    public PropertyTypeInteger(CameraProperties cameraProperties, int propertyId, Map<Integer, String> uiNames, int... displayModes) {
        this.cameraProperties = cameraProperties;
        this.propertyId = propertyId;
        this.uiNames = uiNames;
        this.displayModes = displayModes;
    }

    public int getCurrentValue() {
        return cameraProperties.getPropertyValue(propertyId);
    }

    private String ui(int value) {
        String name = uiNames == null ? null : uiNames.get(value);
        return name != null ? name : String.valueOf(value);
    }

    public String getCurrentUiStringInPreview() {
        return ui(getCurrentValue());
    }

    public String getCurrentUiStringInSetting() {
        return ui(getCurrentValue());
    }

    public List<Integer> getValueListInt() {
        return cameraProperties.getSupportedPropertyValues(propertyId);
    }

    /** The texts of the allowed values, in the camera's order. */
    public String[] getValueList() {
        List<Integer> values = getValueListInt();
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ui(values.get(i));
        }
        return names;
    }

    public int getCurrentPosition() {
        return getValueListInt().indexOf(getCurrentValue());
    }

    public boolean setValue(int value) {
        return cameraProperties.setPropertyValue(propertyId, value);
    }

    public boolean setValueByPosition(int position) {
        List<Integer> values = getValueListInt();
        if (position < 0 || position >= values.size()) return false;
        return setValue(values.get(position));
    }

    public boolean needDisplayByMode(int previewMode) {
        if (!cameraProperties.hasFuction(propertyId)) return false;
        for (int m : displayModes) {
            if (m == previewMode) return true;
        }
        return false;
    }

}
