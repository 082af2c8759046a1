/*
 * Draws a pill-shaped track with a round knob at one end and keeps one on/off state. A tap flips
 * the state and passes the new value to the listener, if one is set; open sets it from code and
 * notifies only on request. A redraw is asked for only when the state actually changes.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state switch (used to pick the camera's lens/sensor). A tap flips it and tells the
 * listener; open()/close() set it from code.
 */
public class XyzSwitch extends View {

    public interface XyzSwitchChange {
        void changed(boolean isOpen);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpen;
    private XyzSwitchChange mListener;

    public XyzSwitch(Context context) {
        this(context, null);
    }

    public XyzSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XyzSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(v -> {
            setOpenState(!mOpen);
            if (mListener != null) mListener.changed(mOpen);
        });
    }

    public void setOnXyzSwitchChangeListener(XyzSwitchChange listener) {
        mListener = listener;
    }

    /** Turns the switch on; the listener is told only when notify is true. */
    public void open(boolean notify) {
        setOpenState(true);
        // With notify true the listener is told even if the switch was already on.
        if (notify && mListener != null) mListener.changed(true);
    }

    public boolean isOpen() {
        return mOpen;
    }

    private void setOpenState(boolean open) {
        if (mOpen != open) {
            mOpen = open;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // Track corners are half the height, so its ends are round; the knob is 80% of that
        // radius, centred at r when off and w - r when on. E.g. 100x50: knob radius 20 at x 25 or
        // 75.
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOpen ? 0xFF4CAF50 : 0xFF9E9E9E);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mOpen ? w - r : r;
        canvas.drawCircle(cx, r, r * 0.8f, mPaint);
    }
}
