package com.pelvovik.mvp.model;

import android.content.Context;
import android.graphics.RectF;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * Changing the picture's proportion: the media keep their place (centre, as a share of the
 * picture) and their look (size in pixels, scaled by how much the picture shrank or grew), and
 * their show rects are given again as shares of the new picture.
 */
public class ProportionFragmentModel {

    /**
     * @param oldSize picture width and height before
     * @param newSize picture width and height after
     */
    public void fixMediaShowRectF(Context context, Scene scene, int[] oldSize, int[] newSize) {
        if (scene == null || oldSize[0] <= 0 || oldSize[1] <= 0 || newSize[0] <= 0 || newSize[1] <= 0) {
            return;
        }
        float scale = Math.min(newSize[0] * 1f / oldSize[0], newSize[1] * 1f / oldSize[1]);
        for (MediaObject media : scene.getAllMedia()) {
            RectF rect = media.getShowRectF();
            if (rect == null || rect.isEmpty()) {
                continue;
            }
            float w = rect.width() * oldSize[0] * scale / newSize[0];
            float h = rect.height() * oldSize[1] * scale / newSize[1];
            float cx = rect.centerX();
            float cy = rect.centerY();
            media.setShowRectF(new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2));
        }
    }
}
