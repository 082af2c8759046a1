/*
 * Finger-drawing view that keeps a list of strokes, each with its own Path and a Paint fixed to
 * the colour and width in effect when the finger went down. onTouchEvent starts, extends and ends
 * the stroke held in current only while canDraw is true; otherwise the touch goes to View. onDraw
 * repaints the whole list in order. Later colour or width changes affect only strokes started
 * afterwards; revoke drops the newest stroke and clear drops all of them.
 */
package com.sr.uisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand drawing layer over the screen: each finger stroke is kept with its colour and width, so
 * the last one can be taken back.
 */
public class PaintView extends View {
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * The stroke being drawn; it is null between gestures, so move events that arrive without a
     * preceding down are ignored.
     */
    private Stroke current;
    private int paintColor = 0xFFFF0000;
    private int strokeWidth = 13;
    private boolean canDraw = false;

    public PaintView(Context context) {
        super(context);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
    }

    public void setStrokeWidth(int width) {
        // Widths below 1 are raised to 1, so 0 or a negative value gives a one-pixel line.
        this.strokeWidth = Math.max(1, width);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    /**
     * Removes every stroke.
     */
    public void clear() {
        strokes.clear();
        current = null;
        invalidate();
    }

    /**
     * Removes the last stroke.
     */
    public void revoke() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paintColor, strokeWidth);
                current.path.moveTo(x, y);
                // The stroke is added to the list at touch-down, so it appears while the finger
                // moves rather than only after lifting.
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so this view keeps receiving its move and up
        // events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int color, int width) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(width);
        }
    }
}
