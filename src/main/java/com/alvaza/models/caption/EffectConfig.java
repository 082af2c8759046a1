package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.EffectConfig2;

/**
 * 配置 效果列表
 */
public class EffectConfig extends EffectConfig2.EffectConfigImpl {
    public EffectConfig() {
    }

    /**
     * @param color 普通颜色
     */
    public EffectConfig(int color) {
        super(color);
    }


    /**
     * 新:添加阴影图层
     *
     * @param width  宽度
     * @param offx   偏移X
     * @param offy   偏移Y
     * @param config 阴影配置
     */
    public void setShadow(float width, float offx, float offy, EffectConfig config) {
        setShadowLayer(width, offx, offy, config);
    }


    /**
     * 添加 描边配置
     *
     * @param config
     */
    public void addColorConfig(EffectColorConfig config) {
        // Each call appends another outline config. Nothing is replaced or deduplicated.
        outlines.add(config);
    }

    /**
     * 普通  颜色 可用于修改
     *
     * @param color  颜色
     * @param offset 颜色权重
     */
    public void addNormalColor(int color, float offset) {
        // This adds to the normal color config. The offset is passed through as the color's
        // weight.
        normal.addColor(color, offset);
    }


    /**
     * 设置底层阴影
     *
     * @param width 控制大小
     * @param offx  偏移X
     * @param offy  偏移Y
     */
    public void setShadow(float width, float offx, float offy) {
        this.setShadowLayer(width, offx, offy);
    }


    /**
     * This calls addShadowLayer, while both setShadow overloads call setShadowLayer.
     */
    public void addShadow(float width, float offx, float offy, EffectConfig config) {
        addShadowLayer(width, offx, offy, config);
    }

    /**
     * 设置是否使用渐变颜色
     */
    public void setNormalGradient(boolean gradient) {
        normal.setGradient(gradient);
    }

    /**
     * 设置错位配置
     *
     * @param config
     */
    public void setEffectDiffConfig(EffectDiffConfig config) {
        // This replaces any previous diff config. Null is stored as given.
        this.diffConfig = config;
    }

    @Override
    public String toString() {
        return "EffectConfig{" +
                "hash=" + hashCode() +
                ", normal=" + normal +
                ", outlines=" + outlines +
                ", diffConfig=" + diffConfig +
                '}';
    }

    @Override
    public EffectConfig setTextBackground(String path, float insetX, float insetY) {
        super.setTextBackground(path, insetX, insetY);
        return this;
    }
}
