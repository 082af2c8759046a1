/*
 * Supplies export inputs: duration, preview aspect ratio, scenes, and a pause hook.
 */
package com.pelvovik.listener;

import com.alvaza.models.Scene;

import java.util.List;

public interface VideoExportListener   {

    int getDuration();

    float getPreviewAsp();

    void onVideoPause();

    List<Scene> getSceneList();
}
