package com.alvaza.models.internal;

import com.alvaza.models.customfilter.ITransition;

/**
 * The ITransition the custom filter loader returns for a registered transition.
 */
public class CustomTransition implements ITransition {
    private final int id;

    public CustomTransition(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
