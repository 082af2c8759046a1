/*
 * Describes text effect styling as plain Serializable data. EffectConfig2 declares a chainable API
 * whose setters return EffectConfig2, and the nested classes hold the data. EffectConfigImpl
 * extends BaseConfig (fill colors, outline color layers and an optional DiffConfig) and adds a
 * background, shadow layers and styled character segments. Colors live in ColorConfig as lists of
 * ColorItem (a color plus a factor) with an angle/x/y vector. Copying goes through copy
 * constructors and copyFrom methods that rebuild every list item by item, so a copy shares no
 * ColorConfig, ColorItem or DiffConfig objects with its source.
 */
package com.alvaza.internal.editor.modal;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public interface EffectConfig2 {

    TextInfo getTextInfo();

    float getFontSize();

    EffectConfig2 clear();

    EffectConfig2 copyFrom(EffectConfigImpl config);

    EffectConfig2 normalize();

    EffectConfig2 setColor2(int color);

    EffectConfig2 addColor2(int color, float factor);

    EffectConfig2 setShadow(int color, float distance, float angle, float blurRadius);

    EffectConfig2 setAlphaLevel(float alpha, int level);

    EffectConfig2 setStyle(String name, boolean bold, boolean italic, boolean underline);

    EffectConfig2 setScale(float scale);

    /**
     * Read-only text layout values returned by getTextInfo.
     */
    interface TextInfo {

        int getAlignment();

        int getLineSpacing();

        Charset getCharset();

        int getFontSize();
    }


    class EffectConfigImpl extends BaseConfig {

        /**
         * Null means no background. setTextBackground creates it on first use, and
         * disableBackground sets it back to null.
         */
        protected BackgroundConfig2 background;

        /**
         * addShadowLayer appends a layer, setShadowLayer replaces every layer with one, and
         * disableShadow empties the list.
         */
        protected final List<ShadowConfig> shadows = new ArrayList<>();

        /** Character ranges drawn with their own fill (empty: the whole text uses this config). */
        protected final List<Segment> segments = new ArrayList<>();


        public EffectConfigImpl() {

        }


        public EffectConfigImpl(int color) {
            super(color);
        }

        public EffectConfigImpl addShadowLayer(float blurRadius, float distance, float angle) {
            return addShadowLayer(blurRadius, distance, angle, null);
        }

        /**
         * A non-null shadowBaseConfig is copied into the ShadowConfig, so later changes to the
         * passed config do not reach the shadow.
         */
        public EffectConfigImpl addShadowLayer(float blurRadius, float distance, float angle, BaseConfig shadowBaseConfig) {
            shadows.add(new ShadowConfig(blurRadius, distance, angle, shadowBaseConfig));
            return this;
        }

        public EffectConfigImpl setShadowLayer(float blurRadius, float distance, float angle) {
            return setShadowLayer(blurRadius, distance, angle, null);
        }

        public EffectConfigImpl setShadowLayer(float blurRadius, float distance, float angle, BaseConfig shadowBaseConfig) {
            shadows.clear();
            shadows.add(new ShadowConfig(blurRadius, distance, angle, shadowBaseConfig));
            return this;
        }

        public EffectConfigImpl setTextBackground(String bgImagePath, float scale, float alpha) {
            // Passes scaleX and scaleY of 1.0, which leaves the background unstretched relative to
            // scale.
            setTextBackground(bgImagePath, scale, alpha, 1.0f, 1.0f);
            return this;
        }

        public EffectConfigImpl setTextBackground(String bgImagePath, float scale, float alpha, float scaleX, float scaleY) {
            // An existing background is reused, so a second call overwrites its fields in place.
            if (this.background == null) {
                this.background = new BackgroundConfig2();
            }
            this.background.imagePath = bgImagePath;
            this.background.scale = scale;
            this.background.alpha = alpha;
            this.background.scaleVector.x = scaleX;
            this.background.scaleVector.y = scaleY;
            return this;
        }

        public EffectConfigImpl disableBackground() {
            this.background = null;
            return this;
        }

        public EffectConfigImpl disableShadow() {
            this.shadows.clear();
            return this;
        }

        @Override
        public String toString() {
            return "EffectConfig{" +
                    "shadowConfigs=" + shadows +
                    ", bgConfig=" + background +
                    ", supter=" + super.toString() +
                    '}';
        }
    }


    class BaseConfig implements Serializable {

        /**
         * Null when unused; the copy constructor builds a new DiffConfig only when the source has
         * one.
         */
        public DiffConfig diffConfig;

        /**
         * Empty after the no-arg constructor; BaseConfig(int) gives it one ColorItem at factor 0.
         */
        public final ColorConfig normal = new ColorConfig();

        public final List<ColorConfig> outlines = new ArrayList<>();

        public BaseConfig() {

        }

        public BaseConfig(int normalColor) {
            normal.colors.add(new ColorItem(normalColor, 0.0f));
        }

        /**
         * Deep copy: each outline gets a new ColorConfig, and copyFrom copies every ColorItem, so
         * source and copy can be changed independently.
         */
        private BaseConfig(BaseConfig other) {
            normal.copyFrom(other.normal);
            outlines.clear();
            for (ColorConfig outlineItem : other.outlines) {
                ColorConfig colorConfig = new ColorConfig();
                colorConfig.copyFrom(outlineItem);
                outlines.add(colorConfig);
            }

            if (other.diffConfig != null) {
                diffConfig = new DiffConfig(other.diffConfig);
            }
        }

        @Override
        public String toString() {
            return "EffectBaseConfig{" +
                    "normal=" + normal +
                    ", outlines=" + outlines +
                    ", diffConfig=" + diffConfig +
                    '}';
        }
    }

    class BackgroundConfig2 implements Serializable {

        public String imagePath;

        public float scale = 1.0f;

        public float alpha = 1.0f;

        /**
         * Starts at (1, 1); setTextBackground overwrites both components.
         */
        public final FloatPoint scaleVector;

        public BackgroundConfig2() {
            this.scaleVector = new FloatPoint(1, 1);
        }

        /**
         * Writes five values in fixed order: image path, scale, alpha, scale x, scale y. This
         * order is the layout of the written data.
         */
        public void writeTo(nativedata.ParcelHelper helper) {
            helper.writeString(imagePath);
            helper.writeFloat(scale);
            helper.writeFloat(alpha);
            helper.writeFloat(scaleVector.x);
            helper.writeFloat(scaleVector.y);
        }

        @Override
        public String toString() {
            return "EffectBgConfig{" +
                    "bgImagePath='" + imagePath + '\'' +
                    ", scale=" + scale +
                    ", alpha=" + alpha +
                    ", scaleVector=" + scaleVector +
                    '}';
        }
    }

    class DiffConfig implements Serializable {
        public static final int FLAG_REPEAT_LETTER = 0;

        public static final int FLAG_ALL_LETTER = 1;

        /**
         * Flags sit above bit 8 and the level in the low 8 bits. Example: flags 1 and level 3 give
         * (1 << 8) | 3 = 259; getFlags returns 259 >> 8 = 1 and getLevel returns 259 & 0xFF = 3.
         */
        protected int flagsAndLevel;

        public final FloatPoint scaleVector = new FloatPoint(1.0f, 1.0f);

        public float alpha = 1.0f;

        public final String imagePath;

        public DiffConfig(String imagePath, float scaleX) {
            // Uses level 1 by default.
            this(imagePath, scaleX, 1);
        }

        public DiffConfig(String imagePath, float scaleX, int level) {
            this.imagePath = imagePath;
            setLevel(level);
            // Every public constructor sets FLAG_ALL_LETTER. setFlags keeps the level bits just
            // written and setLevel keeps the flag bits, so either order gives the same result.
            setFlags(FLAG_ALL_LETTER);
            scaleVector.set(scaleX, 1.0f);
        }

        public DiffConfig(String imagePath, float scaleX, float scaleY, int level, float alpha) {
            this.imagePath = imagePath;
            this.alpha = alpha;
            setLevel(level);
            setFlags(FLAG_ALL_LETTER);
            scaleVector.set(scaleX, scaleY);
        }

        protected DiffConfig(DiffConfig other) {
            this.imagePath = other.imagePath;
            this.alpha = other.alpha;
            this.flagsAndLevel = other.flagsAndLevel;
            this.scaleVector.copyFrom(other.scaleVector);
        }

        public int getFlags() {
            return flagsAndLevel >> 8;
        }

        public int getLevel() {
            return flagsAndLevel & 0x0FF;
        }

        public DiffConfig setFlags(int flags) {
            flagsAndLevel = ((flags << 8) | (flagsAndLevel & 0x0FF));
            return this;
        }

        public DiffConfig setLevel(int level) {
            // The level is masked to 0..255, so setLevel(300) stores 300 & 0xFF = 44.
            flagsAndLevel = ((getFlags() << 8) | (level & 0x0FF));
            return this;
        }

        @Override
        public String toString() {
            return "EffectDiffConfig{" +
                    "imagePath='" + imagePath + '\'' +
                    ", scaleVector=" + scaleVector +
                    ", alpha=" + alpha +
                    ", flagsAndLevel=" + flagsAndLevel +
                    '}';
        }
    }

    class ColorConfig implements Serializable {

        public final List<ColorItem> colors = new ArrayList<>();

        /**
         * True by default; setGradient turns it off.
         */
        public boolean gradient = true;

        /**
         * Always holds exactly three values after construction: angle, x, y. copyFrom reads
         * indexes 0 to 2 and relies on this; the default is (0, 0.5, 0.5).
         */
        protected final Vector<Float> colorAngleFactor = new Vector<>(3);

        /**
         * 0.2 by default, the same value ColorConfig(int) passes on.
         */
        public float outlineWidth = 0.2f;

        public ColorConfig() {
            setColorAngleFactor(0, 0.5f, 0.5f);
        }

        public ColorConfig setColorAngleFactor(float colorAngle) {
            setColorAngleFactor(colorAngle, 0.5f, 0.5f);
            return this;
        }

        public ColorConfig(int color) {
            this(color, 0.2f);
        }

        public ColorConfig(int color, float outlineWidth) {
            this(color, outlineWidth, 0.0f);
        }

        public ColorConfig(int color, float outlineWidth, float colorAngle) {
            colors.add(new ColorItem(color, 0.0f));
            this.outlineWidth = outlineWidth;
            setColorAngleFactor(colorAngle, 0.5f, 0.5f);
        }

        /**
         * Replaces this config's colors with new ColorItem copies, so the two lists share no items
         * afterwards.
         */
        protected ColorConfig copyFrom(ColorConfig other) {
            this.colors.clear();
            for (ColorItem colorItem : other.colors) {
                this.colors.add(new ColorItem(colorItem));
            }
            this.gradient = other.gradient;
            setColorAngleFactor(other.colorAngleFactor.get(0), other.colorAngleFactor.get(1), other.colorAngleFactor.get(2));
            this.outlineWidth = other.outlineWidth;
            return this;
        }

        /**
         * pos is stored as the item's factor. Items keep insertion order with no sorting or range
         * check.
         */
        public ColorConfig addColor(int color, float pos) {
            this.colors.add(new ColorItem(color, pos));
            return this;
        }

        /**
         * Leaves exactly one color, at factor 0.
         */
        public ColorConfig setColor(int color) {
            this.colors.clear();
            addColor(color, 0.0f);
            return this;
        }

        public ColorConfig setGradient(boolean gradient) {
            this.gradient = gradient;
            return this;
        }

        public ColorConfig setColorAngleFactor(float colorAngle, float x, float y) {
            colorAngleFactor.clear();
            colorAngleFactor.add(Float.valueOf(colorAngle));
            colorAngleFactor.add(x);
            colorAngleFactor.add(y);
            return this;
        }

        public ColorConfig setOutlineWidth(float outlineWidth) {
            this.outlineWidth = outlineWidth;
            return this;
        }

        @Override
        public String toString() {
            return "EffectColorConfig{" +
                    "colors=" + colors +
                    ", gradient=" + gradient +
                    ", colorAngleFactor=" + colorAngleFactor +
                    ", outlineWidth=" + outlineWidth +
                    '}';
        }
    }

    class ColorItem implements Serializable {

        public final int color;

        /**
         * Set from addColor's pos; single-color configs use 0.
         */
        public final float factor;

        public ColorItem(int color, float factor) {
            this.color = color;
            this.factor = factor;
        }

        /**
         * Same as ColorItem(color, 0).
         */
        public ColorItem(int color) {
            this.color = color;
            this.factor = 0;
        }

        private ColorItem(ColorItem other) {
            this.color = other.color;
            this.factor = other.factor;
        }

        @Override
        public String toString() {
            return "EffectColor{" +
                    "color=" + color +
                    ", factor=" + factor +
                    '}';
        }
    }

    class ShadowConfig implements Serializable {

        protected final float blurRadius;

        protected final float distance;

        protected final float angle;

        /**
         * Stays null unless a config is given, in which case it holds a private copy made in the
         * constructor.
         */
        protected BaseConfig standAlone;

        public ShadowConfig(float blurRadius, float distance, float angle, BaseConfig standAlone) {
            this.blurRadius = blurRadius;
            this.distance = distance;
            this.angle = angle;
            if (standAlone != null) {
                this.standAlone = new BaseConfig(standAlone);
            }
        }

        @Override
        public String toString() {
            return "EffectShadowConfig{" +
                    "distance=" + distance +
                    ", angle=" + angle +
                    ", blurRadius=" + blurRadius +
                    ", standAlone=" + standAlone +
                    '}';
        }
    }

    class FloatPoint implements Serializable {
        public float x;
        public float y;

        public FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public final void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Copies the coordinates instead of keeping a reference, so DiffConfig's copy constructor
         * gives each copy its own point.
         */
        public final void copyFrom(FloatPoint floatPoint) {
            this.x = floatPoint.x;
            this.y = floatPoint.y;
        }

        @Override
        public String toString() {
            return "PointFEx{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    /**
     * A character range [start, end) of the text drawn with its own style (null: the config's
     * own); type says how start and end count (as the label's charset does).
     */
    class Segment implements Serializable {
        public final int type;
        public final int start;
        public final int end;
        public final BaseConfig style;

        public Segment(int type, int start, int end, BaseConfig style) {
            this.type = type;
            this.start = start;
            this.end = end;
            this.style = style;
        }

        @Override
        public String toString() {
            return "EffectSegment{" +
                    "type=" + type +
                    ", start=" + start +
                    ", end=" + end +
                    ", style=" + style +
                    '}';
        }
    }
}
