package com.alvaza.models.customfilter;

/**
 * A transition registered with the engine.
 */
public interface ITransition {
    int getId();
}
