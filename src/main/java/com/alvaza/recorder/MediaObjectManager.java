/*
 * Keeps one control per medium through the base class, and records in added the media this class
 * has added, so an overwrite can drop every earlier one. Both remove and removeAll clear that list
 * along with the base class's entries.
 */
package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The media drawn with the camera recording, one per medium (by hash).
 */
class MediaObjectManager extends EffectManagerBase<MediaObject, MediaObjectEx, RecorderMediaObjectCtrl> {
    private final List<MediaObject> added = new ArrayList<>();

    MediaObjectManager(RecorderPreviewUtil previewUtil) {
        super(previewUtil);
    }

    /**
     * @param overwrite true to replace the media added before (a new background)
     */
    synchronized RecorderMediaObjectCtrl add(MediaObject mediaObject, boolean overwrite) {
        if (mediaObject == null) {
            return null;
        }
        if (overwrite) {
            // Loops over a copy because remove changes added, and the medium being added again is
            // left in place.
            for (MediaObject old : new ArrayList<>(added)) {
                if (old != mediaObject) {
                    remove(old);
                }
            }
        }
        RecorderMediaObjectCtrl ctrl = getOrCreate(mediaObject);
        // A medium is listed once, and only when a control was made; a null control leaves added
        // unchanged.
        if (ctrl != null && !added.contains(mediaObject)) {
            added.add(mediaObject);
        }
        return ctrl;
    }

    synchronized boolean remove(MediaObject mediaObject) {
        added.remove(mediaObject);
        return removeEffect(mediaObject);
    }

    @Override
    protected synchronized boolean removeAll() {
        added.clear();
        return super.removeAll();
    }

    @Override
    protected RecorderMediaObjectCtrl createControl(MediaObject mediaObject) throws IOException {
        return new MediaObjectEx(previewUtil, mediaObject);
    }
}
