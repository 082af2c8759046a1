package com.pelvovik.ui.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Trim range bar whose range may be limited to a longest span ({@link #setMaxTrim(int)}): while a
 * handle is dragged past that span, the other handle follows it.
 */
public class TrimRangeSeekbarPlus extends SlowMotionTrimRangeSeekbarPlus {

    private int mMaxTrim = 0;

    public TrimRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param maxTrim longest range in ms; 0 or less for no limit
     */
    public void setMaxTrim(int maxTrim) {
        mMaxTrim = Math.max(0, maxTrim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (mMaxTrim > 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
            int min = getSelectedMinValue();
            int max = getSelectedMaxValue();
            if (max - min > mMaxTrim) {
                if (mCurHandle == HANDLE_LEFT) {
                    setMax(min + mMaxTrim);
                    setProgress(min);
                } else if (mCurHandle == HANDLE_RIGHT) {
                    setMin(max - mMaxTrim);
                    setProgress(max);
                }
            }
        }
        return result;
    }
}
