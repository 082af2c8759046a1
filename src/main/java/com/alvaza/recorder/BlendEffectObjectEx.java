/*
 * Wraps one BlendEffectObject in a MediaResourceCtrl, which plays the blend's media into a blend
 * frame at LAYER_BLEND, trimmed to the effect's timeline range. The resource access and visibility
 * methods all forward to that ctrl.
 */
package com.alvaza.recorder;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.modal.RecorderMedia;

import java.io.IOException;

/**
 * One blend effect on the camera recording: its video played into a blend layer over the camera
 * (screen, mask or chroma key), on the effect's timeline range.
 */
class BlendEffectObjectEx implements RecorderBlendEffectCtrl, ResourceCtrl.ResourceProvider {
    private final BlendEffectObject blend;
    private final MediaResourceCtrl ctrl;

    BlendEffectObjectEx(RecorderPreviewUtil previewUtil, BlendEffectObject blend) throws IOException {
        this.blend = blend;
        // Uses the type's ordinal, or 0 when no type is set, so the blend frame depends on the
        // order of that enum's constants.
        int mode = blend.getEffectObjectType() != null ? blend.getEffectObjectType().ordinal() : 0;
        RecorderMedia media = RecorderMedia.createBlendFrame(RecorderPreviewUtil.LAYER_BLEND, mode, blend.getChromaColor(), previewUtil);
        // The last argument is the opposite of isRepeat().
        ctrl = new MediaResourceCtrl("RecorderCore(Blend)", previewUtil, blend.getMediaPath(), media,
                RecorderPreviewUtil.LAYER_BLEND, !blend.isRepeat());
        ctrl.setTrimRange(blend.getTimelineFrom(), blend.getTimelineTo());
    }

    BlendEffectObject getBlend() {
        return blend;
    }

    @Override
    public ResourceCtrl get() {
        return ctrl;
    }

    @Override
    public boolean isVisibility() {
        return ctrl.isVisibility();
    }

    @Override
    public void setVisibility(boolean visible) {
        ctrl.setVisibility(visible);
    }
}
