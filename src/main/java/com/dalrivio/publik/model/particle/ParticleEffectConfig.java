/*
 * Holds one particle effect as read from JSON, with colors as 0..1 floats per channel and some
 * flags as ints, and converts it into the renderer's ParticleConfig. getParticleConfig resolves
 * the texture and mask file names against rootPath, packs each color group into one ARGB int
 * through argb, and copies the remaining values across one by one, some under other names: gravity
 * becomes the center point and speed the distance. ParticleManager.readItem sets rootPath and
 * sourceRendingMode after deserialization and before calling getParticleConfig, which needs
 * rootPath to build any file path.
 */
package com.dalrivio.publik.model.particle;

import android.graphics.PointF;

import com.alvaza.models.ParticleConfig;

import java.io.File;

/**
 * 粒子效果
 */
public class ParticleEffectConfig {
    private static final String TAG = "ParticleEffectConfig";
    private static final float NORMALIZED_VALUE = 720.0f;
    private String textureFileName;
    /**
     * When true, getParticleConfig uses its path argument as the frame path instead of the texture
     * file under rootPath.
     */
    boolean mask;
    private String maskPath;
    private boolean atlas;
    private int blendFuncSource = 0;
    /**
     * Overwritten by readItem with the value from the enclosing effects entry.
     */
    private int sourceRendingMode = 0;
    private int emitterType = 0;
    private float particleLifespan = 1.0f;
    private float particleLifespanVariance = 0.0f;
    float duration = -1.0f;
    private int maxParticles = 100;
    float angle = 0.0f;
    private float angleVariance = 0.00f;
    private float rotationStart = 0.00f;
    private float rotationStartVariance = 0.00f;
    private float rotationEnd = 0.00f;
    private float rotationEndVariance = 0.00f;
    boolean isTone;
    /**
     * Color channels run from 0 to 1 and argb scales each to 0..255, so the start color defaults
     * to opaque white (0xFFFFFFFF) and the finish color to 0, fully transparent black.
     */
    private float startColorAlpha = 1.00f;
    private float startColorRed = 1.00f;
    private float startColorGreen = 1.00f;
    private float startColorBlue = 1.00f;
    private float startColorVarianceAlpha = 0f;
    private float startColorVarianceRed = 0f;
    private float startColorVarianceGreen = 0f;
    private float startColorVarianceBlue = 0f;
    private float finishColorAlpha = 0.00f;
    private float finishColorRed = 0.00f;
    private float finishColorGreen = 0.00f;
    private float finishColorBlue = 0.00f;
    private float finishColorVarianceAlpha = 0.00f;
    private float finishColorVarianceRed = 0.00f;
    private float finishColorVarianceGreen = 0.00f;
    private float finishColorVarianceBlue = 0.00f;
    private float startParticleSize = 0.00f;
    private float startParticleSizeVariance = 0.00f;
    private float finishParticleSize = 0.00f;
    private float finishParticleSizeVariance = 0.00f;
    /**
     * gravityx and gravityy are passed to setCenter as one PointF.
     */
    private float gravityx = 0.00f;
    private float gravityy = 0.00f;
    private float sourcePositionVariancex = 0.00f;
    private float sourcePositionVariancey = 0.00f;
    /**
     * speed and speedVariance feed setDistance and setDistanceVar.
     */
    private float speed = 0.00f;
    private float speedVariance = 0.00f;
    private float radialAcceleration = 0.00f;
    private float radialAccelVariance = 0.00f;
    private float tangentialAcceleration = 0.00f;
    private float tangentialAccelVariance = 0.00f;
    private float minRadius = 0.00f;
    private float minRadiusVariance = 0.00f;
    private float maxRadius = 0.00f;
    private float maxRadiusVariance = 0.00f;
    private float rotatePerSecond = 0.00f;
    private float rotatePerSecondVariance = 0.00f;
    /**
     * Both are stored as ints and read as booleans where only 1 means true, so the default -1 and
     * 0 both give false.
     */
    private int rotationIsDir = -1;
    private int yCoordFlipped = -1;
    /**
     * Directory that textureFileName and maskPath are resolved against; readItem sets it to the
     * folder where config.json was found.
     */
    public String rootPath;

    public void setSourceRendingMode(int sourceRendingMode) {
        this.sourceRendingMode = sourceRendingMode;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    /**
     * path is used only when mask is true; with mask false the frame path becomes rootPath joined
     * with textureFileName, so the null that ParticleManager passes reaches setFramePath only for
     * masked effects. Example: rootPath "res" and textureFileName "spark.png" give the absolute
     * form of "res/spark.png".
     */
    public ParticleConfig getParticleConfig(String path) {
        ParticleConfig config = new ParticleConfig();
        if (!mask) {
            path = new File(rootPath, textureFileName).getAbsolutePath();
        }
        config.setFramePath(path);
        // A mask file is optional; without maskPath setMaskPath is not called.
        if (maskPath != null) {
            config.setMaskPath(new File(rootPath, maskPath).getAbsolutePath());
        }
        config.setAtlas(atlas);
        config.setBlendFunc(blendFuncSource);
        config.setSourceRendingMode(sourceRendingMode);
        config.setEmitterType(emitterType);
        config.setLife(particleLifespan);
        config.setLifeVar(particleLifespanVariance);
        config.setDuration(duration);
        config.setMaxParticles(maxParticles);
        config.setAngle(angle);
        config.setAngleVar(angleVariance);
        // rotationStart and rotationEnd, with their variances, feed the setStartSpain and
        // setEndSpain pairs.
        config.setStartSpain(rotationStart);
        config.setStartSpainVar(rotationStartVariance);
        config.setEndSpain(rotationEnd);
        config.setEndSpainVar(rotationEndVariance);
        // Each group of four color floats is packed into one int in A, R, G, B byte order.
        config.setStartColor(argb(startColorAlpha, startColorRed, startColorGreen, startColorBlue));
        config.setStartColorVar(argb(startColorVarianceAlpha, startColorVarianceRed, startColorVarianceGreen, startColorVarianceBlue));
        config.setEndColor(argb(finishColorAlpha, finishColorRed, finishColorGreen, finishColorBlue));
        config.setEndColorVar(argb(finishColorVarianceAlpha, finishColorVarianceRed, finishColorVarianceGreen, finishColorVarianceBlue));
        config.setStartParticleSize(startParticleSize);
        config.setStartParticleSizeVar(startParticleSizeVariance);
        config.setEndParticleSize(finishParticleSize);
        config.setEndParticleSizeVar(finishParticleSizeVariance);
        config.setCenter(new PointF(gravityx, gravityy));
        config.setDistance(speed);
        config.setDistanceVar(speedVariance);
        config.setRadialAccel(radialAcceleration);
        config.setRadialAccelVar(radialAccelVariance);
        config.setTangentialAccel(tangentialAcceleration);
        config.setTangentialAccelVar(tangentialAccelVariance);
        config.setMinRadius(minRadius);
        config.setMinRadiusVar(minRadiusVariance);
        config.setMaxRadius(maxRadius);
        config.setMaxRadiusVar(maxRadiusVariance);
        config.setSourcePositionVar(new PointF(sourcePositionVariancex, sourcePositionVariancey));
        config.setRotatePerSecond(rotatePerSecond);
        config.setRotatePerSecondVar(rotatePerSecondVariance);
        config.setRotationIsDir(rotationIsDir == 1);
        config.setyCoordFlipped(yCoordFlipped == 1);
        return config;
    }

    @Override
    public String toString() {
        return "ParticleEffectConfig{" +
                "textureFileName='" + textureFileName + '\'' +
                ", mask=" + mask +
                ", maskPath='" + maskPath + '\'' +
                ", atlas=" + atlas +
                ", blendFuncSource=" + blendFuncSource +
                ", sourceRendingMode=" + sourceRendingMode +
                ", emitterType=" + emitterType +
                ", particleLifespan=" + particleLifespan +
                ", particleLifespanVariance=" + particleLifespanVariance +
                ", duration=" + duration +
                ", maxParticles=" + maxParticles +
                ", angle=" + angle +
                ", angleVariance=" + angleVariance +
                ", rotationStart=" + rotationStart +
                ", rotationStartVariance=" + rotationStartVariance +
                ", rotationEnd=" + rotationEnd +
                ", rotationEndVariance=" + rotationEndVariance +
                ", isTone=" + isTone +
                ", startColorAlpha=" + startColorAlpha +
                ", startColorRed=" + startColorRed +
                ", startColorGreen=" + startColorGreen +
                ", startColorBlue=" + startColorBlue +
                ", startColorVarianceAlpha=" + startColorVarianceAlpha +
                ", startColorVarianceRed=" + startColorVarianceRed +
                ", startColorVarianceGreen=" + startColorVarianceGreen +
                ", startColorVarianceBlue=" + startColorVarianceBlue +
                ", finishColorAlpha=" + finishColorAlpha +
                ", finishColorRed=" + finishColorRed +
                ", finishColorGreen=" + finishColorGreen +
                ", finishColorBlue=" + finishColorBlue +
                ", finishColorVarianceAlpha=" + finishColorVarianceAlpha +
                ", finishColorVarianceRed=" + finishColorVarianceRed +
                ", finishColorVarianceGreen=" + finishColorVarianceGreen +
                ", finishColorVarianceBlue=" + finishColorVarianceBlue +
                ", startParticleSize=" + startParticleSize +
                ", startParticleSizeVariance=" + startParticleSizeVariance +
                ", finishParticleSize=" + finishParticleSize +
                ", finishParticleSizeVariance=" + finishParticleSizeVariance +
                ", gravityx=" + gravityx +
                ", gravityy=" + gravityy +
                ", speed=" + speed +
                ", speedVariance=" + speedVariance +
                ", radialAcceleration=" + radialAcceleration +
                ", radialAccelVariance=" + radialAccelVariance +
                ", tangentialAcceleration=" + tangentialAcceleration +
                ", tangentialAccelVariance=" + tangentialAccelVariance +
                ", minRadius=" + minRadius +
                ", minRadiusVariance=" + minRadiusVariance +
                ", maxRadius=" + maxRadius +
                ", maxRadiusVariance=" + maxRadiusVariance +
                ", rotatePerSecond=" + rotatePerSecond +
                ", rotatePerSecondVariance=" + rotatePerSecondVariance +
                ", rotationIsDir=" + rotationIsDir +
                ", yCoordFlipped=" + yCoordFlipped +
                ", rootPath='" + rootPath + '\'' +
                '}';
    }

    /**
     * Each channel is scaled to 0..255, rounded by adding 0.5 before the int cast truncates, and
     * shifted into its byte. Example: a=1, r=1, g=0.5, b=0 give 255, 255, 128 (127.5 + 0.5) and 0,
     * which is 0xFFFF8000; the alpha shift makes any opaque color a negative int. Inputs must stay
     * within 0..1, since r=1.2 yields 306, whose ninth bit lands in the alpha byte.
     */
    private int argb(float a, float r, float g, float b) {
        return ((int) (a * 255.0f + 0.5f) << 24) |
                ((int) (r * 255.0f + 0.5f) << 16) |
                ((int) (g * 255.0f + 0.5f) << 8) |
                (int) (b * 255.0f + 0.5f);
    }
}
