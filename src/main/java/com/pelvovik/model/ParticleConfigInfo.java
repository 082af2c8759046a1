package com.pelvovik.model;

import android.graphics.PointF;
import android.text.TextUtils;

import com.alvaza.models.ParticleConfig;

import java.io.File;

/**
 * A particle effect's config.json as Gson reads it (the keys are the field names, the same as
 * the engine's ParticleConfig), plus the folder it was read from. Texture and mask names are
 * relative to that folder; points are [x, y] pairs of fractions of the picture.
 */
public class ParticleConfigInfo {

    /**
     * The folder holding config.json (set after reading)
     */
    public transient String rootPath;

    public String framePath;
    public String maskPath;
    public boolean atlas;
    public int blendFunc;
    public int sourceRendingMode;
    public int emitterType;
    public float life;
    public float lifeVar;
    public float duration;
    public int maxParticles;
    public float angle;
    public float angleVar;
    public float startSpain;
    public float startSpainVar;
    public float endSpain;
    public float endSpainVar;
    public int startColor;
    public int startColorVar;
    public int endColor;
    public int endColorVar;
    public float startParticleSize;
    public float startParticleSizeVar;
    public float endParticleSize;
    public float endParticleSizeVar;
    public float[] center;
    public float distance;
    public float distanceVar;
    public float radialAccel;
    public float radialAccelVar;
    public float tangentialAccel;
    public float tangentialAccelVar;
    public float minRadius;
    public float minRadiusVar;
    public float maxRadius;
    public float maxRadiusVar;
    public float[] sourcePositionVar;
    public float rotatePerSecond;
    public float rotatePerSecondVar;
    public boolean rotationIsDir;
    public boolean yCoordFlipped;

    /**
     * The engine config of this effect.
     *
     * @param center where the emitter sits (fractions of the picture); null keeps the config's
     *               own centre, or the middle of the picture when it has none
     */
    public ParticleConfig getConfig(PointF center) {
        ParticleConfig config = new ParticleConfig();
        if (!TextUtils.isEmpty(framePath)) {
            config.setFramePath(new File(rootPath, framePath).getAbsolutePath());
        }
        if (!TextUtils.isEmpty(maskPath)) {
            config.setMaskPath(new File(rootPath, maskPath).getAbsolutePath());
        }
        config.setAtlas(atlas);
        config.setBlendFunc(blendFunc);
        config.setSourceRendingMode(sourceRendingMode);
        config.setEmitterType(emitterType);
        config.setLife(life);
        config.setLifeVar(lifeVar);
        config.setDuration(duration);
        if (maxParticles > 0) {
            config.setMaxParticles(maxParticles);
        }
        config.setAngle(angle);
        config.setAngleVar(angleVar);
        config.setStartSpain(startSpain);
        config.setStartSpainVar(startSpainVar);
        config.setEndSpain(endSpain);
        config.setEndSpainVar(endSpainVar);
        config.setStartColor(startColor);
        config.setStartColorVar(startColorVar);
        config.setEndColor(endColor);
        config.setEndColorVar(endColorVar);
        config.setStartParticleSize(startParticleSize);
        config.setStartParticleSizeVar(startParticleSizeVar);
        config.setEndParticleSize(endParticleSize);
        config.setEndParticleSizeVar(endParticleSizeVar);
        config.setDistance(distance);
        config.setDistanceVar(distanceVar);
        config.setRadialAccel(radialAccel);
        config.setRadialAccelVar(radialAccelVar);
        config.setTangentialAccel(tangentialAccel);
        config.setTangentialAccelVar(tangentialAccelVar);
        config.setMinRadius(minRadius);
        config.setMinRadiusVar(minRadiusVar);
        config.setMaxRadius(maxRadius);
        config.setMaxRadiusVar(maxRadiusVar);
        if (sourcePositionVar != null && sourcePositionVar.length >= 2) {
            config.setSourcePositionVar(new PointF(sourcePositionVar[0], sourcePositionVar[1]));
        }
        config.setRotatePerSecond(rotatePerSecond);
        config.setRotatePerSecondVar(rotatePerSecondVar);
        config.setRotationIsDir(rotationIsDir);
        config.setyCoordFlipped(yCoordFlipped);
        if (center != null) {
            config.setCenter(new PointF(center.x, center.y));
        } else if (this.center != null && this.center.length >= 2) {
            config.setCenter(new PointF(this.center[0], this.center[1]));
        } else {
            config.setCenter(new PointF(0.5f, 0.5f));
        }
        return config;
    }
}
