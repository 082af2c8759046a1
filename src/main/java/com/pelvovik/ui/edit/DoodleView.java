package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the preview that takes the finger of a doodle stroke and reports it:
 * positions as fractions (0..1) of the view's width and height, with the touch pressure.
 */
public class DoodleView extends View {

    private OnDoodleListener mListener;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnDoodleListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || getWidth() <= 0 || getHeight() <= 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mListener.onDown(x, y, event.getPressure());
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched since the last event come first, so fast strokes stay smooth.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mListener.onMove(event.getHistoricalX(i) / getWidth(), event.getHistoricalY(i) / getHeight(),
                            event.getHistoricalPressure(i));
                }
                mListener.onMove(x, y, event.getPressure());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onUp();
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnDoodleListener {

        /**
         * Finger down at (x, y), fractions of the view.
         */
        void onDown(float x, float y, float pressure);

        void onMove(float x, float y, float pressure);

        void onUp();
    }
}
