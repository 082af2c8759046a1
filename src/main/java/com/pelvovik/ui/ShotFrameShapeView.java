/*
 * Draws a short full-size flash: after autoDraw() it paints a radial gradient over the view, and
 * 500 ms later it removes itself from its parent. Until autoDraw() is called, onDraw paints
 * nothing.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;

/**
 * desc：自定义取景分镜
 */
public class ShotFrameShapeView extends View {

    private int nBeginColor;
    private boolean mDraw = false;
    private Paint mPaint = new Paint();

    public ShotFrameShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAlpha(100);
        mPaint.setColor(Color.WHITE);
        nBeginColor = ContextCompat.getColor(context, R.color.transparent_white);
    }

    private int mWidth, mHeight;

    public void autoDraw() {
        mDraw = true;
        invalidate();
        // The view must still be attached to a ViewGroup when the runnable fires, because the
        // runnable casts getParent() and removes the view from it.
        postDelayed(mResetRunnable, 500);
    }

    public void setWH(int w, int h) {
        mWidth = w;
        mHeight = h;
    }

    private Runnable mResetRunnable = () -> {
        mDraw = false;
        ((ViewGroup) getParent()).removeView(ShotFrameShapeView.this);
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mDraw)
            return;

        final Rect rect = new Rect(0, 0, getWidth(), getHeight());
        // This is the squared half-diagonal, and its square root is the distance from the centre
        // to a corner. For example, a 300x400 view gives 150*150 + 200*200 = 62500 and a radius of
        // 250, so the gradient runs from nBeginColor at the centre to white at the corners.
        float radius = (float) (Math.pow(rect.centerX(), 2) + Math.pow(rect.centerY(), 2));
        RadialGradient shader = new RadialGradient(rect.centerX(), rect.centerY(),
                (int) Math.sqrt(radius), nBeginColor, Color.WHITE,
                Shader.TileMode.MIRROR);
        mPaint.setShader(shader);


        canvas.drawRect(rect, mPaint);
    }
}
