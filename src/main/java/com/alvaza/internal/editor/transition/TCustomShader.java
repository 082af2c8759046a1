package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ByteStream;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * Transition drawn by a registered custom shader (filterId), with its uniform values in params.
 * With overlap on, both visuals are drawn over the whole span.
 */
public class TCustomShader extends GroupTransition {
    /** Slot of the overlap switch (1 = on). */
    private static final int SLOT_OVERLAP = 31;
    /** Slot of the shader's params (FrameParams layout). */
    private static final int SLOT_PARAMS = 65549;

    private final int filterId;
    private final VisualM.FrameParams params;
    private boolean overlap;

    public TCustomShader(MGroup first, MGroup second, int filterId, VisualM.FrameParams params, int duration) {
        super(first, second, duration);
        this.filterId = filterId;
        this.params = params;
    }

    public void setOverlap(boolean overlap) {
        this.overlap = overlap;
    }

    public boolean isOverlap() {
        return overlap;
    }

    public int getFilterId() {
        return filterId;
    }

    public VisualM.FrameParams getParams() {
        return params;
    }

    @Override
    protected int getTransitionKind() {
        return filterId;
    }

    @Override
    protected boolean applyTransition(EnhanceVideoEditor ev) {
        boolean applied = super.applyTransition(ev);
        if (applied) {
            native_setData(SLOT_OVERLAP, overlap ? 1 : 0);
            ByteStream.ByteWriter writer = ByteStream.ByteWriter.obtain();
            (params == null ? new VisualM.FrameParams() : params).writeTo(writer);
            native_setData(SLOT_PARAMS, writer.marshall());
            writer.recycle();
        }
        return applied;
    }
}
