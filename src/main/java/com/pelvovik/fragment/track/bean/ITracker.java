/*
 * Contract for a tracker that records timed keyframes (rect, clip rect, rotation, scale, alpha),
 * clears them, toggles tracking, reports a timeline span and refreshes against a VirtualVideo.
 */
package com.pelvovik.fragment.track.bean;

import android.graphics.RectF;

import com.alvaza.VirtualVideo;

public interface ITracker {
    void addFrameRect(float time, RectF rectF, RectF clipRectF, float rotation, float scale, float alpha);

    void clearAllKeyFrame();

    RectF getTrackRectF();

    boolean isEnableTracking();

    void setEnableTracking(boolean isEnable);

    void setTrackRectF(RectF trackRectF);

    void trackerRefresh(VirtualVideo virtualVideo);

    int getTimeLineTo();

    int getTimeLineFrom();

}
