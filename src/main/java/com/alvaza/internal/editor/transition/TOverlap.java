package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * Cross-fade: the second visual fades in over the first.
 */
public class TOverlap extends GroupTransition {
    public static final int KIND = 1;

    public TOverlap(MGroup first, MGroup second, int duration) {
        super(first, second, duration);
    }

    @Override
    protected int getTransitionKind() {
        return KIND;
    }
}
