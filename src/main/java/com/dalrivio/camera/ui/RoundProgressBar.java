/*
 * Draws a ring in the round colour, then a clockwise arc from the top sized by progress over max,
 * and optionally the whole percentage in the centre. Colours, sizes, max and the text switch come
 * from the vecamera_RoundProgressBar styleable, with defaults. Max and progress are set under the
 * object's lock and redrawn with postInvalidate, so updates can come from a worker thread.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrivio.camera.R;

/**
 * Round download progress: a ring filled clockwise up to progress / max, with the percentage in
 * the middle when textIsDisplayable.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mRoundColor;
    private int mProgressColor;
    private int mTextColor;
    private float mTextSize;
    private float mRoundWidth;
    private boolean mTextDisplayable;
    private int mMax;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Size defaults are in dp; at density 2 the text defaults to 20px and the ring to 4px.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.vecamera_RoundProgressBar);
        mRoundColor = ta.getColor(R.styleable.vecamera_RoundProgressBar_roundColor, Color.argb(0x66, 0xff, 0xff, 0xff));
        mProgressColor = ta.getColor(R.styleable.vecamera_RoundProgressBar_roundProgressColor, Color.WHITE);
        mTextColor = ta.getColor(R.styleable.vecamera_RoundProgressBar_textColor, Color.WHITE);
        mTextSize = ta.getDimension(R.styleable.vecamera_RoundProgressBar_textSize, 10 * density);
        mRoundWidth = ta.getDimension(R.styleable.vecamera_RoundProgressBar_roundWidth, 2 * density);
        mMax = ta.getInteger(R.styleable.vecamera_RoundProgressBar_max, 100);
        mTextDisplayable = ta.getBoolean(R.styleable.vecamera_RoundProgressBar_textIsDisplayable, false);
        ta.recycle();
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        // Values of 0 or less are ignored, and the previous max stays.
        if (max > 0) {
            mMax = max;
            postInvalidate();
        }
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    /**
     * Kept within 0..max; may be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        // With max 100, 120 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle, so the radius is inset by half the ring width; a
        // 100x80 view with a 6px ring gets radius 40 - 3 = 37.
        float radius = Math.min(cx, cy) - mRoundWidth / 2;
        // A view too small to hold the ring draws nothing.
        if (radius <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mRoundColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(mProgressColor);
        // Starts at -90 degrees, the top, and sweeps clockwise; 25 of 100 gives 90 degrees, a
        // quarter turn to the right.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        if (mTextDisplayable) {
            // The same paint drew the ring as a stroke, so it is switched to fill before the text
            // is drawn.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            // Integer truncation: 2 of 3 shows 66%.
            String text = (int) (100f * mProgress / mMax) + "%";
            float width = mPaint.measureText(text);
            // The text is centred horizontally, with its baseline a third of the text size below
            // the centre so the digits sit roughly in the middle.
            canvas.drawText(text, cx - width / 2, cy + mTextSize / 3, mPaint);
        }
    }
}
