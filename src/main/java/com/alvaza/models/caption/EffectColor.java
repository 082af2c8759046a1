package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.EffectConfig2;

/**
 * 描边颜色
 */
public class EffectColor extends EffectConfig2.ColorItem {

    /**
     * @param color 字幕颜色
     */
    public EffectColor(int color) {
        // The color is passed straight to EffectConfig2.ColorItem. The two-argument form also
        // passes width as the weight.
        super(color);
    }

    /**
     * @param color 字幕颜色
     * @param width 颜色权重
     */
    public EffectColor(int color, float width) {
        super(color, width);
    }
}
