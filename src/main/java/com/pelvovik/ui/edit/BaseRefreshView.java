/*
 * Base view that redraws only when playback has moved far enough since the last drawn position and
 * no redraw is already pending.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.utils.EditValueUtils;

/**
 * 根据播放位置变化按需刷新的视图基类
 */
public abstract class BaseRefreshView extends View {

    /**
     * Millisecond position of the last drawn frame, set by subclasses in onDraw.
     */
    protected int nLastRefreshTime;
    //是否处于强制刷新状态
    protected boolean bInvalidateIng = false;

    public BaseRefreshView(Context context) {
        super(context);
    }

    public BaseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void checkRefresh(int milliSecond) {
        //位置变化超出阈值且不处于强制刷新状态时才刷新
        if (Math.abs(nLastRefreshTime - milliSecond) > TimeDataInfo.getOffset() - EditValueUtils.ITEM_TIME * 8000.0F && !bInvalidateIng) {
            // postInvalidate also works off the UI thread; the flag set here stays set until a
            // subclass's onDraw clears it, and until then no further redraw is posted.
            bInvalidateIng = true;
            postInvalidate();
        }
    }

}
