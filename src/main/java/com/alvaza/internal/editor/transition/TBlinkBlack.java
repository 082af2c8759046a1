package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * The first visual fades to black, then the second fades in from black.
 */
public class TBlinkBlack extends GroupTransition {
    public static final int KIND = 2;

    public TBlinkBlack(MGroup first, MGroup second, int duration) {
        super(first, second, duration);
    }

    @Override
    protected int getTransitionKind() {
        return KIND;
    }
}
