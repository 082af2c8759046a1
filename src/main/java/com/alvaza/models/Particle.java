package com.alvaza.models;

import android.graphics.PointF;

import com.alvaza.internal.editor.modal.ParticleEffect;

/**
 * A particle effect over the video: its emitter settings, density, particle size and speed
 * multipliers, and, for a drawn effect, the recorded emitter path (history) it replays.
 */
public class Particle implements Pip {
    private ParticleConfig config = new ParticleConfig();
    private float density = 1f;
    private float size = 1f;
    private float speed = 1f;
    private byte[] historyPointsData;
    private boolean historyEnabled;
    private boolean pointsHistoryEnabled;
    private transient ParticleEffect effect;

    public Particle() {
    }

    public ParticleConfig getConfig() {
        return config;
    }

    public Particle setConfig(ParticleConfig config) {
        this.config = config == null ? new ParticleConfig() : config;
        return this;
    }

    public float getDensity() {
        return density;
    }

    /** Multiplier of the particle count (1 = as designed). */
    public Particle setDensity(float density) {
        this.density = Math.max(0f, density);
        return this;
    }

    public float getSize() {
        return size;
    }

    /** Multiplier of the particle size (1 = as designed). */
    public Particle setSize(float size) {
        this.size = Math.max(0f, size);
        return this;
    }

    public float getSpeed() {
        return speed;
    }

    public Particle setSpeed(float speed) {
        this.speed = Math.max(0f, speed);
        return this;
    }

    /** A copy of the settings (without the engine object, which the copy makes when used). */
    public Particle copy() {
        Particle p = new Particle();
        p.config = config == null ? null : config.copy();
        p.density = density;
        p.size = size;
        p.speed = speed;
        p.historyPointsData = historyPointsData == null ? null : historyPointsData.clone();
        p.historyEnabled = historyEnabled;
        p.pointsHistoryEnabled = pointsHistoryEnabled;
        return p;
    }

    public byte[] getHistoryPointsData() {
        return historyPointsData;
    }

    /** The recorded emitter path of a drawn effect. */
    public Particle setHistoryPointsData(byte[] data) {
        historyPointsData = data;
        return this;
    }

    public Particle enableHistory(boolean enable) {
        historyEnabled = enable;
        return this;
    }

    public Particle enablePointsHistory(boolean enable) {
        pointsHistoryEnabled = enable;
        return this;
    }

    /** Where the particles come from: the emitter's centre (fractions of the video). */
    public PointF getGravityOrCenterPoint() {
        return config.getCenter();
    }

    public ParticleEffect getEffect() {
        return getEffect(false);
    }

    /**
     * The engine object of this particle effect, made on first use and configured from the
     * current settings.
     *
     * @param looping whether it loops (a preview that keeps playing)
     */
    public ParticleEffect getEffect(boolean looping) {
        if (effect == null) {
            effect = new ParticleEffect();
            refreshConfig();
        }
        effect.setLooping(looping);
        return effect;
    }

    /** Hands the current settings to the engine object, if there is one. */
    public void refreshConfig() {
        if (effect == null) {
            return;
        }
        ParticleConfig scaled = config.copy()
                .setMaxParticles(Math.max(1, Math.round(config.getMaxParticles() * density)))
                .setStartParticleSize(config.getStartParticleSize() * size)
                .setEndParticleSize(config.getEndParticleSize() * size)
                .setDistance(config.getDistance() * speed)
                .setDistanceVar(config.getDistanceVar() * speed);
        effect.setEmitterData(scaled.toBytes());
        effect.setPositionAndSize(config.getCenter(), size);
        if (historyEnabled && pointsHistoryEnabled && historyPointsData != null) {
            effect.setUpdaterData(historyPointsData);
        }
    }

    /** Drops the engine object; the next getEffect makes a new one. */
    public void recycle() {
        if (effect != null) {
            effect.clearData();
            effect = null;
        }
    }

    /** Hands the current settings to the engine object and has it drawn again. */
    public void refresh() {
        refreshConfig();
        if (effect != null) {
            effect.refresh();
        }
    }

    /** The engine object of the particles (null before it is made). */
    @Override
    public com.alvaza.internal.editor.modal.VisualM getInsertAtImp() {
        return effect;
    }

    @Override
    public Object getBindObject() {
        return effect;
    }
}
