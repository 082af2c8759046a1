/*
 * Wraps a doodle layer whose paint, brush, stroke, color, mask and key-frame settings are written
 * into ParcelHelper buffers and pushed to the native side through native_setData. Most setters
 * encode their arguments, and sendBytes wraps them with an action number under one shared data
 * key; key frames, the option list and the origin/scale pair use keys of their own. The nested
 * option, paint, brush and texture classes do no drawing themselves. They write either into a
 * buffer (writeTo) or into a string-keyed map (fillMap), which DoodleObject then marshals.
 * Transform calls inherited from VisualM are overridden to log and change nothing, and parceling
 * stores the superclass state followed by one native byte array.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.graphics.Path;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import nativedata.ParcelHelper;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DoodleObject extends VisualM {
    /**
     * Last origin applied by setOrigin, kept so that a repeated call with the same origin and
     * scale sends nothing; a null point is stored as (0, 0).
     */
    private final PointF origin = new PointF();

    /**
     * Scale last applied by setOrigin, after the 1,000,000 cap. It starts at 0, so the
     * constructor's call with 1F always differs and the initial origin is always sent.
     */
    private float scale;

    /**
     * Writes an inner code and three floats into one buffer and forwards it through sendBytes as
     * outer action 2. setShadow (inner 1), setColor (inner 2) and resetTransform (inner 3)
     * therefore share the same outer action. The helper is recycled in finally even when sending
     * throws.
     */
    private void sendFloats(int action, float f1, float f2, float f3) {
        ParcelHelper helper = ParcelHelper.create();
        try {
            helper.writeInt(action);
            helper.writeFloat(f1).writeFloat(f2).writeFloat(f3);
            this.sendBytes(2, helper.marshall());
        } finally {
            helper.recycle();
        }
    }

    /**
     * Frames last given to setKeyFrames; null until the first call or a copy from a source that
     * had frames.
     */
    private ArrayList<VisualM.KeyFrame> keyFrames;

    /**
     * Starts with flag bit 1 cleared, the same state as setFlagEnabled(false), then pushes a zero
     * origin at scale 1.
     */
    public DoodleObject() {
        super();

        clearFlag(1L);

        setOrigin(new PointF(0, 0), 1F);

    }

    /**
     * Quad placement has no effect on a doodle: the call only logs an error.
     */
    @Override
    public void setQuad(Quad2 quad2, int pivotMethod, int offStage) {
        LogUtils2.error("AlvaZa(MediaObject)", "DoodleObject quad2 not support!");
    }

    /**
     * Logs a warning and leaves the clip rectangle unchanged.
     */
    @Override
    public void setClipRectangle(Rect srcRect, Rect endRect) {
        LogUtils2.warn("AlvaZa(MediaObject)", "DoodleObject not support setClipRectangle");
    }

    /**
     * Logs a warning and leaves the shown rectangle unchanged; the RectF overload below behaves
     * the same way.
     */
    @Override
    public void setShowRectangle(Rect srcRect, Rect endRect) {
        LogUtils2.warn("AlvaZa(MediaObject)", "DoodleObject not support setShowRectangle");
    }

    @Override
    public void setShowRectangle(RectF srcRect, RectF endRect) {
        LogUtils2.warn("AlvaZa(MediaObject)", "DoodleObject not support setShowRectangle");
    }

    /**
     * Logs and returns this without flipping, so chained calls keep working.
     */
    @Override
    public VisualM setFlip(boolean flip) {
        LogUtils2.error("AlvaZa(MediaObject)", "DoodleObject not support!");
        return this;
    }

    /**
     * Logs and returns this; the angle, params and overwrite flag are ignored.
     */
    @Override
    public VisualM setAngle(int degree, VisualM.FrameParams params, boolean overWrite) {
        LogUtils2.error("AlvaZa(MediaObject)", "DoodleObject not support!");
        return this;
    }

    /**
     * Type code reported to the base class for doodle objects.
     */
    @Override
    protected int getObjectType() {
        return 10;
    }

    /**
     * Every call produces a buffer holding the action number followed by the payload as a byte
     * array, sent under the single data key 131074. setPaint passes a null payload here when its
     * paint map is empty.
     */
    private void sendBytes(int action, byte[] bytes) {
        ParcelHelper helper = ParcelHelper.create();
        try {
            helper.writeInt(action);
            helper.writeByteArray(bytes);
            native_setData(131074, helper.marshall());
        } finally {
            helper.recycle();
        }
    }

    /**
     * Adopts the editor size only while this object has no size. If either width or height is 0,
     * both are replaced: a 0×720 object in a 1920×1080 editor becomes 1920×1080, while an already
     * sized object keeps its size.
     */
    @Override
    public void onEditorUpdate(int w, int h, EnhanceVideoEditor veEditor) {
        if (getWidth() == 0 || getHeight() == 0) {
            setWidth((float) w);
            setHeight((float) h);
        }
    }

    /**
     * Sends inner code 3 with zero arguments and sets dirty bit 8, whereas setOrigin and
     * setKeyFrames set bit 1.
     */
    public DoodleObject resetTransform() {
        sendFloats(3, 0, 0, 0);
        dirtyFlags.set(8L);
        return this;
    }

    /**
     * Sets or clears the same flag bit 1 that the constructor clears.
     */
    public DoodleObject setFlagEnabled(boolean flagEnabled) {
        if (flagEnabled) {
            setFlag(1L);
        } else {
            clearFlag(1L);
        }
        return this;
    }

    /**
     * Sends the opacity as one float with action 8; the value is passed on without clamping.
     */
    public DoodleObject setOpacity(float value) {
        ParcelHelper helper = ParcelHelper.create();
        helper.writeFloat(value);
        this.sendBytes(8, helper.marshall());
        helper.recycle();
        return this;
    }


    /**
     * The radius is floored at 1 before it is sent with action 3: 0.3 or -2 is sent as 1, while
     * 4.5 stays 4.5.
     */
    public DoodleObject setRadius(float radius) {
        ParcelHelper helper = ParcelHelper.create();
        helper.writeFloat(Math.max(1, radius));
        this.sendBytes(3, helper.marshall());
        helper.recycle();
        return this;
    }


    /**
     * A null paint sends nothing, so the previous native paint remains. Otherwise the paint's
     * fillMap output is written as a map and sent with action 1, or a null payload is sent if the
     * map came out empty.
     */
    public DoodleObject setPaint(StrokePaint paint) {
        if (paint != null) {
            Map<String, Object> map = new HashMap<>();
            paint.fillMap(map);
            if (map.size() > 0) {
                ParcelHelper helper = ParcelHelper.create();
                helper.writeMap(map);
                this.sendBytes(1, helper.marshall());
                helper.recycle();
            } else {
                this.sendBytes(1, null);
            }
        }
        return this;
    }

    /**
     * Wraps the mode in a SimpleOption (type 1, subtype 0) and sends its standalone bytes with
     * action 10.
     */
    public DoodleObject setSimpleOption(int simpleOption) {
        ParcelHelper helper = ParcelHelper.create();
        try {
            this.sendBytes(10, new DoodleOption.SimpleOption(simpleOption).toBytes());
        } finally {
            helper.recycle();
        }
        return this;
    }

    /**
     * Equivalent to setSimpleOption(0).
     */
    public DoodleObject resetSimple() {
        return setSimpleOption(0);
    }

    /**
     * The color goes out through inner code 2 of sendFloats, with the components as given.
     */
    public DoodleObject setColor(float r, float g, float b) {
        sendFloats(2, r, g, b);
        return this;
    }

    /**
     * Writes a count followed by each option's own encoding (type, subtype, then subclass fields).
     * The result is sent directly under key 65547 without an action wrapper. A null list and an
     * empty list both produce just a count of 0.
     */
    public DoodleObject setOptionList(List<DoodleOption> doodleOption) {
        ParcelHelper helper = ParcelHelper.create();
        try {
            helper.writeInt(doodleOption == null ? 0 : doodleOption.size());
            if (doodleOption != null && doodleOption.size() > 0) {
                for (DoodleOption doodleOption1 : doodleOption) {
                    doodleOption1.writeTo(helper);
                }
            }
            this.native_setData(65547, helper.marshall());
        } finally {
            helper.recycle();
        }
        return this;
    }

    /**
     * Builds the same count-plus-options payload as setOptionList, but sends it through sendBytes
     * as action 9, so the native side receives it under the shared key with an action number in
     * front.
     */
    public DoodleObject setOptionArray(List<DoodleOption> doodleOption) {
        ParcelHelper helper = ParcelHelper.create();
        try {

            helper.writeInt(doodleOption == null ? 0 : doodleOption.size());
            if (doodleOption != null && doodleOption.size() > 0) {
                for (DoodleOption doodleOption1 : doodleOption) {
                    doodleOption1.writeTo(helper);
                }
            }
            this.sendBytes(9, helper.marshall());
        } finally {
            helper.recycle();
        }
        return this;
    }

    /**
     * The shadow color goes out through inner code 1 of sendFloats.
     */
    public DoodleObject setShadow(float r, float g, float b) {
        sendFloats(1, r, g, b);
        return this;
    }

    /**
     * Replaces the stored frames instead of appending to them, then sends the count and each frame
     * under key 65542. A null or empty list sends a null payload instead. Dirty bit 1 is set in
     * both cases.
     */
    public DoodleObject setKeyFrames(List<KeyFrame> frames) {
        if (keyFrames == null) {
            keyFrames = new ArrayList<>();
        } else {
            keyFrames.clear();
        }
        if (frames != null) {
            // Copies into the local list so later changes to the caller's list leave the stored
            // frames alone; the KeyFrame objects themselves are shared.
            keyFrames.addAll(frames);
        }
        if (keyFrames.size() > 0) {
            ParcelHelper helper = ParcelHelper.create();
            helper.writeInt(keyFrames.size());
            for (int i = 0; i < keyFrames.size(); i++) {
                keyFrames.get(i).writeTo(helper);
            }
            native_setData(65542, helper.marshall());
            helper.recycle();
        } else {
            native_setData(65542, null);
        }
        dirtyFlags.set(1L);
        return this;
    }

    /**
     * Sends only when the point or the scale differs from what is stored. Each of the two data
     * keys receives two signed ints packed into one long.
     */
    public void setOrigin(PointF point, float scale) {
        if (!origin.equals(point) || this.scale != scale) {
            if (point != null) {
                origin.set(point.x, point.y);
            } else {
                origin.set(0, 0);
            }
            // Capping the scale keeps scale × 1000 at or below 1,000,000,000, which fits the int
            // that Math.round(float) returns.
            this.scale = Math.min(1_000_000, scale);
            // The rectangle carries the rounded origin in left/top and the scale in thousandths in
            // both right and bottom. For example, origin (12.4, -3.6) at scale 1.5 gives (12, -4,
            // 1500, 1500).
            Rect rect = new Rect(Math.round(origin.x), Math.round(origin.y),
                    Math.round(this.scale * 1000f), Math.round(this.scale * 1000f));
            // clamp both coordinates, map negatives to positive values and pack them into one long
            {
                // Low 32 bits: values below -134217727 are raised to that floor, then negative
                // values are moved up by 268435455 so the word is non-negative. Left 12 stays 12,
                // while left -4 becomes 268435451.
                int left = Math.max(-134217727, rect.left);
                long value;
                if (left < 0) {
                    value = left + 268435455;
                } else {
                    value = left;
                }
                // The top value gets the same treatment and fills the high 32 bits. Continuing the
                // example, top -4 becomes 268435451, so key 14 receives 12 | 268435451L << 32.
                int data = Math.max(-134217727, rect.top);
                if (data < 0) {
                    data += 268435455;
                }
                value |= (long) data << 32;
                this.native_setData(14, value);
            }
            {
                // The scale pair is encoded the same way and sent under key 15. At scale 1.5 both
                // words are 1500, giving 1500 | 1500L << 32.
                int left = Math.max(-134217727, rect.right);
                long value;
                if (left < 0) {
                    value = left + 268435455;
                } else {
                    value = left;
                }

                int data = Math.max(-134217727, rect.bottom);
                if (data < 0) {
                    data += 268435455;
                }
                value |= (long) data << 32;
                this.native_setData(15, value);
            }
            // Dirty bit 1 is set only when something was actually sent.
            dirtyFlags.set(1L);
        }
    }

    /**
     * Sends the mode as one int with action 4.
     */
    public DoodleObject setMode(int mode) {
        ParcelHelper helper = ParcelHelper.create();
        helper.writeInt(mode);
        this.sendBytes(4, helper.marshall());
        helper.recycle();
        return this;
    }

    /**
     * Uses the default feather of 0.15 and no path points.
     */
    public DoodleObject addStroke(float x, float y, int shapeType) {
        return addStroke(x, y, shapeType, DoodleOption.ShapeOption.DEFAULT_FEATHER, null);
    }

    /**
     * Encodes a ShapeOption (type 2, subtype 0) as standalone bytes and sends it with action 11.
     * The feather is clamped to [0.004, 1] inside ShapeOption.
     */
    public DoodleObject addStroke(float x, float y, int shapeType, float feather, List<PointF> path) {
        ParcelHelper helper = ParcelHelper.create();
        try {
            this.sendBytes(11, new DoodleOption.ShapeOption(x, y, shapeType, feather, path).toBytes());
        } finally {
            helper.recycle();
        }

        return this;
    }

    /**
     * Used only by CREATOR. It reads the parcel after the base constructor, so the parcel must be
     * laid out exactly as writeToParcel wrote it.
     */
    private DoodleObject(Parcel source) {
        super();
        readFromParcel(source);
    }

    /**
     * The new frame list holds the same KeyFrame references as the source. Origin and scale are
     * copied too, so a later setOrigin with the source's values sends nothing.
     */
    public DoodleObject(DoodleObject src) {
        super(src);
        if (src.keyFrames != null) {
            keyFrames = new ArrayList<>();
            keyFrames.addAll(src.keyFrames);
        }

        origin.set(src.origin);
        scale = src.scale;
    }

    /**
     * Returns a copy made by the copy constructor.
     */
    @Override
    public M clone() {
        return new DoodleObject(this);
    }

    /**
     * Offsetting has no effect on a doodle; the call logs and reports false.
     */
    @Override
    public boolean offset(int offsetHorizontal, int offsetVertical) {
        LogUtils2.error("AlvaZa(MediaObject)", "Not support!");
        return false;
    }

    /**
     * Reads the base-class fields first, then one byte array that is handed to native_setData
     * under key 0. This order must mirror writeToParcel.
     */
    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        native_setData(0, in.createByteArray());
    }

    /**
     * Writes the base-class fields, then the native byte array fetched from key 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByteArray(native_getByteArray(0));
    }

    /**
     * Delegates to the private Parcel constructor, which in turn calls readFromParcel.
     */
    public static final Parcelable.Creator<DoodleObject> CREATOR = new Parcelable.Creator<DoodleObject>() {
        @Override
        public DoodleObject createFromParcel(Parcel in) {
            return new DoodleObject(in);
        }

        @Override
        public DoodleObject[] newArray(int size) {
            return new DoodleObject[size];
        }
    };


    /**
     * Base for the option records. Every subclass writes its type and subtype ints first and then
     * appends its own fields. toBytes marshals one option into a standalone array for
     * setSimpleOption and addStroke, while setOptionList and setOptionArray write many options
     * into one shared buffer.
     */
    public static abstract class DoodleOption {
        private final int type;
        private final int subtype;

        /**
         * Marshals a fresh helper and recycles it in finally, after the bytes have been taken.
         */
        byte[] toBytes() {
            ParcelHelper helper = ParcelHelper.create();
            try {
                writeTo(helper);
                return helper.marshall();
            } finally {
                helper.recycle();
            }
        }

        protected void writeTo(ParcelHelper helper) {
            helper.writeInt(type);
            helper.writeInt(subtype);
        }

        protected DoodleOption(int type, int subtype) {
            this.type = type;
            this.subtype = subtype;
        }

        /**
         * Header is type 0, subtype 0. A paint description whose fields follow the header in a
         * fixed order.
         */
        public final static class PaintBuilder extends DoodleOption {
            private List<ControlPoint> controlPoints;

            private StrokePaint paint;

            /**
             * Separate from the private type in DoodleOption. Both are written: the header's 0
             * first, then this value, which defaults to -1.
             */
            private int type = -1;

            /**
             * NaN defaults are written out unchanged when no setter has been called.
             */
            private float sizeMin = Float.NaN;
            private float sizeMax = Float.NaN;
            private float spacing = Float.NaN;

            private boolean flipped = false;

            private float jitter = Float.NaN;
            private float angle = Float.NaN;

            public PaintBuilder() {
                super(0, 0);
            }

            public PaintBuilder setPaint(StrokePaint paint) {
                this.paint = paint;
                return this;
            }

            public StrokePaint getPaint() {
                return paint;
            }

            /**
             * A null list is ignored and keeps any earlier points. A non-null list is copied, so
             * later edits to the caller's list have no effect here.
             */
            public PaintBuilder setControlPoints(List<ControlPoint> controlPoints) {
                if (controlPoints != null) {
                    this.controlPoints = new ArrayList<>(controlPoints);
                }
                return this;
            }

            public PaintBuilder setSizeMax(float max) {
                this.sizeMax = max;
                return this;
            }

            public PaintBuilder setSizeMin(float min) {
                this.sizeMin = min;
                return this;
            }

            public PaintBuilder setType(int type) {
                this.type = type;
                return this;
            }

            /**
             * Layout after the header: point count and points (count 0 when none are set), type,
             * min size, max size, spacing, flipped, jitter, the angle passed through
             * EditorUtils.toRadians, and finally the paint map. The map is empty when no paint is
             * set.
             */
            @Override
            protected void writeTo(ParcelHelper helper) {
                super.writeTo(helper);

                if (controlPoints != null) {
                    // 控制点
                    helper.writeInt(controlPoints.size());
                    for (ControlPoint point : controlPoints) {
                        point.writeTo(helper);
                    }
                } else {
                    helper.writeInt(0);
                }

                helper.writeInt(type);
                helper.writeFloat(sizeMin);
                helper.writeFloat(sizeMax);
                helper.writeFloat(spacing);
                helper.writeBoolean(flipped);
                helper.writeFloat(jitter);
                helper.writeFloat((float) EditorUtils.toRadians(angle));

                {
                    Map<String, Object> map = new HashMap<>();
                    if (paint != null) {
                        paint.fillMap(map);
                    }
                    helper.writeMap(map);
                }
            }
        }

        /**
         * Header is type 1, subtype 0, followed by the mode int.
         */
        public final static class SimpleOption extends DoodleOption {
            int mode;

            public SimpleOption(int simpleOption) {
                super(1, 0);
                mode = simpleOption;
            }

            @Override
            protected void writeTo(ParcelHelper helper) {
                super.writeTo(helper);
                helper.writeInt(mode);
            }
        }

        /**
         * Header is type 2, followed by the name, the source rect, the target rect, and the
         * group's native handle (0 without a group).
         */
        public static class MaskOption extends DoodleOption {
            private final RectF sourceRect = new RectF();
            private final RectF targetRect = new RectF();
            private final String name;

            private MGroup group;

            /**
             * Group variant, subtype 4. The name stays null, and the group is marked as used as a
             * mask as soon as the option is built. A null rect leaves the corresponding rect at
             * all zeros.
             */
            public MaskOption(MGroup group, RectF sourceRect, RectF targetRect) {
                super(2, 4);

                this.name = null;
                this.group = group;

                if (sourceRect != null) {
                    this.sourceRect.set(sourceRect);
                }
                if (targetRect != null) {
                    this.targetRect.set(targetRect);
                }

                if (this.group != null) {
                    group.setUsedAsMask(true);
                }
            }

            /**
             * Name variant, subtype 1. The group stays null, so writeTo writes a handle of 0.
             */
            public MaskOption(String name, RectF sourceRect, RectF targetRect) {
                super(2, 1);
                this.name = name;

                if (sourceRect != null) {
                    this.sourceRect.set(sourceRect);
                }
                if (targetRect != null) {
                    this.targetRect.set(targetRect);
                }
            }

            @Override
            protected void writeTo(ParcelHelper helper) {
                super.writeTo(helper);
                helper.writeString(name);
                helper.writeFloat(sourceRect.left)
                        .writeFloat(sourceRect.top)
                        .writeFloat(sourceRect.right)
                        .writeFloat(sourceRect.bottom);
                helper.writeFloat(targetRect.left)
                        .writeFloat(targetRect.top)
                        .writeFloat(targetRect.right)
                        .writeFloat(targetRect.bottom);

                helper.writeLong(group != null ? group.m_lNativeHandle : 0);
            }
        }

        /**
         * Header is type 2, subtype 0, followed by the shape type, the four bounds, the feather
         * and the point list.
         */
        public static class ShapeOption extends DoodleOption {
            private final static float DEFAULT_FEATHER = 0.15f;

            private final float feather;


            private final int shapeType;
            private final RectF bounds = new RectF();

            private final List<PointF> points;

            public ShapeOption(float x, float y, int shapeType) {
                this(x, y, shapeType, DEFAULT_FEATHER, null);
            }

            /**
             * Only the bounds' left/top come from x and y; right/bottom stay 0 and are written as
             * 0. The feather is clamped to [0.004, 1]: 0 becomes 0.004, 2 becomes 1, and 0.15 is
             * kept. A path is copied, while null stays null and is written as such.
             */
            public ShapeOption(float x, float y, int shapeType, float feather, List<PointF> path) {
                super(2, 0);
                this.shapeType = shapeType;

                bounds.left = x;
                bounds.top = y;
                this.feather = Math.max(0.004f, Math.min(1, feather));

                points = path != null ? new ArrayList<>(path) : null;
            }

            @Override
            protected void writeTo(ParcelHelper helper) {
                super.writeTo(helper);
                helper.writeInt(shapeType);

                helper.writeFloat(bounds.left);
                helper.writeFloat(bounds.top);
                helper.writeFloat(bounds.right);
                helper.writeFloat(bounds.bottom);
                helper.writeFloat(feather);

                helper.writeObject(points);
            }
        }

    }

    /**
     * Width and timestamp are fixed at construction, but the public point's coordinates can still
     * be changed. writeTo emits x, y, width, then timestamp; it is private but reachable from
     * PaintBuilder because both are nested in the same outer class.
     */
    public static class ControlPoint {
        public final PointF point = new PointF();
        public final float width;
        public final long timestamp;

        private void writeTo(ParcelHelper helper) {
            helper.writeFloat(point.x);
            helper.writeFloat(point.y);
            helper.writeFloat(width);
            helper.writeLong(timestamp);
        }

        public ControlPoint(float x, float y, float w, long t) {
            point.x = x;
            point.y = y;
            width = w;
            timestamp = t;
        }
    }

    /**
     * Collects paint settings and flattens them through fillMap into the string-keyed map used by
     * setPaint and by PaintBuilder.
     */
    public static class StrokePaint {
        private String op;
        private int shapeId;
        private long handle;
        private float opacity = 1;

        private Brush brush;

        private GrainTexture grainTexture;

        private int blendFunc;

        /**
         * Keyed by option name, so adding a second option with the same name replaces the first.
         */
        private final Map<String, DynamicOption> options = new HashMap<>();

        private int strokeMaskType = 0;
        private int strokeMaskCustomId = 0;
        private boolean usePaintedColor = false;

        private MGroup maskSource;

        public StrokePaint addOption(DynamicOption option) {
            if (option != null) {
                options.put(option.name, option);
            }
            return this;
        }

        public StrokePaint setBlendFunc(int blendFunc) {
            this.blendFunc = blendFunc;
            return this;
        }

        public StrokePaint setBrush(Brush brush) {
            this.brush = brush;
            return this;
        }

        public StrokePaint setGrainTexture(GrainTexture grainTexture) {
            this.grainTexture = grainTexture;
            return this;
        }

        /**
         * Marks a non-null group as used as a mask right away; fillMap later writes its native
         * handle, or 0 when no group is set.
         */
        public StrokePaint setMaskSource(MGroup group) {
            this.maskSource = group;

            if (maskSource != null) {
                maskSource.setUsedAsMask(true);
            }

            return this;
        }

        public StrokePaint setOpacity(float opacity) {
            this.opacity = opacity;
            return this;
        }

        public StrokePaint setShape(int value) {
            return setShapeWithPath(value, null);
        }

        /**
         * Sets the op to the shape op and stores the path's native pointer, or 0 when no path is
         * given. setShape therefore also resets the handle to 0.
         */
        public StrokePaint setShapeWithPath(int value, Path path) {
            this.op = "paintbrush_shape";
            this.shapeId = value;
            this.handle = path != null ? path.nativePtr : 0;
            return this;
        }

        /**
         * Also resets the custom id to 0.
         */
        public StrokePaint setStrokeMaskType(int value) {
            return setStrokeMask(value, 0);
        }

        public StrokePaint setStrokeMask(int value, int customId) {
            this.strokeMaskType = value;
            this.strokeMaskCustomId = customId;
            return this;
        }

        /**
         * Evaluated against the brush present at call time. The flag is true only when that brush
         * is an ImageBrush whose brushApplication is 0, so this must be called after setBrush and
         * after any setBrushApplication or setMask; an earlier call stores false.
         */
        public StrokePaint setUsePaintedColor(boolean usePaintedColor) {
            this.usePaintedColor = brush instanceof ImageBrush &&
                    brush.brushApplication == 0 &&
                    usePaintedColor;

            return this;
        }

        /**
         * The op keys appear only once setShape or setShapeWithPath has set an op. Brush and grain
         * texture become nested maps only when they are set. Blend, opacity, stroke mask,
         * painted-color and mask-source keys are always written. Each dynamic option goes in under
         * its name plus "Option", e.g. "RotationOption".
         */
        protected void fillMap(Map<String, Object> map) {
            if (!TextUtils.isEmpty(op)) {
                map.put("paintOp", op);

                if ("paintbrush_shape".equals(op)) {
                    map.put("paintOpSub", shapeId);
                    map.put("paintOpSub1", handle);
                }

            }
            if (brush != null) {

                Map<String, Object> map1 = new HashMap<>();
                brush.fillMap(map1);

                map.put("brushDefinition", map1);

            }
            if (grainTexture != null) {
                Map<String, Object> grainTexture = new HashMap<>();
                this.grainTexture.fillMap(grainTexture);
                map.put("grainTexture", grainTexture);
            }
            map.put("blendFunc", blendFunc);
            map.put("OpacityValue", opacity);

            map.put("strokeMaskType", strokeMaskType);
            map.put("strokeMaskCustomId", strokeMaskCustomId);
            map.put("usePaintedColor", usePaintedColor);
            map.put("maskSource", maskSource != null ? maskSource.m_lNativeHandle : 0);

            for (Map.Entry<String, DynamicOption> entry : options.entrySet()) {
                Map<String, Object> map1 = new HashMap<>();
                entry.getValue().fillMap(map1);

                map.put(entry.getValue().keyName(), map1);
            }
        }
    }

    /**
     * Texture settings written by fillMap. They default to angle 0, scale 1, ratio 1, zero offsets
     * and not flipped; the angle goes through EditorUtils.toRadians when written.
     */
    public static class GrainTexture {
        private String fileName;

        private int mode;

        /**
         * Constant true; fillMap writes the literal true in its place.
         */
        private final boolean enabled = true;

        private boolean flipped = false;

        private float offsetX;
        private float offsetY;
        private float angle = 0;
        private float scale = 1;
        private float ratio = 1;

        public GrainTexture(String fileName) {
            this.fileName = fileName;
        }

        public GrainTexture setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        public GrainTexture setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public GrainTexture setOffset(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public GrainTexture setFlipped(boolean flipped) {
            this.flipped = flipped;
            return this;
        }

        public GrainTexture setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public GrainTexture setScale(float scale) {
            this.scale = scale;
            return this;
        }

        protected void fillMap(Map<String, Object> map) {
            map.put("fileName", fileName);
            map.put("mode", mode);
            map.put("enabled", true);
            map.put("flipped", flipped);
            map.put("offsetX", offsetX);
            map.put("offsetY", offsetY);
            map.put("scale", scale);
            map.put("angle", EditorUtils.toRadians(angle));
            map.put("ratio", ratio);
        }
    }

    /**
     * Only created through the rotation() factory. It starts checked, with a value of 1 and no
     * sensors.
     */
    public static class DynamicOption {
        private String name;

        private boolean checked = true;
        private float value = 1;

        /**
         * Keyed by sensor number. addSensor4 and addSensor6 store an empty map each, and calling
         * one again replaces its entry with a fresh empty map.
         */
        private final SparseArray<Map<String, Object>> sensorList = new SparseArray<>();

        private DynamicOption() {

        }

        /**
         * For the rotation option this yields "RotationOption".
         */
        private String keyName() {
            return name + "Option";
        }

        /**
         * The SparseArray itself is placed in the map, not a converted copy.
         */
        protected void fillMap(Map<String, Object> map) {
            map.put("Checked", checked);
            map.put("Value", value);
            map.put("SensorList", sensorList);
        }

        public DynamicOption addSensor4() {
            Map<String, Object> info = new HashMap<>();
            sensorList.put(4, info);
            return this;
        }

        public DynamicOption addSensor6() {
            Map<String, Object> info = new HashMap<>();
            sensorList.put(6, info);
            return this;
        }


        private DynamicOption(String name) {
            this();
            this.name = name;
        }

        public static DynamicOption rotation() {
            return new DynamicOption("Rotation");
        }
    }

    /**
     * Brush of type "auto_brush" whose generator settings are nested under "MaskGenerator".
     */
    public static class AutoBrush extends Brush {
        private float diameter;

        private String type;
        private float fade;
        private float ratio;
        private float randomness;
        private float density;


        private int extraEffect;
        private final Map<String, Object> extraEffectParams = new HashMap<>();

        public AutoBrush() {
            super("auto_brush");
        }

        public AutoBrush setGenerator(String type, float diameter, float fade, float ratio, float randomness, float density) {
            this.type = type;
            this.diameter = diameter;
            this.fade = fade;
            this.ratio = ratio;
            this.randomness = randomness;
            this.density = density;
            return this;
        }

        /**
         * The last effect setter called decides extraEffect. The params map, however, keeps keys
         * from both setters, so calling setOutline after this leaves "glowCenterColor" in place.
         */
        public AutoBrush setGlowCenterColor(int color) {
            extraEffect = 1;
            extraEffectParams.put("glowCenterColor", color);
            return this;
        }

        /**
         * The size is clamped to [0, 1]: 1.4 becomes 1 and -0.2 becomes 0.
         */
        public AutoBrush setOutline(float size, int color) {
            extraEffect = 2;
            extraEffectParams.put("outlineColor", color);
            extraEffectParams.put("outlineSize", Math.min(1, Math.max(0, size)));  // [0...1]
            return this;
        }

        /**
         * Writes the base brush keys first, then the generator map with the effect number and its
         * params.
         */
        @Override
        protected void fillMap(Map<String, Object> map) {
            super.fillMap(map);

            Map<String, Object> generator = new HashMap<>();
            generator.put("diameter", diameter);
            generator.put("type", type);
            generator.put("fade", fade);
            generator.put("ratio", ratio);
            generator.put("randomness", randomness);
            generator.put("density", density);

            generator.put("extraEffect", extraEffect);
            generator.put("extraEffectParams", extraEffectParams);

            map.put("MaskGenerator", generator);
        }
    }

    /**
     * Shared brush settings with defaults of version "2", spacing 1, auto spacing on with
     * coefficient 1, scale 1 and brushApplication 0.
     */
    public static abstract class Brush {
        private final String type;
        private float angle;

        private String version = "2";
        private float spacing = 1;
        private boolean useAutoSpacing = true;
        private float autoSpacingCoeff = 1;
        private float scale = 1;

        protected int brushApplication = 0;

        protected Brush(String type) {
            this.type = type;
        }

        public Brush setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        /**
         * The coefficient is floored at 0.01, so 0 becomes 0.01.
         */
        public Brush setAutoSpacing(boolean autoSpacing, float coeff) {
            this.useAutoSpacing = autoSpacing;
            this.autoSpacingCoeff = Math.max(0.01f, coeff);
            return this;
        }

        public Brush setScale(float scale) {
            this.scale = scale;
            return this;
        }

        /**
         * Spacing is floored at 0.01 in the same way.
         */
        public Brush setSpacing(float spacing) {
            this.spacing = Math.max(0.01f, spacing);
            return this;
        }

        /**
         * The angle is passed through EditorUtils.toRadians before being written.
         */
        protected void fillMap(Map<String, Object> map) {
            map.put("BrushVersion", version);
            map.put("type", type);

            map.put("useAutoSpacing", useAutoSpacing);
            map.put("autoSpacingCoeff", autoSpacingCoeff);
            map.put("spacing", spacing);
            map.put("angle", EditorUtils.toRadians(angle));
            map.put("scale", scale);
            map.put("brushApplication", brushApplication);
        }
    }

    /**
     * Brush backed by a file name, adding mask inversion, color adjustment and an optional dist
     * mask.
     */
    public static class ImageBrush extends Brush {
        protected ImageBrush(String type, String fileName) {
            super(type);
            this.fileName = fileName;
        }

        private String fileName;
        private boolean revertMask;

        // Color Adjustment
        private boolean autoAdjustMidPoint;
        private int adjustmentMidPoint;
        private float brightnessAdjustment;
        private float contrastAdjustment;
        private boolean colorAsMask;

        /**
         * Also resets brushApplication to 0, which is the value setUsePaintedColor requires.
         */
        public ImageBrush setMask(String distMaskPath, float diskMaskFade) {
            this.setBrushApplication(0);
            this.distMaskPath = distMaskPath;
            this.diskMaskFade = diskMaskFade;
            return this;
        }

        private String distMaskPath;
        private float diskMaskFade;

        /**
         * Returns Brush rather than ImageBrush, so a chain continued after this call only sees
         * Brush setters.
         */
        public Brush setBrushApplication(int brushApplication) {
            this.brushApplication = brushApplication;
            return this;
        }

        /**
         * 颜色调整
         *
         * @param autoAdjustMidPoint         自动调整中点
         * @param adjustmentMidPoint         调整中点 [0...255]
         * @param brightnessAdjustment       亮度调整  [-1...1]
         * @param contrastAdjustment         对比度调整 [-1...1]
         */
        public ImageBrush setAdjustment(boolean autoAdjustMidPoint,
                                        int adjustmentMidPoint,
                                        float brightnessAdjustment,
                                        float contrastAdjustment) {
            // Values are clamped to the documented ranges: a midpoint of 300 becomes 255, -5
            // becomes 0, and a brightness of 1.5 becomes 1.
            this.autoAdjustMidPoint = autoAdjustMidPoint;
            this.adjustmentMidPoint = Math.min(255, Math.max(0, adjustmentMidPoint));
            this.brightnessAdjustment = Math.min(1, Math.max(-1, brightnessAdjustment));
            this.contrastAdjustment = Math.min(1, Math.max(-1, contrastAdjustment));
            return this;
        }

        public ImageBrush setColorAsMask(boolean colorAsMask) {
            this.colorAsMask = colorAsMask;
            return this;
        }

        public ImageBrush setRevertMask(boolean revertMask) {
            this.revertMask = revertMask;
            return this;
        }

        /**
         * The dist mask keys are added only when setMask gave a non-empty path.
         */
        @Override
        protected void fillMap(Map<String, Object> map) {
            super.fillMap(map);
            map.put("filename", fileName);
            map.put("revertMask", revertMask);

            // Color Adjustment

            map.put("AutoAdjustMidPoint", autoAdjustMidPoint);
            map.put("AdjustmentMidPoint", adjustmentMidPoint);
            map.put("BrightnessAdjustment", brightnessAdjustment);
            map.put("ContrastAdjustment", contrastAdjustment);
            map.put("ColorAsMask", colorAsMask);
            if (!TextUtils.isEmpty(distMaskPath)) {
                map.put("distMaskPath", distMaskPath);
                map.put("diskMaskFade", diskMaskFade);
            }
        }
    }

    /**
     * Image brush of type "gih_brush".
     */
    public static class GihBrush extends ImageBrush {
        public GihBrush(String fileName) {
            super("gih_brush", fileName);
        }
    }

    /**
     * Image brush of type "gbr_brush".
     */
    public static class GbrBrush extends ImageBrush {
        public GbrBrush(String fileName) {
            super("gbr_brush", fileName);
        }
    }

    /**
     * Image brush of type "png_brush" that also writes a parasite string, which is null unless
     * set.
     */
    public static class PngBrush extends ImageBrush {
        private String parasite;

        public PngBrush(String fileName) {
            super("png_brush", fileName);
        }

        /**
         * noiseType 1 to 7 selects a named mode, and any other value becomes "default". For
         * example, (4, 32, 32, 2) produces "ncells:4 cellwidth:32 cellheight:32 step:0 dim:1
         * rank0:4 sel0:incremental".
         */
        public PngBrush setCellNoise(int cells, int cellWidth, int cellHeight, int noiseType) {
            String selection = noiseType == 2 ? "incremental"
                    : noiseType == 3 ? "angular"
                    : noiseType == 1 ? "random"
                    : noiseType == 4 ? "pressure"
                    : noiseType == 5 ? "xtilt"
                    : noiseType == 6 ? "ytilt"
                    : noiseType == 7 ? "velocity" : "default";

            parasite = String.format(Locale.getDefault(),
                    "ncells:%d cellwidth:%d cellheight:%d step:0 dim:1 rank0:%d sel0:%s",
                    cells, cellWidth, cellHeight, cells, selection);
            return this;
        }

        /**
         * Overwrites any string built by setCellNoise, and setCellNoise overwrites this one; the
         * last call wins.
         */
        public PngBrush setParasite(String parasite) {
            this.parasite = parasite;
            return this;
        }

        /**
         * Adds the parasite after all inherited image-brush keys.
         */
        @Override
        protected void fillMap(Map<String, Object> map) {
            super.fillMap(map);
            map.put("parasite", parasite);
        }
    }
}
