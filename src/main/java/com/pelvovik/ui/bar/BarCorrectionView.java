/*
 * Draws a 30-interval tilt ruler with a draggable orange marker and a degree label above it. Each
 * touch move, lift or cancel sets nProgress from the finger's x as a fraction of the width,
 * redraws, and reports it through Callback. setFactor moves the marker from code without reporting
 * it.
 */
package com.pelvovik.ui.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.music.R;

public class BarCorrectionView extends View {

    private int len = 30;

    private TextPaint mTextPaint;
    private int nItemHeight;    //每项的高度
    private Paint mPaintP;
    private Paint mPaintN;
    private Paint mPaintCenterLine;


    /**
     * Marker position as a fraction of the width. Touch keeps it in 0..1, and the 0.5 start puts
     * the marker at the centre, labelled 0º.
     */
    private float nProgress = 0.5f;
    private Callback mCallback;

    public BarCorrectionView(Context context) {
        super(context);
        init();
    }

    public BarCorrectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarCorrectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        nItemHeight = CoreUtils.dpToPixel(8);
        final int colorN = ContextCompat.getColor(getContext(),
                R.color.vemusic_rb_textcolor_n);
        final int colorP = ContextCompat.getColor(getContext(),
                com.pelvovik.R.color.white);
        mPaintN = new Paint();
        mPaintN.setColor(colorN);
        mPaintN.setStrokeWidth(2);

        mPaintP = new Paint();
        mPaintP.setColor(colorP);
        mPaintP.setStrokeWidth(2);

        mPaintCenterLine = new Paint();
        final int color = ContextCompat.getColor(getContext(), com.pelvovik.R.color.main_orange);
        mPaintCenterLine.setColor(color);
        mPaintCenterLine.setStrokeWidth(5);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(com.pelvovik.R.dimen.text_size_12));
        mTextPaint.setColor(color);
    }

    public int getCount() {
        return len;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int h = getHeight();
        float p = getWidth() * 1.0f / len;
        // The loop-local len shadows the field: with 30 intervals it runs 31 times. Tick i sits at
        // i * width / 30, so the last tick lands on the right edge.
        for (int i = 0, len = this.len + 1; i < len; i++) {
            final float x = i * p;
            // Ticks 0, 5, ..., 30 use the white paint and are drawn 5 px taller than the rest.
            if (i % 5 == 0) {
                canvas.drawLine(x, h - nItemHeight - 5, x, h,
                        mPaintP);
            } else {
                canvas.drawLine(x, h - nItemHeight, x, h, mPaintN);
            }
        }

        float x = getWidth() * nProgress;
        canvas.drawLine(x, h - nItemHeight * 2, x, h, mPaintCenterLine);
        // The cast truncates toward zero: a marker at 0.75 gives 0.25 / 0.5 * 45 = 22.5, shown as
        // 22º, and one at 0.25 gives -22º.
        String value = (int)((nProgress - 0.5f) / 0.5f * 45) + "º";
        canvas.drawText(value,  x - mTextPaint.measureText(value) / 2, 15, mTextPaint);
    }

    public float getFactor() {
        return nProgress;
    }

    /**
     * Unlike touch input, the value is neither clamped nor passed to the callback; postInvalidate
     * lets this be called off the UI thread.
     */
    public void setFactor(float factor) {
        nProgress = factor;
        postInvalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down is not handled here, yet returning true for it keeps the following move and up
        // events coming to this view.
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                // Example: x = 150 on a 600 px view gives 0.25. A finger dragged past either edge
                // pins the value at 0 or 1.
                nProgress = Math.max(0, Math.min(1, event.getX() * 1.0f / getWidth()));
                invalidate();
                if (mCallback != null) {
                    mCallback.onFactor(nProgress);
                }
                break;
        }
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onFactor(float factor);
    }
}
