/*
 * Draws a row of 13 vertical bars on a filled background and repaints the leading bars from the
 * integer values last given to updateView. Each value sets a bar's colour and height on a scale of
 * 100 and is printed under its bar. updateView replaces the whole list and requests a redraw, so
 * onDraw always paints the latest values.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HistogramView extends View {
    private static final String TAG = "HistogramView";

    private final Paint mPaint;
    private final List<Integer> mData;

    public HistogramView(Context context) {
        super(context);
        mPaint = new Paint();
        mData = new ArrayList<>();
        init();
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mData = new ArrayList<>();
        init();
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mData = new ArrayList<>();
        init();
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
        mData = new ArrayList<>();
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bar width and offsets are worked out from the current size on every draw; e.g. at 1080
        // px wide, 1080/13 - 14 gives 69 px bars, 13 bars plus 12 gaps take 1065 px, and offsetX
        // centres them at 7.5 px.
        int gap = 14;
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        final int barCount = 13;

        final int barWidth = viewWidth / barCount - gap;
        // Pixels per unit of value, with 100 units filling 85% of the view height; at 400 px tall
        // each unit is 3.4 px.
        final float scaleY = viewHeight / (float) 100 * 0.85f;
        final float offsetX = ((viewWidth - (barWidth * barCount + gap * (barCount - 1))) / 2f);
        // Leaves 50 px at the bottom for the value labels drawn at offsetY + 30.
        final int offsetY = viewHeight - 50;

        canvas.drawColor(Color.parseColor("#000040"));

        mPaint.setColor(Color.parseColor("#c0c0c0"));
        // First pass paints every slot as an empty full-height bar, so slots without a value stay
        // visible.
        for (int i = 0; i < barCount; i++) {
            if (i == 0) {
                float left = offsetX;
                float right = left + barWidth;
                canvas.drawRect(left, 0, right, offsetY, mPaint);
            } else {
                float left = barWidth * i + gap * i + offsetX;
                float right = left + barWidth;
                canvas.drawRect(left, 0, right, offsetY, mPaint);
            }
        }

        for (int i = 0; i < mData.size(); i++) {
            int value = mData.get(i);
            // Zero keeps the background-bar colour, 1 to 29 gets the low colour and any other
            // value the high colour.
            if (value == 0) {
                mPaint.setColor(Color.parseColor("#c0c0c0"));
            } else if (value > 0 && value < 30) {
                mPaint.setColor(Color.parseColor("#fb0102"));
            } else {
                mPaint.setColor(Color.parseColor("#00ff01"));
            }
            float top = 0;
            // Zero and values of 100 or more keep top at 0, giving a full-height bar; e.g. at 400
            // px tall, 40 gives top = 3.4 * 60 = 204, so the bar runs from 204 down to 350.
            if (value != 0 && value < 100) {
                top = scaleY * (100 - value);
            }

            if (i == 0) {
                float left = offsetX;
                float right = left + barWidth;
                canvas.drawRect(left, top, right, offsetY, mPaint);
                canvas.drawText(String.valueOf(value), left, offsetY + 30, mPaint);
            } else {
                float left = barWidth * i + gap * i + offsetX;
                float right = left + barWidth;
                canvas.drawRect(left, top, right, offsetY, mPaint);
                canvas.drawText(String.valueOf(value), left, offsetY + 30, mPaint);
            }
        }
    }

    /**
     * Copies the caller's values into mData, so later changes to that list only show after the
     * next call.
     */
    public void updateView(List<Integer> data) {
        mData.clear();
        mData.addAll(data);
        invalidate();
    }
}
