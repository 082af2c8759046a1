/*
 * Holds the state of one text label and sends it to the native layer as a single serialized block.
 * Setters change the LabelState and mark dirty bit 8. In the calls shown, writeNativeState sends
 * the buffer under id 65543 from attachEditor (forced), setEnabled (only when bit 8 is set) and
 * measureText (forced), and each write sets pendingSync. readNativeState then reads back the font
 * sizes that native applied, once per pending write. Range styles come from createRange and only
 * take effect after addLayer. Parcelling stores the whole LabelState through Java serialization,
 * and readFromParcel rebinds the transient owner links afterwards.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SizeF;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.LogUtils2;

import nativedata.ParcelHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 文字标签对象
 */
public class LabelObject extends SEO implements EffectConfig2 {



    /**
     * Builds a label through the Parcel constructor, which reads the base fields and then the
     * serialized LabelState.
     */
    public static final Parcelable.Creator<LabelObject> CREATOR
        = new Parcelable.Creator<LabelObject>() {
        @Override
        public LabelObject createFromParcel(Parcel source) {
            return new LabelObject(source);
        }

        @Override
        public LabelObject[] newArray(int size) {
            return new LabelObject[size];
        }
    };

    @SuppressWarnings("WeakerAccess")
    private static class LabelState implements Serializable {
        /**
         * Default style for the whole text; serialize always writes it before the range styles.
         */
        final TextStyle style;
        int width;
        int height;
        int alignH;
        int alignV;
        TextSpan selection;
        int bgColor;
        String text;
        /**
         * Range styles added by addLayer; it adds only TextStyle instances, which is why serialize
         * casts each element to TextStyle.
         */
        final Vector<EffectConfig2> ranges;
        float lineSpacing;
        float letterSpacing;
        private Glow glow;
        Shadow shadow;
        boolean hasShadow;
        int renderMode;
        /**
         * NaN means no rotation is set; setShadow resets it to NaN, and setRotation clears
         * hasShadow when it stores a number.
         */
        float rotation;
        VisualM.FrameParams animation;
        /**
         * Copied from getFlags() just before each native write, so the block carries the current
         * flag bits.
         */
        long flags;
        /**
         * Set by setCanvasSize to 0 (no size), 1 (both sides positive) or 3 (only one side
         * positive).
         */
        int layoutMode;

        protected LabelState(LabelObject object) {
            // Defaults: half-transparent grey selection background, an unset selection (-1,-1), no
            // rotation, and a default style bound to this label so its setters can mark the label
            // dirty.
            bgColor = Color.argb(128, 128, 128, 128);
            selection = new TextSpan();
            ranges = new Vector<>();
            rotation = Float.NaN;
            style = new TextStyle(object);
        }

        private void serialize(ParcelHelper os) {
            os.writeInt(layoutMode);
            os.writeInt(width);
            os.writeInt(height);
            os.writeString(text);
            // A null shadow forces hasShadow to false, so the flag byte never announces a payload
            // that is not written; this changes the stored state as a side effect.
            if (null == shadow)
                hasShadow = false;
            os.writeByte((byte) (hasShadow ? 1 : 0));
            if (null != shadow && hasShadow)
                shadow.serialize(os);
            os.writeInt(renderMode);
            os.writeInt(alignH);
            os.writeInt(alignV);
            os.writeFloat(lineSpacing);
            os.writeFloat(letterSpacing);
            os.writeLong(flags);
            serializeGlow(os, glow);
            os.writeInt(bgColor);
            selection.serialize(os);
            // 默认样式与各范围样式一起计数
            os.writeInt(ranges.size() + 1);
            // The default style is written first and the ranges follow in insertion order, which
            // gives the count written above.
            style.serialize(os);
            for (EffectConfig2 i : ranges)
                ((TextStyle) i).serialize(os);
            // Written even when it is NaN.
            os.writeFloat(rotation);
            // A presence byte comes first; when an animation is present its type int precedes its
            // own payload.
            os.writeByte((byte) (null != animation ? 1 : 0));
            if (null != animation) {
                os.writeInt(animation.type);
                animation.serialize(os);
            }
        }

        /**
         * Writes a presence boolean followed by the glow fields; the outline image uses the same
         * layout as TextStyle.serializeImage.
         */
        private static void serializeGlow(ParcelHelper os, Glow glow) {
            os.writeBoolean(null != glow);
            if (null != glow) {
                os.writeInt(glow.style);
                os.writeInt(glow.color);
                os.writeInt(glow.mode);
                os.writeBoolean(glow.enabled);
                os.writeFloat(glow.spread);
                os.writeFloat(glow.offsetX);
                os.writeFloat(glow.offsetY);
                os.writeFloat(glow.blur);
                os.writeBoolean(null != glow.outline);
                if (null != glow.outline)
                    TextStyle.serializeImage(os, glow.outline);
            }
        }
    }

    /**
     * Range [start, end) of the text in units of its charset: UTF-16 code units, UTF-32 code
     * points or UTF-8 bytes, matching the bounds addLayer computes. Through the TextInfo
     * interface, getFontSize returns start, getAlignment returns end and getLineSpacing returns
     * the length.
     */
    private static class TextSpan implements TextInfo, Serializable {
        transient Charset charset = StandardCharsets.UTF_16;
        int start;
        int end;
        static int UNSET = -1;

        TextSpan() {
            reset();
        }

        /**
         * Half-open overlap test. For [2,5) against [5,8): 2<8 holds but 5>5 fails, so they do not
         * overlap. Against [4,6): 2<6 and 5>4, so they overlap.
         */
        boolean overlaps(TextInfo rhs) {
            return (start < rhs.getAlignment() && end > rhs.getFontSize());
        }

        @Override
        public int getAlignment() {
            return end;
        }

        TextSpan(int s, int e) {
            this.start = s;
            this.end = e;
        }

        @Override
        public int getFontSize() {
            return start;
        }

        /**
         * Inclusive containment. The bound [0,10] contains [3,10] because 0<=3 and 10>=10; it does
         * not contain [3,11].
         */
        boolean contains(TextInfo rhs) {
            return start <= rhs.getFontSize()
                    && end >= rhs.getAlignment();
        }

        protected void serialize(ParcelHelper os) {
            os.writeInt(start);
            os.writeInt(end);
            // Charset code written to the block: 0 for UTF-8, 2 for UTF-32, 1 for everything else,
            // which includes the UTF-16 default.
            os.writeInt(StandardCharsets.UTF_8.equals(charset) ? 0
                    : "UTF-32".equals(charset.name()) ? 2 : 1);
        }

        @Override
        public int getLineSpacing() {
            // An unset span gives -1-(-1)=0, so addLayer rejects it as empty.
            return (end - start);
        }

        @Override
        public Charset getCharset() {
            return charset;
        }

        /**
         * Both ends go back to UNSET (-1), which serializes as an empty span.
         */
        public void reset() {
            end = start = UNSET;
        }

        /** A Charset is not serializable, so its name stands for it in the parcel. */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeUTF(charset.name());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            charset = Charset.forName(in.readUTF());
        }
    }

    /**
     * A text style, used either as the label's default style (state.style) or for one span
     * (state.ranges). Every setter marks the owner's dirty bit 8, so the next writeNativeState
     * resends it. baseFontSize holds the requested size; fontSize holds the size native reported,
     * which readNativeState refreshes.
     */
    private static class TextStyle implements EffectConfig2, Serializable {
        String fontName;
        boolean bold;
        boolean italic;
        boolean underline;
        boolean outlineEnabled;
        int outlineColor;
        float outlineWidth;
        boolean shadowEnabled;
        float shadowOffsetX;
        float shadowOffsetY;
        float shadowBlur;
        int shadowColor;
        /**
         * Optional effect config; serialize writes a presence boolean and then serializeConfig.
         */
        private EffectConfigImpl config;
        /**
         * As an Android color int, -1 is opaque white.
         */
        int color = -1;
        float fontSize = 60.0f;
        float baseFontSize = 60.0f;
        private final TextSpan span;
        /**
         * Not parcelled; readFromParcel sets it to the label read.
         */
        private transient LabelObject owner;

        TextStyle(LabelObject owner) {
            span = new TextSpan();
            this.owner = owner;
        }

        /**
         * Layout: stop count, then a (color, factor) pair for each stop, then the gradient flag as
         * an int, then three angle floats, then the outline width. Only the first three angle
         * values are written; with values [0.2, 0.4, 0.9, 1.0] the output is 0.2, 0.4, 0.9.
         */
        private void serializeFill(ParcelHelper os, EffectConfig2.ColorConfig fill) {
            os.writeInt(fill.colors.size());
            for (EffectConfig2.ColorItem stop : fill.colors) {
                os.writeInt(stop.color);
                os.writeFloat(stop.factor);
            }
            os.writeInt(fill.gradient ? 1 : 0);
            float last;
            if (fill.colorAngleFactor.size() >= 3) {
                os.writeFloat(fill.colorAngleFactor.get(0).floatValue());
                os.writeFloat(fill.colorAngleFactor.get(1).floatValue());
                last = fill.colorAngleFactor.get(2).floatValue();
            } else {
                // 参数不足时使用默认值 0.5
                last = 0.5f;
                os.writeFloat(0.5f);
                os.writeFloat(0.5f);
            }
            os.writeFloat(last);
            os.writeFloat(fill.outlineWidth);
        }

        TextStyle(LabelObject owner, int from, int to, Charset charset) {
            span = new TextSpan(from, to);
            span.charset = charset;
            this.owner = owner;
        }

        /**
         * Order: normal fill, outline count and each outline, diff image with a presence flag,
         * background with a presence flag, then the segment count and each segment.
         */
        private void serializeConfig(ParcelHelper os, EffectConfigImpl config) {
            serializeFill(os, config.normal);
            os.writeInt(config.outlines.size());
            for (EffectConfig2.ColorConfig outline : config.outlines) {
                serializeFill(os, outline);
            }
            EffectConfig2.DiffConfig diffConfig = config.diffConfig;
            os.writeBoolean(diffConfig != null);
            if (diffConfig != null) {
                serializeImage(os, diffConfig);
            }
            os.writeBoolean(config.background != null);
            EffectConfig2.BackgroundConfig2 decoration = config.background;
            if (decoration != null) {
                decoration.writeTo(os);
            }
            os.writeInt(config.segments.size());
            for (EffectConfig2.Segment segment : config.segments) {
                serializeSegment(os, segment);
            }
        }

        /**
         * Path, scale x and y, alpha, then flagsAndLevel. It is static so LabelState.serializeGlow
         * can reuse it for the glow outline.
         */
        private static void serializeImage(ParcelHelper os, EffectConfig2.DiffConfig image) {
            os.writeString(image.imagePath);
            os.writeFloat(image.scaleVector.x);
            os.writeFloat(image.scaleVector.y);
            os.writeFloat(image.alpha);
            os.writeInt(image.flagsAndLevel);
        }

        /**
         * Type, start and end, then a presence flag and the style written like serializeConfig's
         * first three parts, without a background or segments.
         */
        private void serializeSegment(ParcelHelper os, EffectConfig2.Segment segment) {
            os.writeInt(segment.type);
            os.writeInt(segment.start);
            os.writeInt(segment.end);
            if (segment.style != null) {
                os.writeBoolean(true);
                serializeFill(os, segment.style.normal);
                os.writeInt(segment.style.outlines.size());
                for (EffectConfig2.ColorConfig outline : segment.style.outlines) {
                    serializeFill(os, outline);
                }
                os.writeBoolean(segment.style.diffConfig != null);
                EffectConfig2.DiffConfig diffConfig = segment.style.diffConfig;
                if (diffConfig != null) {
                    serializeImage(os, diffConfig);
                }
            } else {
                os.writeBoolean(false);
            }
        }

        @Override
        public EffectConfig2 clear() {
            // Only switches the outline off; outlineColor and outlineWidth stay, so the old values
            // are written again once addColor2 is called.
            outlineEnabled = false;
            owner.dirty.mark(8L);
            return this;
        }

        @Override
        public EffectConfig2 copyFrom(EffectConfigImpl config) {
            // Keeps the reference rather than a copy, so later changes to that config show up in
            // the next serialize without marking dirty.
            this.config = config;
            owner.dirty.mark(8L);
            return this;
        }

        @Override
        public EffectConfig2 setStyle(String fontName, boolean bold, boolean italic, boolean underline) {
            this.fontName = fontName;
            this.bold = bold;
            this.italic = italic;
            this.underline = underline;
            owner.dirty.mark(8L);
            return this;
        }

        @Override
        public EffectConfig2 addColor2(int index, float weight) {
            // Turns the outline on; index becomes the outline color and weight the outline width.
            outlineEnabled = true;
            this.outlineColor = index;
            this.outlineWidth = weight;
            owner.dirty.mark(8L);
            return this;
        }

        @Override
        public EffectConfig2 setShadow(int color, float x, float y, float level) {
            shadowEnabled = true;
            // Offsets are clamped to [0,1] (1.4 becomes 1.0, -0.2 becomes 0.0); blur and color are
            // stored unclamped.
            shadowOffsetX = Math.min(1.0f, Math.max(0.0f, x));
            shadowOffsetY = Math.min(1.0f, Math.max(0.0f, y));
            this.shadowBlur = level;
            this.shadowColor = color;
            owner.dirty.mark(8L);
            return this;
        }

        @Override
        public EffectConfig2 setColor2(int index) {
            this.color = index;
            owner.dirty.mark(8L);
            return this;
        }

        @Override
        public EffectConfig2 setScale(float f) {
            // 非法或非正数时回退到默认字号 60
            this.baseFontSize = !Float.isFinite(f) || !(f > 0.0f) ? 60.0f : f;
            // fontSize follows the new request, so getFontSize reports it until native reports a
            // size.
            fontSize = this.baseFontSize;
            owner.dirty.mark(8L);
            return this;
        }

        @Override
        public EffectConfig2 setAlphaLevel(float f, int factor) {
            // The product is passed on as the font size: f=10 and factor=2 give 10*2*0.58=11.6. A
            // zero or negative product falls back to 60 in setScale.
            return setScale(f * factor * 0.58f);
        }

        /**
         * The span is written last; for the default style that is the unset span (-1,-1) with code
         * 1.
         */
        protected void serialize(ParcelHelper os) {
            os.writeFloat(baseFontSize);
            os.writeInt(color);
            os.writeString(fontName);
            os.writeByte((byte) (bold ? 1 : 0));
            os.writeByte((byte) (italic ? 1 : 0));
            os.writeByte((byte) (underline ? 1 : 0));
            os.writeByte((byte) (outlineEnabled ? 1 : 0));
            os.writeInt(outlineColor);
            os.writeFloat(outlineWidth);
            os.writeByte((byte) (shadowEnabled ? 1 : 0));
            os.writeFloat(shadowOffsetX);
            os.writeFloat(shadowOffsetY);
            os.writeFloat(shadowBlur);
            os.writeInt(shadowColor);
            os.writeBoolean(this.config != null);
            EffectConfigImpl config = this.config;
            if (config != null) {
                serializeConfig(os, config);
            }
            span.serialize(os);
        }

        @Override
        public EffectConfig2 normalize() {
            // Only switches the shadow off; its offsets, blur and color are kept.
            shadowEnabled = false;
            owner.dirty.mark(8L);
            return this;
        }

        @Override
        public float getFontSize() {
            // Reads any pending native reply first, so the value reflects the last write.
            owner.readNativeState();
            return fontSize;
        }

        @Override
        public TextSpan getTextInfo() {
            return span;
        }

        public float getShadowBlur() {
            return shadowBlur;
        }

        public float getShadowOffsetY() {
            return shadowOffsetY;
        }

        public float getShadowOffsetX() {
            return shadowOffsetX;
        }
    }

    /**
     * Kept between calls so setFontSizeOnly and setPosition can reuse whichever half they do not
     * change.
     */
    private final PointF position = new PointF();

    /**
     * Shadow parameters whose setters clamp to the documented ranges. serialize writes seven
     * values in a fixed order. The label holds the same instance, and these setters do not mark
     * the label dirty.
     */
    public static class Shadow implements Serializable {
        private int color;
        private int blendMode;
        private float blur;
        private transient PointF scale = new PointF();
        private transient PointF offset = new PointF();

        /**
         * 恢复默认的投影参数
         */
        public void reset() {
            color = Color.BLACK;
            blendMode = 0;
            blur = 0.4f;
            scale.set(0.15f, 0.15f);
            offset.set(0f, 0f);
        }


        /**
         * 设置投影的偏移量
         *
         * @param x x百分比偏移[-0.5, 0.5]
         * @param y y百分比偏移[-0.5, 0.5]
         * @return the
         */

        public Shadow setOffset(float x, float y) {
            // Example: setOffset(0.8, -1) stores (0.5, -0.5).
            offset.x = Math.max(-0.5f, Math.min(0.5f, x));
            offset.y = Math.max(-0.5f, Math.min(0.5f, y));
            return this;
        }


        /**
         * 设置投影的大小
         *
         * @param x 宽度[0.0f, 1.0f]
         * @param y 高度[0.0f, 1.0f]
         * @return the
         */

        public Shadow setScale(float x, float y) {
            // Example: setScale(1.5, -0.1) stores (1.0, 0.0).
            scale.x = Math.max(0.0f, Math.min(1.0f, x));
            scale.y = Math.max(0.0f, Math.min(1.0f, y));
            return this;
        }

        /**
         * 混合模式，取值 0 或 1，其它值忽略
         *
         * @return the
         */

        public Shadow setBlendMode(int blendMode) {
            if (blendMode >= 0
                    && blendMode <= 1) {
                this.blendMode = blendMode;
            }
            return this;
        }


        /**
         * 设置阴影颜色
         *
         * @param color 阴影颜色
         * @return the
         */

        public Shadow setColor(int color) {
            this.color = color;
            return this;
        }


        /**
         * 模糊强度
         *
         * @param level 模糊强度[0.0f, 1.0f]
         * @return the
         */

        public Shadow setBlur(float level) {
            blur = Math.max(0.0f, Math.min(1.0f, level));
            return this;
        }

        protected void serialize(ParcelHelper os) {
            os.writeInt(color);
            os.writeInt(blendMode);
            os.writeFloat(blur);
            os.writeFloat(scale.x);
            os.writeFloat(scale.y);
            os.writeFloat(offset.x);
            os.writeFloat(offset.y);
        }

        public Shadow() {
            reset();
        }

        /** A PointF is not serializable, so scale and offset go into the parcel as their floats. */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeFloat(scale.x);
            out.writeFloat(scale.y);
            out.writeFloat(offset.x);
            out.writeFloat(offset.y);
        }

        /**
         * Java evaluates arguments left to right, so each PointF reads x before y, in the order
         * writeObject wrote them.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            scale = new PointF(in.readFloat(), in.readFloat());
            offset = new PointF(in.readFloat(), in.readFloat());
        }
    }

    /**
     * Set after each native write and by markDirty; readNativeState clears it after reading back,
     * so each write causes at most one read.
     */
    private boolean pendingSync;
    private LabelState state = new LabelState(this);

    /**
     * Label-level size, sent with the position under id 25 and capped at 300; it is separate from
     * the style font sizes.
     */
    private float fontSize;

    /**
     * Linked visual; its native handle is stored in array slot 2 by setVisual and cleared by
     * release.
     */
    private VisualM visual;


    public LabelObject() {
        setObjectType(0);
        setInteractive(true, false);
        setTransformable(true, false);
        native_removeArrayData(3);
        setAutoRefresh(true);
        setPositionAndSize(position, 1.0f);
        // Runs after the setup calls, including setPositionAndSize, which marks dirty bit 1, so a
        // new label starts neither dirty nor modified.
        dirty.reset();
        setModified(false);
    }

    /**
     * 将文字状态写入 native 层
     *
     * @param sync true 时无论是否有改动都写入
     */
    private void writeNativeState(boolean sync) {
        // With sync false the block is sent only when bit 8 is marked; this method does not clear
        // that bit.
        if (sync || dirty.isMarked(8)) {
            final ParcelHelper os = ParcelHelper.create();
            state.flags = getFlags();
            state.serialize(os);
            native_setData(65543, os.marshall());
            os.recycle();
            // Makes the next getFontSize or measureText read the sizes native applied.
            pendingSync = true;
        }
    }

    /**
     * 从 native 层读回实际字号
     */
    private void readNativeState() {
        if (pendingSync) {
            int nSize;
            // Resets to the requested size first, so if native returns nothing the request stands;
            // range font sizes are not reset.
            state.style.fontSize = state.style.baseFontSize;
            byte[] os = native_getByteArray(65543);
            if (null != os && os.length > 0) {
                final ParcelHelper o = ParcelHelper.create();
                o.restoreData(os, 0, os.length);
                // Reply layout: the default style's size as a float, a count, then one float per
                // range. The loop stops at the count or when data runs out.
                state.style.fontSize = o.readFloat();
                nSize = o.readInt();
                for (int i = 0; i < nSize && o.dataAvail() > 0; ++i)
                    ((TextStyle) (state.ranges.get(i))).fontSize = o.readFloat();
                o.recycle();
            }
            pendingSync = false;
        }
    }


    public LabelObject(Parcel source) {
        readFromParcel(source);
        // Runs after the state is restored, so the restored label does not start out marked
        // modified.
        setModified(false);
    }


    /**
     * 不支持
     *
     * @param id
     * @param path
     * @return 始终返回 false
     */
    @Override
    public boolean addMediaFilePath(long id, String path) {
        // Logs a warning and ignores the path.
        LogUtils2.warn("AlvaZa(Label)",
                "LabelObject not support addMediaFilePath");
        return false;
    }

    @Override
    public M setEnabled(boolean enabled) {
        if (visual != null)
            visual.setEnabled(enabled);
        writeNativeState(false);
        return super.setEnabled(enabled);
    }

    @Override
    public LabelObject setKeyFrames(List<VisualM.KeyFrame> frames) {
        // A single NaN scale rejects the whole list: super.setKeyFrames is not called, so the
        // frames set earlier stay.
        if (null != frames)
            for (final VisualM.KeyFrame i : frames)
                if (Float.isNaN(i.getScale())) {
                    LogUtils2.error("AlvaZa(Label)", "LabelObject got invalid keyframe");
                    return this;
                }
        super.setKeyFrames(frames);
        return this;
    }

    public LabelObject setRotation(float rotation) {
        // The first two tests catch a change to or from NaN, because the difference test is false
        // whenever a NaN is involved; NaN to NaN counts as no change. The comparison happens
        // before clamping, so passing 400 when 360 is stored clamps to 360 again and still marks
        // dirty.
        if ((Float.isNaN(rotation) && !Float.isNaN(state.rotation))
                || (!Float.isNaN(rotation) && Float.isNaN(state.rotation))
                || Math.abs(rotation - state.rotation) > 0.0001f) {
            if (!Float.isNaN(rotation)) {
                // A numeric rotation turns the shadow off but keeps the Shadow object; setShadow
                // does the reverse by clearing the rotation.
                state.hasShadow = false;
                rotation = Math.min(360, Math.max(-360, rotation));
                state.rotation = rotation;
            } else {
                state.rotation = Float.NaN;
            }
            dirty.mark(8L);
        }

        return this;
    }


    /**
     * @param f font size, 非法或非正数时使用默认值 60
     * @return the
     */
    @Override
    public LabelObject setScale(float f) {
        state.style.setScale(f);
        return this;
    }

    /**
     * @param space 行间距
     * @return the
     */
    public LabelObject setLineSpacing(float space) {
        // Exact float comparison; because NaN != NaN, passing NaN marks dirty on every call.
        if (space != state.lineSpacing) {
            state.lineSpacing = space;
            dirty.mark(8L);
        }
        return this;
    }

    @Override
    public LabelObject setColor2(int index) {
        state.style.setColor2(index);
        return this;
    }

    public LabelObject setBlendMode(int blendMode) {
        // Values other than 0 or 1 are ignored without a log.
        if (blendMode >= 0
                && blendMode <= 1) {
            if (blendMode != state.renderMode) {
                state.renderMode = blendMode;
                dirty.mark(8L);
            }
        }
        return this;
    }


    @Override
    public void markDirty() {
        // Only forces the next getFontSize to read back from native; no dirty bit is marked.
        pendingSync = true;
    }


    /**
     * Accepts only a TextStyle with a non-empty span that overlaps no existing range and fits the
     * text length measured in the span's own charset. With the text "hello" (5 UTF-16 units),
     * [3,5) is accepted, [3,6) exceeds the bound and [0,0) is empty. With [1,4) already added,
     * [3,5) is rejected as overlapping. Other charsets return false with no log. setText drops
     * every range, so ranges must be added again after the text changes.
     */
    public boolean addLayer(EffectConfig2 range) {
        boolean result = false;

        if (range instanceof TextStyle && null != range.getTextInfo()) {

            if (range.getTextInfo().getLineSpacing() > 0) {
                for (EffectConfig2 i : state.ranges) {
                    if (((TextStyle) i).getTextInfo().overlaps(range.getTextInfo())) {
                        LogUtils2.warn("AlvaZa(Label)",
                                String.format(Locale.getDefault(), "Exists range:%d,%d",
                                        range.getTextInfo().getFontSize(), range.getTextInfo().getAlignment()));
                        return false;
                    }
                }

                TextSpan bound;
                // A null text counts as empty, so only an empty span would fit, and those were
                // already rejected.
                String text = state.text == null ? "" : state.text;
                if (StandardCharsets.UTF_16.equals(range.getTextInfo().getCharset()))
                    bound = new TextSpan(0, text.length());
                else if ("UTF-32".equals(range.getTextInfo().getCharset().name()))
                    bound = new TextSpan(0, EditorUtils.codePointCount(text));
                else if (StandardCharsets.UTF_8.equals(range.getTextInfo().getCharset()))
                    bound = new TextSpan(0, EditorUtils.utf8Length(text));
                else
                    return false;

                if (bound.contains(range.getTextInfo())) {
                    state.ranges.add((TextStyle) range);
                    dirty.mark(8L);
                    result = true;
                } else {
                    LogUtils2.warn("AlvaZa(Label)",
                            String.format(Locale.getDefault(),
                                    "Append invalid range:%d,%d,text length:%d,encoding:%s",
                                    range.getTextInfo().getFontSize(), range.getTextInfo().getAlignment(),
                                    bound.end, range.getTextInfo().getCharset()));
                }
            } else {
                LogUtils2.warn("AlvaZa(Label)",
                        String.format(Locale.getDefault(), "Invalid range:%d,%d",
                                range.getTextInfo().getFontSize(), range.getTextInfo().getAlignment()));
            }
        }
        return result;
    }


    /**
     * Bounds are in UTF-16 units (String.length). With a 5-char text, (1,5) is stored with its
     * color, while (3,3), (-1,2) or (0,6) return false and reset the selection through
     * clearRanges.
     */
    public boolean setSelection(int selFrom, int selTo, int bgColor) {
        boolean valid = true;
        if (selTo - selFrom <= 0 || selFrom < 0 || selTo > (state.text == null ? 0 : state.text.length())) {
            valid = false;
            clearRanges();
        } else {
            state.selection.start = selFrom;
            state.selection.end = selTo;
            state.bgColor = bgColor;
            dirty.mark(8L);
        }

        return valid;
    }


    @Override
    public void attachEditor(int apiVersion, int nativeObjectId, EnhanceVideoEditor editor) {
        super.attachEditor(apiVersion, nativeObjectId, editor);
        // Forces a full write after the base attach, regardless of dirty bits, so native starts
        // with the complete text state.
        writeNativeState(true);
    }

    @Override
    public void setClipRect(Rect rect, Rect safeRect) {
        LogUtils2.warn("AlvaZa(Label)", "LabelObject not support setClipRectangle");
    }

    /**
     * 创建指定范围的文字样式
     * <p>
     * 仅支持 UTF-8、UTF-16、UTF-32 编码，其它编码返回 null
     *
     * @param from    the
     * @param to      the
     * @param charset the encoding
     * @return 返回的是EffectConfig2
     */
    public EffectConfig2 createRange(int from, int to, Charset charset) {
        EffectConfig2 range = null;
        if (null == charset) return null;
        boolean valid = StandardCharsets.UTF_8.equals(charset) || "UTF-32".equals(charset.name())
                || StandardCharsets.UTF_16.equals(charset);
        if (valid)
            range = new TextStyle(this, from, to, charset);

        return range;
    }

    public EffectConfig2 addUtf16Range(int from, int to) {
        // Builds a UTF-16 range style without adding it; addLayer must still be called.
        return this.createRange(from, to, StandardCharsets.UTF_16);
    }


    @Override
    public LabelObject copyFrom(EffectConfigImpl base) {
        state.style.copyFrom(base);
        return this;
    }

    @Override
    public LabelObject setStyle(String fontName, boolean bold, boolean italic, boolean underline) {
        state.style.setStyle(fontName, bold, italic, underline);
        return this;
    }

    /**
     * Passing the instance already linked does nothing. Otherwise the old visual loses flag 16,
     * gets dirty bit 1 and is disabled; the new handle (or 0 for null) goes into array slot 2,
     * flag 16 is set on the label and on the new visual, and the label marks dirty bits 3.
     */
    public LabelObject setVisual(VisualM prop) {
        if (visual != prop) {
            if (visual != null) {
                visual.removeFlag(16L);
                visual.dirty.mark(1L);

                visual.setEnabled(false);
            }
            visual = prop;
            native_setArrayData(2, 1, prop == null ? 0L : visual.m_lNativeHandle);
            if (visual != null) {
                addFlag(16L);
                visual.addFlag(16L);
                visual.dirty.mark(1L);
            } else {
                removeFlag(16L);
            }
            dirty.mark(3L);
        }
        return this;
    }

    /**
     * Sets animation.
     *
     * @param frameParams the
     */
    public LabelObject setAnimation(VisualM.FrameParams frameParams) {
        // null removes the animation; serialize then writes only a zero presence byte.
        state.animation = frameParams;
        dirty.mark(8L);
        return this;
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        state = (LabelState) source.readSerializable();
        // owner is transient and comes back null, and every TextStyle setter uses owner.dirty, so
        // the default style and each range are rebound to this label.
        state.style.owner = this;
        for (EffectConfig2 i : state.ranges)
            ((TextStyle) i).owner = this;
    }


    /**
     * Sets letter spacing.设置字母间距
     *
     * @param space the 间距
     * @return the
     */
    public LabelObject setLetterSpacing(float space) {
        if (space != state.letterSpacing) {
            state.letterSpacing = space;
            dirty.mark(8L);
        }
        return this;
    }

    public void clearRanges() {
        // Resets only the selection; the range styles in state.ranges stay.
        state.selection.reset();
        dirty.mark(8L);
    }

    @Override
    public LabelObject addColor2(int index, float weight) {
        state.style.addColor2(index, weight);
        return this;
    }

    @Override
    public LabelObject setAlphaLevel(float f, int factor) {
        state.style.setAlphaLevel(f, factor);
        return this;
    }

    public void setPositionAndSize(PointF pos, float fontSize) {
        // The comparison uses the uncapped size. A stored size of 300 (capped from 500) differs
        // from a second call with 500, so that call sends id 25 again. Only dirty bit 1 is marked,
        // because the data goes straight to native.
        if (!position.equals(pos) || this.fontSize != fontSize) {
            if (pos != null)
                position.set(pos.x, pos.y);
            this.fontSize = Math.min(300, fontSize);
            native_setData(25, encodePosition(position, this.fontSize));
            dirty.mark(1L);
        }
    }

    public void setFontSizeOnly(float size) {
        setPositionAndSize(position, size);
    }

    public void setPosition(PointF pos) {
        setPositionAndSize(pos, fontSize);
    }

    @Override
    public LabelObject setShadow(int color, float x, float y, float level) {
        state.style.setShadow(color, x, y, level);
        return this;
    }
    /**
     * Stores the caller's instance, so later Shadow setter calls reach the next serialize but do
     * not mark the label dirty themselves.
     */
    public LabelObject setShadow(Shadow shadow) {
        if (shadow == null) {
            state.shadow = null;
            state.hasShadow = false;
        } else {
            state.hasShadow = true;
            state.shadow = shadow;
            /**
             * 开启阴影就置空旋转角度
             */
            state.rotation = Float.NaN;
        }
        dirty.mark(8L);
        return this;
    }


    /**
     * set effect(background)
     *
     * @param glow the glow
     * @return the label object
     */
    public LabelObject setGlow(Glow glow) {
        // Identity comparison: modifying the same Glow and passing it again marks nothing.
        if (glow != state.glow) {
            state.glow = glow;
            dirty.mark(8L);
        }
        return this;
    }

    @Override
    public TextInfo getTextInfo() {
        // The label itself has no span; spans belong to its range styles.
        return null;
    }

    public float getOutlineWidth() {
        return state.style.outlineWidth;
    }


    public float getShadowBlur() {
        return state.style.getShadowBlur();
    }

    public float getShadowOffsetY() {
        return state.style.getShadowOffsetY();
    }

    /**
     *
     * @return [0,1]
     */
    public float getShadowOffsetX() {
        return state.style.getShadowOffsetX();
    }

    @Override
    public float getFontSize() {
        // This can trigger a native read-back through TextStyle.getFontSize.
        return state.style.getFontSize();
    }

    /**
     * 设置画布大小
     * <p>
     * 宽高中只有一个大于0时为自适应布局，都不大于0时清零
     *
     * @param width  the 宽度
     * @param height the 高度
     * @return the
     */
    public LabelObject setCanvasSize(int width, int height) {
        // Examples: (200,0) gives mode 3, (200,100) gives mode 1, and (-5,100) or (200,-1) zero
        // both sides with mode 0. The change check compares the raw arguments, so repeating
        // (-5,100) marks dirty again.
        if (state.width != width || state.height != height) {
            state.width = width;
            state.height = height;
            if ((width > 0 && height == 0) || (width == 0 && height > 0)) {
                state.layoutMode = 3;
            } else if (width <= 0 || height <= 0) {
                state.width = 0;
                state.height = 0;
                state.layoutMode = 0;
            } else {
                state.layoutMode = 1;
            }
            dirty.mark(8L);
        }
        return this;

    }

    /**
     * 设置水平与垂直对齐方式，取值范围 0~2，超出范围的值忽略
     *
     * @param alignH 水平对齐
     * @param alignV 垂直对齐
     * @return the
     */
    public LabelObject setAlignment(int alignH, int alignV) {
        // Each axis is checked on its own: (1,5) updates only the horizontal alignment, and dirty
        // is marked only if a stored value actually changed.
        boolean changed = false;
        if (alignH >= 0 && alignH <= 2) {
            changed = state.alignH != alignH;
            state.alignH = alignH;
        }

        if (alignV >= 0 && alignV <= 2) {
            changed = state.alignV != alignV || changed;
            state.alignV = alignV;
        }

        if (changed) dirty.mark(8L);
        return this;
    }



    /**
     * Order matters: the forced write sets pendingSync, the request under 131074 carries true, and
     * readNativeState then always reads the reply before the size is taken from the base getters.
     */
    public SizeF measureText() {
        writeNativeState(true);
        ParcelHelper ph = ParcelHelper.create();
        ph.writeBoolean(true);
        native_setData(131074, ph.marshall());
        readNativeState();
        ph.recycle();
        return new SizeF(getWidth(), getHeight());
    }

    @Override
    public void enableRepeat(boolean enable) {
        LogUtils2.warn("AlvaZa(Label)", "LabelObject not support enableRepeat");
    }


    /**
     * 清除图层数据
     */
    public LabelObject clearLayers() {
        // Sets flag bit 4 (marking dirty bit 8 if it was clear) and sends null data under id
        // 131074.
        setFlagBit4(true);
        native_setData(131074, null);
        return this;
    }

    /**
     * 切换标志位 1024
     *
     * @param enable the enable
     */
    public LabelObject setFlagBit1024(boolean enable) {
        // The flag toggles mark bit 8 rather than writing directly, because the flags travel
        // inside the state block, copied at the next writeNativeState.
        if (enable != hasFlag(1024L)) {
            if (enable)
                addFlag(1024L);
            else
                removeFlag(1024L);
            dirty.mark(8L);
        }
        return this;
    }

    /**
     * The glow filter block of the label (mode 0: no glow), sent apart from the text state and
     * the animation blocks.
     */
    public LabelObject setGlowParams(VisualM.FrameParams params) {
        ByteStream.ByteWriter writer = ByteStream.ByteWriter.obtain();
        (params == null ? new VisualM.FrameParams() : params).writeTo(writer);
        native_setData(65551, writer.marshall());
        writer.recycle();
        dirty.mark(1L);
        return this;
    }

    public LabelObject clearShadowConfig() {
        // Acts only while hasShadow is set; a Shadow kept after setRotation cleared hasShadow is
        // left in place.
        if (state.hasShadow) {
            state.hasShadow = false;
            state.shadow = null;
            dirty.mark(8L);
        }
        return this;
    }

    /**
     * 切换标志位 8
     *
     * @param enable the enable
     * @return the
     */
    public LabelObject setFlagBit8(boolean enable) {
        if (hasFlag(8L) != enable) {
            if (enable)
                addFlag(8L);
            else
                removeFlag(8L);
            dirty.mark(8L);
        }
        return this;
    }

    /**
     * 切换标志位 4
     *
     * @param enable the enable
     * @return the label object
     */
    public LabelObject setFlagBit4(boolean enable) {
        if (enable != hasFlag(4L)) {
            if (enable)
                addFlag(4L);
            else
                removeFlag(4L);
            dirty.mark(8L);
        }
        return this;
    }

    /**
     * 切换标志位 32
     *
     * @param enable the enable
     * @return the label object
     */

    public LabelObject setFlagBit32(boolean enable) {
        if (enable != hasFlag(32L)) {
            if (enable)
                addFlag(32L);
            else
                removeFlag(32L);
            dirty.mark(8L);
        }
        return this;
    }

    @Override
    public LabelObject clear() {
        state.style.clear();
        return this;
    }

    @Override
    public LabelObject normalize() {
        state.style.normalize();
        return this;
    }

    @Override
    public synchronized void release() {
        // Drops the visual link and clears native slot 2 before the base release, under the same
        // lock.
        visual = null;
        native_setArrayData(2, 1, 0L);
        super.release();
    }

    @Override
    public void setIntrinsicSize(int width, int height) {
        LogUtils2.warn("AlvaZa(Label)", "LabelObject not support setIntrinsicSize");
    }

    @Override
    public boolean setTimeRange(int begin, int end) {
        LogUtils2.warn("AlvaZa(Label)", "LabelObject not support setTimeRange");
        return false;
    }

    @Override
    public void setShowRectangle(RectF rect, RectF safeRect) {
        LogUtils2.warn("AlvaZa(Label)", "LabelObject not support setShowRectangle");
    }

    @Override
    public void setShowRectangle(Rect rect, Rect safeRect) {
        LogUtils2.warn("AlvaZa(Label)", "LabelObject not support setShowRectangle");
    }

    public LabelObject setText(CharSequence text) {
        // A null or empty input becomes "". Ranges and the selection are dropped because their
        // offsets referred to the old text.
        state.text = TextUtils.isEmpty(text) ? "" : text.toString();
        state.ranges.clear();
        state.selection.reset();
        dirty.mark(8L);
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The whole state follows the base fields in the same order readFromParcel reads them; the
        // transient owners are not written.
        dest.writeSerializable(state);
    }

    /**
     * Glow parameters, written by LabelState.serializeGlow when set through setGlow; the label
     * holds the instance, and these setters do not mark the label dirty.
     */
    public static class Glow implements Serializable {
        private boolean enabled;
        private float spread;
        private float offsetX;
        private float offsetY;
        private float blur;
        @SuppressWarnings("CanBeFinal")
        private EffectConfig2.DiffConfig outline;
        private int style;
        private int color;
        private int mode;

        /**
         * Sets enabled.
         *
         * @param enabled the enabled
         * @return the enabled
         */
        public Glow setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Sets color and spread.
         *
         * @param color  the
         * @param spread the spread
         * @return the color and spread
         */
        public Glow setColorAndSpread(int color, float spread) {
            this.color = color;
            this.spread = spread;
            return this;
        }

        /**
         * Sets offset and blur.
         *
         * @param type    the mode
         * @param offsetX the offset x
         * @param offsetY the offset y
         * @param size    the size
         * @return the offset and blur
         */
        public Glow setOffsetAndBlur(int type, float offsetX,
                              float offsetY, float size) {
            // type replaces the mode given to the constructor.
            this.mode = type;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.blur = size;
            return this;
        }

        /**
         * To realize glow effect.
         *
         * @param style the
         * @param color the
         * @param mode  the    mode
         */
        public Glow(int style, int color, int mode) {
            this.style = style;
            this.color = color;
            this.mode = mode;
        }
    }

}
