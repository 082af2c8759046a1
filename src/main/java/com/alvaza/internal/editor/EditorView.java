package com.alvaza.internal.editor;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * An editor that also draws extra content on its frames.
 */
public interface EditorView extends InternalEditorView {

    void setExtraDrawListener(EnhanceVideoEditor.ExtraDrawListener extraDrawListener);

    /**
     * Adds a visual layer; the same as adding it as a data source.
     */
    default boolean addVisual(VisualM visual) {
        return addDataSource(visual);
    }
}
