/*
 * Represents a particle effect node whose real state lives in native data. Settings are gathered
 * in ParticleConfig, serialized by toBytes, and pushed through setNativeData, which wraps each
 * payload with a type tag (0 config, 1 offset, 2 clear) under native key 131074. Position and size
 * go separately under key 14 as a rectangle; looping, pausing and mirroring are flag bits; the
 * updater and emitter blobs pass through raw. The node skips the default layout and logs an error
 * for frame params, range, preview and quad calls. Parceling saves the native bytes at key 0 after
 * the base fields and writes them back to the same key on read.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.graphics.Path;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public final class ParticleEffect extends VisualM {
    /**
     * Rebuilds an effect through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ParticleEffect> CREATOR = new Parcelable.Creator<ParticleEffect>() {
        @Override
        public ParticleEffect createFromParcel(Parcel in) {
            return new ParticleEffect(in);
        }

        @Override
        public ParticleEffect[] newArray(int size) {
            return new ParticleEffect[size];
        }
    };
    /**
     * Last config given to setConfig, kept as the same object; only its bytes at that moment
     * reached native.
     */
    private ParticleConfig config;
    /**
     * Top-left corner of the rectangle sent under key 14; starts at (0,0).
     */
    private PointF position = new PointF();
    /**
     * Factor for the rectangle's far corner, capped at 32 by setPositionAndSize; it is 0 until the
     * constructor sets it to 1.
     */
    private float size;

    /**
     * Same as an effect with a duration of zero.
     */
    public ParticleEffect() {
        this(0);
    }

    /**
     * Copies the config through ParticleConfig's copy constructor and the position by value, so
     * the copy shares neither with src.
     */
    public ParticleEffect(ParticleEffect src) {
        super(src);
        this.config = src.config != null ? new ParticleConfig(src.config) : null;
        this.position = new PointF(src.position.x, src.position.y);
        this.size = src.size;
    }

    private ParticleEffect(Parcel in) {
        readFromParcel(in);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Reads what writeToParcel wrote: the base fields, then a byte array that goes back under
        // native key 0.
        super.readFromParcel(in);
        this.native_setData(0, in.createByteArray());
    }

    private void setNativeData(int type, byte[] data) {
        // Payload layout: the int type, then the byte array. The helper is recycled in finally,
        // even if writing or sending throws.
        nativedata.ParcelHelper helper = nativedata.ParcelHelper.create();
        try {
            helper.writeInt(type);
            helper.writeByteArray(data);
            this.native_setData(131074, helper.marshall());
        } finally {
            helper.recycle();
        }
    }

    public ParticleEffect(int duration) {
        // Size starts at 0, so setting 1.0 here always counts as a change and writes the initial
        // rectangle. The notifier is then reset, so construction reports no change.
        this.setPositionAndSize(null, 1.0F);
        changeNotifier.reset();
        this.setDuration(duration);
    }

    @Override
    protected int getType() {
        return 9;
    }

    /**
     * With no default layout, the width and height are not taken from the canvas; setScreenSize
     * sets them.
     */
    @Override
    public void layout(int defaultWidth, int defaultHeight, EnhanceVideoEditor editor) {
        // 不执行默认布局
    }

    @Override
    public VisualM setFrameParams(int index, FrameParams params, boolean unused) {
        LogUtils2.error("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    @Override
    public boolean setRange(int clockType, int flag) {
        LogUtils2.error("AlvaZa(MediaObject)", "Not support!");
        return false;
    }

    /**
     * Flag bit 1. Like the paused and mirrored setters, it returns this so that calls can be
     * chained.
     */
    public ParticleEffect setLooping(boolean loop) {
        if (loop) {
            this.addFlag(1L);
        } else {
            this.removeFlag(1L);
        }

        return this;
    }

    public ParticleEffect setPaused(boolean pause) {
        if (pause) {
            this.addFlag(2L);
        } else {
            this.removeFlag(2L);
        }
        return this;
    }

    @Override
    public VisualM setPreview(boolean preView) {
        LogUtils2.error("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    public ParticleEffect setMirrored(boolean mirrored) {
        if (mirrored) {
            this.addFlag(4L);
        } else {
            this.removeFlag(4L);
        }
        return this;
    }

    /**
     * A null config is ignored, and the previous one stays active. The config is serialized now,
     * so changing the object later has no native effect until setConfig is called again.
     */
    public ParticleEffect setConfig(ParticleConfig config) {
        if (config != null) {
            this.config = config;
            this.setNativeData(0, config.toBytes());
        }

        return this;
    }

    public ParticleEffect setOffset(float x, float y) {
        // Two floats, x then y, sent with type 1.
        nativedata.ParcelHelper helper = nativedata.ParcelHelper.create();
        helper.writeFloat(x);
        helper.writeFloat(y);
        this.setNativeData(1, helper.marshall());
        helper.recycle();
        return this;
    }

    public ParticleEffect setOffsetPoint(PointF offset) {
        // A null offset throws NullPointerException here.
        return this.setOffset(offset.x, offset.y);
    }

    public void clearData() {
        // Sends type 2 with no payload.
        this.setNativeData(2, null);
    }

    public void setUpdaterData(byte[] data) {
        // Raw bytes are stored as given under key 65547; getUpdaterData reads the same key back.
        native_setData(65547, data);
    }

    public byte[] getUpdaterData() {
        return native_getByteArray(65547);
    }

    public void setEmitterData(byte[] data) {
        // Same raw pass-through, under key 65548.
        native_setData(65548, data);
    }

    public byte[] getEmitterData() {
        return native_getByteArray(65548);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Base fields first, then the native key-0 bytes, matching readFromParcel.
        out.writeByteArray(this.native_getByteArray(0));
    }

    @Override
    public void setDuration(int milliseconds) {
        super.setDuration(milliseconds);
    }

    public void setPositionAndSize(PointF pos, float size) {
        // Skips the native write and the notification when neither position nor size changed. A
        // null pos never compares equal, so it keeps the current position but still rewrites the
        // rectangle.
        if (!this.position.equals(pos) || this.size != size) {
            if (pos != null) {
                this.position = new PointF(pos.x, pos.y);
            }

            // Size is capped at 32, so 50 becomes 32, while negative values pass through.
            this.size = Math.min(32.0F, size);
            // The rect is left = x, top = y, right = bottom = 1000 * size; with size 0.5 at
            // (10,20) that gives (10,20,500,500).
            this.native_setData(14, this.toRectData(new RectF(this.position.x, this.position.y, 1000.0F * this.size, 1000.0F * this.size)));
            // Change 1 is raised after the native data is set.
            changeNotifier.notifyChanged(1L);
        }
    }

    @Override
    public M clone() {
        return new ParticleEffect(this);
    }

    @Override
    public void setQuad(Quad2 quad, int interpolateType, int durationMs) {
        LogUtils2.error("AlvaZa(MediaObject)", "Particle quad2 not support!");
    }

    /**
     * Builder for particle settings. Every setter returns this for chaining, and nothing reaches
     * native until ParticleEffect.setConfig calls toBytes.
     */
    public static class ParticleConfig {
        private boolean textureNameFlag;
        private String textureName;
        /**
         * Emitter kind, starting at 2. Kinds 0 and 2 serialize the origin, size and radius block;
         * kind 1 serializes the six linear values.
         */
        private int emitterType = 2;
        private int count = 100;
        private float scale = 0.5F;
        private float speedMin;
        private float speedVar;
        private float spread;
        private float gravityX = -1.0F;
        private float fadeRate = 0.05F;
        private float rotation;
        private float lifeSpan = -1.0F;
        private float rotationVar;
        private boolean flip;
        /**
         * Replaced wholesale by setTrajectory or setTrajectoryPoint, and written as one object by
         * toBytes.
         */
        private List<PointF> trajectory = new ArrayList<>();
        /**
         * Written as its native pointer, or 0 when null.
         */
        private Path path;
        /**
         * Written as two ints, width then height, right after the path pointer.
         */
        private final EnhanceVideoEditor.Size2 canvasSize = new EnhanceVideoEditor.Size2();
        private int blendMode = -1;
        private int colorStart;
        private int colorEnd;
        private int colorMode;
        private String texturePath;
        private float sizeMin;
        private float sizeMax;
        private float lifeVar;
        private float lifeRand;
        /**
         * For emitter type 0 it is stored with y negated; getOrigin undoes that.
         */
        private final PointF origin = new PointF();
        private float width;
        private float height;
        private float radiusX;
        private float radiusY;
        private float alphaEnd;
        private float scaleEnd;
        private boolean loop;
        /**
         * linearX, linearY and linearZ hold the origin from configureLinearEmitter, and linearW,
         * linearA and linearB hold its maximum X, Y and Z.
         */
        private float linearX;
        private float linearY;
        private float linearZ;
        private float linearW;
        private float linearA;
        /**
         * frames is written only in the type 0/2 tail, while frameCount is always written, right
         * after gravityX.
         */
        private int frames;
        private int frameCount;
        private float linearB;

        public ParticleConfig() {
        }

        /**
         * Copies the settings field by field. The trajectory gets a new list that still holds the
         * same PointF objects, and origin is copied by value.
         */
        public ParticleConfig(ParticleConfig src) {
            this.count = src.count;
            this.scale = src.scale;
            this.speedMin = src.speedMin;
            this.speedVar = src.speedVar;
            this.spread = src.spread;
            this.gravityX = src.gravityX;
            this.fadeRate = src.fadeRate;
            this.rotation = src.rotation;
            this.lifeSpan = src.lifeSpan;
            this.rotationVar = src.rotationVar;
            this.trajectory = new ArrayList<>(src.trajectory);
            this.blendMode = src.blendMode;
            this.colorStart = src.colorStart;
            this.colorEnd = src.colorEnd;
            this.colorMode = src.colorMode;
            this.sizeMin = src.sizeMin;
            this.sizeMax = src.sizeMax;
            this.lifeVar = src.lifeVar;
            this.lifeRand = src.lifeRand;
            this.emitterType = src.emitterType;
            this.origin.set(src.origin);
            this.width = src.width;
            this.height = src.height;
            this.radiusX = src.radiusX;
            this.radiusY = src.radiusY;
            this.alphaEnd = src.alphaEnd;
            this.scaleEnd = src.scaleEnd;
            this.loop = src.loop;
            this.linearX = src.linearX;
            this.linearY = src.linearY;
            this.linearZ = src.linearZ;
            this.linearW = src.linearW;
            this.linearA = src.linearA;
            this.linearB = src.linearB;
            this.flip = src.flip;
            this.texturePath = src.texturePath;
            this.frameCount = src.frameCount;
            this.frames = src.frames;
            this.textureNameFlag = src.textureNameFlag;
            this.textureName = src.textureName;
        }

        /**
         * Name and flag are written only for emitter types 0 and 2.
         */
        public ParticleConfig setTextureName(String textureName, boolean isTextureName) {
            this.textureName = textureName;
            this.textureNameFlag = isTextureName;
            return this;
        }

        public ParticleConfig setCount(int count) {
            this.count = count;
            return this;
        }

        public ParticleConfig setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public ParticleConfig setSpeedMin(float min) {
            this.speedMin = min;
            return this;
        }

        public ParticleConfig setSpeedVar(float var) {
            this.speedVar = var;
            return this;
        }

        public ParticleConfig setSpread(float spread) {
            this.spread = spread;
            return this;
        }

        public ParticleConfig setGravityX(float gravityX) {
            this.gravityX = gravityX;
            return this;
        }

        public ParticleConfig setFadeRate(float rate) {
            this.fadeRate = rate;
            return this;
        }

        public ParticleConfig setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public ParticleConfig setLifeSpan(float lifeSpan) {
            this.lifeSpan = lifeSpan;
            return this;
        }

        public ParticleConfig setRotationVar(float rotationVar) {
            this.rotationVar = rotationVar;
            return this;
        }

        public ParticleConfig setFlip(boolean flip) {
            this.flip = flip;
            return this;
        }

        public ParticleConfig setTrajectoryPoint(PointF point) {
            // Replaces the whole trajectory with one copied point.
            this.trajectory.clear();
            this.trajectory.add(new PointF(point.x, point.y));
            return this;
        }

        public ParticleConfig setTrajectory(List<PointF> points) {
            // Takes a copy of the list; a null list throws NullPointerException.
            this.trajectory = new ArrayList<>(points);
            return this;
        }

        public ParticleConfig setBlendMode(int blend) {
            this.blendMode = blend;
            return this;
        }

        public ParticleConfig setColorStart(int color) {
            this.colorStart = color;
            return this;
        }

        public ParticleConfig setColorEnd(int color) {
            this.colorEnd = color;
            return this;
        }

        public ParticleConfig setColorMode(int mode) {
            this.colorMode = mode;
            return this;
        }

        public ParticleConfig setTexturePath(String path) {
            this.texturePath = path;
            return this;
        }

        public ParticleConfig setSizeMin(float min) {
            this.sizeMin = min;
            return this;
        }

        public ParticleConfig setSizeMax(float max) {
            this.sizeMax = max;
            return this;
        }

        public ParticleConfig setLifeVar(float lifeVar) {
            this.lifeVar = lifeVar;
            return this;
        }

        public ParticleConfig setLifeRand(float lifeRand) {
            this.lifeRand = lifeRand;
            return this;
        }

        /**
         * Sets emitter type 0 and stores the origin with y negated. For example, (10, 20) is kept
         * as (10, -20), and getOrigin returns (10, 20) again.
         */
        public ParticleConfig configureMirroredEmitter(PointF origin, float width, float height, float radiusX, float radiusY, float alphaEnd, float scaleEnd, boolean loop) {
            this.emitterType = 0;
            this.origin.set(origin.x, -origin.y);
            this.width = width;
            this.height = height;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            this.alphaEnd = alphaEnd;
            this.scaleEnd = scaleEnd;
            this.loop = loop;
            return this;
        }

        /**
         * Sets type 2 and stores the origin unchanged; loop is not assigned here, so it keeps its
         * previous value.
         */
        public ParticleConfig configureEmitter(PointF origin, float width, float height, float radiusX, float radiusY, float alphaEnd, float scaleEnd) {
            this.emitterType = 2;
            this.origin.set(origin.x, origin.y);
            this.width = width;
            this.height = height;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            this.alphaEnd = alphaEnd;
            this.scaleEnd = scaleEnd;
            return this;
        }

        /**
         * Sets type 1; the maximum values land in linearW, linearA and linearB.
         */
        public ParticleConfig configureLinearEmitter(float originX, float originY, float originZ, float maxX, float maxY, float maxZ) {
            this.emitterType = 1;
            this.linearX = originX;
            this.linearY = originY;
            this.linearZ = originZ;
            this.linearW = maxX;
            this.linearA = maxY;
            this.linearB = maxZ;
            return this;
        }

        public ParticleConfig setFrameCount(int count) {
            this.frameCount = count;
            return this;
        }

        public ParticleConfig setFrames(int frames) {
            this.frames = frames;
            return this;
        }

        /**
         * Field order is fixed: the common fields, then emitterType, then a tail for that type.
         * Types other than 0, 1 and 2 write no tail.
         */
        protected byte[] toBytes() {
            byte[] data = null;
            nativedata.ParcelHelper helper = nativedata.ParcelHelper.create();

            try {
                helper.writeInt(this.count);
                helper.writeFloat(this.scale);
                helper.writeFloat(this.speedMin);
                helper.writeFloat(this.speedVar);
                helper.writeFloat(this.spread);
                helper.writeFloat(this.gravityX);
                helper.writeInt(this.frameCount);
                helper.writeFloat(this.fadeRate);
                helper.writeFloat(this.rotation);
                helper.writeFloat(this.lifeSpan);
                helper.writeFloat(this.rotationVar);
                // The trajectory list is written as a single object.
                helper.writeObject(this.trajectory);
                helper.writeLong(this.path != null ? this.path.nativePtr : 0L);
                helper.writeInt(this.canvasSize.width);
                helper.writeInt(this.canvasSize.height);
                helper.writeInt(this.blendMode);
                helper.writeInt(this.colorStart);
                helper.writeInt(this.colorEnd);
                helper.writeInt(this.colorMode);
                helper.writeFloat(this.sizeMin);
                helper.writeFloat(this.sizeMax);
                helper.writeFloat(this.lifeVar);
                helper.writeFloat(this.lifeRand);
                helper.writeBoolean(this.flip);
                helper.writeString(this.texturePath);
                helper.writeInt(this.emitterType);
                // Types 0 and 2 share one tail, which includes loop, frames and the texture name
                // fields.
                if (this.emitterType == 0 || this.emitterType == 2) {
                    helper.writeObject(this.origin);
                    helper.writeFloat(this.width);
                    helper.writeFloat(this.height);
                    helper.writeFloat(this.radiusX);
                    helper.writeFloat(this.radiusY);
                    helper.writeFloat(this.alphaEnd);
                    helper.writeFloat(this.scaleEnd);
                    helper.writeBoolean(this.loop);
                    helper.writeInt(this.frames);
                    helper.writeString(this.textureName);
                    helper.writeBoolean(this.textureNameFlag);
                } else if (this.emitterType == 1) {
                    helper.writeFloat(this.linearX);
                    helper.writeFloat(this.linearY);
                    helper.writeFloat(this.linearZ);
                    helper.writeFloat(this.linearW);
                    helper.writeFloat(this.linearA);
                    helper.writeFloat(this.linearB);
                }

                // Marshalled before the helper is recycled; an exception from any write propagates
                // after recycling.
                data = helper.marshall();
            } finally {
                helper.recycle();
            }

            return data;
        }

        public float getRotationVar() {
            return this.rotationVar;
        }

        public float getLifeSpan() {
            return this.lifeSpan;
        }

        public PointF getOrigin() {
            // Reverses the y negation for type 0 and always returns a new point, so callers cannot
            // change the stored origin.
            return (this.emitterType == 0) ? new PointF(this.origin.x, -this.origin.y) : new PointF(this.origin.x, this.origin.y);
        }

        public float getScale() {
            return this.scale;
        }

        public float getSpeedMin() {
            return this.speedMin;
        }

        public int getCount() {
            return this.count;
        }

        public float getLinearZ() {
            return this.linearZ;
        }

        public float getLinearW() {
            return this.linearW;
        }

        public float getLinearX() {
            return this.linearX;
        }

        public float getLinearY() {
            return this.linearY;
        }

        public float getRadiusX() {
            return this.radiusX;
        }

        public float getRadiusY() {
            return this.radiusY;
        }

        public int getEmitterType() {
            return this.emitterType;
        }

        public float getLinearA() {
            return this.linearA;
        }

        public float getLinearB() {
            return this.linearB;
        }

        public float getWidth() {
            return this.width;
        }

        public float getHeight() {
            return this.height;
        }

        public float getFadeRate() {
            return this.fadeRate;
        }

        public float getRotation() {
            return this.rotation;
        }

        public float getAlphaEnd() {
            return this.alphaEnd;
        }

        public float getScaleEnd() {
            return this.scaleEnd;
        }

        public boolean isLoop() {
            return loop;
        }
    }

    /** The size (px) of the picture the particles are drawn over. */
    public ParticleEffect setScreenSize(int width, int height) {
        // Needed because layout does nothing for this node; the size goes into the base width and
        // height.
        setWidth((float) width);
        setHeight((float) height);
        return this;
    }
}
