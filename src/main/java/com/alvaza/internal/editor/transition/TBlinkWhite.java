package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * The first visual fades to white, then the second fades in from white.
 */
public class TBlinkWhite extends GroupTransition {
    public static final int KIND = 3;

    public TBlinkWhite(MGroup first, MGroup second, int duration) {
        super(first, second, duration);
    }

    @Override
    protected int getTransitionKind() {
        return KIND;
    }
}
