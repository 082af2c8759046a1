/*
 * Reuses the shared editing ruler and replaces only its per-second width with this module's
 * thumbnail width, so that its ticks line up with the thumbnail strip.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvovik.utils.EditValueUtils;

/**
 * 时间刻度尺（在缩略图轴上方显示时间），即公共编辑组件的刻度尺，供本模块的布局使用；每秒宽同本模块缩略图轴的 THUMB_WIDTH。
 */
public class TimelineView extends com.dalrivio.publik.ui.editNew.TimelineView {

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
    }
}
