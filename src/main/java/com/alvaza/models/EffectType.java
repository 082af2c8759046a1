package com.alvaza.models;

/**
 * Special effects of a clip. Order matters: TREMBLE..SPOTLIGHT are drawn effects,
 * SLOW..REVERSE are time effects (see EditorHelper and ExtMediaObject).
 */
public enum EffectType {
    TREMBLE,
    HEARTBEAT,
    AWAKENE,
    SPOTLIGHT,
    SLOW,
    REPEAT,
    REVERSE
}
