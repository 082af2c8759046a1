package com.alvaza.models;

/**
 * How the media of a scene are laid out: one after another, or combined in one frame.
 */
public enum PermutationMode {
    LINEAR_MODE,
    COMBINATION_MODE
}
