package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 时间刻度尺（在缩略图轴上方显示时间），即公共编辑组件的刻度尺，供本模块的布局使用。
 */
public class TimelineView extends com.dalrivio.publik.ui.editNew.TimelineView {

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
