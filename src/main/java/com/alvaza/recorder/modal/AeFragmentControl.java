/*
 * Wraps a fragment timeline track with the recorder's control state: the parameters it was made
 * with, a visibility flag, and the start flag and offset used when drawing. applyParameters stores
 * the parameters, schedules the track from their start and end times and makes it visible.
 * setTimeLine later reschedules, reusing the stored parameters as the flexible timing. The end
 * time is cached on each timeline update for getEndTime and isOpenEnded, and the drawing layer in
 * this package reads and writes started and startOffset.
 */
package com.alvaza.recorder.modal;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.FragmentInfoImpl;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;

public class AeFragmentControl extends AEFragmentTrack implements RecorderAEFragmentCtrl {
    private final String tag = "RecorderCore(AE)";
    private float endTime;
    private RecorderAEFragmentCtrl.Parameters parameters;
    private boolean visible;
    boolean started; //是否已开始绘制
    double startOffset; //开始绘制时的时间偏移

    public AeFragmentControl(FragmentInfoImpl fragmentInfo) {
        // Starts with zero times and not visible; parameters stay null until applyParameters runs,
        // and setTimeLine passes them on as they are.
        super(fragmentInfo, 0, 0, 0, false);
    }

    @Override
    protected void updateTimeLine(float startTime, float endTime, AEFragmentInfo.FlexibleTimeParam flexibleTime) {
        super.updateTimeLine(startTime, endTime, flexibleTime);
        // Cached after the superclass update so getEndTime and isOpenEnded reflect the latest
        // schedule.
        this.endTime = endTime;
    }

    @Override
    public AEFragmentInfo getAEFragmentInfo() {
        return fragmentInfo;
    }

    @Override
    public RecorderAEFragmentCtrl.Parameters getParameters() {
        return parameters;
    }

    @Override
    public float getEndTime() {
        return endTime;
    }

    @Override
    public boolean isVisibility() {
        return visible;
    }

    public boolean isOpenEnded() {
        // An end of 0 or positive infinity means no end: the drawing layer then ignores the end
        // bound and keeps drawing once the start is reached.
        return endTime == 0 || Float.POSITIVE_INFINITY == endTime;
    }

    @Override
    public void setTimeLine(float startTime, float endTime) {
        updateTimeLine(startTime, endTime, parameters); // 安排叠加层生效时间
    }

    @Override
    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    void applyParameters(RecorderAEFragmentCtrl.Parameters parameters) {
        this.parameters = parameters;
        // The parameters are passed as the flexible-time argument, so Parameters must be a
        // FlexibleTimeParam.
        updateTimeLine(this.parameters.getStartTime(), this.parameters.getEndTime(), this.parameters);
        visible = true;
    }

    /**
     * Puts the fragment at its local time (s): the next draw starts it afresh, an offset of
     * -time making it show that time while the engine's clock has not moved.
     */
    void seekTo(float time) {
        started = false;
        startOffset = -time;
    }
}
