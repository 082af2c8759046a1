/*
 * Draws a horizontal time ruler: second labels formatted by DateTimeUtils, dots between them, and
 * at closer zoom levels sub-second dots and labels such as "10f". Time zero sits half a screen
 * width from the left. Second k lies k / mItemTime * mThumbnailW pixels past that point, so each
 * mThumbnailW pixels span mItemTime seconds. onDraw re-reads EditValueUtils.ITEM_TIME on every
 * pass, so changing that value and invalidating the view changes the scale.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.EditValueUtils;
import com.dalrivio.publik.utils.Utils;

/**
 * 绘制时间轨道线 时间轨道刻度点
 */

public class TimelineView extends View {
    private final String TAG = "TimelineView";
    private int mThumbnailW;
    private int mWidthHalf;
    /**
     * Seconds covered by mThumbnailW pixels. Values at or below 0.6, and at or below 0.3, switch
     * on finer tick levels in onDraw.
     */
    private float mItemTime = 1f;

    private Paint mTimePaint;
    /**
     * Dot radius in raw pixels, not converted from dp.
     */
    private final int CIRCLE_RADIUS = 3;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
        mItemTime = EditValueUtils.ITEM_TIME;
        // Half the screen width, not the view width. It is the margin before time zero and the
        // right-hand margin where drawing stops.
        mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;

        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 8f));
        mTimePaint.setColor(ContextCompat.getColor(context, R.color.vepub_transparent_white_50));
    }

    private final Rect mTimeRect = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mItemTime = EditValueUtils.ITEM_TIME;
        float x = mWidthHalf;
        String timeStr = getTime(Utils.s2ms(0));

        // The width of the zero label sets the minimum gap. A second label is drawn only when it
        // lies more than twice this width right of the previous drawn label, so labels thin out
        // when seconds are packed tightly.
        mTimePaint.getTextBounds(timeStr, 0, timeStr.length(), mTimeRect);
        Rect mRect = new Rect();
        float pre = 0;
        int k = 0;
        do {
            timeStr = getTime(Utils.s2ms((float) k));

            mTimePaint.getTextBounds(timeStr, 0, timeStr.length(), mRect);
            int mTimeW = mRect.width();
            int mTimeH = mRect.height();
            Paint.FontMetricsInt fontMetricsInt = mTimePaint.getFontMetricsInt();
            // Baseline that vertically centres the text: half the view height plus half the font's
            // top-to-bottom span, minus the part of the font below the baseline.
            int y = getHeight() / 2 + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;

            // Example: with a 20 px zero label, a label at x = 250 is skipped when the previous
            // one was at 220, because 250 is not beyond 220 + 40. pre stays 220, so the next
            // second is tested against it.
            if (x > pre + mTimeRect.width() * 2) {
                canvas.drawText(timeStr, x, y, mTimePaint);

                //绘制中间点
                if (pre > 0 && mItemTime > 0.3) {
                    canvas.drawCircle((pre + x) / 2, y - mTimeH / 2, CIRCLE_RADIUS, mTimePaint);
                }

                pre = x;
            }


            // Each fine mark is second k plus a fraction, scaled like x. With mThumbnailW 100 and
            // mItemTime 0.5, k = 2 puts "10f" at (2 + 1/3) / 0.5 * 100 ≈ 467 px past mWidthHalf.
            // This band puts dots at the 1st, 3rd and 5th sixths of the second and labels at the
            // thirds. These marks skip the spacing test used for second labels.
            if (mItemTime <= 0.6 && mItemTime > 0.3) {
                // 每秒之间绘制 10f、20f 刻度及其间的点
                canvas.drawCircle((k + 0.16666667F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH / 2, CIRCLE_RADIUS, mTimePaint);
                timeStr = "10f";
                mTimePaint.getTextBounds(timeStr, 0, timeStr.length(), mRect);
                int mTimeW10 = mRect.width();
                int mTimeH10 = mRect.height();
                canvas.drawText(timeStr, (k + 0.33333334F) / mItemTime * mThumbnailW + mWidthHalf, y, mTimePaint);
                canvas.drawCircle((k + 0.5F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH10 / 2, CIRCLE_RADIUS, mTimePaint);

                timeStr = "20f";
                mTimePaint.getTextBounds(timeStr, 0, timeStr.length(), mRect);
                int mTimeW20 = mRect.width();
                int mTimeH20 = mRect.height();
                canvas.drawText(timeStr, (k + 0.6666667F) / mItemTime * mThumbnailW + mWidthHalf, y, mTimePaint);
                canvas.drawCircle((k + 0.8333333F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH20 / 2, CIRCLE_RADIUS, mTimePaint);

            }
            // Finest band: dots at odd twelfths of the second and labels 5f through 25f at each
            // sixth. The two bands do not overlap, so at most one of them runs for a given second.
            if (mItemTime <= 0.3) {
                // 每秒之间绘制 5f 至 25f 刻度及其间的点
                canvas.drawCircle((k + 0.083333336F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH / 2, CIRCLE_RADIUS, mTimePaint);
                timeStr = "5f";
                mTimePaint.getTextBounds(timeStr, 0, 2, mRect);
                int mTimeW5 = mRect.width();
                int mTimeH5 = mRect.height();
                canvas.drawText(timeStr, (k + 0.16666667F) / mItemTime * mThumbnailW + mWidthHalf, y, mTimePaint);
                canvas.drawCircle((k + 0.25F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH5 / 2, CIRCLE_RADIUS, mTimePaint);

                timeStr = "10f";
                mTimePaint.getTextBounds(timeStr, 0, timeStr.length(), mRect);
                int mTimeW10 = mRect.width();
                int mTimeH10 = mRect.height();
                canvas.drawText(timeStr, (k + 0.33333334F) / mItemTime * mThumbnailW + mWidthHalf, y, mTimePaint);
                canvas.drawCircle((k + 0.41666666F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH10 / 2, CIRCLE_RADIUS, mTimePaint);

                timeStr = "15f";
                mTimePaint.getTextBounds(timeStr, 0, timeStr.length(), mRect);
                int mTimeW15 = mRect.width();
                int mTimeH15 = mRect.height();
                canvas.drawText(timeStr, (k + 0.5F) / mItemTime * mThumbnailW + mWidthHalf, y, mTimePaint);
                canvas.drawCircle((k + 0.5833333F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH15 / 2, CIRCLE_RADIUS, mTimePaint);

                timeStr = "20f";
                mTimePaint.getTextBounds(timeStr, 0, timeStr.length(), mRect);
                int mTimeW20 = mRect.width();
                int mTimeH20 = mRect.height();
                canvas.drawText(timeStr, (k + 0.6666667F) / mItemTime * mThumbnailW + mWidthHalf, y, mTimePaint);
                canvas.drawCircle((k + 0.75F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH20 / 2, CIRCLE_RADIUS, mTimePaint);

                timeStr = "25f";
                mTimePaint.getTextBounds(timeStr, 0, timeStr.length(), mRect);
                int mTimeW25 = mRect.width();
                int mTimeH25 = mRect.height();
                canvas.drawText(timeStr, (k + 0.8333333F) / mItemTime * mThumbnailW + mWidthHalf, y, mTimePaint);
                canvas.drawCircle((k + 0.9166667F) / mItemTime * mThumbnailW + mWidthHalf, y - mTimeH25 / 2, CIRCLE_RADIUS, mTimePaint);

            }

            // Moves to the next second. The loop stops once x passes the view width minus the
            // half-screen margin, and the do-while still draws second 0 when the view is narrower
            // than that.
            k++;
            x = k / mItemTime * mThumbnailW + mWidthHalf;
        } while (!(x > getWidth() - mWidthHalf));
    }

    /**
     * Formats milliseconds into label text; callers convert whole seconds with Utils.s2ms first.
     */
    private String getTime(long time) {
        return DateTimeUtils.stringForTimeSM(time);
    }
}
