/*
 * Holds the settings of one particle emitter, namely texture and mask files, blend and emitter
 * mode, lifetime, emission angle, spin, start and end colours and sizes, motion, radius and
 * rotation values, and turns them into a ParticleConfig in getParticleConfig. That conversion
 * copies most values straight across, packs each set of four float colour channels into one ARGB
 * int via argb, turns the integer flags into booleans, and resolves file names under rootPath.
 * Assign rootPath and call setMask and setSourceRendingMode before getParticleConfig, because the
 * paths and flags are read only at that call.
 */
package com.dalrivio.camera.model;

import android.graphics.PointF;

import com.alvaza.models.ParticleConfig;

import java.io.File;

/**
 * 粒子效果参数
 *
 */
public class ParticleEffectConfig {
    private static final String TAG = "ParticleEffectConfig";
    private static final float NORMALIZED_VALUE = 720.0f;

    private String textureFileName;// 贴图文件名称
    /**
     * When true, getParticleConfig takes the frame path from its argument and ignores rootPath and
     * textureFileName.
     */
    boolean mask;

    /**
     * Resolved under rootPath, and when it stays null getParticleConfig sets no mask path at all.
     */
    private String maskPath;
    /**
     * Parent directory for textureFileName and maskPath; if it is null, java.io.File uses the
     * child name on its own as the path.
     */
    public String rootPath;
    private boolean atlas;// 图集
    /**
     * 混合模式
     */
    private int blendFuncSource = 0;// 0:Normal 1:Additive Screen
    /**
     * Passed to ParticleConfig unchanged, it is written here only through setSourceRendingMode and
     * starts at 0.
     */
    private int sourceRendingMode;
    /**
     * 发射器类型
     */
    private int emitterType = 0;// 0: Gravity; 1: Radius

    /**
     * 预发射周期(s)
     */
    private float particleLifespan = 1f;
    /**
     * 变化范围(s)
     */
    private float particleLifespanVariance = 0f;
    /**
     * 持续时间:<0无限(ms)
     */
    float duration = -1f;
    /**
     * 最大粒子数
     */
    private int maxParticles = 100;

    // gravity
    /**
     * 发射的角度
     */
    float angle = 0;

    /**
     * 发射的角度方差
     */
    private float angleVariance = 0f;
    /**
     * 起始旋转角度
     */
    private float rotationStart = 0f;
    /**
     * 起始旋转角度方差
     */
    private float rotationStartVariance = 0f;
    /**
     * 结束旋转角度
     */
    private float rotationEnd = 0f;
    /**
     * 结束旋转角度方差
     */
    private float rotationEndVariance = 0f;

    /**
     * Read only by toString, since getParticleConfig never passes it on.
     */
    boolean isTone;

    /**
     * 开始颜色(A)
     */
    private float startColorAlpha = 1f;

    /**
     * 开始颜色(R)
     */
    private float startColorRed = 1f;

    /**
     * 开始颜色(G)
     */
    private float startColorGreen = 1f;

    /**
     * 开始颜色(B)
     */
    private float startColorBlue = 1f;
    /**
     * 开始颜色方差(A)
     */
    private float startColorVarianceAlpha = 0f;

    /**
     * 开始颜色方差(R)
     */
    private float startColorVarianceRed = 0f;

    /**
     * 开始颜色方差(G)
     */
    private float startColorVarianceGreen = 0f;

    /**
     * 开始颜色方差(B)
     */
    private float startColorVarianceBlue = 0f;

    /**
     * 结束颜色(A)
     */
    private float finishColorAlpha = 0f;

    /**
     * 结束颜色(R)
     */
    private float finishColorRed = 0f;

    /**
     * 结束颜色(G)
     */
    private float finishColorGreen = 0f;

    /**
     * 结束颜色(B)
     */
    private float finishColorBlue = 0f;

    /**
     * 结束颜色方差(A)
     */
    private float finishColorVarianceAlpha = 0f;

    /**
     * 结束颜色方差(R)
     */
    private float finishColorVarianceRed = 0f;

    /**
     * 结束颜色方差(G)
     */
    private float finishColorVarianceGreen = 0f;

    /**
     * 结束颜色方差(B)
     */
    private float finishColorVarianceBlue = 0f;

    /**
     * 开始尺寸大小
     */
    private float startParticleSize = 0;

    /**
     * 开始尺寸大小方差
     */
    private float startParticleSizeVariance = 0f;

    /**
     * 结束尺寸大小
     */
    private float finishParticleSize = 0f;

    /**
     * 结束尺寸大小方差
     */
    private float finishParticleSizeVariance = 0f;

    /**
     * 重力(x方向)
     */
    private float gravityx = 0f;

    /**
     * 重力(y方向)
     */
    private float gravityy = 0f;

    /**
     * x方向差值
     */
    private float sourcePositionVariancex = 0f;

    /**
     * y方向差值
     */
    private float sourcePositionVariancey = 0f;

    /**
     * 每秒移动速度
     */
    private float speed = 0f;

    /**
     * 变化范围
     */
    private float speedVariance = 0f;

    /**
     * 径向加速度
     */
    private float radialAcceleration = 0f;

    /**
     * 径向加速度方差
     */
    private float radialAccelVariance = 0f;

    /**
     * 切线加速度
     */
    private float tangentialAcceleration = 0f;

    /**
     * 切线加速度方差
     */
    private float tangentialAccelVariance = 0f;

    /**
     * 最小半径
     */
    private float minRadius = 0f;

    /**
     * 最小半径方差
     */
    private float minRadiusVariance = 0f;

    /**
     * 最大半径
     */
    private float maxRadius = 0f;

    /**
     * 最大半径方差
     */
    private float maxRadiusVariance = 0f;

    /**
     * 每秒旋转度数
     */
    private float rotatePerSecond = 0f;

    /**
     * 每秒旋转度数方差
     */
    private float rotatePerSecondVariance = 0f;

    /**
     * 旋转方向度数
     */
    private int rotationIsDir = -1;

    /**
     * yCoordFlipped
     */
    private int yCoordFlipped = -1;

    public void setSourceRendingMode(int sourceRendingMode) {
        this.sourceRendingMode = sourceRendingMode;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    /**
     * Builds a new ParticleConfig on each call from the current field values, so later changes to
     * this object do not reach configs already returned; path is used only when mask is true.
     */
    public ParticleConfig getParticleConfig(String path) {
        ParticleConfig config = new ParticleConfig();
        // With mask false this needs textureFileName to be non-null, because new File(parent,
        // null) throws NullPointerException; for example rootPath "/a" and textureFileName "b.png"
        // give "/a/b.png".
        config.setFramePath(mask ? path : new File(rootPath, textureFileName).getAbsolutePath());
        // Only a non-null maskPath is resolved, so a missing mask leaves ParticleConfig with
        // whatever mask path it has by default.
        if (maskPath != null)
            config.setMaskPath(new File(rootPath, maskPath).getAbsolutePath());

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
        config.setStartSpain(rotationStart);
        config.setStartSpainVar(rotationStartVariance);
        config.setEndSpain(rotationEnd);
        config.setEndSpainVar(rotationEndVariance);
        // The default start colour of all 1 packs to 0xFFFFFFFF, which is -1 as a Java int, and
        // the default finish colour of all 0 packs to 0.
        config.setStartColor(argb(startColorAlpha, startColorRed, startColorGreen, startColorBlue));
        config.setStartColorVar(argb(startColorVarianceAlpha, startColorVarianceRed, startColorVarianceGreen, startColorVarianceBlue));
        config.setEndColor(argb(finishColorAlpha, finishColorRed, finishColorGreen, finishColorBlue));
        config.setEndColorVar(argb(finishColorVarianceAlpha, finishColorVarianceRed, finishColorVarianceGreen, finishColorVarianceBlue));
        config.setStartParticleSize(startParticleSize);
        config.setStartParticleSizeVar(startParticleSizeVariance);
        config.setEndParticleSize(finishParticleSize);
        config.setEndParticleSizeVar(finishParticleSizeVariance);
        // gravityx and gravityy are passed as the center point, not as a separate gravity value.
        config.setCenter(new PointF(gravityx, gravityy));
        // Speed and its variance are handed over as distance and distance variance.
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
        // The two position variances are combined into one PointF, x first and then y.
        config.setSourcePositionVar(new PointF(sourcePositionVariancex, sourcePositionVariancey));
        config.setRotatePerSecond(rotatePerSecond);
        config.setRotatePerSecondVar(rotatePerSecondVariance);
        // Only the value 1 maps to true, so both the default -1 and 0 give false; the same holds
        // for yCoordFlipped below.
        config.setRotationIsDir(rotationIsDir == 1);
        config.setyCoordFlipped(yCoordFlipped == 1);
        return config;
    }

    /**
     * Prints the settings for logging, leaving out the two constants and the source position
     * variances.
     */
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
     * Each channel is scaled to 0..255 and rounded half up by adding 0.5 before truncation; for
     * example red 0.5 gives (int)(128.0) = 128, or 0x80, at bits 16 to 23. A channel stays in its
     * own 8 bits only for inputs in 0..1, since 1.5 gives 383, which is 0x17F, and that sets a bit
     * of the next channel; alpha 1 sets the sign bit, so opaque colours come out negative.
     */
    private int argb(float alpha, float red, float green, float blue) {
        return (int) (alpha * 255.0f + 0.5f) << 24 | (int) (red * 255.0f + 0.5f) << 16
                | (int) (green * 255.0f + 0.5f) << 8 | (int) (blue * 255.0f + 0.5f);
    }
}
