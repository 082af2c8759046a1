package com.alvaza.models.internal;

import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;

/**
 * What a dewatermark (or another blend-based pip) was built into: the blend layer placed in the
 * editor and the model that carries its time on the timeline (the layer itself unless another is
 * given).
 */
public class BlendBinding {
    private BlendVisualM blendVisual;
    private M modal;

    public BlendBinding(BlendVisualM blendVisual) {
        this(blendVisual, blendVisual);
    }

    public BlendBinding(BlendVisualM blendVisual, M modal) {
        this.blendVisual = blendVisual;
        this.modal = modal != null ? modal : blendVisual;
    }

    public BlendVisualM getBlendVisual() {
        return blendVisual;
    }

    /** The model added to the editor's timeline. */
    public M getModal() {
        return modal;
    }

    /** Releases the layer (and the model when it is another object); the binding is empty after. */
    public void release() {
        if (modal != null && modal != blendVisual) {
            modal.release();
        }
        if (blendVisual != null) {
            blendVisual.release();
        }
        blendVisual = null;
        modal = null;
    }
}
