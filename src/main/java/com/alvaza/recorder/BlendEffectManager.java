/*
 * Caches blend effect controls through EffectManagerBase, one per blend object hash code, and
 * builds each missing one as a BlendEffectObjectEx bound to the preview.
 */
package com.alvaza.recorder;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;

import java.io.IOException;

class BlendEffectManager extends EffectManagerBase<BlendEffectObject, BlendEffectObjectEx, RecorderBlendEffectCtrl> {

    BlendEffectManager(RecorderPreviewUtil previewUtil) {
        super(previewUtil);
    }

    @Override
    protected RecorderBlendEffectCtrl getOrCreate(BlendEffectObject blend) {
        return super.getOrCreate(blend);
    }

    @Override
    protected boolean removeEffect(BlendEffectObject effectObject) {
        return super.removeEffect(effectObject);
    }

    boolean clearAll() {
        return super.removeAll();
    }

    /**
     * The base class stores this result as its TEX type, so it must also be a ResourceProvider.
     */
    @Override
    protected RecorderBlendEffectCtrl createControl(BlendEffectObject blend) throws IOException {
        return new BlendEffectObjectEx(previewUtil, blend);
    }
}
