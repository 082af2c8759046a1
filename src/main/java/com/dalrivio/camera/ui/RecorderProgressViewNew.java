/*
 * Draws a round record button whose face depends on the state set by setStatue. In the MV, TEMP
 * and REC states, zero progress shows the stop bitmap. Otherwise it draws a translucent disc, a
 * white core, an arc for the share of mTotalTime recorded, and a white tick at each pause point.
 * PHOTO shows the photo bitmap. Callers drive it with setProgress, mark segment ends with
 * addPauseTime, roll back with delete and clear with reset.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalrivio.camera.R;

import java.util.ArrayList;

public class RecorderProgressViewNew extends View {

    public static final int POSITION_MV = 100;
    public static final int POSITION_REC = 101;
    public static final int POSITION_PHOTO = 102;
    public static final int POSITION_TEMP = 103;

    /**
     * Inset in pixels: the progress ring sits SHRINK in from each edge, and the button bitmap sits
     * twice that.
     */
    private static final int SHRINK = 10;
    private int mainColor;
    private int shadowColor;

    private Paint mPaint;
    private Paint mPaintBmp;
    private RectF mProgressRect;
    private RectF mBtnRect;
    private RectF mCoreRect;

    //标识当前触发的界面
    private int mStatue = POSITION_MV;

    /**
     * MV 默认时长
     */
    public static final int ITEM_MV_DURATION = 15000;

    /**
     * Progress values, in the same unit as mTotalTime, at which a tick is drawn; addPauseTime
     * keeps them free of duplicates.
     */
    private final ArrayList<Integer> mPauseTimeList = new ArrayList<>();
    private int mTotalTime;
    private int mProgress = 0;

    private Bitmap mRecordStop;
    private Bitmap mRecordStart;
    private boolean mIsRecording;
    private Bitmap mRecordPhoto;

    private final PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    private final PaintFlagsDrawFilter pdf = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public RecorderProgressViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mTotalTime is the divisor for every angle in onDraw, so it must be non-zero once
        // progress is above 0.
        mTotalTime = AppConfiguration.getRecordMaxDurationMs();
        init(context);
    }

    private void init(Context context) {
        shadowColor = ContextCompat.getColor(context, R.color.vecamera_white_50);
        mainColor = ContextCompat.getColor(context, R.color.vecamera_camera_time_color);

        mRecordStop = BitmapFactory.decodeResource(getResources(), R.drawable.vecamera_record_stop_pad);
        mRecordStart = BitmapFactory.decodeResource(getResources(), R.drawable.vecamera_record_start);
        mRecordPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.vecamera_record_photo);

        mProgressRect = new RectF();
        mBtnRect = new RectF();
        mCoreRect = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        // The stroke width sets the thickness of the progress arc and of the pause ticks.
        mPaint.setStrokeWidth(14);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaintBmp = new Paint();
        mPaintBmp.setAntiAlias(true);
        mPaintBmp.setColor(Color.WHITE);
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public void setStatue(int statue) {
        this.mStatue = statue;
        invalidate();
    }

    /**
     * Progress and ticks are cleared because their angles are relative to the old total; no redraw
     * is requested here.
     */
    public void setTotalTime(int totalTime) {
        this.mTotalTime = totalTime;
        mPauseTimeList.clear();
        mProgress = 0;
    }

    public void setProgress(int currentTime) {

        // A negative time acts as a reset: progress 0 with no ticks makes onDraw show the stop
        // bitmap.
        if (currentTime < 0) {
            mProgress = 0;
            mPauseTimeList.clear();
        } else {
            mProgress = currentTime;
        }

        invalidate();
    }

    public void addPauseTime() {
        // Repeated calls at the same progress add nothing.
        if (!mPauseTimeList.contains(mProgress)) {
            mPauseTimeList.add(mProgress);
            invalidate();
        }
    }

    /**
     * Rolls progress back and drops ticks past it; ticks equal to the new progress stay.
     */
    public void delete(int _progress) {
        mProgress = _progress;
        for (int i = 0; i < mPauseTimeList.size(); i++) {
            int time = mPauseTimeList.get(i);
            if (time > mProgress) {
                mPauseTimeList.remove(i);
                // Stepping back after a removal keeps the element that shifted into slot i from
                // being skipped.
                i--;
            }
        }

        invalidate();
    }

    public void setRecording(boolean isRecording) {
        this.mIsRecording = isRecording;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For a 200px view: ring rect 10..190, button rect 20..180, largeRadius 100, coreRadius
        // 30, core rect 40..160.
        mProgressRect.set(SHRINK, SHRINK, getWidth() - SHRINK, getHeight() - SHRINK);
        mBtnRect.set(SHRINK * 2, SHRINK * 2, getWidth() - SHRINK * 2, getHeight() - SHRINK * 2);
        int largeRadius = getWidth() / 2;
        int coreRadius = (int) (largeRadius * 0.3f);
        mCoreRect.set(mProgressRect.left + coreRadius, mProgressRect.top + coreRadius, mProgressRect.right - coreRadius, mProgressRect.bottom - coreRadius);
    }

    public void reset() {
        mProgress = 0;
        mPauseTimeList.clear();
        // setRecording also triggers the redraw.
        setRecording(false);
    }

    private void enablePaint(Paint paint) {
        // A disabled view draws at about half opacity (125 of 255).
        paint.setAlpha(isEnabled() ? 255 : 125);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Turns on bitmap filtering and anti-aliasing for the scaled bitmaps; restore removes it
        // again.
        canvas.setDrawFilter(pdf);
        enablePaint(mPaintBmp);
        if (mStatue == POSITION_MV || mStatue == POSITION_TEMP || mStatue == POSITION_REC) {
            if (mProgress == 0) {
                canvas.drawBitmap(mRecordStop, null, mBtnRect, mPaintBmp);
            } else {
                // One Paint is reused for the disc, core, arc and ticks, so colour and style are
                // set again before each shape.
                enablePaint(mPaint);
                mPaint.setColor(shadowColor);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawOval(mProgressRect, mPaint);
                mPaint.setColor(Color.WHITE);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawOval(mCoreRect, mPaint);
                mPaint.setColor(mainColor);
                mPaint.setStyle(Paint.Style.STROKE);
                // For example, 7500 of 15000 gives 180 degrees; the start angle of -90 begins at
                // the top and sweeps clockwise.
                float sweepAngle = mProgress * 1.0f / mTotalTime * 360;
                canvas.drawArc(mProgressRect, -90, sweepAngle, false, mPaint);
                for (int i = 0; i < mPauseTimeList.size(); i++) {
                    // For example, a tick at 5000 of 15000 gives 120 - 90 = 30; the tick arc
                    // starts 1 degree before that and spans 4 degrees.
                    int startAngle = (int) (mPauseTimeList.get(i) * 1.0f / mTotalTime * 360 - 90);
                    mPaint.setColor(Color.WHITE);
                    canvas.drawArc(mProgressRect, startAngle - 1, 4, false, mPaint);
                }
            }
        } else if (mStatue == POSITION_REC) {
            if (mIsRecording) {
                canvas.drawBitmap(mRecordStart, null, mBtnRect, mPaintBmp);
            } else {
                canvas.drawBitmap(mRecordStop, null, mBtnRect, mPaintBmp);
            }
        } else if (mStatue == POSITION_PHOTO) {
            canvas.drawBitmap(mRecordPhoto, null, mBtnRect, mPaintBmp);
        }
        mPaintBmp.setXfermode(mPorterDuffXfermode);
        mPaintBmp.setXfermode(null);
        canvas.restore();
    }
}
