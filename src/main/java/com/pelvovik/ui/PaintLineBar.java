/*
 * Shows a vertical column of eight brush choices on a translucent pill-shaped background and lets
 * the user pick one by touch. Each choice holds a normal and a pressed bitmap; the selected index
 * draws its pressed bitmap. Touch y is mapped onto equal vertical slices of the inset background
 * rect, then clamped to a valid index, and the callback runs when the index changes.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class PaintLineBar extends View {
    private static final String TAG = "PaintLineBar";
    private int mIndex;
    /**
     * Rebuilt on every draw, and the touch mapping uses the inset rect from the most recent draw,
     * so touches before the first draw see an empty rect.
     */
    private RectF mBGRect = new RectF();
    private PaintBean[] mBeans;
    private Paint mPaint;
    private Callback mCallback;
    private int mPadding;

    public PaintLineBar(Context context) {
        this(context, null);
    }

    public PaintLineBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintLineBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each entry decodes its normal and pressed bitmaps right away, so all sixteen are loaded
        // when the view is constructed.
        mBeans = new PaintBean[]{
                new PaintBean(context, R.drawable.vemultitrack_lite_doodle_paint_1, R.drawable.vemultitrack_lite_doodle_paint_1_n, R.drawable.vemultitrack_lite_doodle_paint_1_p),
                new PaintBean(context, R.drawable.vemultitrack_lite_doodle_paint_2, R.drawable.vemultitrack_lite_doodle_paint_2_n, R.drawable.vemultitrack_lite_doodle_paint_2_p),
                new PaintBean(context, R.drawable.vemultitrack_lite_doodle_paint_3, R.drawable.vemultitrack_lite_doodle_paint_3_n, R.drawable.vemultitrack_lite_doodle_paint_3_p),
                new PaintBean(context, R.drawable.vemultitrack_lite_doodle_paint_4, R.drawable.vemultitrack_lite_doodle_paint_4_n, R.drawable.vemultitrack_lite_doodle_paint_4_p),
                new PaintBean(context, R.drawable.vemultitrack_lite_doodle_paint_5, R.drawable.vemultitrack_lite_doodle_paint_5_n, R.drawable.vemultitrack_lite_doodle_paint_5_p),
                new PaintBean(context, R.drawable.vemultitrack_lite_doodle_paint_6, R.drawable.vemultitrack_lite_doodle_paint_6_n, R.drawable.vemultitrack_lite_doodle_paint_6_p),
                new PaintBean(context, R.drawable.vemultitrack_lite_doodle_paint_7, R.drawable.vemultitrack_lite_doodle_paint_7_n, R.drawable.vemultitrack_lite_doodle_paint_7_p),
                new PaintBean(context, R.drawable.vemultitrack_lite_doodle_paint_8, R.drawable.vemultitrack_lite_doodle_paint_8_n, R.drawable.vemultitrack_lite_doodle_paint_8_p),};
        mPadding = CoreUtils.dpToPixel(3);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, com.dalrivio.common.R.color.transparent_black50));
        // mIndex already starts at 0 and no callback is set yet, so this only clamps and requests
        // a redraw.
        setIndex(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap filtering smooths the icons, which are scaled into each slice.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawBG(canvas);
        drawList(canvas);
    }

    private void drawList(Canvas canvas) {
        RectF rectTemp = new RectF();
        int count = mBeans.length;
        // For example, an inset height of 400 with eight items gives 50 px slices. Integer
        // division leaves any remainder empty at the bottom.
        int rectH = (int) (mBGRect.height() / count);
        int offset = (int) mBGRect.top;
        for (int i = 0; i < count; i++) {
            // The post-increment in the argument makes this slice's bottom the next slice's top.
            rectTemp.set(mBGRect.left, offset, mBGRect.right, offset += rectH);
            PaintBean bean = mBeans[i];
            Bitmap bitmap = mIndex == i ? bean.getPaintP() : bean.getPaintN();
            canvas.drawBitmap(bitmap, null, rectTemp, null);
        }
    }

    private void drawBG(Canvas canvas) {
        mBGRect.set(mPadding, 2, getWidth() - mPadding, getHeight() - 2);
        // The corner radius is half the width, which rounds the ends into a pill.
        canvas.drawRoundRect(mBGRect, mBGRect.width() / 2, mBGRect.width() / 2, mPaint);
        // After painting, the rect is inset by the padding on all sides for the icons and for
        // touch mapping.
        mBGRect.set(mPadding, mPadding, getWidth() - mPadding, getHeight() - mPadding);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        // Out-of-range values are clamped to 0 through 7 instead of being rejected.
        int temp = Math.min(mBeans.length - 1, Math.max(0, index));
        if (temp != mIndex) {
            if (mCallback != null) {
                // The callback runs before mIndex is updated, so getIndex() still returns the old
                // value inside it.
                mCallback.onIndex(temp);
            }
        }
        mIndex = temp;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            // Cancel and up also update the selection from the last y, and every listed action is
            // consumed.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                moveTrackers(event);
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    private void moveTrackers(MotionEvent event) {
        float ex = event.getY();
        // For example, top 3, height 400 and y 163 give (160 / 400) * 8 = 3.2, so index 3. Touches
        // above the top give negatives, which setIndex clamps to 0.
        setIndex((int) (((ex - mBGRect.top) * 1f / mBGRect.height()) * mBeans.length));
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public static class PaintBean {
        private final Bitmap paintN;
        private final Bitmap paintP;
        private final int paint;

        /**
         * The first resource id is only stored for getPaint(); the other two are decoded as the
         * normal and pressed bitmaps.
         */
        public PaintBean(Context context, int paint, int paintRN, int paintRP) {
            this.paint = paint;
            this.paintN = BitmapFactory.decodeResource(context.getResources(), paintRN);
            this.paintP = BitmapFactory.decodeResource(context.getResources(), paintRP);
        }

        public int getPaint() {
            return paint;
        }

        public Bitmap getPaintN() {
            return paintN;
        }

        public Bitmap getPaintP() {
            return paintP;
        }
    }

    public interface Callback {
        public void onIndex(int index);
    }
}
