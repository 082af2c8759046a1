package org.prirelio.sjcam.zone.icatch.SdkApi;

import com.icatchtek.control.customer.ICatchCameraSession;
import com.icatchtek.control.customer.type.ICatchCamProperty;

import java.util.List;

/**
 * The camera's properties as the SDK reports them: which functions it has, their values and
 * allowed values, and its readings (battery, card, remaining capacity, zoom, stream).
 */
public class CameraProperties {
    private final ICatchCameraSession session;

    public CameraProperties(ICatchCameraSession session) {
        this.session = session;
    }

    /** Whether the camera has the function/property with this code. */
    public boolean hasFuction(int code) {
        return session.isSupported(code);
    }

    public int getPropertyValue(int code) {
        return session.getIntValue(code);
    }

    public boolean setPropertyValue(int code, int value) {
        return session.setIntValue(code, value);
    }

    public List<Integer> getSupportedPropertyValues(int code) {
        return session.getSupportedIntValues(code);
    }

    public String getStringPropertyValue(int code) {
        return session.getStringValue(code);
    }

    public boolean setStringPropertyValue(int code, String value) {
        return session.setStringValue(code, value);
    }

    public List<String> getSupportedStringPropertyValues(int code) {
        return session.getSupportedStringValues(code);
    }

    /** Battery level in percent, -1 when unknown. */
    public int getBatteryElectric() {
        return session.isConnected() ? session.getIntValue(ICatchCamProperty.BATTERY_LEVEL) : -1;
    }

    /** Capture delay in ms. */
    public int getCurrentCaptureDelay() {
        int v = session.getIntValue(ICatchCamProperty.CAPTURE_DELAY);
        return Math.max(v, 0);
    }

    public String getCurrentStreamInfo() {
        return session.getCurrentStreamInfo();
    }

    public float getCurrentZoomRatio() {
        return session.getZoomRatio();
    }

    public float getMaxZoomRatio() {
        return session.getMaxZoomRatio();
    }

    /** Seconds of video that still fit on the card. */
    public int getRecordingRemainTime() {
        return session.getRecordingRemainTime();
    }

    public int getRemainImageNum() {
        return session.getRemainImageNum();
    }

    /** Seconds recorded so far in the running recording. */
    public int getVideoRecordingTime() {
        return session.getVideoRecordingTime();
    }

    public boolean isSDCardExist() {
        return session.isSDCardExist();
    }

    public boolean turnOff() {
        return session.powerOff();
    }
}
