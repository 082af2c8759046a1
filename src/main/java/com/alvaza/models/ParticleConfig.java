/*
 * Holds the emitter settings of one particle effect as plain fields, lets callers set them through
 * setters that each return this so calls chain, copies them field by field, and flattens them into
 * bytes for the particle engine. Particle.refreshConfig takes a copy, scales its particle count,
 * sizes and distances by the particle's multipliers, then passes the copy's toBytes output to the
 * engine. The stored config itself is never scaled. The two PointF fields are never null: they
 * start as the origin, and setting null stores a new origin point.
 */
package com.alvaza.models;

import android.graphics.PointF;

import nativedata.ParcelHelper;

/**
 * Emitter settings of a particle effect (the particle-designer format): texture, emitter type,
 * particle life, size, colour, speed, acceleration and rotation ranges (each value with its
 * variance), and where particles come from.
 */
public class ParticleConfig {
    private String framePath;
    private String maskPath;
    private boolean atlas;
    private int blendFunc;
    private int sourceRendingMode;
    private int emitterType;
    private float life;
    private float lifeVar;
    private float duration;
    /**
     * The only field with a non-zero default. Numbers default to zero, and the two paths start as
     * null. Particle.refreshConfig sends round(maxParticles × density) but never less than 1, so
     * 100 at density 0.5 sends 50, and 100 at density 0 sends 1.
     */
    private int maxParticles = 100;
    private float angle;
    private float angleVar;
    private float startSpain;
    private float startSpainVar;
    private float endSpain;
    private float endSpainVar;
    private int startColor;
    private int startColorVar;
    private int endColor;
    private int endColorVar;
    private float startParticleSize;
    private float startParticleSizeVar;
    private float endParticleSize;
    private float endParticleSizeVar;
    /**
     * Must stay non-null, because copy and toBytes read center.x and center.y without checking.
     * The field initialiser and setCenter keep this true.
     */
    private PointF center = new PointF();
    private float distance;
    private float distanceVar;
    private float radialAccel;
    private float radialAccelVar;
    private float tangentialAccel;
    private float tangentialAccelVar;
    private float minRadius;
    private float minRadiusVar;
    private float maxRadius;
    private float maxRadiusVar;
    /**
     * Kept non-null in the same way as center, because copy and toBytes read its x and y directly.
     */
    private PointF sourcePositionVar = new PointF();
    private float rotatePerSecond;
    private float rotatePerSecondVar;
    private boolean rotationIsDir;
    private boolean yCoordFlipped;

    public ParticleConfig() {
    }

    public ParticleConfig setFramePath(String value) {
        framePath = value;
        return this;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public ParticleConfig setMaskPath(String value) {
        maskPath = value;
        return this;
    }

    public ParticleConfig setAtlas(boolean value) {
        atlas = value;
        return this;
    }

    public ParticleConfig setBlendFunc(int value) {
        blendFunc = value;
        return this;
    }

    public ParticleConfig setSourceRendingMode(int value) {
        sourceRendingMode = value;
        return this;
    }

    public int getEmitterType() {
        return emitterType;
    }

    public ParticleConfig setEmitterType(int value) {
        emitterType = value;
        return this;
    }

    public ParticleConfig setLife(float value) {
        life = value;
        return this;
    }

    public ParticleConfig setLifeVar(float value) {
        lifeVar = value;
        return this;
    }

    public float getDuration() {
        return duration;
    }

    public ParticleConfig setDuration(float value) {
        duration = value;
        return this;
    }

    public int getMaxParticles() {
        return maxParticles;
    }

    public ParticleConfig setMaxParticles(int value) {
        maxParticles = value;
        return this;
    }

    public float getAngle() {
        return angle;
    }

    public ParticleConfig setAngle(float value) {
        angle = value;
        return this;
    }

    public ParticleConfig setAngleVar(float value) {
        angleVar = value;
        return this;
    }

    public ParticleConfig setStartSpain(float value) {
        startSpain = value;
        return this;
    }

    public ParticleConfig setStartSpainVar(float value) {
        startSpainVar = value;
        return this;
    }

    public ParticleConfig setEndSpain(float value) {
        endSpain = value;
        return this;
    }

    public ParticleConfig setEndSpainVar(float value) {
        endSpainVar = value;
        return this;
    }

    public int getStartColor() {
        return startColor;
    }

    public ParticleConfig setStartColor(int value) {
        startColor = value;
        return this;
    }

    public ParticleConfig setStartColorVar(int value) {
        startColorVar = value;
        return this;
    }

    public ParticleConfig setEndColor(int value) {
        endColor = value;
        return this;
    }

    public ParticleConfig setEndColorVar(int value) {
        endColorVar = value;
        return this;
    }

    public float getStartParticleSize() {
        return startParticleSize;
    }

    public ParticleConfig setStartParticleSize(float value) {
        startParticleSize = value;
        return this;
    }

    public ParticleConfig setStartParticleSizeVar(float value) {
        startParticleSizeVar = value;
        return this;
    }

    public float getEndParticleSize() {
        return endParticleSize;
    }

    public ParticleConfig setEndParticleSize(float value) {
        endParticleSize = value;
        return this;
    }

    public ParticleConfig setEndParticleSizeVar(float value) {
        endParticleSizeVar = value;
        return this;
    }

    /**
     * Returns the stored point itself, not a copy. A caller that changes its x or y changes this
     * config, and Particle.getGravityOrCenterPoint hands out this same object.
     */
    public PointF getCenter() {
        return center;
    }

    public ParticleConfig setCenter(PointF value) {
        // Stores a fresh point holding the given values, so later changes to the caller's PointF
        // do not reach this config. Null becomes (0,0), so center stays non-null.
        center = value == null ? new PointF() : new PointF(value.x, value.y);
        return this;
    }

    public float getDistance() {
        return distance;
    }

    public ParticleConfig setDistance(float value) {
        distance = value;
        return this;
    }

    public float getDistanceVar() {
        return distanceVar;
    }

    public ParticleConfig setDistanceVar(float value) {
        distanceVar = value;
        return this;
    }

    public ParticleConfig setRadialAccel(float value) {
        radialAccel = value;
        return this;
    }

    public ParticleConfig setRadialAccelVar(float value) {
        radialAccelVar = value;
        return this;
    }

    public ParticleConfig setTangentialAccel(float value) {
        tangentialAccel = value;
        return this;
    }

    public ParticleConfig setTangentialAccelVar(float value) {
        tangentialAccelVar = value;
        return this;
    }

    public ParticleConfig setMinRadius(float value) {
        minRadius = value;
        return this;
    }

    public ParticleConfig setMinRadiusVar(float value) {
        minRadiusVar = value;
        return this;
    }

    public ParticleConfig setMaxRadius(float value) {
        maxRadius = value;
        return this;
    }

    public ParticleConfig setMaxRadiusVar(float value) {
        maxRadiusVar = value;
        return this;
    }

    public ParticleConfig setSourcePositionVar(PointF value) {
        // Copies the given point and turns null into (0,0), as setCenter does, so toBytes can
        // always read x and y.
        sourcePositionVar = value == null ? new PointF() : new PointF(value.x, value.y);
        return this;
    }

    public ParticleConfig setRotatePerSecond(float value) {
        rotatePerSecond = value;
        return this;
    }

    public ParticleConfig setRotatePerSecondVar(float value) {
        rotatePerSecondVar = value;
        return this;
    }

    public ParticleConfig setRotationIsDir(boolean value) {
        rotationIsDir = value;
        return this;
    }

    public ParticleConfig setyCoordFlipped(boolean value) {
        yCoordFlipped = value;
        return this;
    }

    /**
     * Every field is copied. The strings are shared, since Java strings cannot change, and the two
     * points are rebuilt, so changing the copy leaves this config alone. Particle.refreshConfig
     * relies on this when it scales a copy: startParticleSize 20 with size 1.5 sends 30, while
     * this config keeps 20. Any field added to the class must be added here and in toBytes as
     * well.
     */
    public ParticleConfig copy() {
        ParticleConfig c = new ParticleConfig();
        c.framePath = framePath;
        c.maskPath = maskPath;
        c.atlas = atlas;
        c.blendFunc = blendFunc;
        c.sourceRendingMode = sourceRendingMode;
        c.emitterType = emitterType;
        c.life = life;
        c.lifeVar = lifeVar;
        c.duration = duration;
        c.maxParticles = maxParticles;
        c.angle = angle;
        c.angleVar = angleVar;
        c.startSpain = startSpain;
        c.startSpainVar = startSpainVar;
        c.endSpain = endSpain;
        c.endSpainVar = endSpainVar;
        c.startColor = startColor;
        c.startColorVar = startColorVar;
        c.endColor = endColor;
        c.endColorVar = endColorVar;
        c.startParticleSize = startParticleSize;
        c.startParticleSizeVar = startParticleSizeVar;
        c.endParticleSize = endParticleSize;
        c.endParticleSizeVar = endParticleSizeVar;
        c.center = new PointF(center.x, center.y);
        c.distance = distance;
        c.distanceVar = distanceVar;
        c.radialAccel = radialAccel;
        c.radialAccelVar = radialAccelVar;
        c.tangentialAccel = tangentialAccel;
        c.tangentialAccelVar = tangentialAccelVar;
        c.minRadius = minRadius;
        c.minRadiusVar = minRadiusVar;
        c.maxRadius = maxRadius;
        c.maxRadiusVar = maxRadiusVar;
        c.sourcePositionVar = new PointF(sourcePositionVar.x, sourcePositionVar.y);
        c.rotatePerSecond = rotatePerSecond;
        c.rotatePerSecondVar = rotatePerSecondVar;
        c.rotationIsDir = rotationIsDir;
        c.yCoordFlipped = yCoordFlipped;
        return c;
    }

    /** The settings as the particle engine reads them, in field order. */
    public byte[] toBytes() {
        // The helper is recycled in the finally block, so it is released both after marshall
        // returns its bytes and when any write throws.
        ParcelHelper p = ParcelHelper.create();
        try {
            // The engine reads these values back by position, so the order of the writes is the
            // format. Moving, adding or removing a write shifts every value after it.
            p.writeString(framePath);
            p.writeString(maskPath);
            // Booleans are written as ints, 1 for true and 0 for false, as are rotationIsDir and
            // yCoordFlipped below.
            p.writeInt(atlas ? 1 : 0);
            p.writeInt(blendFunc);
            p.writeInt(sourceRendingMode);
            p.writeInt(emitterType);
            p.writeFloat(life);
            p.writeFloat(lifeVar);
            p.writeFloat(duration);
            // This is the unscaled count unless the caller has already scaled a copy, as
            // Particle.refreshConfig does before it calls toBytes.
            p.writeInt(maxParticles);
            p.writeFloat(angle);
            p.writeFloat(angleVar);
            p.writeFloat(startSpain);
            p.writeFloat(startSpainVar);
            p.writeFloat(endSpain);
            p.writeFloat(endSpainVar);
            p.writeInt(startColor);
            p.writeInt(startColorVar);
            p.writeInt(endColor);
            p.writeInt(endColorVar);
            p.writeFloat(startParticleSize);
            p.writeFloat(startParticleSizeVar);
            p.writeFloat(endParticleSize);
            p.writeFloat(endParticleSizeVar);
            // Points have no write of their own, so each one is written as two floats, x then y,
            // in place.
            p.writeFloat(center.x);
            p.writeFloat(center.y);
            p.writeFloat(distance);
            p.writeFloat(distanceVar);
            p.writeFloat(radialAccel);
            p.writeFloat(radialAccelVar);
            p.writeFloat(tangentialAccel);
            p.writeFloat(tangentialAccelVar);
            p.writeFloat(minRadius);
            p.writeFloat(minRadiusVar);
            p.writeFloat(maxRadius);
            p.writeFloat(maxRadiusVar);
            // Written as x then y, like center, after the radius pair and before the rotation
            // values.
            p.writeFloat(sourcePositionVar.x);
            p.writeFloat(sourcePositionVar.y);
            p.writeFloat(rotatePerSecond);
            p.writeFloat(rotatePerSecondVar);
            p.writeInt(rotationIsDir ? 1 : 0);
            p.writeInt(yCoordFlipped ? 1 : 0);
            // marshall runs before the finally block recycles the helper, so the returned array is
            // taken while the helper still holds the data.
            return p.marshall();
        } finally {
            p.recycle();
        }
    }
}
