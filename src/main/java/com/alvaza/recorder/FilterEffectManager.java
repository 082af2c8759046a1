package com.alvaza.recorder;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;

/**
 * The filter effects on the camera recording, one per effect (by hash), each on the filter track
 * it was added to.
 */
class FilterEffectManager extends EffectManagerBase<EffectInfo, FilterEffectObjectEx, RecorderFilterEffectCtrl> {
    private int trackIndex;

    FilterEffectManager(RecorderPreviewUtil previewUtil) {
        super(previewUtil);
    }

    synchronized RecorderFilterEffectCtrl add(EffectInfo effectInfo, int trackIndex) {
        this.trackIndex = trackIndex;
        return getOrCreate(effectInfo);
    }

    boolean remove(EffectInfo effectInfo) {
        return removeEffect(effectInfo);
    }

    @Override
    protected RecorderFilterEffectCtrl createControl(EffectInfo effectInfo) {
        return new FilterEffectObjectEx(previewUtil, effectInfo, trackIndex);
    }
}
