package com.alvaza.models;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;

import effect.TextBitmapRenderer;

/**
 * 用于字幕自定义布局绘制。
 * <p>
 *
 * @see BitmapEx
 */
public final class TextLayout {
    private String textContent;
    private int width;
    private int height;
    private Rect padding = new Rect();
    private Alignment alignment;
    private int fontSize = 0;
    private boolean vertical;

    /**
     * 创建一个字幕布局对象
     *
     * @param width       设置初始的宽
     * @param height      设置初始的高
     * @param textContent 指定的字符串
     * @param padding     指定padding
     * @param alignment   指定alignment
     */
    public TextLayout(int width, int height, String textContent, Rect padding, Alignment alignment) {
        this.width = width;
        this.height = height;
        this.textContent = textContent;
        // The caller's Rect replaces the empty default and is kept by reference, so later changes
        // to it show up here.
        this.padding = padding;
        this.alignment = alignment;
    }

    /**
     * 定义所需绘制时的对齐方式
     */
    public enum Alignment {
        right, center, left
    }


    /**
     * 将此布局的文字渲染为位图，并绘制到画布的指定位置，不使用描边画笔。
     *
     * @param canvas   {@link Canvas} 画布
     * @param textPaint Paint对象。用于绘制文字用
     * @param x        canvas 的X起点位置
     * @param y        canvas 的 Y起点位置
     */
    public final void draw(Canvas canvas, int x, int y, Paint textPaint) {
        // A null outline paint draws the text without a stroke.
        draw(canvas, x, y, textPaint, null);
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getHeight() {
        return height;
    }

    public Rect getPadding() {
        return padding;
    }

    /**
     * 获取指定设置的字符串字幕内容
     *
     * @return 返回指定设置的字符串
     */
    public String getTextContent() {
        return textContent;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 是否为竖向排版
     *
     * @return true-竖向排版，默认横向排版为false
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * 设置是否为竖向排版
     *
     * @param vertical true-竖向排版，默认横向排版为false
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * 自定义绘制字体。将此布局的文字渲染为位图，并绘制到画布的指定位置。
     *
     * @param canvas   {@link Canvas} 画布
     * @param x        canvas 的X起点位置
     * @param y        canvas 的Y起点位置
     * @param paint    Paint对象。用于绘制文字用
     * @param outPaint Paint对象。用于描边绘制文字用
     */
    public final void draw(Canvas canvas, int x, int y, Paint paint, Paint outPaint) {
        // The renderer receives this layout, so size, padding, alignment and the vertical setting
        // shape the bitmap. A null result draws nothing.
        BitmapEx tmpBitmap = TextBitmapRenderer.getInstance().renderText(this, getTextContent(), paint, outPaint);
        if (tmpBitmap != null) {
            // Drawn at its own size with no scaling, so a 200x50 bitmap at (10, 20) covers (10,
            // 20) to (210, 70).
            canvas.drawBitmap(tmpBitmap, null, new RectF(x, y, x + tmpBitmap.getWidth(), y + tmpBitmap.getHeight()), null);
            // The bitmap is rendered anew on each call and freed at once, so nothing is cached
            // between draws.
            tmpBitmap.recycle();
        }
    }
}
