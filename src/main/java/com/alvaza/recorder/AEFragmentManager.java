/*
 * Keeps one AE drawing layer on the preview that holds every template. The first add creates the
 * layer at the video size from the preview params and attaches it at LAYER_AE. Once no templates
 * remain, the layer is detached and released, so a later add builds a new one. Every public method
 * locks the manager, so adding and removing cannot interleave.
 */
package com.alvaza.recorder;

import android.content.Context;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.modal.AeFragmentLayer;
import com.alvaza.recorder.modal.RecorderMedia;

/**
 * The AE templates drawn over the camera recording: one drawing layer, made on the first template,
 * that draws every template on its timeline.
 */
class AEFragmentManager {
    private final RecorderPreviewUtil previewUtil;
    private AeFragmentLayer layer;

    AEFragmentManager(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
    }

    /**
     * A null info returns null and creates no layer. A refresh follows so the preview redraws with
     * the template.
     */
    synchronized RecorderAEFragmentCtrl add(Context context, AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters parameters) {
        if (info == null) {
            return null;
        }
        if (layer == null) {
            layer = RecorderMedia.createImageFrame(previewUtil.getParams().getVideoWidth(),
                    previewUtil.getParams().getVideoHeight(), previewUtil);
            previewUtil.addMedia(layer, RecorderPreviewUtil.LAYER_AE);
        }
        RecorderAEFragmentCtrl ctrl = layer.getOrCreateFragment(context, info, parameters);
        previewUtil.refresh();
        return ctrl;
    }

    /**
     * Returns false when no layer exists; otherwise it returns what the layer reports for this
     * info.
     */
    synchronized boolean remove(AEFragmentInfo info) {
        if (layer == null) {
            return false;
        }
        boolean removed = layer.removeFragment(info);
        if (!layer.hasFragments()) {
            removeLayer();
        }
        previewUtil.refresh();
        return removed;
    }

    /** Removes every template; true when there were some. */
    synchronized boolean removeAll() {
        if (layer == null) {
            return false;
        }
        // Reads this before releasing, since the layer is empty afterwards.
        boolean had = layer.hasFragments();
        layer.releaseAll();
        removeLayer();
        return had;
    }

    /**
     * Detaches the layer from the preview before releasing it, then clears it so the next add
     * starts over.
     */
    private void removeLayer() {
        previewUtil.removeFrame(layer);
        layer.release();
        layer = null;
    }

    /** Templates start again from their beginning. */
    synchronized void reset() {
        if (layer != null) {
            layer.reset();
        }
    }

    synchronized boolean hasFragments() {
        return layer != null && layer.hasFragments();
    }
}
