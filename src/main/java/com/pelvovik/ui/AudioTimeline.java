package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.model.SoundInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice-over line under the thumbnails of the lite voice panel, as wide as the thumbnail strip
 * (the whole duration): each recorded take is a block over its time range; while recording, the
 * take in progress grows from its start time to the play position.
 */
public class AudioTimeline extends View {

    private final ArrayList<SoundInfo> mAudios = new ArrayList<>();
    private final Paint mAudioPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRecordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDuration = 0;
    private boolean mIsRecorder = false;
    private int mStartTime = 0;
    private int mPositionTime = 0;

    public AudioTimeline(Context context) {
        this(context, null);
    }

    public AudioTimeline(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mAudioPaint.setColor(Color.parseColor("#5C8DF6"));
        mRecordPaint.setColor(Color.parseColor("#FF3B30"));
    }

    /**
     * @param duration ms spanned by the view's width
     */
    public void setDuration(int duration) {
        mDuration = Math.max(0, duration);
        invalidate();
    }

    public void setAudioList(List<SoundInfo> audios) {
        mAudios.clear();
        if (audios != null) {
            mAudios.addAll(audios);
        }
        invalidate();
    }

    /**
     * Whether a take is being recorded.
     */
    public void setRecorder(boolean recorder) {
        mIsRecorder = recorder;
        invalidate();
    }

    /**
     * Start (ms) of the take being recorded.
     */
    public void setStartTime(int startTime) {
        mStartTime = startTime;
        mPositionTime = startTime;
        invalidate();
    }

    /**
     * Play position (ms) while recording.
     */
    public void setPositionTime(int positionTime) {
        mPositionTime = positionTime;
        invalidate();
    }

    private float xOf(int ms) {
        return mDuration <= 0 ? 0 : getWidth() * (float) ms / mDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() * 0.15f, bottom = getHeight() * 0.85f;
        for (SoundInfo info : mAudios) {
            canvas.drawRect(xOf(info.getStart()), top, xOf(info.getEnd()), bottom, mAudioPaint);
        }
        if (mIsRecorder && mPositionTime > mStartTime) {
            canvas.drawRect(xOf(mStartTime), top, xOf(mPositionTime), bottom, mRecordPaint);
        }
    }
}
