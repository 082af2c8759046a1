package com.alvaza.models.internal;

import com.alvaza.models.customfilter.ITransition;

/**
 * The ITransition the custom filter loader returns for a registered transition.
 */
public class final__2 implements ITransition {
    private final int id;

    public final__2(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
