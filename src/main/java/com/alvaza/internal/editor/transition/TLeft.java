package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * The second visual pushes the first out to the left.
 */
public class TLeft extends GroupTransition {
    public static final int KIND = 6;

    public TLeft(MGroup first, MGroup second, int duration) {
        super(first, second, duration);
    }

    @Override
    protected int getTransitionKind() {
        return KIND;
    }
}
