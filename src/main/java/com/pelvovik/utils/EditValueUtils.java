/*
 * Shared, mutable timeline metrics and fixed colours for each kind of material. Pixel sizes are
 * computed once, when the class loads, from the system display density. The timing fields are
 * plain public statics that any caller can change; setItemTime guards the zoom value.
 */
package com.pelvovik.utils;

import android.content.res.Resources;
import android.graphics.Color;

/**
 * 时间线的尺寸与时间单位，以及各类素材在时间线上的颜色。
 * Sizes are pixels computed from the screen density.
 */
public class EditValueUtils {

    private static int dp(float value) {
        // Uses the system resources, which need no Context, and rounds to the nearest pixel: at
        // density 2.75, 50 dp is 137.5 and is stored as 138.
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 一个缩略图代表的时长（秒），随时间线缩放改变
     */
    public static float ITEM_TIME = 1.0f;

    /**
     * 缩略图宽高
     */
    public static int THUMB_WIDTH = dp(50);
    public static int THUMB_HEIGHT = dp(50);

    /**
     * 画中画（素材条）的宽与一层的高
     */
    public static int PIP_WIDTH = dp(26);
    public static int PIP_HEIGHT = dp(26);

    /**
     * 主轨道的高
     */
    public static int LINE_HEIGHT = dp(50);

    /**
     * 平板左侧菜单的宽，时间线宽度为屏宽减去它
     */
    public static int EDIT_MENU_WIDTH = dp(70);

    /**
     * 时间线末尾留出的时长（秒）
     */
    public static float ENDING_TIME = 2.0f;

    /**
     * 封面文字的时长（秒）
     */
    public static float COVER_TIME = 0.1f;

    /**
     * 时间线上各类素材的颜色
     */
    public static final int COLOR_TEXT = Color.parseColor("#E6A23C");
    public static final int COLOR_EXTRACT_TEXT_TEMPLATE = Color.parseColor("#9C6ADE");
    public static final int COLOR_STICKER = Color.parseColor("#F56C9C");
    public static final int COLOR_FILTER = Color.parseColor("#4FB3BF");
    public static final int COLOR_ADJUST = Color.parseColor("#5C8DF6");
    public static final int COLOR_MAGNIFIER = Color.parseColor("#2FBF71");
    public static final int COLOR_PARTICLE = Color.parseColor("#D9A441");
    public static final int COLOR_MASK = Color.parseColor("#8A8F99");
    /**
     * 去水印（马赛克类）素材的颜色
     */
    public static final int MODE_DELETE_WATERMARK = Color.parseColor("#6B7A8F");

    /**
     * 设置一个缩略图代表的时长（秒）
     */
    public static void setItemTime(float itemTime) {
        // Zero, negative and NaN values fail this test and keep the previous value, so ITEM_TIME
        // stays positive when set through here.
        if (itemTime > 0) {
            ITEM_TIME = itemTime;
        }
    }
}
