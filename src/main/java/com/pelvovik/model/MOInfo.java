/*
 * Models a mosaic, blur or dewatermark layer around an engine DewatermarkObject. Timeline setters
 * store milliseconds and also write the range into the object through Utils.ms2s. The display area
 * and the tracking key frames live only in that object. After tracking adds or clears key frames,
 * trackerRefresh pushes the object back to the VirtualVideo. copy() keeps the id but gets its own
 * object and track box; recycle() swaps the object for a copy in place.
 */
package com.pelvovik.model;

import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.Pip;
import com.pelvovik.fragment.track.TrackingProcessing;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.utils.Utils;

/**
 * 马赛克 / 模糊（type 9）与去水印（type 999）：引擎的 DewatermarkObject，时间线 [start, end]（毫秒），
 * 显示区域与样式（MOFragmentModel 的模型 id）。
 */
public class MOInfo implements IPip, ITracker {

    /**
     * Each new instance takes a fresh id from Utils.getId; copies keep the original's id, so a
     * copy stands for the same layer.
     */
    private int mId = Utils.getId();
    private String mName;
    /**
     * setType changes only this number. isMask reads the engine object's type, so the two are set
     * separately.
     */
    private int mType = 9;
    private int mStyleId = -1;
    private int mThemeId;
    private int mLevel = -1;
    private int mStart;
    private int mEnd;
    private boolean mEnableTracking;
    /** The box last tracked, in proportions of the preview (TrackFragment). */
    private RectF mTrackRectF;
    private DewatermarkObject mObject;

    public MOInfo() {
        // The object starts as a mosaic, so isMask is true until its type is changed.
        mObject = new DewatermarkObject(DewatermarkObject.Type.mosaic);
    }

    private MOInfo(MOInfo info) {
        mId = info.mId;
        mName = info.mName;
        mType = info.mType;
        mStyleId = info.mStyleId;
        mThemeId = info.mThemeId;
        mLevel = info.mLevel;
        mStart = info.mStart;
        mEnd = info.mEnd;
        mEnableTracking = info.mEnableTracking;
        // The track box is duplicated so moving it on one copy leaves the other alone. The engine
        // object is replaced by its own copy() instead of being shared.
        mTrackRectF = info.mTrackRectF == null ? null : new RectF(info.mTrackRectF);
        mObject = info.mObject.copy();
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * 9 马赛克或模糊，999 去水印
     */
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * 马赛克（否则为模糊或去水印）
     */
    public boolean isMask() {
        return mObject.getType() == DewatermarkObject.Type.mosaic;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public int getStart() {
        return mStart;
    }

    @Override
    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        // Keeps the current start and writes the new range into the engine object as well.
        setTimelineRange(mStart, end);
    }

    @Override
    public int getTimeLineFrom() {
        return mStart;
    }

    @Override
    public int getTimeLineTo() {
        return mEnd;
    }

    /**
     * Example: start 1000, end 3500 gives 2500. Nothing checks the order, so end < start gives a
     * negative value.
     */
    public int getDuration() {
        return mEnd - mStart;
    }

    public void setTimelineRange(long start, long end) {
        // The long values are cast to int, so values beyond Integer.MAX_VALUE ms wrap.
        setTimelineRange((int) start, (int) end, true);
    }

    /**
     * 时间线（毫秒），同时写入引擎对象。
     *
     * @param apply 调用方是否随后刷新预览（模型本身总是写入对象）
     */
    public void setTimelineRange(int start, int end, boolean apply) {
        // apply is not read here. Both the fields and the object are always written, the object in
        // the units Utils.ms2s returns.
        mStart = start;
        mEnd = end;
        mObject.setTimelineRange(Utils.ms2s(start), Utils.ms2s(end));
    }

    /**
     * 整体平移（毫秒）
     */
    public void offset(int offset) {
        // Example: [1000, 3000] with offset 500 becomes [1500, 3500]. A negative offset is not
        // clamped, so the start can go below 0.
        setTimelineRange(mStart + offset, mEnd + offset, true);
    }

    /**
     * The area is kept only in the engine object, so it travels with copy() and recycle() through
     * that object's copy.
     */
    public RectF getShowRectF() {
        return mObject.getShowRectF();
    }

    public void setShowRectF(RectF rectF) {
        mObject.setShowRectF(rectF);
    }

    @Override
    public boolean isEnableTracking() {
        return mEnableTracking;
    }

    @Override
    public void setEnableTracking(boolean enableTracking) {
        mEnableTracking = enableTracking;
    }

    /**
     * A key frame of the tracking: the area keeps its size and follows the tracked box's centre (moved by the offset,
     * scaled by the box's scale), as a text does (WordBaseExt).
     */
    @Override
    public void addFrameRect(float frameTime, RectF playRectF, RectF rectF, float offsetPlayX, float offsetPlayY, float scale) {
        // Worked example: playRectF (0.2, 0.2, 0.4, 0.4) has centre (0.3, 0.3). A tracked box
        // centred at (0.5, 0.6) moves it by (0.2, 0.3) to (0.4, 0.5, 0.6, 0.7). The play offset is
        // then taken away, and TrackingProcessing.scaleRect applies the scale. Each call appends
        // one key frame at frameTime; nothing sorts the list here.
        RectF show = new RectF(playRectF);
        show.offset(rectF.centerX() - playRectF.centerX(), rectF.centerY() - playRectF.centerY());
        show.offset(-offsetPlayX, -offsetPlayY);
        TrackingProcessing.scaleRect(show, scale);
        mObject.getAnimationList().add(new AnimationObject(frameTime).setRectPosition(show));
    }

    @Override
    public RectF getTrackRectF() {
        return mTrackRectF;
    }

    @Override
    public void setTrackRectF(RectF trackRectF) {
        mTrackRectF = trackRectF;
    }

    /**
     * 清除全部关键帧
     */
    @Override
    public void clearAllKeyFrame() {
        // Only the object's list is emptied; the video sees this after trackerRefresh.
        mObject.getAnimationList().clear();
    }

    public DewatermarkObject getObject() {
        return mObject;
    }

    /**
     * 关键帧数量变化后，让视频重新取对象
     */
    @Override
    public void trackerRefresh(VirtualVideo virtualVideo) {
        if (virtualVideo != null) {
            // A null video is ignored; otherwise the same object is handed back, with true passed
            // as updatePip's second argument.
            virtualVideo.updatePip(getPip(), true);
        }
    }

    /**
     * 编辑用的对象用完后丢弃，换一个同样设置的新对象
     */
    public void recycle() {
        // Everything except the object is kept. Anyone still holding the old getObject() result
        // keeps the old instance.
        mObject = mObject.copy();
    }

    @Override
    public Pip getPip() {
        // The layer's Pip is the DewatermarkObject itself, so engine changes made through it also
        // change this layer.
        return mObject;
    }

    @Override
    public MOInfo copy() {
        return new MOInfo(this);
    }
}
