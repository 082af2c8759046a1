/*
 * Custom view that draws a two-channel waveform with a draggable trim window and a playhead, all
 * in milliseconds. initData sets the track length and the starting window, and setWaveList
 * supplies the normalized amplitudes. onDraw clamps the window and playhead and records the handle
 * rectangles that onTouchEvent later hit-tests. Drags report a new window through onTrimChange,
 * and taps inside the window report a playhead time through onPosition.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * Title 音频波形裁剪
 */
public class WaveformTrimView extends View {
    /**
     * 波形左右缩减
     */
    public static int DATA_SHRINK_LR = 100;
    /**
     * 波形上下缩减
     */
    public static int DATA_SHRINK_TB = 40;

    /**
     * 最短裁剪时间间隔  毫秒 默认为2000
     */
    public int MIN_TRIM = 2000;
    /**
     * Track length in ms; every time-to-x mapping divides by it.
     */
    private int mDuration;
    private Paint mWavePaint;
    private Paint mTrimPaint;
    private SoundInfo mSoundInfo;
    /**
     * Selects handle hit areas half the bitmap width wide instead of 0.8 of it.
     */
    private boolean mIsMin = false;

    private Bitmap mLeftBitmap;
    private Bitmap mRightBitmap;

    private Paint mMaskPaint;

    private final ArrayList<WaveInfo> mWaveList = new ArrayList<>();

    /**
     * Drawing area inset by DATA_SHRINK_LR and DATA_SHRINK_TB. It is recomputed on every draw, and
     * the time mapping uses it.
     */
    private final RectF mViewRectF = new RectF();
    /**
     * Holds the left mask while drawing and then the left handle area; touch hit-tests use the
     * handle area from the last draw.
     */
    private final RectF mLeftRectF = new RectF();
    private final RectF mRightRectF = new RectF();
    private final RectF mTrimRectF = new RectF();

    private int mTrimMin = 0;
    private int mTrimMax = 0;
    private int mPosition = 0;

    /**
     * Drag target chosen on ACTION_DOWN: 1 is the left handle, 2 the right handle, 3 inside the
     * window, and 0 is none.
     */
    private int mIsTouch = 0;

    private OnTrimListener mListener;

    public WaveformTrimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setMin(int min){
        MIN_TRIM = min;
    }

    public WaveformTrimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A saved trim end below the start is raised to the start. If both are 0 or less, the window
     * becomes the whole track.
     */
    public void initData(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mDuration = Utils.s2ms(mSoundInfo.getMusic().getIntrinsicDuration());

        mTrimMin = soundInfo.getTrimStart();
        mTrimMax = Math.max(mTrimMin, soundInfo.getTrimEnd());
        if (mTrimMax <= 0)
            mTrimMax = mDuration;

        invalidate();
    }

    public void setWaveList(ArrayList<WaveInfo> waveList) {
        mWaveList.clear();

        if (waveList != null && waveList.size() > 0)
            mWaveList.addAll(waveList);

        invalidate();
    }

    /**
     * The value is clamped to the window only when drawn.
     */
    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    /**
     * Returns a new array each call, so it is never null.
     */
    public int[] getTrimTime() {
        return new int[]{mTrimMin, mTrimMax};
    }

    public int getTrimMin() {
        return mTrimMin;
    }

    public int getTrimMax() {
        return mTrimMax;
    }


    public void setMaskColor(int maskColor) {
        mMaskPaint.setColor(maskColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSoundInfo == null)
            return;
        // Clamping the playhead here keeps it drawn inside the window even after a handle drag
        // sets it to 0.
        mViewRectF.set(DATA_SHRINK_LR, DATA_SHRINK_TB, getWidth() - DATA_SHRINK_LR, getHeight() - DATA_SHRINK_TB);

        drawAudio(canvas);
        drawTrim(canvas);
        mPosition = Math.max(Math.min(mPosition, mTrimMax), mTrimMin);
        float position1 = getPosition(mPosition);
        canvas.drawLine(position1, 0, position1, getHeight(), mTrimPaint);
    }

    /**
     * 绘制音频
     *
     * @param canvas 画布
     */
    private void drawAudio(Canvas canvas) {
        if (mWaveList.size() > 0 && mSoundInfo != null) {
            float halfH = getHeight() / 2.0f;
            // Points are spaced evenly across the drawing area; x is advanced before each point,
            // so the first point sits one step right of the left edge.
            float itemW = mViewRectF.width() / mWaveList.size();
            float x = mViewRectF.left;
            // Amplitudes reach at most 60% of the half height: with a height of 200, a normalized
            // value of 1 draws 60 px above or below the centre.
            float scaleHeight = halfH * 0.6f;

            Path wave0 = new Path();
            Path wave1 = new Path();
            Path wave2 = new Path();

            wave0.moveTo(x, halfH);
            wave1.moveTo(x, halfH);
            wave2.moveTo(x, halfH);

            int i = 0;
            int pointCount = 0;
            int pre = 0;

            // wave0 traces the left channel above the centre, wave1 traces the right channel below
            // it, and wave2 follows the centre line.
            while (i < mWaveList.size()) {

                x += itemW;
                if (x - DATA_SHRINK_LR <= 0) {
                    i++;
                    pointCount++;
                    continue;
                }

                // Drawing stops once x passes the x of the track end.
                if (x > getPosition(mDuration)) {
                    break;
                }

                WaveInfo data = mWaveList.get(i);
                float left = halfH - data.getLeft() * scaleHeight;//音频左声道的
                float right = halfH + data.getRight() * scaleHeight;//音频右声道的

                wave0.lineTo(x, left);
                wave1.lineTo(x, right);
                wave2.lineTo(x, halfH);

                // 每500个点分段绘制一次
                if (pointCount / 500 > pre) {
                    pre++;

                    wave0.lineTo(x, halfH);
                    wave1.lineTo(x, halfH);
                    wave2.lineTo(x, halfH);

                    wave0.addPath(wave2);
                    wave1.addPath(wave2);

                    canvas.drawPath(wave0, mWavePaint);
                    canvas.drawPath(wave1, mWavePaint);

                    wave0 = new Path();
                    wave1 = new Path();
                    wave2 = new Path();

                    wave0.moveTo(x, halfH);
                    wave1.moveTo(x, halfH);
                    wave2.moveTo(x, halfH);

                    wave0.lineTo(x, left);
                    wave1.lineTo(x, right);
                    wave2.lineTo(x, halfH);

                }
                i++;
                pointCount++;
            }

            // Closes and draws whatever remains after the last full block of 500.
            wave0.lineTo(x, halfH);
            wave1.lineTo(x, halfH);
            wave2.lineTo(x, halfH);

            wave0.addPath(wave2);
            wave1.addPath(wave2);

            canvas.drawPath(wave0, mWavePaint);
            canvas.drawPath(wave1, mWavePaint);
            canvas.drawLine(getPosition(0), halfH, getPosition(mDuration), halfH, mWavePaint);

        }
    }

    /**
     * Maps ms to x linearly: with left at 100, a width of 1000 and a duration of 10000, 2500 ms
     * maps to 350. getTime is the inverse, so 350 maps back to 2500.
     */
    private float getPosition(int time) {
        return mViewRectF.left + mViewRectF.width() * (time * 1f / mDuration);
    }

    private int getTime(float x) {
        return (int) (((x - mViewRectF.left) / mViewRectF.width()) * mDuration);
    }

    private void init(Context context) {

        // These fields are static, so each new view overwrites them for all instances.
        DATA_SHRINK_LR = CoreUtils.dip2px(context,40.0f);//波形在左右各留40dp范围
        DATA_SHRINK_TB = CoreUtils.dip2px(context,4.0f);//波形在上下各留4dp范围
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.FILL);//设置填充样式
        mWavePaint.setStrokeWidth(3);//设置画笔宽度
        mWavePaint.setColor(ContextCompat.getColor(context,R.color.wave_point));//设置颜色

        mTrimPaint = new Paint();
        mTrimPaint.setAntiAlias(true);
        mTrimPaint.setStyle(Paint.Style.STROKE);//设置填充样式
        mTrimPaint.setStrokeWidth(5);//设置画笔宽度
        mTrimPaint.setColor(Color.WHITE);//设置颜色

        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);//设置填充样式
        mMaskPaint.setColor(ContextCompat.getColor(context,R.color.music_kadian_mask));//设置颜色

        mLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_trim_left);
        mRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_trim_right);

    }

    public void setMinTrim() {
        mIsMin = true;
    }

    /**
     * Enforces 0 <= start and start + MIN_TRIM <= end <= duration, with the duration taking
     * priority. With a duration of 10000, a window of 9000–9500 becomes 9000–10000, shorter than
     * MIN_TRIM.
     */
    private void drawTrim(Canvas canvas) {

        mTrimMin = Math.max(0, mTrimMin);
        mTrimMax = Math.max(mTrimMin + MIN_TRIM, mTrimMax);
        mTrimMax = Math.min(mTrimMax, mDuration);

        float left = getPosition(mTrimMin);
        float right = getPosition(mTrimMax);
        mTrimRectF.set(left, mViewRectF.top + 2.5f, right, mViewRectF.bottom - 2.5f);
        canvas.drawRect(mTrimRectF, mTrimPaint);

        mLeftRectF.set(mViewRectF.left, mViewRectF.top, left, mViewRectF.bottom);
        canvas.drawRect(mLeftRectF, mMaskPaint);
        // The handle area sits outside the window edge and replaces the mask rectangle just drawn.
        if (mIsMin)
            mLeftRectF.set(left - mLeftBitmap.getWidth() * 0.5f, mViewRectF.top, left, mViewRectF.bottom);
        else
            mLeftRectF.set(left - mLeftBitmap.getWidth() * 0.8f, mViewRectF.top, left, mViewRectF.bottom);

        canvas.drawBitmap(mLeftBitmap, null, mLeftRectF, null);

        mRightRectF.set(right, mViewRectF.top, mViewRectF.right, mViewRectF.bottom);
        canvas.drawRect(mRightRectF, mMaskPaint);
        if (mIsMin)
            mRightRectF.set(right, mViewRectF.top, right + mRightBitmap.getWidth() * 0.5f, mViewRectF.bottom);
        else
            mRightRectF.set(right, mViewRectF.top, right + mRightBitmap.getWidth() * 0.8f, mViewRectF.bottom);
        canvas.drawBitmap(mRightBitmap, null, mRightRectF, null);
    }

    /**
     * 触摸事件，用于处理裁剪拖动及定位
     *
     * @param event 触摸事件
     * @return 是否响应触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The target is fixed on the down event and used for the rest of the gesture. Returning
        // false when nothing is hit means the view stops receiving that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (mLeftRectF.contains(x, y)) {
                mIsTouch = 1;
            } else if (mRightRectF.contains(x, y)) {
                mIsTouch = 2;
            } else if (mTrimRectF.contains(x, y)) {
                mIsTouch = 3;
            } else
                mIsTouch = 0;
        }

        // A handle drag resets the playhead, which onDraw then clamps to the window start. The
        // left edge is kept at least MIN_TRIM before the end.
        if (mIsTouch == 1) {
            mPosition = 0;
            mTrimMin = Math.min(mTrimMax - MIN_TRIM, getTime(event.getX()));
            if (mTrimMin < 0) {
                mTrimMin = 0;
            }
        } else if (mIsTouch == 2) {
            mPosition = 0;
            mTrimMax = Math.max(mTrimMin + MIN_TRIM, getTime(event.getX()));
            if (mTrimMax > mDuration) {
                mTrimMax = mDuration;
            }
        } else if (mIsTouch == 3) {
            // A tap or drag inside the window moves only the playhead, bounded by the window.
            mPosition = Math.max(Math.min(getTime(event.getX()), mTrimMax), mTrimMin);

        } else {
            return false;
        }

        // The listener is called on every event of the gesture, including the final up event.
        if (mListener != null) {
            if (mIsTouch == 3) {
                mListener.onPosition(mPosition);
            } else {
                mListener.onTrimChange(mTrimMin, mTrimMax);
            }

        }

        invalidate();
        return true;
    }

    public void setListener(OnTrimListener listener) {
        mListener = listener;
    }

    public interface OnTrimListener {
        void onTrimChange(int min, int max);

        void onPosition(int time);
    }
}
