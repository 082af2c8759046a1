package com.dalrivio.publik.utils;

import com.alvaza.VirtualVideo;
import com.dalrivio.publik.model.CollageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the picture-in-picture clips (collages) into a video and keeps track of those added, so
 * a change is applied in place.
 */
public class CollageManager {

    private static final List<CollageInfo> sAdded = new ArrayList<>();

    /**
     * Adds every collage of the list to the video.
     */
    public static void loadMix(VirtualVideo virtualVideo, List<CollageInfo> list) {
        if (virtualVideo == null || list == null) {
            return;
        }
        for (CollageInfo info : list) {
            virtualVideo.addPIPMediaObject(info.getMediaObject());
            if (!sAdded.contains(info)) {
                sAdded.add(info);
            }
        }
    }

    /**
     * Updates the collage in the video when it is there already, adds it otherwise.
     */
    public static void upInsertCollage(VirtualVideo virtualVideo, CollageInfo info) {
        if (virtualVideo == null || info == null) {
            return;
        }
        if (sAdded.contains(info)) {
            virtualVideo.updatePIPMediaObject(info.getMediaObject());
        } else {
            virtualVideo.addPIPMediaObject(info.getMediaObject());
            sAdded.add(info);
        }
    }

    /**
     * Forgets the collages (the screen that used them is closing).
     */
    public static void recycle() {
        sAdded.clear();
    }
}
