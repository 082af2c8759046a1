package com.pelvovik.demo.beats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Beats ruler: the music's waveform with the beat points (manual and detected) drawn over it.
 * Time t (seconds) is drawn at x = start + t / zoom * THUMB_WIDTH, where start is half the screen
 * width, as on the time ruler above it. The beat under the play position is reported to the
 * listener so it can be deleted.
 */
public class WaveformView extends View {

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAutoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<WaveInfo> mWaveList = new ArrayList<>();
    /**
     * manual beats, seconds
     */
    private final ArrayList<Float> mTimeList = new ArrayList<>();
    /**
     * detected beats, seconds
     */
    private final ArrayList<Float> mAutoTimeList = new ArrayList<>();
    private float mZoom = 1f;
    private float mStart = 0;
    private float mDuration = 0;
    /**
     * play position, ms
     */
    private int mPosition = 0;
    private final float mRadius;
    private OnTimeSelectListener mListener;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mWavePaint.setColor(0x80FFFFFF);
        mWavePaint.setStrokeWidth(1 * density);
        mPointPaint.setColor(Color.YELLOW);
        mAutoPaint.setColor(Color.WHITE);
    }

    /**
     * @param soundInfo the music (null clears), its beats are loaded
     * @param start     x of time 0
     */
    public void initData(SoundInfo soundInfo, float start) {
        mStart = start;
        mTimeList.clear();
        mAutoTimeList.clear();
        if (soundInfo != null) {
            mDuration = soundInfo.getDuration();
            if (soundInfo.getBeatList() != null) {
                mTimeList.addAll(soundInfo.getBeatList());
            }
            if (soundInfo.isAutoPlanting() && soundInfo.getAutoTimeList() != null) {
                mAutoTimeList.addAll(soundInfo.getAutoTimeList());
            }
        } else {
            mDuration = 0;
            mWaveList.clear();
        }
        invalidate();
    }

    public void setWaveList(ArrayList<WaveInfo> waveList) {
        mWaveList.clear();
        if (waveList != null) {
            mWaveList.addAll(waveList);
        }
        invalidate();
    }

    /**
     * @param zoom seconds per THUMB_WIDTH
     */
    public void setZoom(float zoom) {
        if (zoom > 0) {
            mZoom = zoom;
            invalidate();
        }
    }

    public float getZoom() {
        return mZoom;
    }

    /**
     * Play position in ms; tells the listener whether a beat is under it
     */
    public void setPosition(int position) {
        mPosition = position;
        if (mListener != null) {
            Float hit = findBeat(Utils.ms2s(position));
            if (hit != null) {
                mListener.onTimeSelect(true, hit);
            } else {
                mListener.onTimeSelect(false, Utils.ms2s(position));
            }
        }
        invalidate();
    }

    /**
     * @param isDelete true deletes the beat at time (from either list), false adds a manual beat
     * @param time     seconds
     */
    public void changeTime(boolean isDelete, float time) {
        if (isDelete) {
            Float hit = findIn(mTimeList, time);
            if (hit != null) {
                mTimeList.remove(hit);
            } else {
                hit = findIn(mAutoTimeList, time);
                if (hit != null) {
                    mAutoTimeList.remove(hit);
                }
            }
        } else if (findBeat(time) == null) {
            mTimeList.add(time);
        }
        invalidate();
    }

    public void setAutoTimeList(List<Float> list) {
        mAutoTimeList.clear();
        if (list != null) {
            mAutoTimeList.addAll(list);
        }
        invalidate();
    }

    public ArrayList<Float> getAutoTimeList() {
        return new ArrayList<>(mAutoTimeList);
    }

    public ArrayList<Float> getTimeList() {
        return new ArrayList<>(mTimeList);
    }

    /**
     * Removes every beat
     */
    public void clearAll() {
        mTimeList.clear();
        mAutoTimeList.clear();
        invalidate();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    private float getX(float time) {
        return mStart + time / mZoom * EditValueUtils.THUMB_WIDTH;
    }

    /**
     * Beats closer than the point radius in pixels count as the same
     */
    private float tolerance() {
        return mRadius * 2 / EditValueUtils.THUMB_WIDTH * mZoom;
    }

    private Float findBeat(float time) {
        Float hit = findIn(mTimeList, time);
        return hit != null ? hit : findIn(mAutoTimeList, time);
    }

    private Float findIn(List<Float> list, float time) {
        float tol = tolerance();
        for (Float t : list) {
            if (Math.abs(t - time) <= tol) {
                return t;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float halfH = getHeight() / 2f;
        int size = mWaveList.size();
        if (size > 0 && mDuration > 0) {
            float step = mDuration / size;
            for (int i = 0; i < size; i++) {
                WaveInfo info = mWaveList.get(i);
                float x = getX(i * step);
                canvas.drawLine(x, halfH - info.getLeft() * halfH * 0.6f, x, halfH + info.getRight() * halfH * 0.6f, mWavePaint);
            }
        }
        for (Float t : mAutoTimeList) {
            canvas.drawCircle(getX(t), halfH, mRadius, mAutoPaint);
        }
        for (Float t : mTimeList) {
            canvas.drawCircle(getX(t), halfH, mRadius, mPointPaint);
        }
    }

    public interface OnTimeSelectListener {
        /**
         * @param isAdd true when the position is on a beat (time is that beat), false otherwise
         * @param time  seconds
         */
        void onTimeSelect(boolean isAdd, float time);
    }
}
