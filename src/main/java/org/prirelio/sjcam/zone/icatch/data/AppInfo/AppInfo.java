package org.prirelio.sjcam.zone.icatch.data.AppInfo;

/** App-wide switches of the iCatch preview. */
public class AppInfo {
    /** Preview without sound. */
    public static boolean disableAudio = true;
    /** Keep the camera's transport stream for debugging. */
    public static boolean enableDumpVideo = false;
    /** Draw the preview through the panorama renderer instead of the plain stream player. */
    public static boolean enableRender = false;
}
