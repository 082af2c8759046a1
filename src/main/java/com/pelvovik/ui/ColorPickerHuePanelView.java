/*
 * Draws a horizontal hue bar with rounded corners plus a round marker at the current hue, and lets
 * the user drag along the bar to choose a hue. On the first draw, the bar's gradient and a
 * rounded-corner mask are each rendered once into a bitmap. On every draw, the mask is combined
 * with the gradient using DST_IN inside a saved layer. A touch gesture that starts inside the bar
 * turns each event's x coordinate into a hue, stores it in mHue and passes it to the listener.
 * setColor keeps alpha, hue, saturation and value, but drawing uses only hue and alpha.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 颜色选择视图
 */
public class ColorPickerHuePanelView extends View {

    /**
     * Horizontal inset of the bar in pixels; paddingTB is the vertical one, set in init from 6dp.
     */
    private final float paddingLR = 10f;//左右两边距
    private float paddingTB = 0f;//上下边距
    private final float hueWidth = 10;//hue滑块的宽度
    private final float radius = 10;//圆角

    private final Paint mHuePaint = new Paint();//画笔
    private BitmapCache mHueBackgroundCache = null;//色板
    private final Paint mXfermodePaint = new Paint();//色板透明化
    /**
     * DST_IN keeps what is already in the layer only where the drawn source has alpha, scaling it
     * by that alpha.
     */
    private final PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private BitmapCache mRoundCache = null;
    private final RectF mHueRectF = new RectF();//色板区域
    private final RectF mRectF = new RectF();//绘制圆角用的
    /**
     * Only its centre is used, to place the marker circle.
     */
    private final RectF mHuePositionRectF = new RectF();//picker区域

    private int mAlpha = 0xFF;//透明度
    private float mHue = 180f;//色相
    private float mSat = 0.5f;//饱和度
    private float mVal = 0.5f;//亮度


    public ColorPickerHuePanelView(Context context) {
        this(context, null);
    }

    public ColorPickerHuePanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerHuePanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 设置颜色
     */
    public void setColor(final int color) {
        final int red = Color.red(color);
        final int blue = Color.blue(color);
        final int green = Color.green(color);
        final float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        mAlpha = Color.alpha(color);
        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];
        invalidate();
    }

    private void init(Context context) {
        this.paddingTB = CoreUtils.dip2px(context, 6f);
        mHuePaint.setAntiAlias(true);
        mHuePaint.setStyle(Paint.Style.FILL);
        mHuePaint.setStrokeWidth(4f);
        mHuePaint.setColor(getResources().getColor(R.color.transparent_black20));

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHuePanel(canvas);

    }

    private void drawHuePanel(final Canvas canvas) {
        // The bar rectangle is computed once, from the view size at the first draw where that size
        // gives a non-empty rectangle.
        if (mHueRectF.isEmpty()) {
            mHueRectF.set(paddingLR, paddingTB,
                    getWidth() - paddingLR, getHeight() - paddingTB);
        }

        if (mHueBackgroundCache == null) {
            mHueBackgroundCache = new BitmapCache();
            final Bitmap bitmap = Bitmap.createBitmap((int) mHueRectF.width(),
                    (int) mHueRectF.height(), Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(bitmap);
            mHueBackgroundCache.bitmap = bitmap;
            // Number of gradient steps: about one per pixel of bar width, rounded, so a
            // 300.4-pixel bar gives 300 steps of 1.2 degrees each.
            final int hueAlpha = (int) (mHueRectF.width() + 0.5f);
            final int[] hueBit = new int[hueAlpha];
            final float hueSep = 360.0f / hueAlpha;
            final int[] hue = new int[hueAlpha + 1];
            final float[] hsv = new float[]{0.0f, 1.0f, 1.0f};
            for (int i = 0, h = hue.length; i < h; i++) {
                // Entry i gets hue 360 minus i·hueSep, so hue falls from left to right, matching
                // hueToPoint. 360 itself is replaced by 359.
                hsv[0] = 360.0f - i * hueSep % 360.0f;
                if (hsv[0] == 360.0f) {
                    hsv[0] = 359.0f;
                }
                hue[i] = Color.HSVToColor(hsv);
            }

            // 实现渐变
            Paint paint = new Paint();
            // With null positions the colours are spread evenly from x 0 to the bitmap width.
            paint.setShader(new LinearGradient(0, 0, bitmap.getWidth(), 0,
                    hue, null, Shader.TileMode.CLAMP));
            cacheCanvas.drawRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }

        // The round-corner mask. Under DST_IN only its alpha counts, so it is drawn opaque: the
        // bar keeps its full colours and loses only its corners.
        if (mRoundCache == null) {
            mRoundCache = new BitmapCache();
            mRoundCache.bitmap = Bitmap.createBitmap((int) mHueRectF.width(), (int) mHueRectF.height(), Bitmap.Config.ARGB_8888);
            if (mRoundCache.bitmap != null) {
                Canvas cacheCanvas = new Canvas(mRoundCache.bitmap);
                mRectF.set(0, 0, mRoundCache.bitmap.getWidth(), mRoundCache.bitmap.getHeight());
                cacheCanvas.drawRoundRect(mRectF, radius, radius, new Paint(Paint.ANTI_ALIAS_FLAG));
            }
        }
        if (mHueBackgroundCache.bitmap != null) {
            // An offscreen layer makes DST_IN act only on the bar just drawn, not on what the
            // canvas already holds.
            final int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), mXfermodePaint);
            canvas.drawBitmap(mHueBackgroundCache.bitmap, null, mHueRectF, mXfermodePaint);
            if (mRoundCache.bitmap != null) {
                // The xfermode is set only for the mask and cleared afterwards, so the next
                // frame's gradient is drawn with normal blending.
                mXfermodePaint.setXfermode(mXfermode);
                canvas.drawBitmap(mRoundCache.bitmap, null, mHueRectF, mXfermodePaint);
                mXfermodePaint.setXfermode(null);
            }
            canvas.restoreToCount(count);
        }


        final PointF p = hueToPoint(mHue);
        // The marker shows the pure hue at full saturation and value, with the alpha kept by
        // setColor.
        mHuePaint.setColor(Color.HSVToColor(mAlpha, new float[]{mHue, 1.0f, 1.0f}));

        // The marker sits hueWidth either side of the hue position. Its radius is a fixed 24
        // pixels, so this rectangle only fixes the centre.
        mHuePositionRectF.set(p.x - hueWidth, paddingTB / 2, p.x + hueWidth, getHeight() - paddingTB / 2);
        canvas.drawCircle(mHuePositionRectF.centerX(), mHuePositionRectF.centerY(), 24, mHuePaint);
    }

    /**
     * 匹配色相
     */
    private PointF hueToPoint(final float hue) {
        final float width = mHueRectF.width();
        final PointF p = new PointF();
        // Hue 0 maps to the right edge and 360 to the left: with width 300 and left 10, hue 90
        // gives 300 − 75 + 10 = 235.
        p.x = width - (hue * width / 360f) + mHueRectF.left;
        p.y = mHueRectF.centerY();
        return p;
    }

    /**
     * 匹配色相
     */
    private float pointToHue(final float x) {
        final float width = mHueRectF.width();
        float xx = x;
        // x is clamped to the bar, so a point left of it gives 360 and one right of it gives 0. x
        // 235 with left 10 and width 300 gives 360 − 225·1.2 = 90.
        if (x < mHueRectF.left) {
            xx = 0;
        } else if (x > mHueRectF.right) {
            xx = width;
        } else {
            xx = xx - mHueRectF.left;
        }
        return 360f - (xx * 360f / width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean update = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept for the whole gesture. moveTrackers checks it, not the
                // current point, to decide whether to follow the finger.
                mDownPoint.set(event.getX(), event.getY());
                update = moveTrackers(event);
                break;
            case MotionEvent.ACTION_MOVE:
                update = moveTrackers(event);
                break;
            case MotionEvent.ACTION_UP:
                update = moveTrackers(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                update = moveTrackers(event);
                break;
        }

        // Redrawing and consuming the event happen only when the hue changed and a listener is
        // set; otherwise View's default handling runs.
        if (update && listener != null) {
            listener.onHueChange(mHue);
            invalidate();
            return true;
        }

        return super.onTouchEvent(event);
    }

    private final PointF mDownPoint = new PointF();

    private boolean moveTrackers(MotionEvent event) {
        boolean update = false;
        float downx = mDownPoint.x;
        float downy = mDownPoint.y;
        // Because only the starting point is tested, a drag that begins in the bar keeps updating
        // after the finger leaves it, with the hue held at 0 or 360 by pointToHue.
        if (downx >= mHueRectF.left && downx <= mHueRectF.right && downy >= mHueRectF.top && downy <= mHueRectF.bottom) {
            mHue = pointToHue(event.getX());
            update = true;
        }

        return update;
    }

    /**
     * A null cache means the bitmap has not been built yet; once set, it is reused on every later
     * draw.
     */
    private class BitmapCache {
        Bitmap bitmap = null;
    }

    public interface OnHueChangedListener {
        void onHueChange(float hue);
    }

    private OnHueChangedListener listener = null;

    public void setOnHueChangedListener(OnHueChangedListener listener) {
        this.listener = listener;
    }

}
