package com.dalrivio.publik.ui.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the trim range bars: a view whose subclasses draw two handles over a time line and
 * report their moves through these listeners.
 */
public abstract class RangSeekBarBase extends View {

    public RangSeekBarBase(Context context) {
        super(context);
    }

    public RangSeekBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangSeekBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves of the handles. Thumbs: 0 none, 1 left, 2 right, 3 the progress marker.
     */
    public interface OnRangeSeekBarChangeListener {

        /**
         * A touch starts on the given thumb; false leaves the touch alone.
         */
        boolean beginTouch(int pressedThumb);

        /**
         * A handle was let go: the new range (ms) and where the marker is (-1 after a mode
         * switch).
         */
        void rangeSeekBarValuesChanged(long minValue, long maxValue, long markerValue);

        /**
         * A handle is being dragged to value (ms).
         */
        void rangeSeekBarValuesChanging(long value);
    }

    /**
     * The range of the bar changed by itself (e.g. the keep-middle / keep-sides mode was
     * switched): the new range and the mode.
     */
    public interface OnInterceptActivityListener {

        void tabSwitchChanged(long minValue, long maxValue, int mode);
    }
}
