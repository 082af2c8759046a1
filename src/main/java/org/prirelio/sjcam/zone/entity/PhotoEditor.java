/*
 * Base class for an editor in one of three modes. A subclass supplies its effect entries, and
 * getListOnPhotoEditEffect loads them once and caches them.
 */
package org.prirelio.sjcam.zone.entity;

import java.util.List;

public abstract class PhotoEditor {

    protected PhotoEditorMode mEditorMode = PhotoEditorMode.SPECIALLY_EFFECT;
    private List<PhotoEditEffect> mListOnEditEffect = null;

    public PhotoEditor(PhotoEditorMode editMode) {
        this.mEditorMode = editMode;
    }

    public List<PhotoEditEffect> getListOnPhotoEditEffect() {
        // If the loader returns null, it is called again on the next request.
        if (this.mListOnEditEffect == null)
            mListOnEditEffect = loadListOnPhotoEditEffect();

        return mListOnEditEffect;
    }

    protected abstract List<PhotoEditEffect> loadListOnPhotoEditEffect();

    public static enum PhotoEditorMode {
        SPECIALLY_EFFECT, FILTER, TOOLS;
    }
}
