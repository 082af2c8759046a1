/*
 * Draws a time ruler centred vertically in the view, with a label for each whole second at x = i /
 * mItemTime * mThumbnailW + mWidthHalf. Labels are thinned so they do not overlap. The zoom is
 * re-read from EditValueUtils.ITEM_TIME on every draw, so a change there shows on the next
 * invalidate. Between 0.3 and 0.6 each second is split into sixths with labels "10f" and "20f". At
 * 0.3 or below it is split into twelfths with labels "5f" through "25f". In both cases dots sit on
 * the odd steps.
 */
package com.dalrivio.publik.ui.editNew;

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
 * <p>
 *     视频剪辑时间轴view
 * </p>
 *
 */
public class TimelineViewNew extends View {
    private String TAG = "TimelineView";

    private int mThumbnailW;   //键帧界面背景图片宽度
    /**
     * Integer half of the screen width; second 0 sits at this x, and the same margin is left at
     * the right end.
     */
    private int mWidthHalf;  //滑动时候的两侧偏移值
    private float mItemTime = 1;  //缩放值
    private Paint mTimePaint;  //字体的创建画笔
    private Rect mTimeRect;
    /**
     * Dot radius in pixels, passed unscaled to drawCircle.
     */
    private int CIRCLE_RADIUS = 3;

    public TimelineViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TimelineViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTimeRect = new Rect();
        mThumbnailW = EditValueUtils.THUMB_WIDTH_NEW;
        mItemTime = EditValueUtils.ITEM_TIME;
        mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;
        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 8));
        mTimePaint.setColor(ContextCompat.getColor(context, R.color.vepub_time_white_50));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mItemTime = EditValueUtils.ITEM_TIME;
        float xW = mWidthHalf;
        String timeXx = getTime(Utils.s2ms(0));
        // The width of the second-0 label is reused as the fixed spacing unit when thinning every
        // later label.
        mTimePaint.getTextBounds(timeXx, 0, timeXx.length(), mTimeRect);
        Rect rect = new Rect();
        float dex = 0f;
        for (int i = 0; ; i++) {
            String time = getTime(Utils.s2ms(i));
            // rectHeight lifts the dots by half the label height so they sit at the text's middle.
            mTimePaint.getTextBounds(time, 0, time.length(), rect);
            int rectWidth = rect.width();
            int rectHeight = rect.height();
            Paint.FontMetricsInt fonts = mTimePaint.getFontMetricsInt();
            // Baseline that centres the text vertically: half the view height plus half the font
            // height, minus the descent.
            int baseY = getHeight() / 2 + (fonts.bottom - fonts.top) / 2 - fonts.bottom;

            // dex is the x of the last drawn label and starts at 0, so the first label also needs
            // mWidthHalf above twice the second-0 label width.
            if (xW > dex + mTimeRect.width()*2) {   //去除两头出头和互相之间遮挡的情况
                canvas.drawText(time, xW, baseY, mTimePaint);
                // A midpoint dot between consecutive drawn labels appears only above zoom 0.3,
                // where the twelfth-step marks are not drawn.
                if (dex > 0 && mItemTime > 0.3) {
                    canvas.drawCircle((dex + xW) / 2, baseY - rectHeight / 2, CIRCLE_RADIUS, mTimePaint);
                }
                dex = xW;
            }

            // Example with mItemTime 0.5, mThumbnailW 100 and mWidthHalf 540: seconds are 200 px
            // apart, so for i = 0 the marks fall at 573.3 (dot), 606.7 ("10f"), 640 (dot), 673.3
            // ("20f") and 706.7 (dot); these marks skip the overlap check.
            if (mItemTime <= 0.6 && mItemTime > 0.3) {
                canvas.drawCircle((i + 1f / 6) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight / 2, CIRCLE_RADIUS, mTimePaint);

                String time0 = "10f";
                mTimePaint.getTextBounds(time0, 0, time0.length(), rect);
                int rectWidth0 = rect.width();
                int rectHeight0 = rect.height();
                canvas.drawText(time0, (i + 2f / 6) / mItemTime * mThumbnailW + mWidthHalf, baseY, mTimePaint);
                // rectHeight0 comes from the "10f" bounds, so this dot is lifted by half that
                // label's height, not the seconds label's.
                canvas.drawCircle((i + 3f / 6) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight0 / 2, CIRCLE_RADIUS, mTimePaint);

                String time1 = "20f";
                mTimePaint.getTextBounds(time1, 0, time1.length(), rect);
                int rectWidth1 = rect.width();
                int rectHeight1 = rect.height();
                canvas.drawText(time1, (i + 4f / 6) / mItemTime * mThumbnailW + mWidthHalf, baseY, mTimePaint);
                canvas.drawCircle((i + 5f / 6) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight1 / 2, CIRCLE_RADIUS, mTimePaint);
            }

            // With mItemTime 0.25 and the same sizes, a second spans 400 px, so a mark falls every
            // 33.3 px: dots on odd twelfths, labels "5f" to "25f" on even twelfths 2 to 10.
            if (mItemTime <= 0.3) {
                canvas.drawCircle((i + 1f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight / 2, CIRCLE_RADIUS, mTimePaint);

                String time0 = "5f";
                mTimePaint.getTextBounds(time0, 0, time0.length(), rect);
                int rectWidth0 = rect.width();
                int rectHeight0 = rect.height();
                canvas.drawText(time0, (i + 2f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY, mTimePaint);
                canvas.drawCircle((i + 3f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight0 / 2, CIRCLE_RADIUS, mTimePaint);

                String time1 = "10f";
                mTimePaint.getTextBounds(time1, 0, time1.length(), rect);
                int rectWidth1 = rect.width();
                int rectHeight1 = rect.height();
                canvas.drawText(time1, (i + 4f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY, mTimePaint);
                canvas.drawCircle((i + 5f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight1 / 2, CIRCLE_RADIUS, mTimePaint);

                String time2 = "15f";
                mTimePaint.getTextBounds(time2, 0, time2.length(), rect);
                int rectWidth2 = rect.width();
                int rectHeight2 = rect.height();
                canvas.drawText(time2, (i + 6f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY, mTimePaint);
                canvas.drawCircle((i + 7f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight2 / 2, CIRCLE_RADIUS, mTimePaint);

                String time3 = "20f";
                mTimePaint.getTextBounds(time3, 0, time3.length(), rect);
                int rectWidth3 = rect.width();
                int rectHeight3 = rect.height();
                canvas.drawText(time3, (i + 8f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY, mTimePaint);
                canvas.drawCircle((i + 9f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight3 / 2, CIRCLE_RADIUS, mTimePaint);

                String time4 = "25f";
                mTimePaint.getTextBounds(time4, 0, time4.length(), rect);
                int rectWidth4 = rect.width();
                int rectHeight4 = rect.height();
                canvas.drawText(time4, (i + 10f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY, mTimePaint);
                canvas.drawCircle((i + 11f / 12) / mItemTime * mThumbnailW + mWidthHalf, baseY - rectHeight4 / 2, CIRCLE_RADIUS, mTimePaint);
            }

            // The loop ends when the next second would pass getWidth() - mWidthHalf; the
            // sub-second marks of the last second drawn can still reach into that margin.
            xW = (i + 1) / mItemTime * mThumbnailW + mWidthHalf;
            if (xW > getWidth() - mWidthHalf) {
                break;
            }

        }

    }

    /**
     * Formats milliseconds with DateTimeUtils.stringForTimeSM, for both the seconds labels and the
     * spacing width.
     */
    private String getTime(long time) {
        return DateTimeUtils.stringForTimeSM(time);
    }
}
