package com.pelvovik.model.ruler;

/**
 * Direction of a ruler's guide line: HORIZONTAL lies across at a height, VERTICAL stands at a width.
 */
public enum RulerType {
    HORIZONTAL,
    VERTICAL
}
