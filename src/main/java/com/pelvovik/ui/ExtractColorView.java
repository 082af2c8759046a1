/*
 * Draws a saturation/value picker for one hue and turns touches on it into a color. The panel
 * rectangle is set from the insets at the first draw where it comes out non-empty. A gradient
 * background is rendered into an offscreen bitmap and rendered again only when the hue changes. A
 * touch that starts inside the panel maps the finger position to saturation and value, sends the
 * ARGB color to the listener (marked final on up or cancel), and invalidates so onDraw redraws the
 * crosshair and a bubble filled with the current color. setColor and setHue change the same hue,
 * saturation and value state from outside.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 颜色提取控件
 *
 */
public class ExtractColorView extends View {

    private static final String TAG = "ExtractColorView";

    /**
     * Used as the panel's bottom inset; the top inset is a separate 32dp value computed in
     * drawSatValPanel.
     */
    private final float paddingTop = CoreUtils.dpToPixel(32f);

    /**
     * Left and right inset of the panel from the view edges.
     */
    private final float paddingLR = CoreUtils.dpToPixel(32f);

    /**
     * Carries the composed saturation/value shader and is used only to paint the cached background
     * bitmap.
     */
    private final Paint mSatValPaint = new Paint();

    /**
     * White paint for the four crosshair arms around the selected point.
     */
    private final Paint mSVPaint = new Paint();

    /**
     * Stroke paint for the rounded outline drawn over the panel on every frame.
     */
    private final Paint mBorderPaint = new Paint();

    /**
     * Holds the offscreen panel bitmap and the hue it was rendered for; it is created lazily on
     * the first draw that has a non-empty panel.
     */
    private BitmapCache mSatValBackgroundCache = null;

    /**
     * mValShader is the vertical white-to-black gradient, built once from the panel height;
     * mSatShader is the horizontal white-to-pure-hue gradient, rebuilt on each hue change.
     */
    private Shader mValShader = null;
    private Shader mSatShader = null;
    /**
     * Panel bounds in view coordinates; empty until a draw succeeds, and both coordinate
     * conversions and the touch test read it.
     */
    private final RectF mSatValRectF = new RectF();
    /**
     * Scratch rect, sized to the cache bitmap, for the rounded rect drawn into the cache.
     */
    private final RectF mRectF = new RectF();
    /**
     * DST_IN keeps the color fill already in the layer only where the mask bitmap is opaque,
     * scaled by the mask's alpha.
     */
    private Xfermode mXfermode;
    /**
     * Current color as alpha 0-255, hue in degrees 0-360, and saturation and value in 0-1; the
     * initial state is opaque white, and hue 180 only affects the panel background.
     */
    private int mAlpha = 0xff;
    private float mHue = 180f;
    private float mSat = 0f;
    private float mVal = 1f;
    private OnColorChangedListener listener = null;

    public interface OnColorChangedListener {
        /**
         * isFinish is true only for the callback sent on ACTION_UP or ACTION_CANCEL.
         */
        void onColorChange(int color, boolean isFinish);
    }

    public ExtractColorView(Context context) {
        this(context, null);
    }

    public ExtractColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Corner radius of the panel in raw pixels; it is also how far the crosshair is pulled in from
     * the side edges and half the reach of each crosshair arm.
     */
    private final float radius = 8f;

    public ExtractColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 设置色相
     *
     * @param hue
     */
    public void setHue(float hue) {
        // Clamps to 0..360, so -20 becomes 0 and 400 becomes 360; the changed hue makes the next
        // draw render the cached background again.
        mHue = Math.min(360f, Math.max(0f, hue));
        invalidate();
    }

    /**
     * Joins the stored alpha with the HSV triple; hue 180, sat 0, val 1 and alpha 255 give
     * 0xFFFFFFFF.
     */
    public int getColor() {
        return Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
    }

    public void setColor(int color) {
        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        // Masking after the arithmetic shift keeps alpha in 0..255 even when the sign bit is set,
        // e.g. 0x80FF0000 gives 0x80 = 128; RGBToHSV ignores alpha, so it is taken separately.
        this.mAlpha = (color >> 24) & 0xff;
        this.mHue = hsv[0];
        this.mSat = hsv[1];
        this.mVal = hsv[2];
        // Only redraws; the listener is notified only from the touch path.
        invalidate();
    }

    /**
     * Runs from the constructor, so the paints and both bubble bitmaps exist before any onDraw
     * uses them.
     */
    private void init(Context context) {
        mSVPaint.setAntiAlias(true);
        mSVPaint.setStyle(Paint.Style.FILL);
        mSVPaint.setStrokeWidth(4);
        mSVPaint.setColor(Color.WHITE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4);
        mBorderPaint.setColor(getResources().getColor(R.color.select_title_bg));

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStrokeWidth(1);
        mBitmapPaint.setStyle(Paint.Style.FILL);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // mBitmapu serves as the mask for the color fill, and mBitmap is drawn over the masked
        // fill as the visible bubble.
        mBitmapu = BitmapFactory.decodeResource(getResources(), R.drawable.ic_selectle_coloe_bubble);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_selectle_coloe_bubble_p);
    }

    private Bitmap mBitmapu;
    private Bitmap mBitmap;

    private final Paint mBitmapPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制色彩面板
        drawSatValPanel(canvas);
    }

    /**
     * Offscreen bitmap and canvas for the panel background, plus the hue (value) they were last
     * rendered for; the bitmap is sized once and reused across hue changes.
     */
    private class BitmapCache {
        Canvas canvas = null;
        Bitmap bitmap = null;
        float value = 0;

        public Canvas getCanvas() {
            return canvas;
        }

        public void setCanvas(Canvas canvas) {
            this.canvas = canvas;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }

    /**
     * Draws, in order, the cached background, its outline, the crosshair and the color bubble;
     * once the panel rect is non-empty it is not recomputed on later draws.
     */
    private void drawSatValPanel(Canvas canvas) {
        if (mSatValRectF.isEmpty()) {
            final float left = paddingLR;
            final float top = CoreUtils.dpToPixel(32f);
            final float right = getWidth() - paddingLR;
            final float bottom = getHeight() - paddingTop;

            mSatValRectF.set(left, top, right, bottom);
        }

        // A view too small for the insets, e.g. narrower than 64dp, leaves the rect empty, so this
        // draw paints nothing and the next draw tries again.
        if (mSatValRectF.isEmpty()) {
            Log.e(TAG, "drawSatValPanel: empty....." + this);
            return;
        }

        //绘制面板背景
        if (mValShader == null) {
            // In bitmap coordinates: white at the top row to black at the bottom, which matches
            // satValToPoint placing value 1 at the top.
            mValShader = new LinearGradient(0, 0, 0, mSatValRectF.height(),
                    0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        }
        if (mSatValBackgroundCache == null) {
            mSatValBackgroundCache = new BitmapCache();
        }
        if(mSatValBackgroundCache!= null) {
            //色相不一致才重绘
            if (mSatValBackgroundCache.bitmap == null || mSatValBackgroundCache.value != mHue) {
                if (mSatValBackgroundCache.bitmap == null) {
                    // Sized by truncating the panel's float width and height; the later drawBitmap
                    // stretches it to the exact panel rect.
                    mSatValBackgroundCache.bitmap = Bitmap.createBitmap((int) mSatValRectF.width(), (int) mSatValRectF.height(),
                            Bitmap.Config.ARGB_8888);
                }
                if (mSatValBackgroundCache.canvas == null) {
                    mSatValBackgroundCache.canvas = new Canvas(mSatValBackgroundCache.bitmap);
                }
                int rgb;
                // Full-saturation, full-value color for the hue, e.g. hue 0 gives 0xFFFF0000 and
                // hue 120 gives 0xFF00FF00.
                rgb = Color.HSVToColor(new float[]{mHue, 1f, 1f});
                mSatShader = new LinearGradient(0, 0, mSatValRectF.width(), 0,
                        0xFFFFFFFF, rgb, Shader.TileMode.CLAMP);
                if (mValShader != null) {
                    // MULTIPLY makes each pixel the saturation gradient at x times the value
                    // gradient at y: the top-right corner is the pure hue, the left edge runs from
                    // white to black, and the bottom row is black.
                    ComposeShader mShader = new ComposeShader(mValShader, mSatShader, PorterDuff.Mode.MULTIPLY);
                    mSatValPaint.setShader(mShader);
                }
                //圆角
                mRectF.set(0f, 0f, mSatValBackgroundCache.bitmap.getWidth(), mSatValBackgroundCache.bitmap.getHeight());
                mSatValBackgroundCache.canvas.drawRoundRect(mRectF, radius, radius, mSatValPaint);
                //记录色相
                mSatValBackgroundCache.value = mHue;
            }
        }
        if(mSatValBackgroundCache!= null && mSatValBackgroundCache.getBitmap() != null ){
            // A null source rect draws the whole cached bitmap scaled into the panel rect.
            canvas.drawBitmap(mSatValBackgroundCache.bitmap, null, mSatValRectF, null);
            canvas.drawRoundRect(mSatValRectF, radius, radius, mBorderPaint);
        }

        //绘制控制拖动的点
        PointF pSat = satValToPoint(mSat, mVal);
        // Pulls the crosshair in by radius when it lies within radius of the left or right edge,
        // and only in that case also pulls it off the top or bottom edge; with the panel's left at
        // 100 and sat 0, the point drawn at x 100 moves to x 108.
        if (pSat.x < mSatValRectF.left + radius) {
            pSat.offset(radius, 0);
            if (pSat.y < mSatValRectF.top + radius) {
                pSat.offset(0, radius);
            } else if (pSat.y > mSatValRectF.bottom - radius) {
                pSat.offset(0, -radius);
            }
        } else if (pSat.x > mSatValRectF.right - radius) {
            pSat.offset(-radius, 0);
            if (pSat.y < mSatValRectF.top + radius) {
                pSat.offset(0, radius);
            } else if (pSat.y > mSatValRectF.bottom - radius) {
                pSat.offset(0, -radius);
            }
        }
        // Each arm leaves a 6px gap at the center and reaches 2 * radius = 16px out.
        canvas.drawLine(pSat.x - radius * 2, pSat.y, pSat.x - 6f, pSat.y, mSVPaint);
        canvas.drawLine(pSat.x + 6f, pSat.y, pSat.x + radius * 2, pSat.y, mSVPaint);
        canvas.drawLine(pSat.x, pSat.y - radius * 2, pSat.x, pSat.y - 6f, mSVPaint);
        canvas.drawLine(pSat.x, pSat.y + 6f, pSat.x, pSat.y + radius * 2, mSVPaint);
        // Bubble rect matches the bubble bitmap's size, centered horizontally on the point, with
        // its bottom 26px above the point.
        RectF drawable = new RectF(pSat.x - mBitmap.getWidth() / 2f, pSat.y - mBitmap.getHeight() - 26f, pSat.x + mBitmap.getWidth() / 2f, pSat.y - 26f);
        // The offscreen layer makes DST_IN mask only the fill drawn inside it, not the panel
        // already on the canvas; its bounds reach 100px past each side of the view.
        int saveCount = canvas.saveLayer(-100, -100, getWidth() + 100, getHeight() + 100, mBitmapPaint);
        mBitmapPaint.setColor(getColor());
        // The fill is inset 2px on each side of the bubble rect.
        RectF ovalRect = new RectF(drawable.left + 2f, drawable.top + 2f, drawable.right - 2f, drawable.bottom - 2f);
        canvas.drawRect(ovalRect, mBitmapPaint);
        mBitmapPaint.setXfermode(mXfermode);
        canvas.drawBitmap(mBitmapu, null, drawable, mBitmapPaint);
        // Clearing the mode before restoring lets the bubble drawn afterward composite with normal
        // source-over.
        mBitmapPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        canvas.drawBitmap(mBitmap, null, drawable, mBitmapPaint);
    }

    /**
     * 饱和度、明度转换为面板上的坐标
     *
     * @param sat
     * @param val
     * @return
     */
    private PointF satValToPoint(float sat, float val) {
        // Linear map: sat 0..1 spans left to right and val 1..0 spans top to bottom; for a panel
        // at left 100, top 100, 400 wide and 300 tall, sat 0.5 and val 0.25 give (300, 325).
        float height = mSatValRectF.height();
        float width = mSatValRectF.width();
        PointF p = new PointF();
        p.x = sat * width + mSatValRectF.left;
        p.y = (1f - val) * height + mSatValRectF.top;
        return p;
    }

    /**
     * 面板上的坐标转换为饱和度、明度
     *
     * @param x
     * @param y
     * @return
     */
    private float[] pointToSatVal(float x, float y) {
        // Inverse of satValToPoint, clamping points outside the panel to its edges so both results
        // stay in 0..1; with the same panel, (300, 325) gives 0.5 and 0.25, and (50, 500) gives 0
        // and 0. It is called only after the down point passed contains(), so width and height are
        // non-zero here.
        float[] result = new float[2];
        float width = mSatValRectF.width();
        float height = mSatValRectF.height();
        if (x < mSatValRectF.left) {
            x = 0f;
        } else if (x > mSatValRectF.right) {
            x = width;
        } else {
            x = x - mSatValRectF.left;
        }
        if (y < mSatValRectF.top) {
            y = 0f;
        } else if (y > mSatValRectF.bottom) {
            y = height;
        } else {
            y = y - mSatValRectF.top;
        }
        result[0] = 1f / width * x;
        result[1] = 1f - 1f / height * y;
        return result;
    }

    /**
     * Where the current gesture started; every event of the gesture is accepted or ignored by this
     * point, not by its own position.
     */
    private final PointF mDownPoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean needsInvalidate = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded before moveTrackers, which tests this point rather than the event's
                // current one.
                mDownPoint.set(event.getX(), event.getY());
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                break;
            case MotionEvent.ACTION_MOVE:
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                break;
            case MotionEvent.ACTION_UP:
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                break;
            case MotionEvent.ACTION_CANCEL:
                needsInvalidate = moveTrackers(event) | needsInvalidate;
                break;
        }
        // False when the gesture began outside the panel; the event then goes to the default View
        // handling and no color is reported.
        if (needsInvalidate) {
            boolean mIsUp = (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL);
            if (listener != null) {
                listener.onColorChange(Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal}), mIsUp);
            }
            invalidate();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Set true by any touch that starts inside the panel and never cleared in this class; outside
     * code reads and resets it through isMove and setMove.
     */
    private boolean mIsMove = false;

    /**
     * Only when the gesture's down point is inside the panel does this update mSat and mVal from
     * the event position and return true; a drag that starts inside and leaves keeps tracking
     * along the clamped edge.
     */
    private boolean moveTrackers(MotionEvent event) {
        boolean result = false;

        float x = mDownPoint.x;
        float y = mDownPoint.y;
        if (mSatValRectF.contains(x, y)) {
            mIsMove = true;
            float[] result2 = pointToSatVal(event.getX(), event.getY());
            mSat = result2[0];
            mVal = result2[1];
            result = true;
        }
        return result;
    }
    /**
     * Passing null stops notifications.
     */
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public boolean isMove() {
        return mIsMove;
    }

    public void setMove(boolean move) {
        mIsMove = move;
    }
}
