package com.alvaza.recorder.api;

import com.alvaza.internal.editor.modal.ParticleEffect;

/**
 * The control of a particle effect drawn on the camera recording.
 */
public interface RecorderParticleEffectCtrl extends RecorderResourceCtrlBase {

    ParticleEffect getParticleEffect();
}
