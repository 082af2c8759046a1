/*
 * Lists the style menus a subtitle editor can show.
 */
package com.pelvovik.fragment.subtitle.style;

public enum MenuType {
    TEXT,
    STROKE,
    GLOW,
    LABEL,
    SHADOW,
    CURVED, // 弯曲量
    ALIGN, // 字幕对齐 水平和垂直
    BOLD
}
