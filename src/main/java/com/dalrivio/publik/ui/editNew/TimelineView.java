/*
 * Draws a horizontal time ruler with a label for each whole second. Seconds are spaced by
 * mThumbnailW scaled by the zoom, starting at the x offset mWidthHalf and stopping before a margin
 * of the same size at the right edge. Labels too close to the last drawn one are skipped. Dots
 * mark the gaps between drawn labels, or the quarter seconds at close zoom. setWidth and setZoom
 * change the offset and the zoom, then redraw.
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
public class TimelineView extends View {
    protected int mThumbnailW;   //键帧界面背景图片宽度
    /**
     * x of second 0; starts at half the screen width, and setWidth stores its argument here as is,
     * without halving it.
     */
    private float mWidthHalf;  //滑动时候的两侧偏移值
    private float mItemTime = 1;  //缩放值
    private float mZoom = -1;   //缩放值，小于0时使用默认值
    private Paint mTimePaint;  //字体的创建画笔
    private Rect mTimeRect = new Rect();


    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mThumbnailW = EditValueUtils.THUMB_WIDTH_NEW;
        mItemTime = EditValueUtils.ITEM_TIME;
        mWidthHalf = context.getResources().getDisplayMetrics().widthPixels / 2f;
        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 8));
        mTimePaint.setColor(ContextCompat.getColor(context, R.color.vepub_transparent_white_50));

    }

    public void setWidth(float width) {
        mWidthHalf = width;
        invalidate();
    }

    public void setZoom(float zoom) {
        mZoom = zoom;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The initial -1, or any negative zoom, falls back to EditValueUtils.ITEM_TIME on every
        // draw.
        if (mZoom < 0) {
            mItemTime = EditValueUtils.ITEM_TIME;
        } else {
            mItemTime = mZoom;
        }
        float xW = mWidthHalf;
        String timeXx = getTime(Utils.s2ms(0));
        // The bounds of the second-0 label serve as the fixed width for spacing all later labels.
        mTimePaint.getTextBounds(timeXx, 0, timeXx.length(), mTimeRect);
        float dex = 0f;
        int ps = 6; //用于计算圆点半径

        Paint.FontMetrics fm = mTimePaint.getFontMetrics();
        int baseLine = 30;

        // Vertical middle of text drawn at baseline 30, used as the dots' y so they line up with
        // the labels.
        float baseY = baseLine - ((fm.bottom - fm.top) / 2 - fm.bottom);
        for (int i = 0; ; i++) {
            String time = getTime(Utils.s2ms(i));

            // dex is the x of the last drawn label and starts at 0, so the first label also needs
            // mWidthHalf above twice the label width.
            if (xW > dex + mTimeRect.width()*2) {   //去除两头出头和互相之间遮挡的情况
                canvas.drawText(time, xW, baseLine, mTimePaint);
                // Midway dot between this label and the previous drawn one, skipped at the close
                // zoom that draws quarter dots instead.
                if (dex > 0 && mItemTime > 0.3) {
                    canvas.drawCircle((dex + xW) / 2, baseY, ps - 3, mTimePaint);
                }
                dex = xW;
            }

            // At zoom 0.3 or less, three dots mark each second's quarters, whether or not that
            // second's label was drawn.
            if (mItemTime <= 0.3) {
                canvas.drawCircle((i + 0.25f) * 1000f / Utils.s2ms(mItemTime) * mThumbnailW + mWidthHalf, baseY, ps - 3, mTimePaint);
                canvas.drawCircle((i + 0.5f) * 1000f / Utils.s2ms(mItemTime) * mThumbnailW + mWidthHalf, baseY, ps - 3, mTimePaint);
                canvas.drawCircle((i + 0.75f) * 1000f / Utils.s2ms(mItemTime) * mThumbnailW + mWidthHalf, baseY, ps - 3, mTimePaint);
            }

            xW = (i + 1) * 1000f / Utils.s2ms(mItemTime) * mThumbnailW + mWidthHalf;
            // Stops once the next second would fall within mWidthHalf of the right edge.
            if (xW > getWidth() - mWidthHalf) {
                break;
            }

        }

    }

    private String getTime(long time) {
        return DateTimeUtils.stringForTimeSM(time);
    }
}
