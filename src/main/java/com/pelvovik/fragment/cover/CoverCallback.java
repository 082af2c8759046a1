package com.pelvovik.fragment.cover;

import com.pelvovik.model.MediaCoverInfo;

/**
 * Cover editor events for its host: the cover is confirmed (null when nothing changed), a photo is
 * to be picked, or a picked photo is to be cropped.
 */
public interface CoverCallback {

    void onSure(MediaCoverInfo coverInfo);

    void onAddPhoto();

    void onEditPhoto(String path);
}
