/*
 * An immutable name, icon resource id and shape mode for one doodle shape choice, all fixed at
 * construction.
 */
package com.pelvovik.model.doodle;

/**
 * 涂鸦形状：名称、图标 drawable 与形状模式（-1 为自由画笔）
 */
public class ShapeInfo {

    private final String mName;
    private final int mIcon;
    private final int mShapeMode;

    public ShapeInfo(String name, int icon, int shapeMode) {
        mName = name;
        mIcon = icon;
        mShapeMode = shapeMode;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getShapeMode() {
        return mShapeMode;
    }
}
