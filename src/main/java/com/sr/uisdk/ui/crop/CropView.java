/*
 * Crop frame editor. initialize sets the bounds and the starting frame, both in view pixels. On
 * touch-down, hit picks a mode by checking the four corners within touchSlop and then the inside.
 * Each move passes its step since the last event to drag. drag either shifts the frame within the
 * bounds or moves one corner while keeping each side at least minSize. onDraw darkens the outside
 * and outlines the frame; getCrop and getCropF report it in pixels or as fractions of the bounds.
 */
package com.sr.uisdk.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user pick a part of the screen: a frame that is moved by dragging inside it and resized
 * by dragging its corners, over a darkened outside.
 */
public class CropView extends View {
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private final RectF crop = new RectF();
    private final RectF bounds = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Corner grab radius of 24 dp in pixels; a touch within it on both axes counts as that corner.
     */
    private final float touchSlop;
    /**
     * Smallest side of the frame, 48 dp in pixels, kept while a corner is dragged.
     */
    private final float minSize;
    private int mode = NONE;
    private float lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 48 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        shadePaint.setColor(0x99000000);
    }

    /**
     * @param crop     the starting frame, in view pixels
     * @param bounds   the area the frame must stay in, in view pixels
     * @param rotation kept for the frame's orientation; 0 for the screen
     */
    public void initialize(RectF crop, RectF bounds, int rotation) {
        this.bounds.set(bounds);
        this.crop.set(crop);
        // The frame is cut down to the bounds; RectF.intersect leaves it unchanged when the two do
        // not overlap.
        this.crop.intersect(bounds);
        invalidate();
    }

    /**
     * The frame in view pixels.
     */
    public RectF getCrop() {
        // Returns a copy, so callers cannot change the live frame.
        return new RectF(crop);
    }

    /**
     * The frame as fractions (0..1) of the bounds.
     */
    public RectF getCropF() {
        float w = bounds.width();
        float h = bounds.height();
        // Empty bounds, as before initialize, return the whole area instead of dividing by zero.
        if (w <= 0 || h <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        // With bounds 0,0,1000,2000 and a frame of 250,500,750,1500, the result is 0.25, 0.25,
        // 0.75, 0.75.
        return new RectF((crop.left - bounds.left) / w, (crop.top - bounds.top) / h,
                (crop.right - bounds.left) / w, (crop.bottom - bounds.top) / h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mode = hit(x, y);
                lastX = x;
                lastY = y;
                // Returning false when the touch misses the frame lets the gesture go to the views
                // below.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                drag(dx, dy);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int hit(float x, float y) {
        // Corners are tested before the inside, so a touch near a corner resizes the frame even
        // though it also lies within it.
        if (near(x, crop.left) && near(y, crop.top)) return LEFT_TOP;
        if (near(x, crop.right) && near(y, crop.top)) return RIGHT_TOP;
        if (near(x, crop.left) && near(y, crop.bottom)) return LEFT_BOTTOM;
        if (near(x, crop.right) && near(y, crop.bottom)) return RIGHT_BOTTOM;
        if (crop.contains(x, y)) return MOVE;
        return NONE;
    }

    private boolean near(float a, float b) {
        return Math.abs(a - b) <= touchSlop;
    }

    private void drag(float dx, float dy) {
        switch (mode) {
            case MOVE:
                // The step is limited so the frame stops at the bounds without changing size: with
                // crop.left at 10 and bounds.left at 0, a step of -30 becomes -10.
                dx = Math.max(bounds.left - crop.left, Math.min(dx, bounds.right - crop.right));
                dy = Math.max(bounds.top - crop.top, Math.min(dy, bounds.bottom - crop.bottom));
                crop.offset(dx, dy);
                break;
            case LEFT_TOP:
                // A corner moves only its two edges, each held between the bounds and minSize from
                // the opposite edge.
                crop.left = clamp(crop.left + dx, bounds.left, crop.right - minSize);
                crop.top = clamp(crop.top + dy, bounds.top, crop.bottom - minSize);
                break;
            case RIGHT_TOP:
                crop.right = clamp(crop.right + dx, crop.left + minSize, bounds.right);
                crop.top = clamp(crop.top + dy, bounds.top, crop.bottom - minSize);
                break;
            case LEFT_BOTTOM:
                crop.left = clamp(crop.left + dx, bounds.left, crop.right - minSize);
                crop.bottom = clamp(crop.bottom + dy, crop.top + minSize, bounds.bottom);
                break;
            case RIGHT_BOTTOM:
                crop.right = clamp(crop.right + dx, crop.left + minSize, bounds.right);
                crop.bottom = clamp(crop.bottom + dy, crop.top + minSize, bounds.bottom);
                break;
            default:
                break;
        }
    }

    private static float clamp(float v, float min, float max) {
        // The max is applied last, so when min exceeds max (a frame narrower than minSize) the
        // result is min.
        return Math.max(min, Math.min(v, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (crop.isEmpty()) {
            return;
        }
        Path shade = new Path();
        // Even-odd filling leaves the frame rectangle as a hole, so only the area outside it is
        // darkened.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(crop, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(crop, framePaint);
    }
}
