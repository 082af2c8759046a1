/*
 * Draws a round record button from its own size: a ring at the edge and, inside it, either a disc
 * in the chosen colour or a smaller rounded red square while recording. setState and
 * setCircleInsideColor only store the value and ask for a redraw; onDraw works out every size from
 * the view's shorter side.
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
 * The shutter button of the camera control screen: a ring with a filled centre. In NORMAL state
 * the centre is a disc of the inside colour; in RECORDING state it shrinks to a rounded red square.
 */
public class RecordView extends View {

    public enum State {
        NORMAL,
        RECORDING
    }

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private State mState = State.NORMAL;
    private int mInsideColor = Color.WHITE;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.WHITE);
        mInsidePaint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        // A null state counts as NORMAL; a redraw is asked for only when the state changes.
        if (state == null) state = State.NORMAL;
        if (mState != state) {
            mState = state;
            invalidate();
        }
    }

    public void setCircleInsideColor(int color) {
        // Used only in NORMAL state; the recording square is always red.
        mInsideColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) / 2f;
        // Ring width is a tenth of the radius but at least 2 px; the circle sits at radius -
        // stroke/2 so the stroke's outer edge meets the bounds. E.g. a 100 px view: radius 50,
        // stroke 5, ring at 47.5, centre disc 40.
        float stroke = Math.max(2f, radius / 10f);
        mRingPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius - stroke / 2f, mRingPaint);
        float inner = radius - stroke * 2f;
        if (mState == State.RECORDING) {
            mInsidePaint.setColor(Color.RED);
            // The square's side equals the inner radius (40 px in that example), with corners an
            // eighth of the side.
            float half = inner / 2f;
            mRect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(mRect, half / 4f, half / 4f, mInsidePaint);
        } else {
            mInsidePaint.setColor(mInsideColor);
            canvas.drawCircle(cx, cy, inner, mInsidePaint);
        }
    }
}
