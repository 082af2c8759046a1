package com.alvaza.recorder.api;

import com.alvaza.models.AEFragmentInfo;

/**
 * The control of an AE template drawn on the camera recording.
 */
public interface RecorderAEFragmentCtrl extends RecorderResourceCtrlBase {

    AEFragmentInfo getAEFragmentInfo();

    Parameters getParameters();

    /** End on the recording's timeline (seconds; 0 for open-ended). */
    float getEndTime();

    /** Where the template plays on the recording's timeline (seconds; end 0 for open-ended). */
    void setTimeLine(float startTime, float endTime);

    /**
     * Where a template plays on the recording's timeline, in seconds: from the start (0 by
     * default) to the end (0, the default, plays it on without end).
     */
    class Parameters implements AEFragmentInfo.FlexibleTimeParam {
        private float startTime;
        private float endTime;

        public Parameters() {
        }

        public Parameters(float startTime, float endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public float getStartTime() {
            return startTime;
        }

        public Parameters setStartTime(float startTime) {
            this.startTime = startTime;
            return this;
        }

        @Override
        public float getEndTime() {
            return endTime;
        }

        public Parameters setEndTime(float endTime) {
            this.endTime = endTime;
            return this;
        }
    }
}
