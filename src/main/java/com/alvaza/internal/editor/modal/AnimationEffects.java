/*
 * Models an animated visual effect whose settings live partly in Java fields and partly in native
 * data slots. The effect type and interpolator are packed into native slot 13. The start, end,
 * source and target rectangles are kept as fractions of the frame and become pixel rectangles only
 * when onSizeChanged receives the output size; that call also re-sends every clip point. Mask
 * state stays in sync because setVisualList runs again whenever the mask object or mask flag
 * changes. readFromParcel must read fields in exactly the order writeToParcel writes them.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.util.ArrayList;
import java.util.List;

public class AnimationEffects extends VisualM implements EditorCallback {
    /**
     * Reset to false when onSizeChanged sees a different nonzero size, then set from isReady in
     * the same call; parceled as a byte.
     */
    private boolean applied;
    /**
     * Areas given as fractions of the frame, each paired with an id; on every size change they are
     * scaled to pixels and pushed to native arrays 0 and 1.
     */
    private List<VideoObject.ClipPoint> clipPoints = new ArrayList<>();
    private VisualM mask;
    /**
     * Kept so that mask changes can run setVisualList again with the same list.
     */
    private List<FrameParams> visualList = new ArrayList<>();
    /**
     * Stored as fractions of width and height; a null rect sends 0 to its native slot.
     */
    private RectF sourceRect, targetRect;
    private RectF startRect, endRect;

    public static final Creator<AnimationEffects> CREATOR = new Creator<AnimationEffects>() {
        @Override
        public AnimationEffects createFromParcel(Parcel source) {
            AnimationEffects m = new AnimationEffects();
            m.readFromParcel(source);
            return m;
        }

        @Override
        public AnimationEffects[] newArray(int size) {
            return new AnimationEffects[size];
        }
    };

    /**
     * Every other constructor reaches this one first, either directly or through a chain.
     */
    public AnimationEffects() {
        setOptions(true, false);
    }

    /**
     * Copies start and end; the effect type goes through setEffectType, so the interpolator here
     * is always linear.
     */
    public AnimationEffects(int frameTime, AnimationType type, int w, int h, RectF start, RectF end) {
        this();
        setStartTime(frameTime);
        setEffectType(type);
        setStartEndRects(start, end);
        setTimelineRange(w, h);
        setOffset(0, 0);
    }

    public AnimationEffects(int durationMS, AnimationType type, int w, int h) {
        this(durationMS, type, w, h, null, null);
    }

    public AnimationEffects(AnimationType type, int w, int h) {
        this(0, type, w, h, null, null);
    }

    public AnimationEffects(List<FrameParams> value, int w, int h) {
        this();
        setTimelineRange(w, h);
        setWidth(0.0F);
        setHeight(0.0F);
        setOffset(0, 0);
        setVisualList(value);
    }

    public AnimationEffects(int w, int h) {
        // Chains through the (frameTime, w, h) and (frameTime, durationMS, w, h) constructors and
        // ends with a key frame at time 0 whose params hold duration 0.
        this(0, w, h);
    }

    public AnimationEffects(int frameTime, int w, int h) {
        this(frameTime, 0, w, h);
    }

    /** Adds the params of the effect with the given id (a key frame indexed by the id). */
    public AnimationEffects addEventParams(int effectId, FrameParams params) {
        addKeyframe(effectId, params);
        return this;
    }

    /** The effect (filter) id: the index of its first key frame, -1 when it has none. */
    public int getFilterId() {
        List<Integer> indexes = getKeyframeTimes();
        return indexes.isEmpty() ? -1 : indexes.get(0);
    }

    protected boolean isReady(EnhanceVideoEditor editor) {
        return true;
    }

    @Override
    public int getDuration() {
        int duration = super.getDuration();
        // A zero duration from the base class falls back to the timeline length; for example, a
        // timeline of 1000..4000 gives 3000.
        return duration == 0 ? getTimelineEnd() - getTimelineStart() : duration;
    }

    public void addClipPoint(RectF size, int id) {
        clipPoints.add(new VideoObject.ClipPoint(size, id));
    }

    public AnimationEffects setSourceTargetRects(RectF src, RectF dst) {
        // Copies are stored, so later edits to the caller's rects do not change this effect.
        sourceRect = new RectF(src);
        targetRect = new RectF(dst);
        return this;
    }

    /**
     * A frame animation: the type is an {@link AnimationType} ordinal (out of range means STATIC),
     * the params its first key frame (null gives the defaults).
     */
    public AnimationEffects setFrameAnimation(int type, FrameParams params) {
        setEffectType(AnimationType.valueOf(type));
        addKeyframe(0, params);
        return this;
    }

    public void setDurationRange(int frameMS, int durationMS) {
        // Adds a key frame at frameMS whose params carry durationMS.
        addKeyframe(frameMS, new FrameParams(durationMS));
    }

    @Override
    protected int applyKeyframe(int time, FrameParams keyframe, ByteStream.ByteWriter writer, boolean virtualFrame) {
        // Real frames clamp negative times to 0 and write that time before the params; virtual
        // frames skip the time header and keep the raw time. For example, time -50 on a real frame
        // writes 0, yet -50 is still returned.
        int virtualTime = virtualFrame ? time : (time > 0 ? time : 0);
        if (!virtualFrame) {
            writer.writeInt(virtualTime);
        }
        if (keyframe == null) {
            // A null key frame is written as default params rather than skipped, so every frame
            // produces a record.
            keyframe = new FrameParams();
        }

        keyframe.writeTo(writer);
        writeKeyframe(virtualTime, keyframe, writer);
        return time;
    }


    @Override
    public M clone() {
        // Cloning is refused for this type; callers must build a new instance.
        throw new UnsupportedOperationException("Not support!");
    }

    @Override
    protected int getTypeId() {
        return 7;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        // Read order mirrors writeToParcel: the applied flag, then for each of start, end, source
        // and target a presence byte followed by the rect, then the clip point array.
        applied = in.readByte() == 1;
        if (in.readByte() == 1) {
            startRect = in.readParcelable(getClass().getClassLoader());
        }

        if (in.readByte() == 1) {
            endRect = in.readParcelable(getClass().getClassLoader());
        }

        if (in.readByte() == 1) {
            sourceRect = in.readParcelable(getClass().getClassLoader());
        }

        if (in.readByte() == 1) {
            targetRect = in.readParcelable(getClass().getClassLoader());
        }

        // the array comes back as Parcelable[], so each element is cast on its own
        Parcelable[] points = in.readParcelableArray(getClass().getClassLoader());
        // A null array yields an empty list rather than null.
        clipPoints = new ArrayList<>();
        for (int i = 0; points != null && i < points.length; i++) {
            clipPoints.add((VideoObject.ClipPoint) points[i]);
        }
    }

    public AnimationEffects(int frameTime, int durationMS, int w, int h) {
        this();
        setTimelineRange(w, h);
        setWidth(0.0F);
        setHeight(0.0F);
        setOffset(0, 0);
        setDurationRange(frameTime, durationMS);
    }


    @Override
    public void setEffectType(AnimationType type) {
        // Always uses the linear interpolator; call setEffect directly to choose another.
        setEffect(type, Interpolator2.LINER);
    }

    public AnimationEffects(int frameTime, FrameParams size, int w, int h) {
        this();
        setTimelineRange(w, h);
        setWidth(0.0F);
        setHeight(0.0F);
        setOffset(0, 0);
        addKeyframe(frameTime, size);
    }

    @Override
    public void setEffect(AnimationType type, Interpolator2 interpolator) {
        // Packs the interpolator ordinal into bits 32–47 and the effect type ordinal into the low
        // bits; the mask clears the low bits before the type is ORed back in. For example, type
        // ordinal 3 with interpolator ordinal 1 gives 0x1_0000_0003.
        long mask = type.ordinal() | (long) interpolator.ordinal() << 32;

        mask &= 0xFFFF0000_0000L;
        mask |= (type.ordinal());
        native_setData(13, mask);
    }


    public void setMask(VisualM mask) {
        this.mask = mask;

        // A null mask sends handle 0 to native array 2, slot 1.
        long nativeHandle = mask == null ? 0 : mask.m_lNativeHandle;
        native_setArrayData(2, 1, nativeHandle);
        if (this.mask != null) {
            // When a mask object is attached, the mask flag is switched off. setMaskEnabled(false)
            // runs setVisualList itself, and the call below runs it again with the new mask field.
            setMaskEnabled(false);
        }

        setVisualList(visualList);
    }

    @Override
    public void setVisualList(List<FrameParams> value) {
        visualList = value;

        // value must be non-null. When a mask object or the mask flag is active, the first params
        // in the list get setValue(1, 15) before the list reaches the base class; this changes the
        // caller's params object.
        if (value.size() > 0 && value.get(0) != null && (mask != null || isMaskEnabled())) {
            value.get(0).setValue(1, 15);
        }
        super.setVisualList(value);
    }

    @Override
    public void setStartEndRects(RectF start, RectF end) {
        startRect = new RectF(start);
        endRect = new RectF(end);
    }

    @Override
    public AnimationType getEffectType() {
        long value = native_getInteger(13);
        // Only the low 16 bits hold the type, so the interpolator bits packed by setEffect are
        // ignored.
        return AnimationType.valueOf((int) (value & 0xFFFF));
    }

    public boolean isMaskEnabled() {
        // The mask flag is the bit value 2 of the shared flag word.
        return hasFlag(2L);
    }

    public void setMaskEnabled(boolean enabled) {
        if (enabled) {
            setFlag(2L);
        } else {
            clearFlag(2L);
        }

        // Runs again so the first visual params reflect the new flag state.
        setVisualList(visualList);
    }

    @Override
    public synchronized void release() {
        // Both the Java mask reference and native array 2, slot 1 are cleared before the base
        // release runs.
        mask = null;
        native_setArrayData(2, 1, 0);
        super.release();
    }

    private void applyClipPoint(Rect rect, int id) {
        // The pixel rect goes to native array 0 and its id to array 1, each with index -1, so the
        // two arrays are filled in matching order.
        long index = toNativeRect(rect);
        native_setArrayData(0, -1, index);
        native_setArrayData(1, -1, id);
    }

    private boolean clearNativeArrays() {
        // Both removals always run; the result is true only when both returned a non-negative
        // value.
        boolean first = native_removeArrayData(0) >= 0;
        boolean second = native_removeArrayData(1) >= 0;
        return first && second;
    }

    @Override
    public void onSizeChanged(int w, int h, EnhanceVideoEditor editor) {
        synchronized (this) {
            // Only a change away from an existing nonzero size resets applied; the first sizing
            // from 0 leaves it unchanged.
            if ((w != getWidth() && getWidth() != 0) || (h != getHeight() && getHeight() != 0)) {
                applied = false;
            }

            setWidth(w);
            setHeight(h);
            if (startRect != null) {
                // Fractions scale to pixels; for example, startRect (0.25, 0, 0.75, 1) at
                // 1920x1080 gives Rect(480, 0, 1440, 1080).
                Rect rect = new Rect(
                        Math.round(startRect.left * w), Math.round(startRect.top * h),
                        Math.round(startRect.right * w), Math.round(startRect.bottom * h)
                );
                // An empty scaled rect, such as one from a zero-size RectF, falls back to the
                // whole frame 0, 0, w, h; the end, source and target rects below follow the same
                // rule.
                if (rect.isEmpty()) {
                    rect.set(0, 0, w, h);
                }

                native_setData(14, toNativeRect(rect));
            } else {
                native_setData(14, 0);
            }

            if (endRect != null) {
                Rect rect = new Rect(
                        Math.round(endRect.left * w), Math.round(endRect.top * h),
                        Math.round(endRect.right * w), Math.round(endRect.bottom * h)
                );

                if (rect.isEmpty()) {
                    rect.set(0, 0, w, h);
                }
                native_setData(15, toNativeRect(rect));
            } else {
                native_setData(15, 0);
            }

            if (sourceRect != null) {
                Rect rect = new Rect(
                        Math.round(sourceRect.left * w), Math.round(sourceRect.top * h),
                        Math.round(sourceRect.right * w), Math.round(sourceRect.bottom * h)
                );
                if (rect.isEmpty()) {
                    rect.set(0, 0, w, h);
                }
                native_setData(16, toNativeRect(rect));
            } else {
                native_setData(16, 0);
            }

            if (targetRect != null) {
                Rect rect = new Rect(
                        Math.round(targetRect.left * w), Math.round(targetRect.top * h),
                        Math.round(targetRect.right * w), Math.round(targetRect.bottom * h)
                );
                if (rect.isEmpty()) {
                    rect.set(0, 0, w, h);
                }

                native_setData(17, toNativeRect(rect));
            } else {
                native_setData(17, 0);
            }

            // Arrays 0 and 1 are emptied before the clip points are sent again; the return value
            // is not checked.
            clearNativeArrays();

            for (int i = 0; i < clipPoints.size(); i++) {
                Rect rect = new Rect();
                RectF size = clipPoints.get(i).area;
                rect.set(Math.round(size.left * w), Math.round(size.top * h), Math.round(size.right * w), Math.round(size.bottom * h));
                applyClipPoint(rect, clipPoints.get(i).position);
            }
            // isReady in this class always returns true, so the first call marks the effect
            // applied; because isReady is protected and non-final, a subclass can change this.
            if (!applied) {
                applied = isReady(editor);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Field order here must match readFromParcel, and each rect is preceded by a byte saying
        // whether it is present.
        dest.writeByte((byte) (applied ? 1 : 0));
        dest.writeByte((byte) (startRect != null ? 1 : 0));
        if (startRect != null) {
            dest.writeParcelable(startRect, flags);
        }

        dest.writeByte((byte) (endRect != null ? 1 : 0));
        if (endRect != null) {
            dest.writeParcelable(endRect, flags);
        }

        dest.writeByte((byte) (sourceRect != null ? 1 : 0));
        if (sourceRect != null) {
            dest.writeParcelable(sourceRect, flags);
        }

        dest.writeByte((byte) (targetRect != null ? 1 : 0));
        if (targetRect != null) {
            dest.writeParcelable(targetRect, flags);
        }

        // Clip points are written as a typed array and come back as Parcelable[] in
        // readFromParcel.
        VideoObject.ClipPoint[] points = new VideoObject.ClipPoint[clipPoints.size()];
        dest.writeParcelableArray(clipPoints.toArray(points), flags);
    }
}
