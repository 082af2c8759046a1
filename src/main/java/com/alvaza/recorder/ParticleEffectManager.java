/*
 * Keeps particle effect controls in a list for iteration and a SparseArray keyed by particle
 * hashCode for lookup, and both must change together. addParticle prepares the particle's effect
 * for the video size and returns a new or existing ParticleEffectObjectEx; updateAll and
 * applyPlayState pass calls to every control, and the remove methods dispose the layer and recycle
 * the particle. setSpeed has no effect.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;

import java.io.IOException;
import java.util.ArrayList;

import recorderbase.PlaybackControl;

class ParticleEffectManager implements PlaybackControl {
    private RecorderPreviewUtil previewUtil;
    private SparseArray<ParticleEffectObjectEx> effectsByHash;
    private ArrayList<ParticleEffectObjectEx> effects;

    public ParticleEffectManager(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        effects = new ArrayList<>();
        effectsByHash = new SparseArray<>();
    }

    /**
     * The effect's layer is taken out of the preview and released, and its particle recycled.
     */
    public synchronized boolean removeParticle(Particle particle) {
        if (particle == null)
            return false;
        // The hash key finds the entry, and that same object is then taken out of the list as
        // well.
        ParticleEffectObjectEx effectEx = effectsByHash.get(particle.hashCode());
        if (effectEx != null) {
            effectsByHash.remove(particle.hashCode());
            effects.remove(effectEx);
            effectEx.getPlayer().dispose();
            effectEx.recycleParticle();
            return true;
        }
        return false;
    }

    public synchronized boolean removeAll() {
        // True only when at least one effect was held; every one is disposed and recycled before
        // both collections are cleared.
        boolean removed = effects.size() > 0;

        for (ParticleEffectObjectEx effect :
                effects) {
            effect.getPlayer().dispose();
            effect.recycleParticle();
        }
        effects.clear();
        effectsByHash.clear();
        return removed;
    }


    public synchronized void resetAll() {

        for (ParticleEffectObjectEx effect :
                effects) {
            effect.reset();
        }
    }

    synchronized void updateAll(long currentTime) {
        for (ParticleEffectObjectEx effect : effects) {
            effect.updateProgress(currentTime);
        }
    }

    @Override
    public synchronized void applyPlayState(boolean play, boolean seekTo) {
        for (ParticleEffectObjectEx effect : effects) {
            effect.applyPlayState(play, seekTo);
        }
    }

    @Override
    public void setSpeed(double speed) {

    }

    /**
     * Runs inside addParticle's lock. A particle already held returns its existing control; if
     * construction throws IOException, null is returned and nothing is stored.
     */
    private RecorderParticleEffectCtrl createEffectCtrl(Particle particle, ParticleEffect effect) {
        if (null == particle) {
            return null;
        }
        ParticleEffectObjectEx particleEffectEx = effectsByHash.get(particle.hashCode());
        if (particleEffectEx != null) {
            return particleEffectEx;
        }
        try {
            particleEffectEx = new ParticleEffectObjectEx(previewUtil, effect, particle);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        effectsByHash.put(particle.hashCode(), particleEffectEx);
        effects.add(particleEffectEx);

        return particleEffectEx;


    }

    /**
     * The particle is recycled and its effect set to the video size, looping, the gravity or
     * center offset and unpaused before the lookup, so this happens even when an existing control
     * is returned.
     */
    synchronized RecorderParticleEffectCtrl addParticle(Particle particle) {
        RecorderParams params = previewUtil.getParams();
        particle.recycle();
        ParticleEffect effect = particle.getEffect();
        effect.setScreenSize(params.getVideoWidth(), params.getVideoHeight());
        effect.setLooping(true);

        effect.setOffset(particle.getGravityOrCenterPoint().x, particle.getGravityOrCenterPoint().y);
        effect.setPaused(false);
        return createEffectCtrl(particle, effect);
    }


}
