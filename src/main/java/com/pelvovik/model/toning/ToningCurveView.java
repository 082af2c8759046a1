/*
 * Keeps a separate list of curve points for each of four channels and shows one channel at a time.
 * A down touch in the top row picks the channel. Elsewhere, a down touch grabs the nearest point
 * or inserts a new one, moves drag it, and the list is re-sorted by x after each change. Every
 * change sends the channel colour and a copy of its points to the listener. setBgRect must run
 * once the view has a size; until then the curve area is empty and touches outside the channel row
 * are refused.
 */
package com.pelvovik.model.toning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The curves panel: a channel row (yellow = brightness, red, green, blue) above a square curve
 * area. Points are fractions 0..1 (y up), the curve runs from (0, 0) to (1, 1); dragging moves the
 * nearest point or adds one, and every change reports the channel's colour and its points.
 */
public class ToningCurveView extends View {

    public interface OnToningCurveColorListener {
        void onCurveChanged(int color, List<PointF> pointList);
    }

    /**
     * The channel index used everywhere is the position in this array: 0 brightness, 1 red, 2
     * green, 3 blue.
     */
    private static final int[] CHANNELS = {Color.YELLOW, Color.RED, Color.GREEN, Color.BLUE};
    /**
     * A point counts as hit when the touch is within 0.08 of the curve area's size on both axes,
     * for example 17 px on a 216 px square.
     */
    private static final float TOUCH_RANGE = 0.08f;

    /**
     * One list per channel, in CHANNELS order. Each list starts as the straight line from (0, 0)
     * to (1, 1) and is kept sorted by x after every edit.
     */
    private final List<List<PointF>> mPoints = new ArrayList<>();
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBgRect = new RectF();
    private final float mDensity;
    private int mChannel = 0;
    /**
     * The dragged PointF is the live object inside the channel's list, so setting it moves the
     * point in place; null means no drag is in progress.
     */
    private PointF mDragPoint;
    private OnToningCurveColorListener mListener;

    public ToningCurveView(Context context) {
        this(context, null);
    }

    public ToningCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        for (int i = 0; i < CHANNELS.length; i++) {
            mPoints.add(defaultPoints());
        }
        mGridPaint.setColor(0x55FFFFFF);
        mGridPaint.setStrokeWidth(mDensity);
        mCurvePaint.setStyle(Paint.Style.STROKE);
        mCurvePaint.setStrokeWidth(2 * mDensity);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    private static List<PointF> defaultPoints() {
        List<PointF> list = new ArrayList<>();
        list.add(new PointF(0, 0));
        list.add(new PointF(1, 1));
        return list;
    }

    public void setToningCurveColorLinstener(OnToningCurveColorListener listener) {
        mListener = listener;
    }

    /**
     * Shows saved curves; a null or short list is the straight line.
     */
    public void restoreData(List<PointF> bright, List<PointF> red, List<PointF> green, List<PointF> blue) {
        // The arguments are gathered in the same order as CHANNELS so that index i lines up with
        // channel i.
        List<List<PointF>> all = new ArrayList<>();
        all.add(bright);
        all.add(red);
        all.add(green);
        all.add(blue);
        for (int i = 0; i < CHANNELS.length; i++) {
            List<PointF> src = all.get(i);
            List<PointF> dst = new ArrayList<>();
            // Points are copied and null entries are dropped. If fewer than two remain, the
            // channel falls back to the straight line. The stored order is kept as given, and the
            // listener is not called.
            if (src != null && src.size() >= 2) {
                for (PointF p : src) {
                    if (p != null) {
                        dst.add(new PointF(p.x, p.y));
                    }
                }
            }
            mPoints.set(i, dst.size() >= 2 ? dst : defaultPoints());
        }
        invalidate();
    }

    /**
     * Straightens the current channel and reports it.
     */
    public void onReset() {
        mPoints.set(mChannel, defaultPoints());
        invalidate();
        notifyChanged();
    }

    /**
     * Recomputes the curve area from the current size (after a layout change).
     */
    public void setBgRect() {
        float top = channelRowHeight();
        // The curve area is the largest square that fits below the channel row, inset by padding
        // on each side. At density 1, a 240 by 276 view gives top 36 and side min(240, 240) - 24 =
        // 216, so the rect is 12, 48, 228, 264.
        float size = Math.max(0, Math.min(getWidth(), getHeight() - top) - 2 * padding());
        float left = (getWidth() - size) / 2f;
        mBgRect.set(left, top + padding(), left + size, top + padding() + size);
        invalidate();
    }

    private float channelRowHeight() {
        return 36 * mDensity;
    }

    private float padding() {
        return 12 * mDensity;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBgRect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (240 * mDensity), widthMeasureSpec);
        // The height leaves room for a square curve area plus the channel row above it.
        int height = resolveSize((int) (width + channelRowHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() * 1f / CHANNELS.length;
        float radius = Math.min(cell, channelRowHeight()) * 0.3f;
        for (int i = 0; i < CHANNELS.length; i++) {
            mPointPaint.setColor(CHANNELS[i]);
            float cx = cell * i + cell / 2f;
            // The selected channel's dot is drawn at full radius and the others at 60 percent.
            canvas.drawCircle(cx, channelRowHeight() / 2f, i == mChannel ? radius : radius * 0.6f, mPointPaint);
        }
        // The rect stays empty until setBgRect has run with a real size, so only the channel row
        // is drawn before then.
        if (mBgRect.isEmpty()) {
            return;
        }
        // Five lines each way split the square into quarters.
        for (int i = 0; i <= 4; i++) {
            float x = mBgRect.left + mBgRect.width() * i / 4f;
            float y = mBgRect.top + mBgRect.height() * i / 4f;
            canvas.drawLine(x, mBgRect.top, x, mBgRect.bottom, mGridPaint);
            canvas.drawLine(mBgRect.left, y, mBgRect.right, y, mGridPaint);
        }
        List<PointF> points = mPoints.get(mChannel);
        mCurvePaint.setColor(CHANNELS[mChannel]);
        Path path = new Path();
        // The points are joined in list order as straight segments, so the list must be sorted by
        // x for the curve to read left to right.
        for (int i = 0; i < points.size(); i++) {
            float x = toX(points.get(i).x);
            float y = toY(points.get(i).y);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, mCurvePaint);
        mPointPaint.setColor(CHANNELS[mChannel]);
        for (PointF p : points) {
            canvas.drawCircle(toX(p.x), toY(p.y), 5 * mDensity, mPointPaint);
        }
    }

    private float toX(float fx) {
        return mBgRect.left + fx * mBgRect.width();
    }

    private float toY(float fy) {
        // Fractions have y pointing up, so a value of 0 lies on the bottom edge and 1 on the top
        // edge.
        return mBgRect.bottom - fy * mBgRect.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch anywhere in the top row only changes the channel; x is mapped to one of
                // four equal cells and clamped.
                if (y < channelRowHeight()) {
                    int channel = (int) (x / (getWidth() * 1f / CHANNELS.length));
                    mChannel = Math.max(0, Math.min(CHANNELS.length - 1, channel));
                    mDragPoint = null;
                    invalidate();
                    return true;
                }
                if (mBgRect.isEmpty()) {
                    return false;
                }
                // A plain tap in the curve area can already insert a new point, even with no drag
                // afterwards.
                mDragPoint = pick(fraction(x, y));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragPoint != null) {
                    PointF f = fraction(x, y);
                    List<PointF> current = mPoints.get(mChannel);
                    // The end check is made before sorting. The first and last points can then
                    // move only up and down, so the curve always spans from x 0 to 1.
                    boolean end = mDragPoint == current.get(0) || mDragPoint == current.get(current.size() - 1);
                    mDragPoint.set(end ? mDragPoint.x : f.x, f.y);
                    // Sorting reorders the list but keeps the same objects, so mDragPoint still
                    // refers to the point being dragged.
                    Collections.sort(mPoints.get(mChannel), (a, b) -> Float.compare(a.x, b.x));
                    invalidate();
                    notifyChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling a drag sends one last update with the final points.
                if (mDragPoint != null) {
                    mDragPoint = null;
                    notifyChanged();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private PointF fraction(float x, float y) {
        // Maps pixels to fractions of the curve area and clamps them to 0..1. With the rect 12,
        // 48, 228, 264, the touch (120, 156) becomes (0.5, 0.5).
        float fx = (x - mBgRect.left) / mBgRect.width();
        float fy = (mBgRect.bottom - y) / mBgRect.height();
        return new PointF(Math.max(0, Math.min(1, fx)), Math.max(0, Math.min(1, fy)));
    }

    /**
     * The point near f, or a new one there.
     */
    private PointF pick(PointF f) {
        List<PointF> points = mPoints.get(mChannel);
        for (PointF p : points) {
            // The first point in x order that lies within range on both axes wins, even when a
            // later one is closer.
            if (Math.abs(p.x - f.x) < TOUCH_RANGE && Math.abs(p.y - f.y) < TOUCH_RANGE) {
                return p;
            }
        }
        PointF p = new PointF(f.x, f.y);
        points.add(p);
        // The new point is sorted into place so the polyline stays ordered by x.
        Collections.sort(points, (a, b) -> Float.compare(a.x, b.x));
        return p;
    }

    private void notifyChanged() {
        if (mListener != null) {
            // The listener gets new PointF objects, so changes it makes do not reach the view's
            // lists.
            List<PointF> copy = new ArrayList<>();
            for (PointF p : mPoints.get(mChannel)) {
                copy.add(new PointF(p.x, p.y));
            }
            mListener.onCurveChanged(CHANNELS[mChannel], copy);
        }
    }
}
