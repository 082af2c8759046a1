/*
 * Paints a rounded translucent rectangle over the whole view and a 270° arc centred in it, with
 * the arc's start angle taken from the clock. After each draw it asks for another frame while the
 * view is visible.
 */
package com.pelvovik.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 资源项上的下载中遮罩：半透明圆角底与转动的弧线。
 * The arc turns while the view is shown; setRound sets the corner radius of the mask in pixels.
 */
public class LoadingView extends View {

    private static final long ROUND_PERIOD = 1000;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final RectF mArcRect = new RectF();
    private float mRound = 0;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(0x80000000);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 遮罩圆角（像素）
     */
    public void setRound(float round) {
        mRound = round;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, mRound, mRound, mBgPaint);
        // The arc's box is a third of the shorter side; for example, 90×60 px gives a 20 px square
        // around (45, 30).
        float size = Math.min(getWidth(), getHeight()) / 3f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mArcRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // The arc makes one turn per ROUND_PERIOD ms of wall-clock time, so its speed doesn't
        // depend on the frame rate; a remainder of 250 gives 90°.
        float start = (System.currentTimeMillis() % ROUND_PERIOD) * 360f / ROUND_PERIOD;
        canvas.drawArc(mArcRect, start, 270, false, mArcPaint);
        // Only this view's own visibility is checked before the next frame is scheduled.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
