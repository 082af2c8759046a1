package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Guide lines over the preview while a clip is dragged: the vertical centre line (the clip's
 * centre is on it horizontally) and the horizontal centre line.
 */
public class DragBorderLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHorLine = false;
    private boolean mVerLine = false;

    public DragBorderLineView(Context context) {
        this(context, null);
    }

    public DragBorderLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFC700);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * The clip is centred left to right: shows the vertical centre line.
     */
    public void drawHorLine(boolean show) {
        if (mHorLine != show) {
            mHorLine = show;
            invalidate();
        }
    }

    /**
     * The clip is centred top to bottom: shows the horizontal centre line.
     */
    public void drawVerLine(boolean show) {
        if (mVerLine != show) {
            mVerLine = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (mHorLine) {
            canvas.drawLine(w / 2, 0, w / 2, h, mPaint);
        }
        if (mVerLine) {
            canvas.drawLine(0, h / 2, w, h / 2, mPaint);
        }
    }
}
