package com.pelvovik.fragment.subtitle;

/**
 * Panels of the text editors (subtitle, caption, cover and picture-in-picture text). The panel
 * numbers used by the editors are these ordinals, so reordering changes them.
 */
public enum MenuType {
    STYLE,
    FONT,
    FLOWER,
    TEXT_TEMPLATE,
    BUBBLE,
    POSITION,
    ANIM,
    MASK,
    Effect,
    LAYOUT;

    /**
     * The panel of a number (an ordinal); an unknown number gives STYLE.
     */
    public static MenuType valueOf(int ordinal) {
        MenuType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : STYLE;
    }
}
