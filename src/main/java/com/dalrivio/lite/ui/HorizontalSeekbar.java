/*
 * Draws a horizontal ruler of ticks, with a text label under every tenth tick and a thumb bitmap
 * that the user drags and that snaps to one of four stops. onLayout builds the tick rectangles and
 * the track rectangle mBackRect from the view width and the label count, and onDraw paints them
 * together with the labels, the mOriginalSize caption and the thumb at mXPosition. Touches pass
 * through a GestureDetector: the finger moves mXPosition freely, and resetRect clamps it and turns
 * it into a percentage. On release, scalePosition maps that percentage to a stop, moves the thumb
 * there and reports the stop to OnSeekListener.
 */
package com.dalrivio.lite.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSeekbar extends View {
    /**
     * Number of tick intervals between two neighbouring labels; every SCALE_COUNT-th tick is the
     * long one under a label.
     */
    private final int SCALE_COUNT = 10;
    private final ArrayList<RectF> mRectFList = new ArrayList<>();
    private final RectF mBackRect = new RectF();
    private final RectF mLRect = new RectF();
    private final Paint mPaint = new Paint();
    private final Paint mThumbPaint = new Paint();
    private final Paint mTextPaint = new TextPaint();
    private final ArrayList<String> mValueList = new ArrayList<>();
    private final int mMax = 100;
    private final Rect mTextRect = new Rect();
    /**
     * Thumb position as a percentage of the mBackRect width, 0 to 100 once resetRect has clamped
     * it; only scalePosition reads it.
     */
    private float mProgress;
    /**
     * Set by onDown and cleared by onActionUp, so ACTION_UP snaps the thumb only if no tap or
     * fling has already done so.
     */
    private boolean mIsForced = false;
    private float mXPosition = -1;
    private String mOriginalSize = "720*1080";
    /**
     * Current stop, 0 to 3; stops sit at mScale / 3 of the track width whatever the label count.
     */
    private int mScale = 0;
    private final int SCALE_WIDTH = CoreUtils.dpToPixel(1.5f);
    private final int SCALE_SHORT_HEIGHT = CoreUtils.dpToPixel(8);
    private final int SCALE_LONG_HEIGHT = CoreUtils.dpToPixel(12);
    private final int THUMB_RADIUS = CoreUtils.dpToPixel(20);
    private final GestureDetector mGesDetector;
    private final PaintFlagsDrawFilter mDrawFilter;
    private final Bitmap mBitmap;

    public HorizontalSeekbar(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.ruler_background_color));
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(getResources().getColor(R.color.white));
        mTextPaint.setColor(getResources().getColor(com.dalrivio.lite.R.color.velite_ruler_text_color));
        mTextPaint.setTextSize(CoreUtils.dpToPixel(10f));
        mGesDetector = new GestureDetector(context, new pressGestureListener());
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Default labels, one for each of the four stops.
        mValueList.add("无");
        mValueList.add("普通");
        mValueList.add("低");
        mValueList.add("高");
        mBitmap = BitmapFactory.decodeResource(getResources(), com.dalrivio.lite.R.drawable.velite_config_sbar_thumb);
    }

    public HorizontalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSeekbar(Context context) {
        this(context, null);
    }

    /**
     * The label count sets the tick count, but any number of labels still leaves four thumb stops.
     */
    public void setValueList(List<String> strings) {
        mValueList.clear();
        mValueList.addAll(strings);
        // The ticks are built in onLayout from the label count, so a new list lays them out again.
        requestLayout();
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int margin = THUMB_RADIUS;
        // The track runs from THUMB_RADIUS to the width minus THUMB_RADIUS, the same range
        // resetRect clamps the thumb to.
        mBackRect.set(margin, SCALE_SHORT_HEIGHT, getWidth() - margin, SCALE_SHORT_HEIGHT * 2);
        mRectFList.clear();
        // One tick per interval between labels plus the closing one, so four labels give 3 * 10 +
        // 1 = 31 ticks and tick i * SCALE_COUNT lies under label i.
        int num = (mValueList.size() - 1) * SCALE_COUNT + 1;
        int width = getWidth() - SCALE_WIDTH;
        float offsetX = margin;
        float offsetY;
        // Subtracting SCALE_WIDTH makes the last tick end, rather than start, at the width minus
        // the margin; width 400, margin 40, tick width 3 and 31 ticks give a spacing of (397 - 80)
        // / 30 ≈ 10.57.
        float scaleWidth = (width - offsetX * 2) / (num - 1);
        for (int i = 0; i < num; i++) {
            float top2;
            float bottom2;
            if (i % 10 == 0) {
                // Long ticks stick out half the height difference above the short ones and the
                // same below, so both kinds share one centre line.
                top2 = SCALE_SHORT_HEIGHT - (SCALE_LONG_HEIGHT - SCALE_SHORT_HEIGHT) / 2;
                bottom2 = top2 + SCALE_LONG_HEIGHT;
            } else {
                top2 = SCALE_SHORT_HEIGHT;
                bottom2 = SCALE_SHORT_HEIGHT + top2;
            }
            mRectFList.add(new RectF(offsetX, top2, offsetX + SCALE_WIDTH, bottom2));
            offsetX += scaleWidth;
        }
        offsetY = (getHeight() - SCALE_LONG_HEIGHT) / 2f + SCALE_SHORT_HEIGHT;
        mLRect.set(mBackRect.left, offsetY, mBackRect.right, offsetY);
        // -1 marks "never placed". The first layout, and any that changes the bounds, puts the
        // thumb on the current stop (the left end when none was set); other layouts keep it.
        if (mXPosition == -1 || changed) {
            mXPosition = mScale / 3f * mBackRect.width() + mBackRect.left;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every draw on this canvas, the thumb bitmap
        // included.
        canvas.setDrawFilter(mDrawFilter);
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF rectF = mRectFList.get(i);
            if (i % SCALE_COUNT == 0) {
                mPaint.setColor(getResources().getColor(R.color.pad_btn_text_color));
            } else {
                mPaint.setColor(getResources().getColor(R.color.pad_dark_grey));
            }
            canvas.drawRect(rectF, mPaint);
        }

        int size = mValueList.size();
        for (int i = 0; i < size; i++) {
            String value = mValueList.get(i);
            mTextPaint.getTextBounds(value, 0, value.length(), mTextRect);
            // Subtracting the text bounds' centre centres the label under its long tick, and the
            // clamp at 0 keeps the first label from being cut off on the left.
            float textLength = Math.max(mRectFList.get(i * SCALE_COUNT).centerX() - mTextRect.centerX(), 0);
            if (i == size - 1) {
                // The last label is pulled back when its centre would pass the right edge.
                if (mTextRect.centerX() + textLength > getWidth()) {
                    textLength = getWidth() - mTextRect.centerX();
                }
            }
            canvas.drawText(value, textLength, mBackRect.centerY() + CoreUtils.dpToPixel(24) + mTextRect.centerY(), mTextPaint);
        }
        mTextPaint.getTextBounds(mOriginalSize, 0, mOriginalSize.length(), mTextRect);
        float textLength = mRectFList.get(0).centerX() - mTextRect.centerX();
        // The mOriginalSize caption sits under the first tick, one text height lower than the
        // labels.
        canvas.drawText(mOriginalSize, textLength, mBackRect.centerY() + CoreUtils.dpToPixel(28) + mTextRect.centerY() + mTextRect.height(), mTextPaint);
        canvas.drawBitmap(mBitmap, mXPosition - mBitmap.getWidth() / 2, mBackRect.centerY() - mBitmap.getWidth() / 2, mThumbPaint);
    }

    public void setOriginalSize(String originalSize) {
        mOriginalSize = originalSize;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a tap or fling has already snapped the thumb and cleared
        // mIsForced before the ACTION_UP check below.
        mGesDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mIsForced) {
            mXPosition = event.getX();
            onActionUp();

        }
        invalidate();
        // Consuming every event keeps the whole gesture coming to this view, and the invalidate
        // above also redraws after onScroll, which does not invalidate by itself.
        return true;
    }

    private void onActionUp() {
        resetRect();
        scalePosition();
        mIsForced = false;
    }

    private void resetRect() {
        // Clamps to the track and converts to a percentage: with a track from 40 to 360 (width
        // 320), x = 200 gives (200 - 40) * 100 / 320 = 50.
        mXPosition = Math.max(Math.min(mXPosition, getWidth() - THUMB_RADIUS), THUMB_RADIUS);
        float width = mXPosition - mBackRect.left;
        mProgress = width * 100f / mBackRect.width();
    }

    private void scalePosition() {
        // Maps percentage ranges to stops; for example, 50 falls in (48, 80] and gives stop 2.
        if (mProgress < 16f) {
            mScale = 0;
        } else if (16f < mProgress && mProgress <= 48f) {
            mScale = 1;
        } else if (48f < mProgress && mProgress <= 80f) {
            mScale = 2;
        } else if (80f < mProgress && mProgress <= 100) {
            mScale = 3;
        }
        // Snaps to the stop: on that track, stop 2 gives 2 / 3 * 320 + 40 ≈ 253.3.
        mXPosition = mScale / 3f * mBackRect.width() + mBackRect.left;
        if (mOnSeekListener != null) {
            // Called on every touch release, even when the stop has not changed.
            mOnSeekListener.onNoise(mScale);
        }
        invalidate();
    }

    /**
     * Expects 0 to 3 and does not notify the listener. Before the first layout mBackRect is still
     * empty, so the thumb is clamped to THUMB_RADIUS until onLayout moves it to the stop.
     */
    public void setNoise(int noise) {
        mScale = noise;
        mXPosition = mScale / 3f * mBackRect.width() + mBackRect.left;
        resetRect();
        invalidate();
    }

    public interface OnSeekListener {
        void onNoise(int noise);
    }

    private OnSeekListener mOnSeekListener;

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        mOnSeekListener = onSeekListener;
    }

    private class pressGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // A press puts the thumb under the finger at once and arms the ACTION_UP snap.
            mIsForced = true;
            mXPosition = event.getX();
            resetRect();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling snaps from the last scroll position, not from where the fling ends.
            onActionUp();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Dragging follows the finger without snapping; the thumb snaps only on release.
            mXPosition = e2.getX();
            resetRect();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mXPosition = e.getX();
            onActionUp();
            return false;
        }
    }
}
