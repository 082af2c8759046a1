package com.dalrivio.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * The range bar of an opened row of the sound lists. With setAutoScroll, a bar wider than its
 * horizontal scroll parent keeps the play position in view while playing.
 */
public class ExpRangeSeekBar extends RangeSeekBar {

    private boolean mAutoScroll = false;

    public ExpRangeSeekBar(Context context) {
        super(context);
    }

    public ExpRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoScroll() {
        mAutoScroll = true;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        if (mAutoScroll) {
            ViewParent parent = getParent();
            if (parent instanceof HorizontalScrollView) {
                HorizontalScrollView scrollView = (HorizontalScrollView) parent;
                int x = (int) valueToX(getProgress()) - scrollView.getWidth() / 2;
                scrollView.smoothScrollTo(Math.max(0, x), 0);
            }
        }
    }
}
