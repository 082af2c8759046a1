/*
 * Native bridge returning GPSModel records parsed from a file path.
 */
package org.prirelio.sjcam.zone.gpsparser;

/**
 * gps analyzer
 **/
public class GPSParser {
    static {
        System.loadLibrary("mp4Parser-lib");
    }

    public native GPSModel[] parser(String path);
}
