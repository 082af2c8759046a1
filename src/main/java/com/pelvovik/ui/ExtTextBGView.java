/*
 * Fills its bounds with a rounded rectangle whose paint depends on selection: a flat background
 * colour when unselected, a diagonal gradient when selected. onLayout builds the gradient only
 * when the bounds changed and updates the rectangle on every layout, and onDraw picks the paint
 * from isSelected(). Colours and the corner radius are read once in init, which each constructor
 * calls.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 自定义 圆角矩形
 */
public class ExtTextBGView extends View {

    private final Paint mPaint = new Paint();

    private final Paint mSelectPaint = new Paint();

    private final RectF mRect = new RectF();

    private int colorBGN, colorStart, colorCenter, colorEnd;

    private int roundRadius;

    public ExtTextBGView(Context context) {
        super(context);
        init();
    }

    public ExtTextBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtTextBGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        colorBGN = ContextCompat.getColor(getContext(), R.color.vemultitrack_sticker_item_bg);
        colorStart = ContextCompat.getColor(getContext(), R.color.vemultitrack_p_text_shadow_bg_start);
        colorCenter = ContextCompat.getColor(getContext(), R.color.vemultitrack_p_text_shadow_bg_center);
        colorEnd = ContextCompat.getColor(getContext(), R.color.vemultitrack_p_text_shadow_bg_end);
        mPaint.setColor(colorBGN);

        // Once onLayout sets the shader, the shader supplies the fill colours.
        mSelectPaint.setColor(Color.parseColor("#E6DFEF"));

        roundRadius = CoreUtils.dip2px(getContext(), 3f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The gradient depends on width and height, so it is rebuilt only when the bounds
            // change.
            mSelectPaint.setShader(getLinearGradient(getContext(), getWidth(), getHeight()));
        }

        // Rectangle is inset 1 px from every edge.
        mRect.set(1, 1, getWidth() - 1, getHeight() - 1);
    }

    private LinearGradient getLinearGradient(Context context, int w, int h) {
        // Runs from the top-left corner to the bottom-right corner; CLAMP repeats the end colours
        // past that range.
        return new LinearGradient(0, 0, w, h,
                colorStart, colorEnd, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(mRect, roundRadius, roundRadius, isSelected() ? mSelectPaint : mPaint);
    }
}
