/*
 * Shows one filter layer over the camera only while the recorder time, in ms, lies inside the
 * effect's range. The constructor adds the layer hidden. Then update turns it on or off, while
 * applyPlayState, rewind and setVisibility steer update through the suspended and visible flags.
 * The object is its own resource control, so get returns itself.
 */
package com.alvaza.recorder;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.RecorderMedia;

/**
 * One filter effect on the camera recording: a filter layer over the camera that is shown while
 * the recorder timeline is inside the effect's range (seconds; an end of 0 has no end).
 */
class FilterEffectObjectEx implements RecorderFilterEffectCtrl, ResourceCtrl.ResourceProvider, ResourceCtrl {
    private final EffectInfo effectInfo;
    private final RecorderPreviewUtil previewUtil;
    private final RecorderMedia.FilterFrame frame;
    private boolean visible = true;
    private boolean suspended;
    private long currentTime;

    FilterEffectObjectEx(RecorderPreviewUtil previewUtil, EffectInfo effectInfo, int trackIndex) {
        this.previewUtil = previewUtil;
        this.effectInfo = effectInfo;
        frame = RecorderMedia.FilterFrame.createFilterFrame(previewUtil.getParams().getVideoWidth(),
                previewUtil.getParams().getVideoHeight(), previewUtil);
        frame.setFilter(previewUtil.getContext(), effectInfo.getFilterConfig());
        frame.setVisible(false);
        // A negative track index is clamped to 0, so the layer never sits below the filter layer
        // base.
        previewUtil.addMedia(frame, RecorderPreviewUtil.LAYER_FILTER + Math.max(0, trackIndex));
    }

    EffectInfo getEffectInfo() {
        return effectInfo;
    }

    @Override
    public ResourceCtrl get() {
        return this;
    }

    @Override
    public void update(long time) {
        if (suspended) {
            return;
        }
        currentTime = time;
        // Seconds become ms: a start of 1.5 gives 1500, and an end of 0 or below means no end.
        long start = (long) (effectInfo.getStartTime() * 1000);
        long end = (long) (effectInfo.getEndTime() * 1000);
        boolean in = visible && time >= start && (end <= 0 || time < end);
        // The frame is changed only when the state flips, and its visibility and play flag are
        // always set together.
        if (in != frame.isPlaying()) {
            frame.setVisible(in);
            frame.setPlaying(in);
        }
    }

    @Override
    public void rewind() {
        currentTime = 0;
        suspended = false;
        frame.setVisible(false);
        frame.setPlaying(false);
    }

    @Override
    public void release() {
        previewUtil.removeFrame(frame);
        frame.release();
    }

    @Override
    public void applyPlayState(boolean pause, boolean seekTo) {
        suspended = pause;
        if (seekTo) {
            // A seek runs one update at the engine's delay even while paused, then restores the
            // pause flag.
            boolean s = suspended;
            suspended = false;
            update(RecorderEngine.getInstance().getDelay());
            suspended = s;
        }
    }

    /** A filter has no speed of its own. */
    @Override
    public void setSpeed(double speed) {
    }

    @Override
    public boolean isVisibility() {
        return visible;
    }

    @Override
    public void setVisibility(boolean visible) {
        this.visible = visible;
        if (!visible) {
            frame.setVisible(false);
            frame.setPlaying(false);
        } else {
            update(currentTime);
        }
    }
}
