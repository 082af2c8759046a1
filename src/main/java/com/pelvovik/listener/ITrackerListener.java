/*
 * Implemented by a TrackView host. Besides the rect and tracking queries, it receives a lock flag
 * through onMainDragEnable.
 */
package com.pelvovik.listener;

import android.graphics.RectF;

import com.pelvovik.ui.TrackView;

public interface ITrackerListener {

    TrackView getTackView();

    ///跟踪获得矩形区域
    RectF getTrackViewRectF();

    ///跟踪后的控件更新大小和位置
    void updateItemRectF();

    ///获取EditView的Rect
    RectF getEditDragViewRectF();

    ///当前是否是跟踪功能
    boolean isTracking();

    void onMainDragEnable(boolean isLock);
}
