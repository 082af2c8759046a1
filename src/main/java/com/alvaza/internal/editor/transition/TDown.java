package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * The second visual pushes the first out downwards.
 */
public class TDown extends GroupTransition {
    public static final int KIND = 5;

    public TDown(MGroup first, MGroup second, int duration) {
        super(first, second, duration);
    }

    @Override
    protected int getTransitionKind() {
        return KIND;
    }
}
