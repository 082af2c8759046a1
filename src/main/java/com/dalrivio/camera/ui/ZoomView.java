/*
 * Draws a two-circle zoom switch whose left and right buttons sit at one and three quarters of the
 * width and carry labels such as "1x" or "2.5x"; is1X picks the selected side, which is drawn
 * larger and in the theme colour. updateValue sets the labels and the selection from a zoom
 * factor. A tap on the other side switches and reports onZoomValue, while a long press or a tap on
 * the selected side reports onRepeat with a vibration. Hit testing and drawing share rect1 and
 * rect2, which onLayout fills.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.common.R;

import java.util.ArrayList;

/**
 *
 * 变焦组件 1-2x
 */
public class ZoomView extends View {

    /**
     * True while the left button is selected; it decides circle sizes, text styles and which side
     * a tap switches to.
     */
    private boolean is1X = true;
    /**
     * Set once the long-press runnable has fired, so the following ACTION_UP is swallowed instead
     * of also acting as a tap.
     */
    private boolean isRepeatClick = false;
    /**
     * Posted 800 ms after ACTION_DOWN; if the finger is still down by then it reports onRepeat and
     * vibrates.
     */
    private final Runnable mRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            isRepeatClick = true;
            mCallback.onRepeat();
            //震动 提示
            Utils.vibration(getContext());

        }
    };
    private final Rect rect1 = new Rect();
    private final Rect rect2 = new Rect();
    private int mSize;
    private final Paint mPaintBG = new Paint();
    private final TextPaint mTextPaint = new TextPaint();
    /**
     * Labels for the left and right buttons at index 0 and 1; updateValue overwrites them.
     */
    private final ArrayList<Float> mFloats = new ArrayList<>();
    private Callback mCallback;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintBG.setAntiAlias(true);
        mPaintBG.setColor(ContextCompat.getColor(context, R.color.transparent_black50));
        mTextPaint.setAntiAlias(true);
        padding = CoreUtils.dpToPixel(2);
        nTextColorN = ContextCompat.getColor(context, com.dalrivio.camera.R.color.vecamera_fu_menu_text_color);
        nTextColorP = ContextCompat.getColor(context, com.dalrivio.music.R.color.vemusic_theme_color);

        nOffset = CoreUtils.dpToPixel(1);
        mFloats.add(1.0F);
        mFloats.add(2.0F);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            initRect();
        }
    }

    /**
     * Must be set before the first touch, because the touch handling and the long-press runnable
     * call it without a null check.
     */
    public void setCallback(Callback callBack) {
        mCallback = callBack;
    }

    /**
     * A factor of 2 or more goes to the right button with the left fixed at 1, so 3.0 gives "1x"
     * and a selected "3x". A smaller factor such as 1.5 shows a selected "1.5x" on the left and
     * "2x" on the right.
     */
    public void updateValue(float newValue) {
        if (newValue >= 2) {
            mFloats.set(0, 1.0f);
            mFloats.set(1, newValue);

            is1X = false;
        } else {
            is1X = true;

            mFloats.set(0, newValue);
            mFloats.set(1, 2.0F);

        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isRepeatClick = false;
                removeCallbacks(mRepeatRunnable);
                // Dropping any earlier pending runnable first keeps only one long-press timer
                // alive.
                postDelayed(mRepeatRunnable, 800);
                return true;
            }
            // ACTION_CANCEL only drops the pending long-press, so a cancelled touch never switches
            // sides.
            case MotionEvent.ACTION_CANCEL: {
                removeCallbacks(mRepeatRunnable);
                return true;
            }
            case MotionEvent.ACTION_UP: {

                removeCallbacks(mRepeatRunnable);
                if (isRepeatClick) {
                    return true;
                }

                // Any point outside rect1 counts as the right side, including the gap between the
                // buttons.
                boolean b = rect1.contains((int) event.getX(), (int) event.getY());
                // A tap on the side already selected does not switch; it is handled like a long
                // press.
                if (b == is1X) {
                    mCallback.onRepeat();
                    //震动 提示
                    Utils.vibration(getContext());
                    return true;

                }

                is1X = b;
                invalidate();
                mCallback.onZoomValue(is1X);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void initRect() {
        // The square side fits both half the width and the full height, minus padding on each
        // side. For a 200 by 80 view with 4 px padding it is 72, giving rect1 from x 14 to 86 and
        // rect2 from 114 to 186, both from y 4 to 76.
        mSize = Math.min(getHeight(), getWidth() / 2) - 2 * padding;
        int p = (getWidth() / 4 - mSize / 2);
        int top = getHeight() / 2 - mSize / 2;
        rect1.set(p, top, p + mSize, top + mSize);
        int p2 = (getWidth() / 4 * 3 - mSize / 2);
        rect2.set(p2, top, p2 + mSize, top + mSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The selected circle has radius mSize / 2 and the other mSize / 2.5, which is 36 and 28.8
        // px for mSize 72.
        canvas.drawCircle(rect1.centerX(), rect1.centerY(), mSize / (is1X ? 2.0f : 2.5f), mPaintBG);
        canvas.drawCircle(rect2.centerX(), rect2.centerY(), mSize / (is1X ? 2.5f : 2.0f), mPaintBG);
        drawText(canvas, is1X, getText(mFloats.get(0)), rect1);
        drawText(canvas, !is1X, getText(mFloats.get(1)), rect2);
    }

    private String getText(float v) {
        // Whole factors drop the decimal, so 2.0 gives "2x" and 1.5 gives "1.5x".
        return (v % 1 == 0 ? String.valueOf((int) v) : String.valueOf(v)) + "x";
    }

    private void drawText(Canvas canvas, boolean hasBG, String str, Rect rect) {
        mTextPaint.reset();
        mTextPaint.setAntiAlias(true);
        // Selected labels of two characters, such as "1x", use the 14 size and longer selected
        // labels use the 13 size; unselected labels use 12.
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(hasBG
                ?
                (str.length() == 2 ? com.dalrivio.camera.R.dimen.text_size_14 : com.dalrivio.camera.R.dimen.text_size_13)
                : com.dalrivio.camera.R.dimen.text_size_12));
        mTextPaint.setColor(hasBG ? nTextColorP : nTextColorN);
        Paint.FontMetrics f = mTextPaint.getFontMetrics();

        int[] pxh = PaintUtils.getHeight(mTextPaint);
        int tw = PaintUtils.getWidth(mTextPaint, str);

        // Baseline offset from the vertical centre: half the first value from PaintUtils.getHeight
        // minus the font's bottom extent.
        int th = (int) (pxh[0] / 2 - f.bottom);

        // Both coordinates are shifted left and up by nOffset, which is 1 dp.
        canvas.drawText(str, rect.centerX() - tw / 2 - nOffset,
                rect.centerY() + th - nOffset, mTextPaint);
    }

    private int padding, nOffset;
    private final int nTextColorN, nTextColorP;

    public interface Callback {
        /**
         * Called after a tap switches sides, with true when the left button is now selected.
         */
        void onZoomValue(boolean is1x);

        /**
         * Called on a long press, or on a tap on the side that is already selected.
         */
        void onRepeat();
    }

}
