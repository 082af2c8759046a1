package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * The second visual pushes the first out upwards.
 */
public class TUp extends GroupTransition {
    public static final int KIND = 4;

    public TUp(MGroup first, MGroup second, int duration) {
        super(first, second, duration);
    }

    @Override
    protected int getTransitionKind() {
        return KIND;
    }
}
