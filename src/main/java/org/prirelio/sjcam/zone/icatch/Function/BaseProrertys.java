/*
 * Builds every setting item of an iCatch camera once, all from one CameraProperties, and hands
 * them out through getters. Each integer item pairs a property code with a map from the camera's
 * raw values to display texts, and names() builds that map. The numbers after the map in a
 * constructor call are the app states the item is tied to. Image and video sizes are string items,
 * and the two time-lapse intervals have their own type, so neither takes a text map here.
 */
package org.prirelio.sjcam.zone.icatch.Function;

import com.icatchtek.control.customer.type.ICatchCamProperty;

import org.prirelio.sjcam.zone.icatch.Function.Property.PropertyTypeInteger;
import org.prirelio.sjcam.zone.icatch.Function.Property.PropertyTypeString;
import org.prirelio.sjcam.zone.icatch.Function.Property.TimeLapseInterval;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of an iCatch camera, one item per setting, with the texts its values read as.
 * The preview shows an item only in the app states listed with it (1 photo, 11 burst, 3 video,
 * 9 slow video, 4 and 10 recording, 7/5 time-lapse video, 8/6 time-lapse photo).
 */
public class BaseProrertys {
    private final PropertyTypeString imageSize;
    private final PropertyTypeString videoSize;
    private final PropertyTypeInteger captureDelay;
    private final PropertyTypeInteger burst;
    private final PropertyTypeInteger whiteBalance;
    private final PropertyTypeInteger electricityFrequency;
    private final PropertyTypeInteger dateStamp;
    private final PropertyTypeInteger screenSaver;
    private final PropertyTypeInteger autoPowerOff;
    private final PropertyTypeInteger exposureCompensation;
    private final PropertyTypeInteger eis;
    private final PropertyTypeInteger videoFileLength;
    private final PropertyTypeInteger windNoiseReduction;
    private final PropertyTypeInteger fov;
    private final PropertyTypeInteger wideDynamic;
    private final PropertyTypeInteger recordAudio;
    private final PropertyTypeInteger videoQuality;
    private final PropertyTypeInteger acutance;
    private final PropertyTypeInteger effect;
    private final PropertyTypeInteger aeMeter;
    private final PropertyTypeInteger ldc;
    private final PropertyTypeInteger longExposure;
    private final PropertyTypeInteger imageQuality;
    private final PropertyTypeInteger iso;
    private final PropertyTypeInteger beep;
    private final PropertyTypeInteger upside;
    private final PropertyTypeInteger slowMotion;
    private final PropertyTypeInteger timeLapseMode;
    private final TimeLapseInterval timeLapseStillInterval;
    private final TimeLapseInterval timeLapseVideoInterval;

    /**
     * Reads alternating value and text arguments; for example, names(0, "OFF", 1, "ON") gives
     * {0=OFF, 1=ON}. The i + 1 bound ignores an odd last argument, a repeated value keeps its last
     * text, and an argument of the wrong type throws ClassCastException.
     */
    private static Map<Integer, String> names(Object... pairs) {
        Map<Integer, String> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return map;
    }

    /**
     * This single map instance is passed to all eight on/off items below: eis, wind noise
     * reduction, wide dynamic, record audio, ldc, beep, upside and slow motion.
     */
    private static final Map<Integer, String> OFF_ON = names(0, "OFF", 1, "ON");

    public BaseProrertys(CameraProperties p) {
        // Image size is tied to the photo states only: 1, 11, 8 and 6.
        imageSize = new PropertyTypeString(p, ICatchCamProperty.IMAGE_SIZE, 1, 11, 8, 6);
        // Video size is tied to every video state: 3 video, 4 and 10 recording, 9 slow video, and
        // 7 and 5 time-lapse video.
        videoSize = new PropertyTypeString(p, ICatchCamProperty.VIDEO_SIZE, 3, 4, 9, 10, 7, 5);
        // Delay values are milliseconds (for example, 3000 reads "3s"), and the item is tied to
        // the single photo state 1.
        captureDelay = new PropertyTypeInteger(p, ICatchCamProperty.CAPTURE_DELAY,
                names(0, "OFF", 2000, "2s", 3000, "3s", 5000, "5s", 10000, "10s"), 1);
        // Here 1, not 0, reads "OFF"; the item is tied to burst state 11 only.
        burst = new PropertyTypeInteger(p, ICatchCamProperty.BURST_NUMBER,
                names(1, "OFF", 3, "3P", 5, "5P", 10, "10P"), 11);
        whiteBalance = new PropertyTypeInteger(p, ICatchCamProperty.WHITE_BALANCE,
                names(1, "AUTO", 2, "Daylight", 3, "Cloudy", 4, "Fluorescent", 5, "Incandescent"));
        electricityFrequency = new PropertyTypeInteger(p, ICatchCamProperty.LIGHT_FREQUENCY, names(1, "50Hz", 2, "60Hz"));
        dateStamp = new PropertyTypeInteger(p, ICatchCamProperty.DATE_STAMP, names(0, "OFF", 1, "Date", 2, "Date & Time"));
        // Screen saver and power-off values are seconds (for example, 180 reads "3 min"), unlike
        // the milliseconds of the capture delay.
        screenSaver = new PropertyTypeInteger(p, ICatchCamProperty.SCREEN_SAVER,
                names(0, "OFF", 30, "30s", 60, "1 min", 180, "3 min"));
        autoPowerOff = new PropertyTypeInteger(p, ICatchCamProperty.AUTO_POWER_OFF,
                names(0, "OFF", 60, "1 min", 180, "3 min", 300, "5 min"));
        // Keys here can be negative, and each raw value is shown with one decimal, so -2 reads
        // "-2.0" and 1 reads "+1.0".
        exposureCompensation = new PropertyTypeInteger(p, ICatchCamProperty.EXPOSURE_COMPENSATION,
                names(-2, "-2.0", -1, "-1.0", 0, "0", 1, "+1.0", 2, "+2.0"));
        eis = new PropertyTypeInteger(p, ICatchCamProperty.IMAGE_STABILIZATION, OFF_ON);
        // File length is tied to the plain, recording and slow video states but not to the
        // time-lapse video states 7 and 5.
        videoFileLength = new PropertyTypeInteger(p, ICatchCamProperty.VIDEO_FILE_LENGTH,
                names(0, "OFF", 60, "1 min", 180, "3 min", 300, "5 min"), 3, 4, 9, 10);
        windNoiseReduction = new PropertyTypeInteger(p, ICatchCamProperty.WIND_NOISE_REDUCTION, OFF_ON);
        fov = new PropertyTypeInteger(p, ICatchCamProperty.FOV, names(0, "Wide", 1, "Medium", 2, "Narrow"));
        wideDynamic = new PropertyTypeInteger(p, ICatchCamProperty.WIDE_DYNAMIC, OFF_ON);
        recordAudio = new PropertyTypeInteger(p, ICatchCamProperty.RECORD_AUDIO, OFF_ON);
        videoQuality = new PropertyTypeInteger(p, ICatchCamProperty.VIDEO_QUALITY, names(0, "High", 1, "Medium", 2, "Low"));
        acutance = new PropertyTypeInteger(p, ICatchCamProperty.ACUTANCE, names(0, "Soft", 1, "Normal", 2, "Sharp"));
        effect = new PropertyTypeInteger(p, ICatchCamProperty.EFFECT, names(0, "Normal", 1, "B&W", 2, "Sepia", 3, "Vivid"));
        aeMeter = new PropertyTypeInteger(p, ICatchCamProperty.AE_METER, names(0, "Center", 1, "Average", 2, "Spot"));
        ldc = new PropertyTypeInteger(p, ICatchCamProperty.LDC, OFF_ON);
        longExposure = new PropertyTypeInteger(p, ICatchCamProperty.LONG_EXPOSURE,
                names(0, "OFF", 1, "1s", 2, "2s", 5, "5s", 10, "10s"));
        imageQuality = new PropertyTypeInteger(p, ICatchCamProperty.IMAGE_QUALITY, names(0, "Fine", 1, "Normal", 2, "Economy"));
        // Only raw value 0 has a text in this map.
        iso = new PropertyTypeInteger(p, ICatchCamProperty.ISO, names(0, "AUTO"));
        beep = new PropertyTypeInteger(p, ICatchCamProperty.BEEP, OFF_ON);
        upside = new PropertyTypeInteger(p, ICatchCamProperty.UPSIDE, OFF_ON);
        slowMotion = new PropertyTypeInteger(p, ICatchCamProperty.SLOW_MOTION, OFF_ON);
        // Values 0 and 1 select photo or video time-lapse, which match the two interval items
        // below.
        timeLapseMode = new PropertyTypeInteger(p, ICatchCamProperty.TIMELAPSE_MODE, names(0, "Photo", 1, "Video"));
        // The still interval is tied to the time-lapse photo states 8 and 6, and the video
        // interval to the time-lapse video states 7 and 5.
        timeLapseStillInterval = new TimeLapseInterval(p, ICatchCamProperty.TIMELAPSE_STILL_INTERVAL, 8, 6);
        timeLapseVideoInterval = new TimeLapseInterval(p, ICatchCamProperty.TIMELAPSE_VIDEO_INTERVAL, 7, 5);
    }

    /**
     * Each getter returns the item built in the constructor, the same instance on every call, so
     * callers share one item per setting for the life of this object.
     */
    public PropertyTypeString getImageSize() { return imageSize; }

    public PropertyTypeString getVideoSize() { return videoSize; }

    public PropertyTypeInteger getCaptureDelay() { return captureDelay; }

    public PropertyTypeInteger getBurst() { return burst; }

    public PropertyTypeInteger getWhiteBalance() { return whiteBalance; }

    public PropertyTypeInteger getElectricityFrequency() { return electricityFrequency; }

    public PropertyTypeInteger getDateStamp() { return dateStamp; }

    public PropertyTypeInteger getScreenSaver() { return screenSaver; }

    public PropertyTypeInteger getAutoPowerOff() { return autoPowerOff; }

    public PropertyTypeInteger getExposureCompensation() { return exposureCompensation; }

    public PropertyTypeInteger getEis() { return eis; }

    public PropertyTypeInteger getVideoFileLength() { return videoFileLength; }

    public PropertyTypeInteger getWindNoiseReduction() { return windNoiseReduction; }

    public PropertyTypeInteger getFov() { return fov; }

    public PropertyTypeInteger getWideDynamic() { return wideDynamic; }

    public PropertyTypeInteger getRecordAudio() { return recordAudio; }

    public PropertyTypeInteger getVideoQuality() { return videoQuality; }

    public PropertyTypeInteger getAcutance() { return acutance; }

    public PropertyTypeInteger getEffect() { return effect; }

    public PropertyTypeInteger getAeMeter() { return aeMeter; }

    public PropertyTypeInteger getLdc() { return ldc; }

    public PropertyTypeInteger getLongExposure() { return longExposure; }

    public PropertyTypeInteger getImageQuality() { return imageQuality; }

    public PropertyTypeInteger getIso() { return iso; }

    public PropertyTypeInteger getBeep() { return beep; }

    public PropertyTypeInteger getUpside() { return upside; }

    public PropertyTypeInteger getSlowMotion() { return slowMotion; }

    public PropertyTypeInteger getTimeLapseMode() { return timeLapseMode; }

    public TimeLapseInterval getTimeLapseStillInterval() { return timeLapseStillInterval; }

    public TimeLapseInterval getTimeLapseVideoInterval() { return timeLapseVideoInterval; }
}
