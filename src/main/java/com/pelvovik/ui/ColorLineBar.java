/*
 * Draws a vertical colour strip from one of four drawable resources, right-aligned and scaled to
 * the view's height, with a white rounded outline and a circular thumb. A touch maps its y to
 * mProgress between 0 and 1. onDraw puts the thumb at that fraction of the strip and fills it with
 * the pixel sampled at the same fraction of the decoded bitmap's height, reporting changed colours
 * through Callback. While a finger is down, a dropper image is also drawn left of the strip at the
 * thumb's height, holding a circle of the sampled colour.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class ColorLineBar extends View {
    private static final String TAG = "ColorLineBar";
    private Paint mPaint;
    private Drawable mCurrentDrawable;
    /**
     * setCheckMode indexes this array, so its argument must be 0 to 3.
     */
    private int[] mDrawableIds = new int[]{
            R.drawable.vemultitrack_lite_doodle_color_1_value,
            R.drawable.vemultitrack_lite_doodle_color_2_value,
            R.drawable.vemultitrack_lite_doodle_color_3_value,
            R.drawable.vemultitrack_lite_doodle_color_4_value
    };
    /**
     * Fraction of the strip height where the thumb sits; 0 is the top and 1, the start value, is
     * the bottom.
     */
    private float mProgress = 1f ;
    private Bitmap mBitmap;

    public ColorLineBar(Context context) {
        this(context, null);
    }

    public ColorLineBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorLineBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mDragDrawable = ContextCompat.getDrawable(context, R.drawable.vemultitrack_lite_doodle_color_straw_hor);

        Drawable drawable = ContextCompat.getDrawable(context, mDrawableIds[0]);
        itemSizeW = drawable.getIntrinsicWidth();
        itemSizeH = drawable.getIntrinsicWidth();
        nShadowRadius = CoreUtils.dpToPixel(2);
        mPaint.setAntiAlias(true);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(nShadowRadius);
        mShadowPaint.setColor(Color.WHITE);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        // Loads the first strip so onDraw has a drawable and a bitmap from the start.
        setCheckMode(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Rect rect = drawBg(canvas);// 长条
        // drawBg returns null when no strip drawable is set, and then no thumb is drawn.
        if (rect != null) {
            drawThumb(canvas, rect);
        }
    }

    public void setCheckMode(int checkMode) {
        mCurrentDrawable = ContextCompat.getDrawable(getContext(), mDrawableIds[checkMode]);
        // The same resource is decoded as a bitmap so drawThumb can read its pixels, so it must be
        // an image that BitmapFactory can decode.
        mBitmap = BitmapFactory.decodeResource(getResources(), mDrawableIds[checkMode]);
        postInvalidate();
    }

    private void drawThumb(Canvas canvas, Rect bounds) {
        int x = bounds.centerX();
        int y = (int) (bounds.top + bounds.height() * mProgress);

        int bh = mBitmap.getHeight();
        // Samples the bitmap's middle column at the same fraction of its own height, so the
        // bitmap's pixel size need not match the drawn strip.
        int x2 = (int) (mBitmap.getWidth() * 0.5F) ;
        // Clamped because progress 1 would give bh, one past the last row; with bh 400, progress
        // 0.5 reads row 200 and progress 1 reads row 399.
        int y3 = Math.min(bh - 1 ,(int) (bh * mProgress));

        // 按进度从色条图片中取色
        int color = mBitmap.getPixel(x2 , y3);
        // Fires only on a change. mColorValue is updated only when a callback is set, and because
        // it starts at black, a first black sample is not reported.
        if (mColorValue != color){
            if (mCallback != null ){
                mColorValue = color ;
                mCallback.onColor(color);
            }
        }

        // Radius is three quarters of the strip width, e.g. 30 px for a 40 px strip, so the thumb
        // overhangs both sides.
        int radius = (int) (bounds.width()*1.5 / 2);
        // 底thumb 填充色
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        canvas.drawCircle(x, y, radius, mPaint);
        // 底thumb 白光环
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(nShadowRadius);
        // The ring's path sits half a stroke outside the fill, so the stroke's inner edge meets
        // the filled circle.
        canvas.drawCircle(x, y, radius +(int) (nShadowRadius / 2F), mPaint);

        if (enableDrag){
            drawDrag(canvas, bounds, y, color);
        }
    }
    private boolean enableDrag = false ;
    private int mColorValue = Color.BLACK ;
    private void drawDrag(Canvas canvas, Rect bounds , int y , int color) {
        int dw = mDragDrawable.getIntrinsicWidth() ;
        int dh = mDragDrawable.getIntrinsicHeight() ;
        // The right edge sits two paddings left of the strip; the width is the smaller of that
        // space and the image width, and the height keeps the image's aspect ratio. Example: a
        // 200x100 image with right at 300 gives w 200, r 50 and a rect from x 100 to 300, spanning
        // y - 50 to y + 50.
        int right = bounds.left - mPadding*2 ;
        int w = Math.min(right , dw) ;
        float r = (int) (w / (1.0f*dw/dh)) *0.5F  ;
        Rect rect = new Rect(right- w, (int) (y - r),  right, (int) (y + r));
        Log.e(TAG, "drawDrag: "+ rect );
        mDragDrawable.setBounds(rect);
        mDragDrawable.draw(canvas);

        // 吸管图中取色圆的位置与大小（相对图片宽度）
        float rate113 = 113f/dw ;
        float rate28 = 28f/dw ;

        // Both offsets are divided by the intrinsic width dw, so they scale with the drawn width;
        // when w equals dw, the circle is centred 113 px from the rect's left with radius 85 px.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        canvas.drawCircle((int) (rect.left + rect.width() * rate113)
                , rect.centerY() ,rect.width()*(rate113 -rate28 ) , mPaint );
    }

    private int mPadding = CoreUtils.dpToPixel(6) ;
    private int itemSizeW , itemSizeH ;
    private int nShadowRadius;
    private Paint mShadowPaint;
    private Rect mBGRect = new Rect();

    private Drawable mDragDrawable;

    /**
     * Insets by padding plus stroke width, takes the full remaining height and derives the width
     * from the drawable's aspect ratio, anchored at the right. Example: a 100x500 view with 18 px
     * padding and a 6 px stroke gives right 76, top 24 and bottom 476; a 20x200 drawable then
     * yields width 45 and left 31.
     */
    private Rect drawBg(Canvas canvas) {
        Drawable drawable = mCurrentDrawable;
        if (drawable == null) return null ;
        itemSizeW =  drawable.getIntrinsicWidth() ;
        itemSizeH = drawable.getIntrinsicHeight() ;
        final int width = getWidth();
        final int height = getHeight();

        final int right = width - mPadding - nShadowRadius;
        final int top = mPadding + nShadowRadius ;
        final int bottom = height - mPadding - nShadowRadius;
        int left = right - (int) ((bottom-top) * (itemSizeW*1.0f / itemSizeH));
        // Kept in a field because moveTrackers maps touches against the bounds from the last draw.
        mBGRect.set(left , top, right  ,bottom);
        Log.e(TAG, "drawBg: " + itemSizeW + "*"+itemSizeH+  "  "+ width+"*"+height+" "+mBGRect );
        drawable.setBounds(mBGRect);
        drawable.draw(canvas);

        // 描边白色圆角框
        RectF rectF = new RectF(mBGRect);
        // The outline grows by half a stroke on each side so the stroke lies just outside the
        // strip; a corner radius of half the width fully rounds the ends.
        int o = (int) (nShadowRadius / 2F);
        rectF.left = rectF.left - o;
        rectF.top = rectF.top - o;

        rectF.right = rectF.right + o;
        rectF.bottom = rectF.bottom + o;

        float rx = (int) (rectF.width() / 2F);
        canvas.drawRoundRect(rectF, rx, rx, mShadowPaint);
        return mBGRect ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view;
            // drag mode shows the dropper until UP or CANCEL.
            case MotionEvent.ACTION_DOWN:
                mClickTime = System.currentTimeMillis() ;
                enableDrag = true ;
                moveTrackers(event);
                postInvalidate();
                return true ;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The release position still moves the thumb, and the next draw leaves out the
                // dropper.
                enableDrag = false ;
                moveTrackers(event);
                postInvalidate();
                return true ;
            case MotionEvent.ACTION_MOVE:
                moveTrackers(event);
                postInvalidate();
                return true ;
            default:
                return super.onTouchEvent(event);
        }
    }

    private long mClickTime ;

    private void moveTrackers(final MotionEvent event) {
        // Converts the touch y into a fraction of the strip, clamped to 0..1 so touches above or
        // below the strip pin the thumb at an end. Example: top 24, height 452 and y 250 give 226
        // / 452 = 0.5.
        float y = Math.min(1 , Math.max(0 ,(event.getY() - mBGRect.top)*1f / mBGRect.height() )) ;
        mProgress = y ;
    }
    public interface Callback {
        /**
         * Receives the ARGB pixel read from the strip bitmap under the thumb.
         */
        void onColor(@ColorInt int color);
    }

    private Callback mCallback ;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
