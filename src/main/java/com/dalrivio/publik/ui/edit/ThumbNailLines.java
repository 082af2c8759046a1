package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;
import com.pelvovik.listener.ITimeLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline strip of the time-based panels (captions, effects...): one bar per item over its time
 * span, drawn inside a TimelineHorizontalScrollView. With repeat enabled overlapping items are
 * drawn on separate rows; with "overall" a bar for the whole video is drawn under them.
 */
public class ThumbNailLines extends View {

    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOverallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ITimeLine> mItems = new ArrayList<>();
    private final Rect mRect = new Rect();
    private TimelineHorizontalScrollView mScrollView;
    private boolean mEnableRepeat = false;
    private boolean mNeedOverall = false;
    /**
     * Length of the timeline (milliseconds).
     */
    private int mDuration = 0;

    public ThumbNailLines(Context context) {
        this(context, null);
    }

    public ThumbNailLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemPaint.setColor(0xCCFF405C);
        mOverallPaint.setColor(0x33FFFFFF);
    }

    public void setEnableRepeat(boolean enableRepeat) {
        mEnableRepeat = enableRepeat;
        invalidate();
    }

    public void setNeedOverall(boolean needOverall) {
        mNeedOverall = needOverall;
        invalidate();
    }

    public void setScrollView(TimelineHorizontalScrollView scrollView) {
        mScrollView = scrollView;
    }

    /**
     * The items drawn and the timeline length (milliseconds).
     */
    public void setItems(List<? extends ITimeLine> items, int duration) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mDuration = duration;
        invalidate();
    }

    /**
     * Scrolls the timeline so that progress (milliseconds) is at its left edge.
     */
    public void scrollToProgress(int progress) {
        if (mScrollView != null && mDuration > 0) {
            mScrollView.scrollTo((int) ((long) getWidth() * progress / mDuration), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (mNeedOverall) {
            canvas.drawRect(0, 0, width, height, mOverallPaint);
        }
        if (mDuration <= 0 || mItems.isEmpty()) {
            return;
        }
        int rows = mEnableRepeat ? mItems.size() : 1;
        int rowHeight = Math.max(1, height / rows);
        for (int i = 0; i < mItems.size(); i++) {
            ITimeLine item = mItems.get(i);
            int top = mEnableRepeat ? i * rowHeight : 0;
            mRect.set((int) ((long) width * item.getStart() / mDuration), top,
                    (int) ((long) width * item.getEnd() / mDuration), top + rowHeight);
            canvas.drawRect(mRect, mItemPaint);
        }
    }
}
