package com.alvaza.models;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * Something laid over the main track (picture-in-picture clip, effect, mosaic, doodle...): the
 * engine object it shows through and the binding it was built with.
 */
public interface Pip {
    /** The engine object the item is inserted as (null before a build). */
    VisualM getInsertAtImp();

    /** What the item is bound to in the engine (null before a build). */
    Object getBindObject();
}
