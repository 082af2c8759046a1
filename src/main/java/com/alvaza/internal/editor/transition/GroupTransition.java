package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;

/**
 * Transition between two groups with one of the engine's built-in looks. The look is handed to
 * the engine as a kind number; the two visuals are cloned and trimmed to the transition span by
 * {@link T}.
 */
public abstract class GroupTransition extends T {
    /** Slot of the transition's kind (built-in look, or the custom shader's filter id). */
    protected static final int SLOT_KIND = 30;

    private final MGroup first;
    private final MGroup second;

    protected GroupTransition(MGroup first, MGroup second, int duration) {
        super(first, second);
        this.first = first;
        this.second = second;
        setDuration(duration);
        if (first != null && second != null) {
            setSourceVisuals(first, second);
            bindVisuals(first, second);
        }
    }

    /** The kind number of the look. */
    protected abstract int getTransitionKind();

    @Override
    protected boolean applyTransition(EnhanceVideoEditor ev) {
        if (first == null || second == null) {
            return false;
        }
        bindVisuals(first, second);
        native_setData(SLOT_KIND, getTransitionKind());
        return true;
    }
}
