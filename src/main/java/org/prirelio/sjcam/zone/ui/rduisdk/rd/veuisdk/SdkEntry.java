package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import com.dalrivio.api.SdkService;

/**
 * The older editor's switches and scene tags: whether the opening title and the ending video are
 * added, the tags that mark the opening, normal and ending scenes, and the ending videos per
 * proportion. The editor's settings come from the SDK's service (com.dalrivio.api.BaseSdkEntry).
 */
public class SdkEntry {

    /**
     * Tag of the opening scene (the title picture).
     */
    public static final String MEDIA_START = "media_start";
    /**
     * Tag of a clip.
     */
    public static final String MEDIA_NORMAL = "media_normal";
    /**
     * Tag of the ending video's scene.
     */
    public static final String MEDIA_ENDING = "media_ending";
    /**
     * Tag value that a scene's boolean tag has when it is the ending video.
     */
    public static final boolean isEnddingVideo = true;

    /**
     * Whether the opening title is added; off until a title text is typed.
     */
    public static boolean isAddHead = false;
    /**
     * Whether the ending video is added.
     */
    public static boolean isAddEnddingVideo = true;

    private static String sEnddingPath169;
    private static String sEnddingPath916;
    private static String sEnddingPath1;

    public static SdkService getSdkService() {
        return com.dalrivio.api.BaseSdkEntry.getSdkService();
    }

    /**
     * The ending videos for wide (16:9), tall (9:16) and square proportions.
     */
    public static void setEnddingPath(String path169, String path916, String path1) {
        sEnddingPath169 = path169;
        sEnddingPath916 = path916;
        sEnddingPath1 = path1;
    }

    /**
     * The ending video for a proportion (width / height); 0 and 1 take the square one.
     */
    public static String getEnddingPath(float proportion) {
        if (proportion > 1) {
            return sEnddingPath169;
        } else if (proportion > 0 && proportion < 1) {
            return sEnddingPath916;
        }
        return sEnddingPath1;
    }
}
