package com.dalrivio.lite.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Drawing of the crop views: the picture-to-screen matrix, the shade outside the box, the box, its
 * thirds, a selection frame and the corner indicators.
 */
public class CropDrawingUtils {

    private static final Paint sLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        sLinePaint.setStyle(Paint.Style.STROKE);
        sLinePaint.setColor(Color.WHITE);
        sLinePaint.setStrokeWidth(3);
    }

    /**
     * Sets dst to show image (turned by rotation degrees about its centre) fitted and centred in
     * screen; false when either rectangle is empty.
     */
    public static boolean setImageToScreenMatrix(Matrix dst, RectF image, RectF screen, int rotation) {
        if (dst == null || image == null || screen == null || image.isEmpty() || screen.isEmpty()) {
            return false;
        }
        dst.reset();
        dst.setRotate(rotation, image.centerX(), image.centerY());
        RectF rotated = new RectF(image);
        dst.mapRect(rotated);
        Matrix fit = new Matrix();
        if (!fit.setRectToRect(rotated, screen, Matrix.ScaleToFit.CENTER)) {
            return false;
        }
        dst.postConcat(fit);
        return true;
    }

    /**
     * Fills the part of outer that is outside inner with paint.
     */
    public static void drawShadows(Canvas canvas, Paint paint, RectF inner, RectF outer) {
        canvas.drawRect(outer.left, outer.top, outer.right, inner.top, paint);
        canvas.drawRect(outer.left, inner.bottom, outer.right, outer.bottom, paint);
        canvas.drawRect(outer.left, inner.top, inner.left, inner.bottom, paint);
        canvas.drawRect(inner.right, inner.top, outer.right, inner.bottom, paint);
    }

    public static void drawCropRect(Canvas canvas, RectF bounds) {
        canvas.drawRect(bounds, sLinePaint);
    }

    /**
     * Lines at the thirds of bounds, both ways.
     */
    public static void drawRuleOfThird(Canvas canvas, RectF bounds) {
        Paint paint = new Paint(sLinePaint);
        paint.setStrokeWidth(1);
        paint.setAlpha(0x99);
        float w = bounds.width() / 3;
        float h = bounds.height() / 3;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(bounds.left + w * i, bounds.top, bounds.left + w * i, bounds.bottom, paint);
            canvas.drawLine(bounds.left, bounds.top + h * i, bounds.right, bounds.top + h * i, paint);
        }
    }

    /**
     * A frame of spotX x spotY (fractions of bounds) centred in bounds, drawn with paint; the rest
     * of bounds is shaded with shadowPaint. Fractions of 0 or less draw nothing.
     */
    public static void drawWallpaperSelectionFrame(Canvas canvas, RectF bounds, float spotX, float spotY,
                                                   Paint paint, Paint shadowPaint) {
        if (spotX <= 0 || spotY <= 0) {
            return;
        }
        float w = bounds.width() * Math.min(1, spotX);
        float h = bounds.height() * Math.min(1, spotY);
        RectF frame = new RectF(bounds.centerX() - w / 2, bounds.centerY() - h / 2,
                bounds.centerX() + w / 2, bounds.centerY() + h / 2);
        drawShadows(canvas, shadowPaint, frame, bounds);
        canvas.drawRect(frame, paint);
    }

    /**
     * The indicators at the corners of bounds, size pixels wide: the first at the top-left, the
     * second at the top-right, the third at the bottom-right, a fourth at the bottom-left. With
     * rotationFlags (a corner's edge flags turned with the picture) the order starts at that
     * corner instead. fixedAspect draws the resize indicator only (the third).
     */
    public static void drawOSDIndicators(Canvas canvas, List<Drawable> indicators, int size, RectF bounds,
                                         boolean fixedAspect, int rotationFlags) {
        if (indicators == null || indicators.isEmpty()) {
            return;
        }
        float[][] corners = {
                {bounds.left, bounds.top},
                {bounds.right, bounds.top},
                {bounds.right, bounds.bottom},
                {bounds.left, bounds.bottom}};
        int start = cornerIndex(rotationFlags);
        int half = size / 2;
        for (int i = 0; i < indicators.size() && i < corners.length; i++) {
            if (fixedAspect && i != 2) {
                continue;
            }
            Drawable indicator = indicators.get(i);
            if (indicator == null) {
                continue;
            }
            float[] c = corners[(start + i) % corners.length];
            indicator.setBounds((int) c[0] - half, (int) c[1] - half, (int) c[0] + half, (int) c[1] + half);
            indicator.draw(canvas);
        }
    }

    private static int cornerIndex(int flags) {
        switch (flags) {
            case CropObject.MOVE_TOP | CropObject.MOVE_RIGHT:
                return 1;
            case CropObject.MOVE_RIGHT | CropObject.MOVE_BOTTOM:
                return 2;
            case CropObject.MOVE_BOTTOM | CropObject.MOVE_LEFT:
                return 3;
            default:
                return 0;
        }
    }
}
