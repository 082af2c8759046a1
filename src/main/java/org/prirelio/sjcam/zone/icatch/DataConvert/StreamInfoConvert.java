/*
 * Splits a stream description at its first '?' into a codec name and key=value pairs, and takes
 * width, height, bit rate and frame rate from the W, H, BR and FPS keys.
 */
package org.prirelio.sjcam.zone.icatch.DataConvert;

import org.prirelio.sjcam.zone.icatch.data.entity.StreamInfo;

/**
 * Reads the camera's stream text, e.g. "H264?W=1280&H=720&BR=5000000&FPS=30&", into a StreamInfo.
 * Returns null for text that is not of that form.
 */
public class StreamInfoConvert {

    public static StreamInfo convertToStreamInfoBean(String info) {
        if (info == null) return null;
        int q = info.indexOf('?');
        // An index of -1 means there is no '?', and 0 means the codec name is empty; both are
        // rejected.
        if (q <= 0) return null;
        String codec = info.substring(0, q);
        int width = 0, height = 0, bitrate = 0, fps = 0;
        // For the example text, split drops the trailing empty piece and leaves W=1280, H=720,
        // BR=5000000 and FPS=30; if a key repeats, its last value wins.
        for (String pair : info.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq);
            int value;
            try {
                value = Integer.parseInt(pair.substring(eq + 1).trim());
            } catch (NumberFormatException e) {
                // A value that is not a whole number or exceeds the int range, such as
                // BR=3000000000, is skipped and its field stays 0.
                continue;
            }
            switch (key) {
                case "W":
                    width = value;
                    break;
                case "H":
                    height = value;
                    break;
                case "BR":
                    bitrate = value;
                    break;
                case "FPS":
                    fps = value;
                    break;
                default:
                    break;
            }
        }
        // Width and height are required, while bit rate and frame rate may stay 0.
        if (width <= 0 || height <= 0) return null;
        return new StreamInfo(codec, width, height, bitrate, fps);
    }
}
