package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.EffectConfig2;

/**
 * 颜色配置
 */

public class EffectColorConfig extends EffectConfig2.ColorConfig {
    /**
     * This overrides addColor and only delegates, so behavior is the superclass's.
     */
    @Override
    public EffectConfig2.ColorConfig addColor(int color, float width) {
        return super.addColor(color, width);
    }

    /**
     * 设置是否使用渐变颜色
     */
    public void gradient(boolean gradient) {
        setGradient(gradient);
    }

    /**
     * 设置角度
     *
     * @param degree float 角度
     */
    public void setColorAngle(float degree) {
        setColorAngleFactor(degree);
    }


    /**
     * @param size 描边宽度
     */
    public void setOutline(float size) {
        setOutlineWidth(size);
    }

    /**
     * 添加颜色
     *
     * @param color 颜色
     */
    public void addColor(EffectColor color) {
        // The color is appended directly to the inherited colors list, without going through
        // addColor(int, float). Duplicates are kept.
        colors.add(color);
    }

    /**
     * 设置角度 渐变
     *
     * @param degree float 角度
     * @param x
     * @param y
     */
    public void setColorAngle(float degree, float x, float y) {
        setColorAngleFactor(degree, x, y);
    }
}
