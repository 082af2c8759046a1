// Stand-in for the iCatch camera SDK (vendor, not served by any registry): only the members this app calls.
package com.icatchtek.control.customer.type;

/** Codes of the camera's properties and functions (the ones this app asks for). */
public final class ICatchCamProperty {
    private ICatchCamProperty() {
    }

    public static final int BATTERY_LEVEL = 20481;
    public static final int IMAGE_SIZE = 20483;
    public static final int WHITE_BALANCE = 20485;
    public static final int CAPTURE_DELAY = 20498;
    public static final int BURST_NUMBER = 20504;
    public static final int FW_VERSION = 20511;
    public static final int VIDEO_SIZE = 54789;
    public static final int LIGHT_FREQUENCY = 54790;
    public static final int DATE_STAMP = 54791;
    public static final int SCREEN_SAVER = 55072;
    public static final int AUTO_POWER_OFF = 55073;
    public static final int EXPOSURE_COMPENSATION = 55075;
    public static final int IMAGE_STABILIZATION = 55076;
    public static final int VIDEO_FILE_LENGTH = 55077;
    public static final int WIND_NOISE_REDUCTION = 55079;
    public static final int FOV = 55110;
    public static final int WIDE_DYNAMIC = 55111;
    public static final int RECORD_AUDIO = 55113;
    public static final int VIDEO_QUALITY = 55115;
    public static final int ACUTANCE = 55116;
    public static final int EFFECT = 55117;
    public static final int AE_METER = 55118;
    public static final int LDC = 55119;
    public static final int LONG_EXPOSURE = 55120;
    public static final int IMAGE_QUALITY = 55121;
    public static final int ISO = 55122;
    public static final int BEEP = 55123;
    public static final int UPSIDE = 55124;
    public static final int CAPTURE_COUNT_DOWN = 55280;
    public static final int RECORDING_TIME = 55293;
    public static final int SLOW_MOTION = 55296;
    public static final int TIMELAPSE_MODE = 55297;
    public static final int TIMELAPSE_STILL_INTERVAL = 55298;
    public static final int TIMELAPSE_VIDEO_INTERVAL = 55299;
}
