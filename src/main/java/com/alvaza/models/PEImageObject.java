package com.alvaza.models;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.ExtMediaObject;

/**
 * A picture-in-picture made from a media object: the pip layer builds, places and removes the
 * media it wraps as it does a plain media pip.
 */
public class PEImageObject implements Pip {
    private final MediaObject media;

    public PEImageObject(MediaObject media) {
        this.media = media;
    }

    /** The wrapped media. */
    public MediaObject getInternal() {
        return media;
    }

    /** The engine-side state of the wrapped media. */
    public ExtMediaObject getInternalObj() {
        return media.getInternalObj();
    }

    @Override
    public VisualM getInsertAtImp() {
        return media.getInsertAtImp();
    }

    @Override
    public Object getBindObject() {
        return media.getBindObject();
    }
}
