package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.mvp.model;

import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the clip list screen: the total length of clips.
 */
public class EditPreviewModel {

    /**
     * Sum of the clips' lengths in seconds.
     */
    public float getDuration(List<Scene> scenes) {
        float duration = 0;
        for (Scene scene : scenes == null ? new ArrayList<Scene>() : scenes) {
            duration += scene.getDuration();
        }
        return duration;
    }
}
