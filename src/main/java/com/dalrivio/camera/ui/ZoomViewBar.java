/*
 * Draws a ruler of ticks for the zoom factors 1, 2, 3, 5 and 10, with round labels under the main
 * ticks and a triangle marking the current position, and reports the factor under the finger
 * through OnSeekListener. resetRect turns a clamped x into a 0 to 100 progress, calculateSpeed
 * turns progress into a factor rounded to one decimal, and calculateProgress turns a factor back
 * into progress for setValue. Touches pass through a GestureDetector: onDown starts a seek,
 * onScroll follows it, and a tap, fling or plain ACTION_UP ends it through onActionUp. Tick
 * rectangles come from onLayout.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.common.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ZoomViewBar extends View {

    private static final String TAG = "ZoomViewBar";

    /**
     * Full scale of mProgress; each of the four spans between adjacent factors covers 25 of it.
     */
    private final int mMax = 100;

    /**
     * Factors at the main ticks, in ascending order, which both conversion methods rely on.
     */
    private final ArrayList<Float> mValueList = new ArrayList<>();
    List<Rect> mRectFList = new ArrayList<>();

    private int nPadding = 0;
    private float nCircleRadius = 10;
    private final Path mPath = new Path();
    private float mProgress;

    public ZoomViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        nColorN = ContextCompat.getColor(context, R.color.transparent_white);
        nColorP = ContextCompat.getColor(context, R.color.white);
        nColorEd = ContextCompat.getColor(context, com.dalrivio.music.R.color.vemusic_main_orange);
        nColorCircleBG = ContextCompat.getColor(context, R.color.transparent_black80);

        nItemHeight = CoreUtils.dpToPixel(15);
        nPadding = CoreUtils.dpToPixel(5);
        nPaddingTop = nItemHeight;

        mGesDetector = new GestureDetector(context, new pressGestureListener());
        mValueList.add(1.0f);
        mValueList.add(2.0f);
        mValueList.add(3.0f);
        mValueList.add(5.0f);
        mValueList.add(10.0f);

        nCircleRadius = CoreUtils.dpToPixel(20);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(nColorP);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.text_size_15));

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mRectFList.clear();
        // Ten ticks per span give 40 intervals and 41 ticks, each 2 px wide. For a width of 420
        // with 10 px padding, step is 10 and ticks start at x 10, 20, … 410. Because step is
        // truncated, the last tick can fall short of the width minus the padding.
        int to = (mValueList.size() - 1) * 10;
        int step = (getWidth() - nPadding * 2) / to;
        for (int i = 0; i < to + 1; i++) {
            int l = nPadding + step * i;
            mRectFList.add(new Rect(l, nPaddingTop, l + 2, nPaddingTop + nItemHeight));
        }
    }

    private OnSeekListener mListener;
    private final int nColorN, nColorP, nColorEd, nColorCircleBG;
    private final Paint mPaint;
    private final int nItemHeight, nPaddingTop;
    private final TextPaint mTextPaint;

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int from = 0;
        for (int i = from; i < mRectFList.size(); i++) {
            Rect rectF = mRectFList.get(i);
            // Every tenth tick lines up with an entry of mValueList and is drawn in the brighter
            // colour.
            if (i % 10 == 0) {
                mPaint.setColor(nColorP);
            } else {
                mPaint.setColor(nColorN);
            }
            canvas.drawRect(rectF, mPaint);

        }

        // mXPosition starts at -1, so no marker shows before the first touch or setValue.
        if (mXPosition >= 0) {
            Rect rect = findRect(mXPosition);
            mPath.reset();
            // The triangle's base lies ww above the tick top and is centred on the tick's left
            // edge; its tip reaches ww / 2 into the tick. With an item height of 30 px, ww is 12.
            int ww = (int) (nItemHeight * 0.4f);
            mPath.moveTo(rect.left - ww / 2, rect.top - ww);
            mPath.lineTo(rect.centerX(), rect.top + ww * 0.5f);
            mPath.lineTo(rect.left + ww / 2, rect.top - ww);
            mPaint.setColor(nColorEd);
            canvas.drawPath(mPath, mPaint);

            //震动
            if (touched) {
                if (nLast != rect.centerX()) {
                    nLast = rect.centerX();

                    Utils.vibration(getContext());
                }
            }
        }

        mPaint.setColor(nColorCircleBG);
        for (int i = 0; i < mValueList.size(); i++) {
            Rect rectF = mRectFList.get(i * 10);

            int x = 0;
            // Each label circle is offset from its tick so that the outer circles stay inside the
            // view. Index 0 sits r to the right, 1 sits r/2 to the right, 2 sits on the tick, 3
            // sits r/2 to the left and 4 sits r to the left.
            if (i > 2) {
                float v = (rectF.right);
                x = (int) ((int) (v - nCircleRadius) + nCircleRadius / 2 * (mValueList.size() - 1 - i));
            } else {
                float v = (rectF.left);
                x = (int) ((int) (v + nCircleRadius) - nCircleRadius / 2 * i);
            }

            // Circles are centred three item heights below the bottom of the ticks.
            int y = rectF.bottom + nItemHeight * 3;


            canvas.drawCircle(x, y, nCircleRadius, mPaint);

            drawText(canvas, mValueList.get(i).intValue(), x, y);
        }

    }

    private void drawText(Canvas canvas, int value, int cw, int ch) {
        Paint.FontMetrics f = mTextPaint.getFontMetrics();

        int[] pxh = PaintUtils.getHeight(mTextPaint);
        String str = value + "x";
        int tw = PaintUtils.getWidth(mTextPaint, str);

        int th = (int) (pxh[0] / 2 - f.bottom);

        canvas.drawText(str, cw - tw / 2,
                ch + th, mTextPaint);
    }

    /**
     * Returns the tick whose centre is closest to x; on a tie the earlier tick wins, since only a
     * strictly smaller distance replaces it. It needs at least one tick, so onLayout must have
     * run.
     */
    private Rect findRect(float x) {
        int size = mRectFList.size();
        Rect temp = mRectFList.get(0);
        for (int i = 1; i < size; i++) {
            Rect rect = mRectFList.get(i);
            float f1 = Math.abs(temp.centerX() - x);
            float f2 = Math.abs(rect.centerX() - x);
            if (f1 > f2) {
                temp = rect;
            }
        }
        return temp;
    }


    private final GestureDetector mGesDetector;
    private boolean mIsForced = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs first, so onSingleTapUp and onFling can end the seek and clear mIsForced before the
        // check below.
        mGesDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A set mIsForced means neither a tap nor a fling ended the gesture, so the release
            // point ends it here. Checking the flag keeps onActionUp from running twice.
            if (mIsForced) {
                mXPosition = event.getX();
                onActionUp();
            }
        }
        invalidate();
        return true;
    }

    private float mXPosition = -1;


    /**
     * Snaps the position into range, ends the forced state, schedules touched to clear after 100
     * ms and reports the final factor.
     */
    private void onActionUp() {
        resetRect();
        mIsForced = false;
        removeCallbacks(mDelayUp);
        postDelayed(mDelayUp, 100);
        if (mListener != null) {
            mListener.onSeekEnd(calculateSpeed(mProgress));
        }
    }

    private void resetRect() {
        // For a width of 420 and padding of 10, x 260 gives a progress of 250 * 100 / 400 = 62.5;
        // an x outside 10 to 410 is clamped first.
        mXPosition = Math.max(Math.min(mXPosition, getWidth() - nPadding), nPadding);
        mProgress = (mXPosition - nPadding) * mMax / (getWidth()  - nPadding * 2);
    }

    private float calculateProgress(float progress) {
        // Maps a factor to progress by linear interpolation within its span. For example, 4.0 lies
        // halfway along the 3 to 5 span, giving 0.5 * 25 + 2 * 25 = 62.5. A factor above the last
        // entry returns 0.
        float step = 100f / (mValueList.size() - 1);
        int size = mValueList.size();
        Float from = mValueList.get(0);
        for (int i = 1; i < size; i++) {
            Float to = mValueList.get(i);
            if (progress <= to) {
                float size2 = (to - from);
                float prog = (progress - from) / size2;
                float multi = prog * step;
                return multi + (i - 1) * step;
            }
            from = to;
        }
        return 0;
    }

    private float calculateSpeed(final float progress) {
        float speed = 1.0f;
        // Reverses calculateProgress. A progress of 62.5 falls in the 50 to 75 span, so speed =
        // 12.5 / 25 * (5 - 3) + 3 = 4.0; if no span matches, speed stays 1.0.
        float step = mMax * 1f / (mValueList.size() - 1);
        int size = mValueList.size();
        for (int i = 1; i < size; i++) {
            if (progress <= i * step) {
                float from = mValueList.get(i - 1);
                float multi = progress - (i - 1) * step;
                speed = (multi / step) * (mValueList.get(i) - from) + from;
                break;
            }
        }
        // Clamps the result to 1 through 10 and then rounds it half up to one decimal, so 2.46
        // becomes 2.5.
        speed = Math.max(mValueList.get(0), speed);
        speed = Math.min(speed, mValueList.get(mValueList.size() - 1));
        BigDecimal bigDecimal = new BigDecimal(speed);
        speed = bigDecimal.setScale(1, RoundingMode.HALF_UP).floatValue();
        return speed;
    }

    public void setValue(float value) {
        // x is derived from the current width, so the marker only lands in place once the view has
        // been laid out.
        mProgress = calculateProgress(value);
        mXPosition = nPadding + ((getWidth() - nPadding * 2) * mProgress / 100);
        invalidate();
    }

    /**
     * Uses the same clamping and rounding as the values passed to the listener.
     */
    public float getValue() {
        return calculateSpeed(mProgress);
    }

    public void setOnSeekListener(OnSeekListener l) {
        mListener = l;
    }

    /**
     * onDraw vibrates only while this is set. The end of a gesture clears it 100 ms later, which leaves time for
     * the redraw that moves the marker.
     */
    private boolean touched = false;
    private final Runnable mDelayUp = new Runnable() {
        @Override
        public void run() {
            touched = false;
        }
    };

    /**
     * Turns detector events into seek start, move and end.
     */
    private class pressGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            removeCallbacks(mDelayUp);
            postDelayed(mDelayUp, 100);

            mXPosition = e.getX();
            onActionUp();
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {

            touched = true;
            removeCallbacks(mDelayUp);
            // Marks an active seek so that a plain ACTION_UP can end it.
            mIsForced = true;
            mXPosition = e.getX();
            resetRect();
            invalidate();
            if (mListener != null) {
                mListener.onSeekStart(calculateSpeed(mProgress));
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            touched = true;
            // e2 is the latest event, so the marker follows the finger, and every move reports
            // onSeek.
            mXPosition = e2.getX();
            resetRect();
            if (mListener != null) {
                mListener.onSeek(calculateSpeed(mProgress));
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Ends the seek at the last scrolled position; the fling's velocity and end point are
            // not used.
            onActionUp();
            return true;
        }
    }

    /**
     * Centre x of the tick that last triggered a vibration.
     */
    private int nLast;

    /**
     * Every callback receives the factor from calculateSpeed, which lies between 1 and 10 with one
     * decimal.
     */
    public interface OnSeekListener {
        void onSeekStart(float value);

        void onSeek(float value);

        void onSeekEnd(float value);
    }

}
