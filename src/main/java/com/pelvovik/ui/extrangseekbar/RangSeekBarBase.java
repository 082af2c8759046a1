package com.pelvovik.ui.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the editor's trim range bars: a view whose subclasses draw two handles and a progress
 * marker over a time line (values in ms) and report their moves through the listener.
 */
public abstract class RangSeekBarBase extends View {

    /**
     * Space (px) left at each end of the time line for the handles.
     */
    protected int mPadding = 0;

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
     * Moves of the handles. Thumbs: 0 none, 1 left handle, 2 right handle, 3 the progress marker.
     */
    public interface OnRangeSeekBarChangeListener {

        /**
         * A touch starts on the given thumb.
         */
        boolean beginTouch(int pressedThumb);

        /**
         * The finger was lifted: the range (ms) and the marker's position (ms).
         */
        void rangeSeekBarValuesChanged(int minValue, int maxValue, int progress);

        /**
         * A handle or the marker is being dragged to value (ms).
         */
        void rangeSeekBarValuesChanging(int value);
    }
}
