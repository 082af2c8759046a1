/*
 * Models one visual object of the editor on top of numbered native property slots. Setters either
 * pack values into a slot through native_setData or keep them in Java fields, and many of them
 * then mark dirty so that refresh reports the change. Frame parameters are FrameParams blocks:
 * setParamList starts a new byte stream in slot 65537 with the first block and appends the rest,
 * and applyIndex then publishes the first block's index from indexList to slot 4. Anchor, crop and
 * animation depend on each other, so setCrop, applyAnimation and onEditorUpdate all republish the
 * stored anchor, whose published point is offset by the current AnchorModal against the source and
 * clip rects. FrameParams, KeyFrame and LookConfig also serialize themselves, and every reader has
 * to follow the matching writer's field order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.LogUtils2;
import com.alvaza.models.BlendParameters;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public abstract class VisualM extends EditorModel implements AspectRatioProvider, EditorCallback {

    /**
     * These three hold the last values given to updateAnchor, before any offset is applied, so
     * refreshAnchor can publish them again after the crop, the rects or the animation change.
     */
    private int anchorMode;//锚点组
    private int anchorSub;//锚点
    private PointF anchorPoint;//锚点位置

    /**
     * Starts at 1. Every setMediaType call also copies the value into property 1, so the field and
     * the property stay the same.
     */
    private int mediaType = 1;
    private MGroup group;
    protected boolean aspectLocked;

    /**
     * Within this class only setMediaPath assigns it, setting it to true when the requested file
     * is not accessible and the substitute path is used.
     */
    protected boolean missingFile;

    /**
     * Set by applyAnimation, and null again after any setAnimation call that passes no
     * AnchorModal. While it is non-null, updateAnchor publishes the point after computeOffset
     * instead of the raw point.
     */
    private AnchorModal anchor;

    /**
     * When true, setParamsInternal encodes every block under index 0, whatever index the caller
     * gives.
     */
    private boolean ignoreIndex;

    /**
     * The last value given to setBlend. It is compared by reference there, so a new object always
     * republishes and the same object never does.
     */
    private BlendParameters blend;

    /**
     * When false, encodeFrame writes the first block directly even for an index of 512 or more,
     * without the extra index-0 block of basic adjustments.
     */
    private boolean batchEnabled = true;

    /**
     * Indexes written into the stream of the current parameter list, in write order. A basic
     * encodeFrame clears it, and element 0 is what applyIndex publishes to native slot 4.
     */
    private final List<Integer> indexList = new ArrayList<>();

    /**
     * Publishes a default state: no group, no media path, bit 6 set, bit 0 cleared, the media
     * type, a centred anchor on group 0 and sub 0, property 2 at zero, and bit 8 cleared.
     * updateAnchor is called with false, so the anchor write does not mark dirty; anchor is still
     * null here, so the point goes out unchanged. getMediaType is a virtual call, so a subclass
     * override decides the media type published to property 1.
     */
    public VisualM() {
        setGroup(null);
        setMediaPath(null);
        setFlag64Internal(true, false);
        setFlagBit0(false);
        setMediaType(getMediaType());
        updateAnchor(0, 0, new PointF(0.5f, 0.5f), false);
        setProperty(2, 0L);
        setFlagBit8(false);
    }

    /**
     * Builds on the given model through the superclass and republishes only the media type. The
     * fields of this class, such as the anchor and the group, start at their declared defaults.
     */
    public VisualM(EditorModel model) {
        super(model);
        setMediaType(getMediaType());
    }

    /**
     * Serializes one FrameParams block into native slot 65537. With input true the slot is emptied
     * first and the writer starts blank, which begins a new list. Otherwise the bytes already in
     * the slot are loaded into the writer, so the new block is appended after them. Returns the
     * index that encodeFrame reports.
     */
    private int encodeParams(int index,
            VisualM.FrameParams params,
            boolean input
    ) {
        ByteStream.ByteWriter poolInstance = ByteStream.ByteWriter.obtain();
        try {
            if (input)
                native_setData(65537, null);
            else {
                // A null or empty array leaves the writer blank, so the append effectively starts
                // a fresh stream.
                byte[] bytes = native_getByteArray(65537);
                if (bytes != null && bytes.length > 0)
                    poolInstance.setData(bytes, 0, bytes.length);
            }
            return encodeFrame(index, params, poolInstance, input);
        } finally {

            // Runs even if encodeFrame throws, so the slot always receives the writer's bytes and
            // the pooled writer is always returned.
            native_setData(65537, poolInstance.marshall());
            poolInstance.recycle();
        }
    }

    /**
     * Writes one parameter block and returns the FrameParams actually written. With basic true the
     * index is written first and recorded in indexList; with false the caller has already written
     * or skipped it. A null params is replaced by an empty FrameParams, which holds no values
     * because its NaN default is not stored.
     */
    private FrameParams ensureParams(int index,
            FrameParams params,
            ByteStream.ByteWriter poolInstance,
            boolean basic
    ) {
        if (basic) {
            poolInstance.writeInt(index);
            indexList.add(index);
        }

        FrameParams value = params != null ? params : new FrameParams();
        // Only indexes above 512 lose the twelve basic adjustment keys, and index 512 itself keeps
        // them. The keys are stripped from the caller's own object, since value is params whenever
        // one is given.
        if (index > 512) {
            value.removeBasicParams();
        }
        value.writeTo(poolInstance);
        return value;
    }

    /**
     * Adds a sub-block for each light adjustment present in params, and only for an index below
     * 512. Each sub-block goes through ensureParams with basic true, so its own index (65555, 4,
     * 8, 5 or 6) is written before it and appended to indexList. getFloat answers negative
     * infinity for a missing key, so a missing key fails every test below.
     */
    protected void applyLightParams(int index,
            FrameParams params,
            ByteStream.ByteWriter poolInstance
    ) {
        if (index < 512) {
            float sharpen = params.getFloat("sharpen");
            if (sharpen > 0.0f) {
                // copyWithDefault carries over flags, extras, options, size and mode, but replaces
                // all values with a single default float, here the sharpen amount.
                ensureParams(65555, params.copyWithDefault(sharpen), poolInstance, true);
            }
            float highlights = params.getFloat("highlights");
            // Highlights, shadows and light sensation are written from -1 upward, so -0.5 produces
            // a block while -2 or a missing key does not. Sharpen and fade colour need a value
            // above 0.
            if (highlights >= -1.0f) {
                ensureParams(4, params.copyWithDefault(highlights), poolInstance, true);
            }
            float shadows = params.getFloat("shadows");
            if (shadows >= -1.0f) {
                ensureParams(8, params.copyWithDefault(shadows), poolInstance, true);
            }
            float lightSensation = params.getFloat("lightsensation");
            if (lightSensation >= -1.0f) {
                ensureParams(5, params.copyWithDefault(lightSensation), poolInstance, true);
            }
            float fadeColor = params.getFloat("fadeColor");
            if (fadeColor > 0.0f) {
                ensureParams(6, params.copyWithDefault(fadeColor), poolInstance, true);
            }

        }
    }

    /**
     * Writes the block for index into the writer and returns the index to publish. With basic true
     * (the first block of a list) indexList is restarted. For an index below 512, or with batching
     * off, the params go out without a leading index, followed by their light sub-blocks, and
     * index is returned. Otherwise a trimmed copy holding only the basic keys is written first as
     * an index-0 block, then index and the remaining params follow, and 0 is returned. With basic
     * false the block is appended as index then params, and index is returned.
     */
    protected int encodeFrame(int index, FrameParams params, ByteStream.ByteWriter poolInstance, boolean basic) {
        int result;
        if (basic) {
            indexList.clear();
            if (!batchEnabled || index < 512) {
                applyLightParams(index, ensureParams(index, params, poolInstance, false), poolInstance);
                return index;
            }
            // Example: index 600 with brightness 0.2 and a key x. The copy keeps only brightness
            // and drops strings and scale size. It is written as the index-0 block with its light
            // sub-blocks, if any. Then 600 is written, followed by the params holding x alone,
            // since brightness is stripped above 512.
            FrameParams first = null;
            if (params != null) {
                first = params.copy();
                first.resetToBasics();
            }
            encodeFrame(0, first, poolInstance, true);
            result = 0;
        } else {
            result = index;
        }
        // Clamping applies only to what is written. With basic false an index of -3 is written and
        // recorded as 0, but -3 is still returned.
        if (index < 0)
            index = 0;
        poolInstance.writeInt(index);
        indexList.add(index);
        applyLightParams(index, ensureParams(index, params, poolInstance, false), poolInstance);
        return result;
    }

    /**
     * Takes effect at the next encode; blocks already in slot 65537 are not rewritten.
     */
    public VisualM setBatchEnabled(boolean enabled) {
        this.batchEnabled = enabled;
        return this;
    }

    public void setIgnoreIndex(boolean ignoreIndex) {
        this.ignoreIndex = ignoreIndex;
    }

    /**
     * 设置参数
     */
    public VisualM setParams(int index,
            FrameParams params
    ) {
        // Appends one block to the current stream (input false) and does not publish the index;
        // call applyIndex or commitIndex afterwards.
        return setParamsInternal(index, params, false);
    }


    /**
     * 初始化参数
     */
    public VisualM setParamsInternal(final int index,
            FrameParams params ,
            boolean input
    ) {
        int init;
        init = encodeParams(ignoreIndex ? 0 : index, params, input);
        // For the first block of a list, the returned index goes to the front of indexList, ahead
        // of the sub-block indexes written by encodeFrame, so applyIndex publishes it. Example:
        // index 3 with highlights 0.2 leaves [3, 4]; index 600 with batching on leaves [0, 600].
        if (input) {
            indexList.add(0, init);
        }
        return this;
    }

    //<editor-fold desc="Flag Bit 标记位">
    private static final long FLAG_BIT0 = 1 << 0;
    /**
     * Each mask is an int shift widened to long. Every bit used here is below 31, so the int shift
     * cannot overflow.
     */
    private static final long FLAG_BIT1 = 1 << 1;
    private static final long FLAG_BIT6 = 1 << 6;
    private static final long FLAG_BIT7 = 1 << 7;
    private static final long FLAG_BIT8 = 1 << 8;
    private static final long FLAG_BIT9 = 1 << 9;
    private static final long FLAG_BIT11 = 1 << 11;
    private static final long FLAG_BIT14 = 1 << 14;
    private static final long FLAG_BIT16 = 1 << 16;
    private static final long FLAG_BIT17 = 1 << 17;
    private static final long FLAG_BIT21 = 1 << 21;
    //</editor-fold>

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Keeps the field and property 1 in step; setSourceData and readFromParcel also go through
     * here.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        setProperty(1, (long) mediaType);
    }

    /**
     * Hook for getAspectRatio. Here it returns the show rect from native slot 16, and a subclass
     * may supply another rect.
     */
    protected Rect getBoundsRect() {
        return getRect();
    }

    public boolean missingSource() {
        return missingFile;
    }

    /**
     * An empty bounds rect falls back to display width divided by display height. Otherwise the
     * ratio is width over height. A zero divisor gives infinity or NaN, not an exception, because
     * this is float division.
     */
    public float getAspectRatio() {
        Rect rect = getBoundsRect();
        if (rect.isEmpty()) {
            return (float) getDisplayWidth() / (float) getDisplayHeight();
        } else {
            return (float) rect.width() / (float) rect.height();
        }
    }

    /**
     * Source rect decoded from native slot 14; getDisAspectRatio and the anchor offset both read
     * it.
     */
    public Rect getSrcRect() {
        return decodeRect(native_getLong(14));
    }

    /**
     * Show rect decoded from native slot 16, the slot that setRect writes. layout treats an empty
     * result as no rect yet.
     */
    public Rect getRect() {
        return decodeRect(native_getLong(16));
    }

    /**
     * Stores the unrotated size; getDisplayWidth and getDisplayHeight swap the two values for
     * quarter turns.
     */
    public void setRawSize(int width, int height) {
        setWidth((float) width);
        setHeight((float) height);
    }

    /**
     * Writes the group's native handle, or 0 for null, into element 0 of array slot 2. release and
     * setOrderBy read the Java field, so the field and the slot are set together here.
     */
    public VisualM setGroup(MGroup group) {
        this.group = group;
        native_setArrayData(2, 0, group == null ? 0L : group.m_lNativeHandle);
        return this;
    }

    public MGroup getGroup() {
        return group;
    }

    public int getAnchorMode() {
        return anchorMode;
    }

    /**
     * The anchor offset is computed from the source and clip rects, so after the crop changes the
     * anchor is published again, without a second dirty mark.
     */
    @Override
    public void setCrop(Rect rect, Rect clip) {
        super.setCrop(rect, clip);
        dirty.mark(1L);
        refreshAnchor();
    }

    @Override
    public void setCrop(RectF rect, RectF clip) {
        super.setCrop(rect, clip);
        dirty.mark(1L);
        refreshAnchor();
    }

    public void setFrameIndex(int index) {
        setFrameIndex(index, null);
    }

    /**
     * @param defaultParams nullable
     */
    public void setFrameIndex(int index, FrameParams defaultParams) {
        // The given object is changed in place: its index is overwritten with index before the
        // one-element list is encoded as a new stream.
        if (defaultParams == null)
            defaultParams = new FrameParams();
        defaultParams.setIndex(index);
        setParamList(Collections.singletonList(defaultParams));
    }

    /**
     * Notifies by default, which marks dirty after the index is published.
     */
    public void setParamList(List<FrameParams> params) {
        setParamList(params, true);
    }

    /**
     * @param params nullable
     */
    public void setParamList(List<FrameParams> params, boolean notify) {
        // A null or empty list still produces a stream: one empty block at index 0, so the slot is
        // never left holding the previous list.
        if (params == null || params.size() == 0) {
            FrameParams holder = new FrameParams();
            holder.setIndex(0);
            params = Collections.singletonList(holder);
        }
        // Only element 0 passes input true, which empties slot 65537 and restarts indexList. Every
        // later element is appended, so the list order is the stream order.
        for (int i = 0; i < params.size(); i++) {
            setParamsInternal(params.get(i).index, params.get(i), i == 0);
        }


        // Publishes the first block's index to slot 4 once the whole list is in the slot; notify
        // decides whether dirty is marked.
        applyIndex(notify);
    }

    public void setRect(Rect rect) {
        setRect(rect, null);
    }

    /**
     * Publishes indexList element 0, or 0 when the list is empty, to native slot 4. Dirty is
     * marked only with init true, so onEditorUpdate can republish without marking.
     */
    public VisualM applyIndex(boolean init) {
        native_setData(4, !indexList.isEmpty() ? indexList.get(0) : 0L);
        if (init) {
            dirty.mark(1L);
        }
        return this;
    }

    public VisualM commitIndex() {
        return applyIndex(true);
    }

    public void applyRect(Rect rect) {
        setCrop(rect, null);
    }

    public void applyRectF(RectF rect) {
        setCrop(rect, null);
    }

    /**
     * Writes the show rect to slot 16 and its clip to slot 17, with 0 standing for null in each.
     */
    public void setRect(Rect rect, Rect clip) {
        native_setData(16, rect != null ? encodeRect(rect) : 0L);
        // For any animation other than STATIC, a non-empty rect with no usable clip gets a copy of
        // the rect as its clip. Example: MOVE with rect (0,0,100,100) and clip null writes the
        // same packed rect to slots 16 and 17.
        if (getAnimation().ordinal() > AnimationType.STATIC.ordinal() && rect != null
                && !rect.isEmpty() && (clip == null || clip.isEmpty())) {
            clip = new Rect(rect);
        }
        native_setData(17, clip != null ? encodeRect(clip) : 0L);
        dirty.mark(1L);
    }

    /**
     * Any explicit resize clears aspectLocked before the superclass applies the size.
     */
    @Override
    public boolean resize(int width, int height) {
        aspectLocked = false;
        return super.resize(width, height);
    }

    @Override
    public boolean checkValue(long value) {
        return super.checkValue(value);
    }

    /**
     * Sets the timeline range through the superclass, then marks dirty.
     */
    public VisualM updateTimelineRange(int start, int end) {
        super.setTimelineRange(start, end);
        dirty.mark(1L);
        return this;
    }

    /**
     * Reads slot 20 as an int; setRotation keeps the angle in the low 32 bits of that slot.
     */
    public int getRotation() {
        return native_getInteger(20);
    }

    public VisualM setRotation(int angle) {
        // Integer division rounds toward zero, so 135 becomes 90, -100 becomes -90 and 45 becomes
        // 0.
        angle = (angle / 90) * 90;
        long current = native_getLong(20);
        // Keeps the upper 32 bits of slot 20 and clears the lower 32 bits before the angle's 32
        // bits are OR-ed in, so a negative angle does not spill into the upper half.
        current &= 0xFFFFFFFF00000000L;
        current |= (angle & 0xFFFFFFFFL);
        native_setData(20, current);
        dirty.mark(1L);
        return this;
    }

    /**
     * Clip rect from native slot 15, written by setClipRect(Rect); updateAnchor passes it to
     * computeOffset.
     */
    public Rect getClipRect() {
        return decodeRect(native_getLong(15));
    }

    public int getSequence() {
        return native_getInteger(21);
    }

    public void setSequence(int seq) {
        native_setData(21, seq);
        dirty.mark(1L);
    }

    /**
     * Packs start into the high 32 bits and end into the low 32 bits of slot 24. A start or end of
     * 0 or less clears the slot to 0.
     */
    protected void setNativeRange(int start, int end) {
        if (start > 0 && end > 0) {
            // Example: start 1000 and end 5000 store (1000 << 32) | 5000, which getRangeStart and
            // getRangeEnd split back into 1000 and 5000. end is known to be positive here, so its
            // sign extension cannot reach the high half.
            native_setData(24, ((long) start << 32) | end);
        } else {
            native_setData(24, 0);
        }
    }

    /**
     * Passes -1 as both start and end, and the given value as the third argument of applyRange.
     */
    public void setRangeEnd(int end) {
        applyRange(-1, -1, end);
    }

    protected int getRangeStart() {
        // Returns the high 32 bits of slot 24, which setNativeRange fills from start.
        return (int) (native_getLong(24) >> 32);
    }

    protected int getRangeEnd() {
        // Returns the low 32 bits of slot 24, which setNativeRange fills from end.
        return (int) native_getLong(24);
    }

    /**
     * Forwards to the superclass trim range with its last argument set to true.
     */
    public void applyRange(int start, int end, int duration) {
        super.setTrimRange(start, end, duration, true);
    }

    public String getSourcePath() {
        return getStringProperty(1);
    }

    public void setSourcePath(String path) {
        setProperty(1, 0L, path);
    }

    /**
     * Checks a media path before handing it to the superclass. Null and paths starting with main
     * in any letter case pass straight through. When the file is not accessible but the path from
     * getAppTag is, that path is used instead: its size is probed into width and height, the show
     * rect is cleared and missingFile is set.
     */
    @Override
    protected void setMediaPath(String src) {
        if (src != null && !src.toLowerCase().startsWith("main")) {
            if (!EnhanceVideoEditor.isFileAccessible(src)
                    && EnhanceVideoEditor.isFileAccessible(EnhanceVideoEditor.getAppTag())) {
                VideoEncodeConfig config = new VideoEncodeConfig();
                EnhanceVideoEditor.probeMediaInfo(EnhanceVideoEditor.getAppTag(), config, null);
                setWidth((float) config.getWidth());
                setHeight((float) config.getHeight());
                LogUtils2.warn("AlvaZa(MediaObject)", "Media path " + src + " not exists.");
                // Both rect and clip are null here, so slots 16 and 17 are set to 0 and the
                // animation clip rule does not apply.
                setRect((Rect) null);
                missingFile = true;
                src = EnhanceVideoEditor.getAppTag();
            }
        }
        super.setMediaPath(src);
    }

    /**
     * Goes through setAnchor(int, PointF), which uses one value as both group and sub, so sub here
     * also becomes the anchor group.
     */
    public void setAnchorDefault(int sub) {
        setAnchor(sub, new PointF(0.5f, 0.5f));
    }

    /**
     * Anchors at the centre (0.5, 0.5) of the given group and sub, and marks dirty.
     */
    public void setAnchorCenter(int group, int sub) {
        setAnchor(group, sub, new PointF(0.5f, 0.5f));
    }

    public void setAnchor(int AnchorGroup, int sub, PointF pointF) {
        updateAnchor(AnchorGroup, sub, pointF, true);
    }

    /**
     * Republishes the stored anchor without marking dirty. Code that changes the rects, the
     * animation or the editor state calls it so the offset matches the new values.
     */
    private void refreshAnchor() {
        updateAnchor(anchorMode, anchorSub, anchorPoint, false);
    }

    /**
     * Stores a copy of pointF, or the centre when it is null, then publishes group, sub and the
     * point into native slot 65541 as two ints and two floats. The modal's offset goes into a
     * separate copy, so anchorPoint keeps the caller's value and each refresh starts again from it
     * instead of adding offsets up. b decides whether dirty is marked.
     */
    private void updateAnchor(int anchorGroupIndex, int anchorSub, PointF pointF, boolean b) {
        if (pointF == null) {
            this.anchorPoint = new PointF(0.5f, 0.5f);
        } else {
            this.anchorPoint = new PointF(pointF.x, pointF.y);
        }

        PointF xy = anchorPoint;
        if (anchor != null) {
            xy = new PointF(anchorPoint.x, anchorPoint.y);
            anchor.computeOffset(xy, getSrcRect(), getClipRect());
        }
        this.anchorMode = anchorGroupIndex;
        this.anchorSub = anchorSub;

        ByteStream.ByteWriter w = ByteStream.ByteWriter.obtain();
        w.writeInt(anchorGroupIndex);
        w.writeInt(anchorSub);
        w.writeFloat(xy.x);
        w.writeFloat(xy.y);

        //publish data
        native_setData(65541, w.marshall());

        w.recycle();
        if (b)
            dirty.mark(1L);
    }

    void setTransitionFirst(T first) {
        native_setData(11, first.getNativeHandle());
    }

    int getTransitionFirst() {
        return native_getInteger(11);
    }

    void setTransitionSecond(T second) {
        native_setData(12, second.getNativeHandle());
    }

    int getTransitionSecond() {
        return native_getInteger(12);
    }

    /**
     * Defaults to LINER and passes no AnchorModal, so any modal set earlier is dropped.
     */
    public void setAnimation(VisualM.AnimationType type) {
        setAnimation(type, Interpolator2.LINER);
    }

    public void setAnimation(AnimationType type,
            Interpolator2 interpolator
    ) {
        applyAnimation(type, interpolator, null);
    }

    /**
     * The modal's own interpolator type is used, because applyAnimation takes it when interpolator
     * is null.
     */
    public void setAnimation(AnimationType type, AnchorModal anchorModal) {
        applyAnimation(type, null, anchorModal);
    }

    /**
     * 取得动画类型
     *
     * @return
     */
    public AnimationType getAnimation() {
        // Takes the low 16 bits of native_getInteger(13) as the animation ordinal; valueOf maps an
        // out-of-range value to STATIC.
        return AnimationType.valueOf(native_getInteger(13) & 0xFFFF);
    }

    /**
     * Publishes the animation and interpolator to slot 13, and the modal's bytes to slot 65539
     * when there is a modal. It then stores the modal and republishes the anchor so the offset
     * follows the new modal.
     */
    private void applyAnimation(AnimationType animation,
            Interpolator2 interpolator,
            AnchorModal anchorModal
    ) {
        if (interpolator == null && anchorModal != null) {
            interpolator = anchorModal.getType();
        }
        // The animation ordinal fills the low bits and the interpolator ordinal fills the high 32
        // bits. Example: ZOOM_IN (2) with DECELERATE (3) stores (3L << 32) | 2. A null
        // interpolator falls back to LINER.
        final long type = animation.ordinal()
                | ((long) (interpolator == null ? Interpolator2.LINER : interpolator).ordinal() << 32);
        native_setData(13, type);
        // With a null modal, slot 65539 is left as it was and only the Java field is cleared.
        if (anchorModal != null) {
            native_setData(65539, anchorModal.toBytes());
        }
        this.anchor = anchorModal;
        dirty.mark(1L);

        refreshAnchor();
    }

    public boolean isFlag512() {
        return hasFlag(FLAG_BIT9);
    }

    /**
     * Toggles FLAG_BIT9 (value 512) only when the state changes. init decides whether that change
     * marks dirty with 2.
     */
    protected void setFlag512(boolean isFlag512, boolean init) {
        boolean flag = isFlag512();
        if (flag != isFlag512) {
            if (isFlag512)
                addFlag(FLAG_BIT9);
            else {
                clearFlag(FLAG_BIT9);
            }
            if (init)
                dirty.mark(2L);
        }
    }

    public void setFlag512(boolean flag1) {
        setFlag512(flag1, true);
    }

    public boolean isFlag64() {
        return hasFlag(FLAG_BIT6);
    }

    /**
     * Changes bit 6 (value 64) only when needed; unlike setFlag512, it marks nothing dirty.
     */
    private VisualM setFlag64Internal(boolean flag64, boolean notify) {
        if (isFlag64() != flag64) {
            if (flag64) {
                addFlag(FLAG_BIT6);
            } else {
                clearFlag(FLAG_BIT6);
            }
        }
        return this;
    }

    public VisualM setFlag64(boolean flag64) {
        return setFlag64Internal(flag64, true);
    }

    /**
     * Bit 16 holds pair and bit 17 holds init, but bit 17 is set only together with bit 16, and
     * clearing pair clears both. Any call where either value differs from its bit marks dirty with
     * 2.
     */
    public void setPairFlags(boolean pair, boolean init) {
        if (pair != hasFlag(FLAG_BIT16) || init != hasFlag(FLAG_BIT17)) {
            if (pair) {
                addFlag(FLAG_BIT16);
                if (init)
                    addFlag(FLAG_BIT17);
                else
                    clearFlag(FLAG_BIT17);
            } else {
                clearFlag(FLAG_BIT16);
                clearFlag(FLAG_BIT17);
            }
            dirty.mark(2L);
        }
    }

    /**
     * 设置前景对
     *
     * @param pair
     */
    public void setPairFlag(boolean pair) {
        // Sets the pair with init true, so bit 17 is set along with bit 16.
        setPairFlags(pair, true);
    }

    /**
     * Flag bits 8, 14, 1, 0 and 21 are written on every call, and none of these setters marks
     * dirty.
     */
    public VisualM setFlagBit8(boolean flag8) {
        if (flag8)
            addFlag(FLAG_BIT8);
        else {
            clearFlag(FLAG_BIT8);
        }
        return this;
    }

    public VisualM setFlagBit14(boolean flagBit14) {
        if (flagBit14) {
            addFlag(FLAG_BIT14);
        } else {
            clearFlag(FLAG_BIT14);
        }
        return this;
    }

    public void setFlagBit1(boolean singleImage) {
        if (singleImage)
            addFlag(FLAG_BIT1);
        else {
            clearFlag(FLAG_BIT1);
        }
    }

    public void setFlagBit0(boolean singleImage) {
        if (singleImage)
            addFlag(FLAG_BIT0);
        else {
            clearFlag(FLAG_BIT0);
        }
    }

    /**
     * The array holders pass null for the end value and the interpolator, so they write a null
     * second object and interpolator 0.
     */
    private static class ByteArrayParam extends ParamValue<byte[]> {
        ByteArrayParam(byte[] v) {
            super(v, null, null);
        }
    }

    private static class PointArrayParam extends ParamValue<PointF[]> {
        PointArrayParam(PointF[] v) {
            super(v, null, null);
        }
    }

    private static class PointParam extends ParamValue<Point> {
        PointParam(Point value1,
                Point value2,
                Interpolator2 interpolator
        ) {
            super(value1, value2, interpolator);
        }
    }

    private static class PointFParam extends ParamValue<PointF> {
        PointFParam(PointF value1,
                PointF value2,
                Interpolator2 interpolator
        ) {
            super(value1, value2, interpolator);
        }
    }

    private static class RectFParam extends ParamValue<RectF> {
        RectFParam(RectF value1,
                RectF value2,
                Interpolator2 interpolator
        ) {
            super(value1, value2, interpolator);
        }
    }

    private static class RectParam extends ParamValue<Rect> {
        RectParam(Rect value1,
                Rect value2,
                Interpolator2 interpolator
        ) {
            super(value1, value2, interpolator);
        }
    }

    /**
     * IntRangeParam and IntParam both hold Integers. IntParam sets extra to 1, and that is the
     * only difference between the two in the written stream.
     */
    private static class IntRangeParam extends ParamValue<Integer> {
        IntRangeParam(int value1,
                int value2,
                Interpolator2 interpolator
        ) {
            super(value1, value2, interpolator);
        }
    }

    private static class IntParam extends ParamValue<Integer> {
        IntParam(int value,
                int value1,
                Interpolator2 interpolator
        ) {
            super(value, value1, interpolator);
            setExtra(1);
        }
    }

    private static class FloatParam extends ParamValue<Float> {
        FloatParam(float value1,
                float value2,
                Interpolator2 interpolator
        ) {
            super(value1, value2, interpolator);
        }
    }

    /**
     * One parameter value: a start, an end and an interpolator, followed by an extra int that is 1
     * for IntParam and 0 otherwise.
     */
    private static class ParamValue<T> {
        private final T first;
        private final T end;
        private final Interpolator2 interp;
        private int extra;

        public T getFirst() {
            return first;
        }

        public void writeTo(ByteStream.ByteWriter writer) {
            writer.writeObject(first);
            writer.writeObject(end);
            // A null interpolator is written as 0, the same as LINER's ordinal.
            writer.writeInt(interp == null ? 0 : interp.ordinal());
            writer.writeInt(extra);
        }

        public ParamValue<T> setExtra(int extra) {
            this.extra = extra;
            return this;
        }

        ParamValue(T value1,
                T value2,
                Interpolator2 interp
        ) {
            this.interp = interp;
            this.first = value1;
            this.end = value2;
        }
    }

    /**
     * Sets FLAG_BIT11, then writes tag as four little-endian bytes to native slot 0 and data to
     * slot 1. Null or empty data leaves slot 1 as it was.
     */
    protected void setData(int tag, byte[] data) {
        addFlag(FLAG_BIT11);
        final ByteBuffer buffer = ByteBuffer.allocate(4);
        ((Buffer) buffer.order(ByteOrder.LITTLE_ENDIAN)).rewind();
        // putInt follows the buffer's byte order, so the order call must come first; tag 1 becomes
        // bytes 01 00 00 00.
        buffer.putInt(tag);
        native_setData(0, buffer.array());
        if (data != null && data.length > 0) {
            native_setData(1, data);
        }
    }


    /**
     * Publishes the marshalled parameters to slot 65540, or null when blend is null, and marks
     * dirty, but only when a different object is passed.
     */
    public VisualM setBlend(BlendParameters blend) {
        if (blend != this.blend) {
            this.blend = blend;
            native_setData(65540, blend == null ? null : blend.marshall());
            dirty.mark(1L);
        }
        return this;
    }

    /**
     * Synchronized. It reads the group field once, so the null check and removeChild use the same
     * reference, and it detaches from the group before the superclass releases native state.
     */
    @Override
    public synchronized void release() {
        MGroup group = this.group;
        if (group != null) {
            group.removeChild(this);
        }
        super.release();
    }

    /**
     * Asks the engine to order this object relative to model, passing before and after as given.
     * Objects inside a group are refused with -4 and an error log, whether the group belongs to
     * this object or to model. A null model is sent as handle 0. The writer is recycled on every
     * path, including the early return.
     */
    public int setOrderBy(VisualM model, boolean before, boolean after) {
        final ByteStream.ByteWriter writer = ByteStream.ByteWriter.obtain();
        try {
            if ((model != null && model.getGroup() != null) || getGroup() != null) {
                LogUtils2.error("AlvaZa(MediaObject)",
                        "orderBy is unsupported.");
                return -4;
            }
            writer.writeLong(model == null ? 0 : model.m_lNativeHandle);
            writer.writeBoolean(before);
            writer.writeBoolean(after);
            // Returns whatever native_setData reports for slot 131073.
            return native_setData(131073, writer.marshall());
        } finally {
            writer.recycle();
        }
    }

    /**
     * Adds the four corner keys to array slot 5 in the order top-left, top-right, bottom-left,
     * bottom-right, or four zeros for a null quad, each with index -1. When low is 0 or more, low
     * and high are packed into one long in array slot 6.
     */
    public void setQuad(Quad2 quad, int low, int high) {
        long last;
        if (quad != null) {
            native_setArrayData(5, -1, quad.topLeftKey());
            native_setArrayData(5, -1, quad.topRightKey());
            native_setArrayData(5, -1, quad.bottomLeftKey());
            last = quad.bottomRightKey();
        } else {
            last = 0L;
            native_setArrayData(5, -1, 0L);
            native_setArrayData(5, -1, 0L);
            native_setArrayData(5, -1, 0L);
        }
        native_setArrayData(5, -1, last);
        if (low >= 0) {
            // Shift binds tighter than OR, so this is low | (high << 32). low is at least 0 here,
            // so no sign bits spill into the high half. Example: low 5 and high 2 give (2L << 32)
            // | 5.
            native_setArrayData(6, -1, low | (long) high << 32);
        }
        dirty.mark(1L);
    }

    /**
     * Empties slots 5 and 6 first, then passes low -1, so only the corners are written and slot 6
     * stays empty.
     */
    public void setQuad(Quad2 quad) {
        clearQuad();
        setQuad(quad, -1, 0);
    }

    /**
     * Empties both array slots without marking dirty.
     */
    public void clearQuad() {
        native_removeArrayData(5);
        native_removeArrayData(6);
    }

    /**
     * Parameters for one frame block: typed values by key, strings, flags with optional per-flag
     * values, options, mode, a scale size and the index the block belongs to. writeTo produces the
     * form sent to the engine, and VisualM's encoders copy, trim and re-index these blocks.
     */
    public static final class FrameParams {
        /**
         * Not final, because resetToBasics and removeBasicParams swap in a filtered map.
         */
        private HashMap<String, ParamValue<?>> values = new HashMap<>();
        private final HashMap<String, String> strings = new HashMap<String, String>();
        /**
         * Values attached to flags by addFlagWithValue, keyed by flag; clearFlag removes the entry
         * together with the bit.
         */
        private final SparseArray<Integer> extras = new SparseArray<>();

        private int sizeX;
        private int sizeY;
        private int mode;
        private int flags;
        private int options;
        /**
         * writeTo does not write the index; setParamList reads it to choose the index the block is
         * encoded under.
         */
        public int index;

        public FrameParams setScaleSize(int sizeX, int sizeY) {
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            return this;
        }

        /**
         * ORs bits in, and only clearOption removes them, so options accumulate across calls.
         */
        public FrameParams addOptions(int options) {
            this.options |= options;
            return this;
        }


        public int getMode() {
            return mode;
        }

        public FrameParams setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Clears the bits and drops the value stored for exactly that flag key. Example:
         * clearFlag(3) clears bits 1 and 2 but removes only an extras entry keyed 3.
         */
        public FrameParams clearFlag(int flag) {
            this.flags &= ~flag;
            extras.remove(flag);
            return this;
        }

        public FrameParams clearOption(int options) {
            this.options &= ~options;
            return this;
        }

        public FrameParams setOption1(boolean enabled) {
            if (enabled) {
                addOptions(1);
            } else {
                clearOption(1);
            }
            return this;
        }

        public FrameParams setFlag16(boolean enabled) {
            if (enabled) {
                addFlag(16);
            } else {
                clearFlag(16);
            }
            return this;
        }

        /**
         * Stores start and end under the key default; the FrameParams(float) constructors and
         * copyWithDefault rely on this key.
         */
        public FrameParams setDefaultFloat(float value) {
            return setDefaultFloat(value, value, Interpolator2.LINER);
        }

        public FrameParams setDefaultFloat(float value1,
                float value2,
                Interpolator2 interp
        ) {
            return setFloat("default", value1, value2, interp);
        }

        public FrameParams setFloat(String key, float value1, float value2) {
            return setFloat(key, value1, value2, Interpolator2.LINER);
        }

        public FrameParams setFloat(String key, float value) {
            return setFloat(key, value, value, Interpolator2.LINER);
        }

        public FrameParams setFloat(String key, float value1, float value2,
                Interpolator2 interp
        ) {
            // A NaN start stores nothing and leaves any earlier value under key; a NaN end becomes
            // the start. Example: (0.3, NaN) stores 0.3 to 0.3.
            if (!Float.isNaN(value1)) {
                if (Float.isNaN(value2))
                    value2 = value1;
                values.put(key, new FloatParam(value1, value2, interp));
            }
            return this;
        }

        /**
         * Returns the start of a float value, or negative infinity when key is missing or holds
         * another type. applyLightParams relies on that to skip absent keys.
         */
        private float getFloat(String key) {
            if (values.containsKey(key) && values.get(key) instanceof FloatParam) {
                return ((FloatParam) values.get(key)).getFirst().floatValue();
            }
            return Float.NEGATIVE_INFINITY;
        }

        public FrameParams setIntRange(String key, int value) {
            return setIntRange(key, value, value, Interpolator2.LINER);
        }

        public FrameParams setIntRange(String key, int value1, int value2) {
            return setIntRange(key, value1, value2, Interpolator2.LINER);
        }

        public FrameParams setIntRange(String key,
                int value1,
                int value2,
                Interpolator2 interpolator
        ) {
            values.put(key, new IntRangeParam(value1, value2, interpolator));
            return this;
        }

        public FrameParams setIntParam(String key, int value) {
            return setIntParam(key, value, value, null);
        }

        public FrameParams setIntParam(String key, int value1, int value2) {
            return setIntParam(key, value1, value2, null);
        }

        public FrameParams setIntParam(String key,
                int value1,
                int value2,
                Interpolator2 interpolator
        ) {
            values.put(key, new IntParam(value1, value2, interpolator));
            return this;
        }

        /**
         * The end point is null, so the block holds a single position.
         */
        public FrameParams setPoint(String key, Point value) {
            return setPoint(key, value, null, Interpolator2.LINER);
        }

        public FrameParams setPoint(String key,
                Point value1,
                Point value2,
                Interpolator2 interpolator
        ) {
            values.put(key, new PointParam(value1, value2, interpolator));
            return this;
        }

        public FrameParams setPointF(String key, PointF value) {
            return setPointF(key, value, null, Interpolator2.LINER);
        }

        public FrameParams setPointF(String key, PointF value1, PointF value2) {
            return setPointF(key, value1, value2, Interpolator2.LINER);
        }

        public FrameParams setPointF(String key,
                PointF value1,
                PointF value2,
                Interpolator2 interpolator
        ) {
            values.put(key, new PointFParam(value1, value2, interpolator));
            return this;
        }

        public FrameParams setRect(String key, Rect value) {
            return setRect(key, value, null, Interpolator2.LINER);
        }

        public FrameParams setRect(String key,
                Rect value1,
                Rect value2,
                Interpolator2 interpolator
        ) {
            values.put(key, new RectParam(value1, value2, interpolator));
            return this;
        }

        public FrameParams setRectF(String key, RectF value) {
            return setRectF(key, value, null, Interpolator2.LINER);
        }

        public FrameParams setRectF(String key, RectF value1, RectF value2) {
            return setRectF(key, value1, value2, Interpolator2.LINER);
        }

        public FrameParams setRectF(String key,
                RectF value1,
                RectF value2,
                Interpolator2 interpolator
        ) {
            values.put(key, new RectFParam(value1, value2, interpolator));
            return this;
        }

        /**
         * Strings reach writeTo's stream only through getFilePath's four keys and the ffmpeg
         * filter key; other string keys are not written.
         */
        public FrameParams setString(String key, String value) {
            strings.put(key, value);
            return this;
        }

        public FrameParams setBytes(String key, byte[] data) {
            values.put(key, new ByteArrayParam(data));
            return this;
        }

        public FrameParams setPointArray(String key, PointF[] points) {
            values.put(key, new PointArrayParam(points));
            return this;
        }

        /**
         * Sets bits without touching extras, so a value added earlier for the flag stays.
         */
        public FrameParams addFlag(int flag) {
            flags |= flag;
            return this;
        }

        /**
         * SparseArray.append adds at the end when the key is the largest so far and otherwise acts
         * like put, so a repeated flag replaces its value.
         */
        public FrameParams addFlagWithValue(int flag,
                int value
        ) {
            addFlag(flag);
            extras.append(flag, value);
            return this;
        }

        /**
         * Each constructor stores its value under the key default: a RectF, an int colour range,
         * or a float range.
         */
        public FrameParams(RectF rect) {
            setRectF("default", rect);
        }

        public FrameParams(int color) {
            this(color, color);
        }

        public FrameParams(int colorStart, int colorEnd) {
            setIntRange("default", colorStart, colorEnd);
        }

        public FrameParams(float value) {
            this(value, value, Interpolator2.LINER);
        }

        public FrameParams(float start, float end, Interpolator2 interpolator) {
            setDefaultFloat(start, end, interpolator);
        }

        /**
         * setFloat refuses the NaN default, so a block made this way has no values.
         */
        public FrameParams() {
            this(Float.NaN);
        }

        /**
         * putAll copies the map entries, but the ParamValue objects and the Rect or PointF values
         * inside them are shared with other.
         */
        public FrameParams(FrameParams other) {
            this();
            this.values.putAll(other.values);
            this.strings.putAll(other.strings);
            this.sizeX = other.sizeX;
            this.sizeY = other.sizeY;
            this.flags = other.flags;
            this.options = other.options;
            this.mode = other.mode;
            this.index = other.index;
        }

        /**
         * Keeps only the twelve basic adjustment keys in a new map, zeroes the scale size and
         * drops all strings; flags, extras, options and mode stay. encodeFrame uses it for the
         * index-0 block that comes before a batched block.
         */
        void resetToBasics() {
            HashMap<String, ParamValue<?>> keySet = new HashMap<>();
            for (String key : values.keySet()) {
                if (key.equals("brightness") || key.equals("contrast") || key.equals("exposure") || key.equals("saturation")
                        || key.equals("temperature") || key.equals("tint") ||
                        key.equals("sharpen") || key.equals("highlights")
                        || key.equals("shadows") || key.equals("lightsensation")
                        || key.equals("fadeColor") || key.equals("feather")) {
                    keySet.put(key, values.get(key));
                }
            }
            setScaleSize(0, 0);
            values = keySet;
            strings.clear();
        }

        /**
         * The complement of resetToBasics over the same twelve keys: every other value stays, and
         * scale size and strings are left alone.
         */
        void removeBasicParams() {
            HashMap<String, ParamValue<?>> keySet = new HashMap<>();
            for (String key : values.keySet()) {
                if (!key.equals("brightness") && !key.equals("contrast") && !key.equals("exposure") && !key.equals("saturation")
                        && !key.equals("temperature") && !key.equals("tint") &&
                        !key.equals("feather") &&
                        !key.equals("sharpen") && !key.equals("highlights")
                        && !key.equals("shadows") && !key.equals("lightsensation")
                        && !key.equals("fadeColor")) {
                    keySet.put(key, values.get(key));
                }
            }
            values = keySet;
        }

        FrameParams copy() {
            return new FrameParams(this);
        }

        /** Writes this block into helper as one byte array (the writeTo(ByteWriter) layout). */
        public void serialize(nativedata.ParcelHelper helper) {
            ByteStream.ByteWriter writer = ByteStream.ByteWriter.obtain();
            writeTo(writer);
            helper.writeByteArray(writer.marshall());
            writer.recycle();
        }

        /**
         * Stream layout: flags, extras, options, mode, sizeX, sizeY, the value count, then each
         * key followed by its value, then the file path and the ffmpeg filter string. Entries
         * follow HashMap iteration order, which need not match insertion order. The count includes
         * null values, which is why a null value still writes a placeholder pair.
         */
        public void writeTo(ByteStream.ByteWriter stream) {
            stream.writeInt(flags);
            stream.writeObject(extras);
            stream.writeInt(options);
            stream.writeInt(mode);
            stream.writeInt(sizeX);
            stream.writeInt(sizeY);
            stream.writeInt(values.size());
            for (String key : values.keySet()) {
                ParamValue<?> value = values.get(key);
                if (value != null) {
                    stream.writeString(key);
                    value.writeTo(stream);
                } else {
                    stream.writeString(null);
                    new VisualM.FloatParam(0, 0, Interpolator2.LINER).writeTo(stream);
                }
            }
            // Writes the first of the four path keys that is present, in getFilePath's order, or
            // null when none is set.
            stream.writeString(getFilePath());
            stream.writeString(strings.get(STICKER_FFMPEG_FILTER));
        }

        public FrameParams setIndex(int index) {
            this.index = index;
            return this;
        }

        /** Id of what the parameters are for (an animation, mask or filter id). */
        public int id;
        /** Kind of the parameter block (e.g. 3 = a size block of a label). */
        public int type;
        /** Filter flags of a filter block. */
        public int filterType;
        /** Registered filter id of a filter block. */
        public int filterId;
        /** Effect id of an effect block. */
        public int effectId;
        /**
         * The time fields, reverse and the public ids above are not part of writeTo's stream.
         */
        private int startTime, endTime;
        private int cycleDuration;
        private boolean reverse;

        /** The span (ms) the parameters run over, from the first values to the second. */
        public FrameParams setTimeRange(int start, int end) {
            startTime = start;
            // An end before start is raised to start: (500, 200) gives a span from 500 to 500.
            endTime = Math.max(start, end);
            return this;
        }

        public FrameParams setRange(int start, int end) {
            return setTimeRange(start, end);
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        /** Length of one cycle (ms) for repeating animations. */
        public FrameParams setCycleDuration(int ms) {
            // Negative lengths become 0.
            cycleDuration = Math.max(0, ms);
            return this;
        }

        public int getCycleDuration() {
            return cycleDuration;
        }

        /** Runs the parameters backwards (end values first). */
        public FrameParams setReverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public boolean isReverse() {
            return reverse;
        }

        /** Sets the flag bits selected by mask to value. */
        public FrameParams setFlags(int value, int mask) {
            // Example: flags 1010 (binary), value 0100 and mask 0110 give (1010 & 1001) | 0100 =
            // 1100; bits outside the mask are kept.
            flags = (flags & ~mask) | (value & mask);
            return this;
        }

        public int getFlags() {
            return flags;
        }

        /** The same as {@link #setFlags(int, int)}. */
        public FrameParams setValue(int value, int mask) {
            return setFlags(value, mask);
        }

        /** The first colour of a colour block (made with FrameParams(int) or (int, int)). */
        public int getStartColor() {
            // Works for any integer default, whether from setIntRange or setIntParam; a float,
            // rect or missing default gives 0.
            ParamValue<?> v = values.get("default");
            if (v != null && v.getFirst() instanceof Integer) {
                return (Integer) v.getFirst();
            }
            return 0;
        }

        /**
         * The addParam, putInt, putFloat, other put methods, setValue and setColor methods below
         * are aliases of the typed setters above and keep their rules, such as a NaN float leaving
         * the key unset.
         */
        public FrameParams addParam(String key, float value) {
            return setFloat(key, value);
        }

        public FrameParams addParam(String key, float value1, float value2) {
            return setFloat(key, value1, value2);
        }

        /**
         * Integer pairs here go to setIntParam (extra 1), while setColor goes to setIntRange
         * (extra 0), so the two write different extra values for the same numbers.
         */
        public FrameParams addParam(String key, int value1, int value2) {
            return setIntParam(key, value1, value2);
        }

        public FrameParams addParam(String key, PointF value1, PointF value2) {
            return setPointF(key, value1, value2);
        }

        public FrameParams addRangeParam(String key, float value1, float value2) {
            return setFloat(key, value1, value2);
        }

        public FrameParams put(String key, int value) {
            return setIntParam(key, value);
        }

        public FrameParams put(String key, float value) {
            return setFloat(key, value);
        }

        public FrameParams put(String key, String value) {
            return setString(key, value);
        }

        public FrameParams put(String key, Point value) {
            return setPoint(key, value);
        }

        public FrameParams put(String key, PointF value) {
            return setPointF(key, value);
        }

        public FrameParams put(String key, Rect value) {
            return setRect(key, value);
        }

        public FrameParams put(String key, RectF value) {
            return setRectF(key, value);
        }

        public FrameParams putInt(String key, int value) {
            return setIntParam(key, value);
        }

        public FrameParams putFloat(String key, float value) {
            return setFloat(key, value);
        }

        public FrameParams putFloatPair(String key, float value1, float value2) {
            return setFloat(key, value1, value2);
        }

        public FrameParams putRect(String key, RectF value) {
            return setRectF(key, value);
        }

        public FrameParams putRectPair(String key, RectF value1, RectF value2) {
            return setRectF(key, value1, value2);
        }

        public FrameParams putParam(String key, int value) {
            return setIntParam(key, value);
        }

        /** A flag carrying a value. */
        public FrameParams putParam(int flag, int value) {
            return addFlagWithValue(flag, value);
        }

        public FrameParams setIntValue(String key, int value) {
            return setIntParam(key, value);
        }

        /** A colour parameter (ARGB), interpolated between the two colours. */
        public FrameParams setColor(String key, int color) {
            return setIntRange(key, color, color);
        }

        public FrameParams setColor(String key, int color1, int color2) {
            return setIntRange(key, color1, color2);
        }

        public FrameParams setValue(String key, String value) {
            return setString(key, value);
        }

        public FrameParams setValue(String key, float value) {
            return setFloat(key, value);
        }

        public FrameParams setValue(String key, float value1, float value2) {
            return setFloat(key, value1, value2);
        }

        public FrameParams setValue(String key, int value) {
            return setIntParam(key, value);
        }

        public FrameParams setValue(String key, int value1, int value2) {
            return setIntParam(key, value1, value2);
        }

        public FrameParams setValue(String key, PointF value) {
            return setPointF(key, value);
        }

        public FrameParams setValue(String key, PointF value1, PointF value2) {
            return setPointF(key, value1, value2);
        }

        /**
         * @return path for filter
         */
        private String getFilePath() {
            // Order of preference: AC_FILE_PATH, LOOKUP_FILTER_PATH, RESOURCE_PATH, then
            // STRING_SHADER. Only the first present one is written, so when two are set the later
            // one is not written.
            if (strings.containsKey(AC_FILE_PATH)) {
                return strings.get(AC_FILE_PATH);
            } else if (strings.containsKey(LOOKUP_FILTER_PATH)) {
                return strings.get(LOOKUP_FILTER_PATH);
            } else if (strings.containsKey(RESOURCE_PATH)) {
                return strings.get(RESOURCE_PATH);
            } else if (strings.containsKey(STRING_SHADER)) {
                return strings.get(STRING_SHADER);
            } else {
                return null;
            }
        }

        /**
         * Builds a block whose only value is default = amount, and copies flags, extras, options,
         * scale size and mode. Strings, other values, the index and the public ids are left out.
         */
        FrameParams copyWithDefault(float amount) {
            FrameParams copied = new FrameParams(amount);
            copied.flags = flags;
            for (int i = 0; i < extras.size(); i++) {
                int k = extras.keyAt(i);
                copied.extras.put(k, extras.get(k));
            }
            copied.options = options;
            copied.sizeX = sizeX;
            copied.sizeY = sizeY;
            copied.mode = mode;
            return copied;
        }

    }

    /**
     * String keys read by getFilePath and writeTo.
     */
    private static final String AC_FILE_PATH = "acvfitlerpath";
    private static final String LOOKUP_FILTER_PATH = "lookupfilterpath";
    private static final String RESOURCE_PATH = "path_resource";
    private static final String STRING_SHADER = "stringshader";
    private static final String STICKER_FFMPEG_FILTER = "ffmpegFilter";

    /**
     * Republishes only when the path or the look differs: the path goes to property 1, the look
     * bytes go to slot 65546, and dirty is marked. The stored config is a copy, made after the
     * comparison has passed.
     */
    public VisualM setLook(String pathname, int start, int end, Rect rect) {
        LookConfig lookConfig = new LookConfig(start, end, rect);
        // For this form, params is null on both sides, so LookConfig.equals depends on start, end,
        // rect and enabled.
        if (!EditorUtils.objectsEqual(pathname, getSourcePath())||!EditorUtils.objectsEqual(this.lookConfig, lookConfig)) {
            setProperty(1, 0L, pathname);
            this.lookConfig = new LookConfig(lookConfig);
            native_setData(65546, this.lookConfig.toBytes());
            dirty.mark(1L);
        }
        return this;
    }

    /**
     * Same as the range form, but for a list of FrameParams with an on/off switch.
     * LookConfig.equals compares the lists by reference, so a new list object with equal contents
     * does not count as equal.
     */
    public VisualM setLook(String acFilePath, boolean enable, List<FrameParams> frameParams) {
        LookConfig lookConfig = new LookConfig(frameParams, enable);
        if (!EditorUtils.objectsEqual(acFilePath, getSourcePath())||!EditorUtils.objectsEqual(this.lookConfig, lookConfig)) {
            setProperty(1, 0L, acFilePath);
            // Keeps the caller's list itself. Later changes to it alter this.lookConfig but not
            // the bytes already in slot 65546.
            this.lookConfig = lookConfig;
            native_setData(65546, lookConfig.toBytes());
            dirty.mark(1L);
        }
        return this;
    }

    /**
     * An empty argument list becomes the single index-0 default block through setParamList.
     */
    public VisualM setParamArray(FrameParams... frameParams) {
        setParamList(Arrays.asList(frameParams));
        return this;
    }

    /**
     * Toggles bit 7 (value 128) only when the state changes; init decides whether dirty is marked
     * with 2.
     */
    protected void setFlag128(boolean flag128, boolean init) {
        if (flag128 != hasFlag(FLAG_BIT7)) {
            if (flag128) {
                addFlag(FLAG_BIT7);
            } else {
                clearFlag(FLAG_BIT7);
            }
            if (init)
                dirty.mark(2L);
        }
    }

    public void setFlag128(boolean flag128) {
        setFlag128(flag128, true);
    }

    /**
     * The last look published by setLook, null until its first call.
     */
    private LookConfig lookConfig;

    /**
     * The look settings sent to slot 65546: a start and an end, a rect, an on/off switch and an
     * optional list of FrameParams.
     */
    private static class LookConfig {

        private final int start;
        private final int end;
        private final Rect rect;
        private boolean enabled;
        private List<FrameParams> params;

        /**
         * The rect is copied, so later changes to the caller's Rect do not alter the stored look.
         */
        public LookConfig(int start, int end, Rect rect) {
            this.start = start;
            this.end = end;
            this.rect = new Rect(rect);
        }

        public LookConfig(LookConfig other) {
            this(other.start, other.end, other.rect);
            this.params = other.params;
            this.enabled = other.enabled;
        }

        /**
         * List form: start 0, end 255 and no rect.
         */
        public LookConfig(List<FrameParams> params, boolean enabled) {
            this.start = 0;
            this.end = 255;
            this.rect = null;
            this.enabled = enabled;
            this.params = params;
        }

        /**
         * Each block is written as the int 6 followed by its writeTo bytes; null params give an
         * empty array.
         */
        private byte[] encodeParams() {
            final ByteStream.ByteWriter writer = ByteStream.ByteWriter.obtain();
            try {
                if (params != null) {
                    for (VisualM.FrameParams param : params) {
                        writer.writeInt(6);
                        param.writeTo(writer);
                    }
                }
                return writer.marshall();
            } finally {
                writer.recycle();
            }
        }

        /**
         * Layout: start, end, the rect object, enabled, then the params bytes as one byte array.
         */
        byte[] toBytes() {
            final ByteStream.ByteWriter writer = ByteStream.ByteWriter.obtain();
            try {
                writer.writeInt(start);
                writer.writeInt(end);
                writer.writeObject(rect);
                writer.writeBoolean(enabled);
                writer.writeByteArray(encodeParams());
                return writer.marshall();
            } finally {
                writer.recycle();
            }
        }

        @Override
        public boolean equals(Object o) {
            // Object.equals is identity, so this is the same-instance shortcut.
            if (super.equals(o)) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            LookConfig other = (LookConfig) o;
            // params is compared by reference, not by contents.
            return !(!EditorUtils.objectsEqual(other.rect, rect)
                    || other.start != start
                    || other.end != end
                    || other.params != params
                    || other.enabled != enabled);

        }
    }

    /**
     * Republishes the first block's index and the anchor without marking dirty, so the anchor
     * offset is recomputed against the current rects.
     */
    @Override
    public void onEditorUpdate(int param,
            int duration,
            EnhanceVideoEditor editor
    ) {
        applyIndex(false);
        refreshAnchor();
    }

    /**
     * mode serves as both the anchor group and the anchor sub.
     */
    public void setAnchor(int mode, PointF xy) {
        setAnchor(mode, mode, xy);
    }

    /**
     * One key frame: a time, a frame index, flags, an anchor, crop and show rects, an animation
     * with its interpolator, an optional corner quad, a point with a scale, and an alpha. It
     * travels either as a Parcel or as bytes through writeTo.
     */
    public static class KeyFrame implements Parcelable {
        private long time;
        private int frameIndex;
        private int flags;
        private PointF anchor = new PointF(0.5f, 0.5f);
        private RectF cropRect;
        private RectF rect;
        private AnimationType animation = AnimationType.MOVE;
        private Interpolator2 interpolator = Interpolator2.LINER;
        private PointF point = new PointF();
        private Quad2 corners;
        /**
         * NaN means no scale; setPoint then writes 1 into the rect's right and bottom.
         */
        private float scale = Float.NaN;

        public float getScale() {
            return scale;
        }

        public KeyFrame(long time, Quad2 corners) {
            this.time = time;
            setCorners(corners);
        }

        public KeyFrame(long time, PointF point, float scale) {
            this.time = time;
            setPoint(point, scale);
        }

        public KeyFrame(long time, RectF rect, int flags) {
            this(time, rect, flags, null);
        }

        /**
         * rect turned by angle degrees (clockwise) about its center, given as its four corners; an
         * angle of 0 keeps the plain rect.
         */
        public KeyFrame(long time, RectF rect, float angle) {
            this.time = time;
            if (angle == 0 || rect == null) {
                this.rect = rect;
            } else {
                android.graphics.Matrix m = new android.graphics.Matrix();
                m.setRotate(angle, rect.centerX(), rect.centerY());
                // Corners are listed top-left, top-right, bottom-left, bottom-right, the order in
                // which the Quad2 is built below, and rect stays null in this branch. Example:
                // rect (0,0,2,2) turned 90 degrees about (1,1) moves the top-left corner (0,0) to
                // (2,0).
                float[] p = {rect.left, rect.top, rect.right, rect.top, rect.left, rect.bottom, rect.right, rect.bottom};
                m.mapPoints(p);
                setCorners(new Quad2(new PointF(p[0], p[1]), new PointF(p[2], p[3]),
                        new PointF(p[4], p[5]), new PointF(p[6], p[7])));
            }
        }

        /**
         * Takes anchor as given, so a null anchor replaces the centred default.
         */
        public KeyFrame(long time, RectF rect, int flags, PointF anchor) {
            this.time = time;
            this.rect = rect;
            this.flags = flags;
            this.anchor = anchor;
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them; an unknown animation or
         * interpolator ordinal becomes STATIC or LINER.
         */
        protected KeyFrame(Parcel in) {
            this.time = in.readLong();
            this.frameIndex = in.readInt();
            this.flags = in.readInt();
            this.anchor = in.readParcelable(PointF.class.getClassLoader());
            this.cropRect = in.readParcelable(RectF.class.getClassLoader());
            this.rect = in.readParcelable(RectF.class.getClassLoader());
            this.animation = AnimationType.valueOf(in.readInt());
            this.interpolator = Interpolator2.valueOf(in.readInt());
            this.corners = in.readParcelable(Quad2.class.getClassLoader());
            this.point = in.readParcelable(PointF.class.getClassLoader());
            this.scale = in.readFloat();
            this.alpha = in.readInt();
        }

        public KeyFrame setFrameIndex(int frameIndex) {
            this.frameIndex = frameIndex;
            return this;
        }

        public KeyFrame setPoint(PointF point,float scale) {
            // Runs when the point differs, the stored scale is NaN, or the scale changed. A fresh
            // KeyFrame has scale NaN, so the constructor always runs the update. A null point
            // fails equals and leaves the old point in place.
            if(!this.point.equals(point)||Float.isNaN(this.scale)||this.scale!=scale){
                if (point != null) {
                    this.point = new PointF(point.x, point.y);
                }
                // Scales above 300 become 300; NaN stays NaN.
                this.scale=Float.isNaN(scale)?Float.NaN:Math.min(300,scale);
                if(this.rect==null){
                    rect=new RectF();
                }
                // rect holds the point in left and top and the scale in right and bottom, not a
                // real rectangle. Example: point (0.2, 0.3) with scale 1.5 gives (0.2, 0.3, 1.5,
                // 1.5); with a NaN scale, right and bottom are 1.
                if(!Float.isNaN(this.scale))
                rect.set(this.point.x,this.point.y,this.scale,this.scale);
                else rect.set(this.point.x,this.point.y,1,1);
            }
            return this;
        }

        public KeyFrame setCorners(Quad2 corners) {
            this.corners = new Quad2(corners);
            return this;
        }

        private int alpha = 100;

        /** Opacity at this key frame, in percent (0..100). */
        public KeyFrame setAlpha(int alpha) {
            // Clamped into 0..100: -5 becomes 0 and 150 becomes 100.
            this.alpha = Math.max(0, Math.min(100, alpha));
            return this;
        }

        public int getAlpha() {
            return alpha;
        }

        /** Transparency at this key frame, in percent (0 opaque .. 100 clear). */
        public KeyFrame setTransparency(int transparency) {
            // Example: transparency 30 gives alpha 70, and -20 would give 120, which is clamped to
            // 100.
            return setAlpha(100 - transparency);
        }

        /** Writes this key frame into helper as one block of bytes (see writeTo(ByteWriter)). */
        public void writeTo(nativedata.ParcelHelper helper) {
            ByteStream.ByteWriter writer = ByteStream.ByteWriter.obtain();
            try {
                writeTo(writer);
                helper.writeByteArray(writer.marshall());
            } finally {
                writer.recycle();
            }
        }

        /** True when both lists hold the same key frames in the same order. */
        public static boolean isEqual(List<KeyFrame> a, List<KeyFrame> b) {
            // Compares element by element through sameAs. Unlike sameFrames, it does not treat a
            // null list and an empty list as equal.
            if (a == b) {
                return true;
            }
            if (a == null || b == null || a.size() != b.size()) {
                return false;
            }
            for (int i = 0; i < a.size(); i++) {
                if (!a.get(i).sameAs(b.get(i))) {
                    return false;
                }
            }
            return true;
        }

        public static boolean isSame(List<KeyFrame> a, List<KeyFrame> b) {
            return isEqual(a, b);
        }

        /**
         * Corners are compared through their String.valueOf text, and scale with Float.compare, so
         * two NaN scales count as equal.
         */
        private boolean sameAs(KeyFrame o) {
            return o != null && time == o.time && frameIndex == o.frameIndex && flags == o.flags
                    && Objects.equals(anchor, o.anchor) && Objects.equals(cropRect, o.cropRect)
                    && Objects.equals(rect, o.rect) && animation == o.animation
                    && interpolator == o.interpolator && Objects.equals(point, o.point)
                    && Objects.equals(String.valueOf(corners), String.valueOf(o.corners))
                    && Float.compare(scale, o.scale) == 0;
        }

        /**
         * Byte layout: time, frameIndex, flags, anchor, cropRect, rect, the animation and
         * interpolator ordinals, then the corners. A KeyFrame without corners writes one null
         * object where one with corners writes four, so a reader must tell them apart from the
         * first object.
         */
        protected void writeTo(ByteStream.ByteWriter writer) {
            writer.writeLong(time);
            writer.writeInt(frameIndex);
            writer.writeInt(flags);
            writer.writeObject(anchor);
            writer.writeObject(cropRect);
            writer.writeObject(rect);
            writer.writeInt(animation.ordinal());
            writer.writeInt(interpolator.ordinal());
            PointF last;
            if (this.corners == null) {
                last = null;
            } else {
                writer.writeObject(this.corners.getTopLeft());
                writer.writeObject(this.corners.getTopRight());
                writer.writeObject(this.corners.getBottomLeft());
                last = this.corners.getBottomRight();
            }
            writer.writeObject(last);
        }

        public KeyFrame setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * Checks the same fields as sameAs, but compares corners with Objects.equals, so the
         * result depends on Quad2.equals.
         */
        public boolean equalsFrame(VisualM.KeyFrame o) {
            if(o==null)return false;
            return time == o.time
                    &&frameIndex==o.frameIndex
                    &&flags==o.flags
                    &&Float.compare(scale, o.scale) == 0
                    &&Objects.equals(anchor, o.anchor)
                    &&Objects.equals(cropRect, o.cropRect)
                    &&Objects.equals(rect, o.rect)
                    &&Objects.equals(point, o.point)
                    &&Objects.equals(corners, o.corners)
                    &&Objects.equals(animation, o.animation)
                    &&Objects.equals(interpolator, o.interpolator);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the contract with the Parcel constructor; a field added to one must be
         * added to the other at the same place.
         */
        @Override
        public void writeToParcel(Parcel dest,
                int flags
        ) {
            dest.writeLong(this.time);
            dest.writeInt(this.frameIndex);
            dest.writeInt(this.flags);
            dest.writeParcelable(this.anchor, flags);
            dest.writeParcelable(this.cropRect, flags);
            dest.writeParcelable(this.rect, flags);
            dest.writeInt(this.animation.ordinal());
            dest.writeInt(this.interpolator.ordinal());
            dest.writeParcelable(this.corners, flags);
            dest.writeParcelable(this.point, flags);
            dest.writeFloat(this.scale);
            dest.writeInt(this.alpha);
        }

        public static final Creator<KeyFrame> CREATOR = new Creator<KeyFrame>() {
            @Override
            public KeyFrame createFromParcel(Parcel source) {
                return new KeyFrame(source);
            }

            @Override
            public KeyFrame[] newArray(int size) {
                return new KeyFrame[size];
            }
        };
        /**
         * Treats null and empty lists as equal; otherwise the sizes must match and equalsFrame
         * must hold for each pair.
         */
        public static boolean sameFrames(List<VisualM.KeyFrame> frames1,
                List<VisualM.KeyFrame> frames2
        ) {
            if (isEmptyList(frames1) && isEmptyList(frames2)) {
                return true;
            } else if ((isEmptyList(frames1) && !isEmptyList(frames2))
                    || (!isEmptyList(frames1) && isEmptyList(frames2))) {
                return false;
            }
            if (frames1.size() != frames2.size()) {
                return false;
            }
            for (int i = 0; i < frames1.size(); i++) {
                if (!frames1.get(i).equalsFrame(frames2.get(i))) {
                    return false;
                }
            }
            return true;
        }
        private static boolean isEmptyList(List<VisualM.KeyFrame> list) {
            return list == null || list.isEmpty();
        }
    }

    public void setFlagBit21(boolean initial21) {
        if (initial21) {
            addFlag(FLAG_BIT21);
        } else {
            clearFlag(FLAG_BIT21);
        }
    }

    /**
     * Rotations of 90 or 270 swap width and height; -90 % 180 is -90, so -90 swaps too.
     */
    public int getDisplayWidth() {
        return getRotation() % 180 == 0 ? getIntWidth() : getIntHeight();
    }

    public int getDisplayHeight() {
        return getRotation() % 180 == 0 ? getIntHeight() : getIntWidth();
    }

    @Override
    public float getWidth() {
        return super.getWidth();
    }

    public int getIntWidth() {
        return (int) super.getWidth();
    }

    @Override
    public float getDisAspectRatio(float aspectRatio) {
        // For media type 0 with a non-empty source rect, the source rect's ratio is used;
        // otherwise getAspectRatio decides.
        Rect rect = getSrcRect();
        return getMediaType() == 0 && !rect.isEmpty()
                ? (float) rect.width() / (float) rect.height()
                : getAspectRatio();
    }

    public float getFloatWidth() {
        return getRotation() % 180 == 0 ? getWidth() : getHeight();
    }

    @Override
    public float getHeight() {
        return super.getHeight();
    }

    public float getFloatHeight() {
        return getRotation() % 180 == 0 ? getHeight() : getWidth();
    }

    public int getIntHeight() {
        return (int) super.getHeight();
    }

    /**
     * Stored and parcelled by ordinal, so inserting or reordering constants changes the numbers
     * the engine and already written parcels hold.
     */
    public enum AnimationType {
        STATIC,
        MOVE,
        ZOOM_IN,
        ZOOM_OUT,
        FADE_IN,
        FADE_OUT,
        EXPAND,
        SCROLL,
        SHAKE,
        STRETCH;

        /**
         * Out-of-range ordinals, including negative ones, fall back to STATIC instead of throwing.
         */
        public static VisualM.AnimationType valueOf(int ordinal) {
            if (ordinal >= 0 && ordinal < values().length) {
                return values()[ordinal];
            }
            return STATIC;
        }
    }
    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // The media type and the anchor follow the base class data, mirroring writeToParcel.
        setMediaType(in.readInt());
        // Only the field is set here; the anchor reaches native slot 65541 at the next
        // refreshAnchor, such as the one in onEditorUpdate.
        anchorPoint = (PointF) in.readValue(PointF.class.getClassLoader());
    }

    /**
     * Must write in the same order that readFromParcel reads: base data, media type, then anchor
     * point.
     */
    @Override
    public void writeToParcel(Parcel dest,
            int flags
    ) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mediaType);
        dest.writeValue(this.anchorPoint);
    }


    /**
     * Follows the same ordinal rules as AnimationType; valueOf falls back to LINER.
     */
    public enum Interpolator2 {
        LINER,
        ACCELERATE_DECELERATE,
        ACCELERATE,
        DECELERATE,
        CYCLE;

        public static VisualM.Interpolator2 valueOf(int ordinal) {
            if (ordinal >= 0 && ordinal < values().length) {
                return values()[ordinal];
            }
            return LINER;
        }
    }


    /**
     * A filter as handed to a visual: the filter id, its kind and its parameters.
     */
    public static class VisualBuildResult {
        public final int id;
        public final int type;
        public final FrameParams params;

        public VisualBuildResult(int id, int type, FrameParams params) {
            this.id = id;
            this.type = type;
            // A null params is replaced by an empty FrameParams, so readers of params need no null
            // check.
            this.params = params == null ? new FrameParams() : params;
        }
    }

    // ---- display state used by the builders (visibility, alpha, mask, flip, transitions) -----

    /** Set by a group once it has placed this child on its timeline. */
    boolean timelineAssigned;
    private boolean visible = true;
    private boolean enabled = true;
    private int alpha = 100;
    private boolean alphaBlend;
    private boolean alphaEnabled;
    private boolean extraDrawEnabled;
    private boolean extraDrawOnce;
    private int showAngle;
    private int flipCode;
    private boolean gray;
    private String maskPath;
    private int maskMin, maskMax;
    private RectF maskRect;
    private boolean maskRepeat;
    private List<FrameParams> maskFrames;
    private boolean transitionEnabled = true;
    private int startTransitionId, endTransitionId;
    private boolean first;
    private boolean prepared;
    private EnhanceVideoEditor editor;
    private List<KeyFrame> keyFrames = new ArrayList<>();

    /**
     * setVisible and setEnabled mark dirty only when the value actually changes, unlike setAlpha
     * and other setters below, which mark on every call.
     */
    public VisualM setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            dirty.mark(1L);
        }
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public M setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            dirty.mark(1L);
        }
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Where the object starts on the output timeline (ms). */
    public int getTimelineStart() {
        // getTimelineStart and getTimelineFrom both return the superclass start time, and the End
        // and To pair mirror them with the end time.
        return getStartTime();
    }

    public int getTimelineEnd() {
        return getEndTime();
    }

    public int getTimelineFrom() {
        return getStartTime();
    }

    public int getTimelineTo() {
        return getEndTime();
    }

    public int getDurationMs() {
        return getTimelineDuration();
    }

    /** The output timeline range (ms). */
    public boolean setTimeline(int start, int end) {
        return setTimelineRange(start, end);
    }

    /** The used part of the source (ms). */
    public boolean setTimeRange(int start, int end) {
        return setRange(start, end);
    }

    /** True when the source file was missing and a placeholder is shown instead. */
    public boolean isPlaceholder() {
        return missingFile;
    }

    /** Opacity in percent: 0 (clear) .. 100 (opaque). */
    public VisualM setAlpha(int alpha) {
        // Example: -10 gives 0 and 130 gives 100.
        this.alpha = Math.max(0, Math.min(100, alpha));
        dirty.mark(1L);
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public VisualM setAlphaBlend(boolean alphaBlend) {
        this.alphaBlend = alphaBlend;
        dirty.mark(1L);
        return this;
    }

    public boolean isAlphaBlend() {
        return alphaBlend;
    }

    public VisualM setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        dirty.mark(1L);
        return this;
    }

    public boolean isAlphaEnabled() {
        return alphaEnabled;
    }

    public VisualM setAnimationType(AnimationType type) {
        setAnimation(type);
        return this;
    }

    public AnimationType getAnimationType() {
        return getAnimation();
    }

    /**
     * A null rect stores 0 in slot 15.
     */
    public VisualM setClipRect(Rect rect) {
        native_setData(15, rect != null ? encodeRect(rect) : 0L);
        dirty.mark(1L);
        return this;
    }

    public VisualM setExtraDrawEnabled(boolean enabled) {
        return enableExtraDraw(enabled, false);
    }

    /** Lets the extra-draw listener draw on this object's frames; once: only for the next frame. */
    public VisualM enableExtraDraw(boolean enabled, boolean once) {
        // once is kept only while the feature is enabled, so disabling it also clears once.
        extraDrawEnabled = enabled;
        extraDrawOnce = enabled && once;
        dirty.mark(1L);
        return this;
    }

    public boolean isExtraDrawEnabled() {
        return extraDrawEnabled;
    }

    public boolean isExtraDrawOnce() {
        return extraDrawOnce;
    }

    /** Free rotation of the picture inside its rect (degrees), unlike setRotation's quarter turns. */
    public VisualM setShowAngle(int angle) {
        // Normalizes into 0..359, negatives included: -90 gives 270 and 725 gives 5.
        showAngle = ((angle % 360) + 360) % 360;
        dirty.mark(1L);
        return this;
    }

    public int getShowAngle() {
        return showAngle;
    }

    public VisualM setAngle(int angle) {
        return setShowAngle(angle);
    }

    /** Where the picture is shown, as a part (0..1) of the output. */
    public VisualM setShowRectF(RectF rect) {
        applyRectF(rect);
        return this;
    }

    public void setShowRect(Rect sourceRegion, Rect destRegion) {
        setCrop(sourceRegion, destRegion);
    }

    public void setShowRect(RectF sourceRegion, RectF destRegion) {
        setCrop(sourceRegion, destRegion);
    }

    public VisualM setShowQuad(Quad2 quad) {
        setQuad(quad);
        return this;
    }

    public VisualM setBlendParameters(BlendParameters blend) {
        return setBlend(blend);
    }

    /** 0 none, 1 horizontal, 2 vertical, 3 both. */
    public VisualM setFlipCode(int flipCode) {
        this.flipCode = flipCode;
        dirty.mark(1L);
        return this;
    }

    public int getFlipCode() {
        return flipCode;
    }

    public VisualM setFrameParamList(List<FrameParams> params) {
        setParamList(params);
        return this;
    }

    public VisualM updateFrameParamList(List<FrameParams> params, boolean notify) {
        setParamList(params, notify);
        return this;
    }

    public VisualM setGray(boolean gray) {
        this.gray = gray;
        dirty.mark(1L);
        return this;
    }

    public boolean isGray() {
        return gray;
    }

    /** A mask picture (null clears it) whose levels min..max map to transparent..opaque, shown in rect. */
    public VisualM setMask(String path, int min, int max, RectF rect) {
        // The rect is copied, so later edits to the caller's RectF do not change the mask.
        // setMaskFrames writes the same maskPath field, so whichever of the two is called later
        // wins.
        maskPath = path;
        maskMin = min;
        maskMax = max;
        maskRect = rect == null ? null : new RectF(rect);
        dirty.mark(1L);
        return this;
    }

    /** Key frames of the mask set by setMask. */
    public VisualM setMaskFrames(String path, boolean repeat, List<FrameParams> frames) {
        maskPath = path;
        maskRepeat = repeat;
        // The list is copied, but the FrameParams inside it are shared with the caller.
        maskFrames = frames == null ? null : new ArrayList<>(frames);
        dirty.mark(1L);
        return this;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public VisualM setTransitionEnabled(boolean enabled) {
        transitionEnabled = enabled;
        dirty.mark(1L);
        return this;
    }

    public boolean isTransitionEnabled() {
        return transitionEnabled;
    }

    /** The transition leading into this object. */
    public void setStartTransition(T transition) {
        startTransitionId = transition == null ? 0 : transition.getId();
        dirty.mark(1L);
    }

    /** The transition leading out of this object. */
    public void setEndTransition(T transition) {
        endTransitionId = transition == null ? 0 : transition.getId();
        dirty.mark(1L);
    }

    public int getStartTransitionId() {
        return startTransitionId;
    }

    public int getEndTransitionId() {
        return endTransitionId;
    }

    public VisualM setFirst(boolean first) {
        this.first = first;
        return this;
    }

    public boolean isFirst() {
        return first;
    }

    /** The played length (ms), from the start of the used part of the source. */
    public void setDuration(int duration) {
        // Counts from the trim start, raised to 0 if negative, and a duration of 0 or less changes
        // nothing. Example: trim start 1000 and duration 3000 pass 1000 and 4000 to applyRange.
        int start = Math.max(0, getTrimStart());
        if (duration > 0) {
            applyRange(start, start + duration);
        }
    }

    /**
     * Resets three things: the key frame list, the animation (STATIC with LINER, which also drops
     * any AnchorModal), and the parameter stream, which becomes the single index-0 default block.
     */
    public VisualM clearAnimations() {
        keyFrames.clear();
        setAnimation(AnimationType.STATIC);
        setParamList(new ArrayList<FrameParams>());
        return this;
    }

    public VisualM setKeyFrames(List<KeyFrame> frames) {
        // Copies the list, so later changes to the caller's list do not reach this object.
        keyFrames = frames == null ? new ArrayList<KeyFrame>() : new ArrayList<>(frames);
        dirty.mark(1L);
        return this;
    }

    /**
     * Returns the live list; changes made through it skip the dirty mark.
     */
    public List<KeyFrame> getKeyFrames() {
        return keyFrames;
    }

    /** Binds the object to the editor that plays it. */
    public void attachEditor(int apiVersion, int nativeObjectId, EnhanceVideoEditor editor) {
        // An id of 0 leaves the current id unchanged.
        this.editor = editor;
        if (nativeObjectId != 0) {
            setId(nativeObjectId);
        }
    }

    public EnhanceVideoEditor getEditor() {
        return editor;
    }

    /** Hands the pending changes over (they are read on the next refresh); returns this. */
    public VisualM commit(boolean recursive) {
        // Sets prepared and marks dirty, so the next refresh reports a change.
        prepared = true;
        dirty.mark(1L);
        return this;
    }

    /** True when there were pending changes; they are taken. */
    public boolean refresh() {
        // Reports whether any dirty bit was set and clears all of them, so a second call right
        // after returns false.
        boolean changed = dirty.get() != 0;
        dirty.reset();
        return changed;
    }

    public void prepare() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Fits an object without a rect to the whole output. */
    public void layout(int width, int height, EnhanceVideoEditor editor) {
        // A null editor keeps the stored one. A rect is filled in only when none is set and both
        // sizes are positive; an existing rect is kept.
        if (editor != null) {
            this.editor = editor;
        }
        if (getRect().isEmpty() && width > 0 && height > 0) {
            setRect(new Rect(0, 0, width, height));
        }
    }

    public void onSizeChanged(int w, int h, EnhanceVideoEditor editor) {
        layout(w, h, editor);
    }

    public void recycle() {
        release();
    }

    // ---- members the subclasses build on ----------------------------------------------------

    private int level;
    private int nativeState;
    private boolean preview;
    private Rect defaultShowRect;
    private String grayApngPath;
    private byte[] sourceData;
    /**
     * Paths for media indexes other than 0, set by setMediaPath(int, long, String).
     */
    private final SparseArray<String> extraPaths = new SparseArray<>();
    /**
     * Parallel lists: element i of keyframeTimes is the time of element i of keyframeParams, and
     * addKeyframe keeps them sorted by time.
     */
    private final List<Integer> keyframeTimes = new ArrayList<>();
    private final List<FrameParams> keyframeParams = new ArrayList<>();

    /** Layer level of the object among its siblings (higher is drawn later). */
    public VisualM setLevel(int level) {
        this.level = level;
        dirty.mark(1L);
        return this;
    }

    public int getLevel() {
        return level;
    }

    /** State of the object in the engine (e.g. 2 = laid out). */
    public void setNativeState(int state) {
        nativeState = state;
    }

    public int getNativeState() {
        return nativeState;
    }

    public VisualM setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }

    public boolean isPreview() {
        return preview;
    }

    /** The rect an object without its own rect is shown in. */
    public void setDefaultShowRect(Rect rect) {
        // Copied, so the caller's Rect can change afterwards without affecting the stored one.
        defaultShowRect = rect == null ? null : new Rect(rect);
    }

    public Rect getDefaultShowRect() {
        return defaultShowRect;
    }

    /** A gray (alpha) animated picture used as the mask of a group, or null. */
    public String getGrayApngPath() {
        return grayApngPath;
    }

    public void setGrayApngPath(String path) {
        grayApngPath = path;
        dirty.mark(1L);
    }

    /** Marks the object's layout (and, with children set, its content) to be done again. */
    public void invalidate(boolean layout, boolean children) {
        // layout true marks 1, false marks 2, and children adds 32; for example, invalidate(false,
        // true) marks 2 and 32.
        dirty.mark(layout ? 1L : 2L);
        if (children) {
            dirty.mark(32L);
        }
    }

    public void setCropRect(Rect sourceRegion, Rect destRegion) {
        setCrop(sourceRegion, destRegion);
    }

    public void setClipArea(Rect srcArea, Rect dstArea) {
        setCrop(srcArea, dstArea);
    }

    /** Turns the main media of the object on or off. */
    public void enableMainMedia(boolean enable) {
        // enableMainMedia(true) clears flag bit 0 and enableMainMedia(false) sets it.
        setFlagBit0(!enable);
    }

    /** A second file of the object (index 1: the mixed-in media), with its resource id. */
    public void setMediaPath(int index, long resId, String path) {
        // Index 0 goes through setMediaPath(String), with its missing-file check, and ignores
        // resId. Other indexes are kept in extraPaths and set as property 0x100 + index, so index
        // 1 becomes property 257.
        if (index == 0) {
            setMediaPath(path);
        } else {
            extraPaths.put(index, path);
            setProperty(0x100 + index, resId, path);
        }
    }

    public String getMediaPath(int index) {
        // Index 0 reads getSourcePath; other indexes come from extraPaths and are null when never
        // set.
        return index == 0 ? getSourcePath() : extraPaths.get(index);
    }

    /** The source as data of the given type (null: the type alone, e.g. a blend effect). */
    public void setSourceData(int type, byte[] data) {
        // Also publishes type as the media type, replacing any earlier type.
        setMediaType(type);
        sourceData = data;
        dirty.mark(1L);
    }

    public byte[] getSourceData() {
        return sourceData;
    }

    public VisualM applyParameters(BlendParameters v) {
        return setBlend(v);
    }

    public VisualM setFrameParams(int index, FrameParams params, boolean notify) {
        return setParamsInternal(index, params, notify);
    }

    /** A key frame of the object's params at time (ms); they are kept in order of time. */
    public VisualM addKeyframe(int time, FrameParams params) {
        // Inserts after every entry whose time is less than or equal to time, so equal times keep
        // call order. Example: with times [0, 500, 500, 900], a new 500 goes in at position 3. A
        // null params is stored as an empty FrameParams.
        int i = 0;
        while (i < keyframeTimes.size() && keyframeTimes.get(i) <= time) {
            i++;
        }
        keyframeTimes.add(i, time);
        keyframeParams.add(i, params == null ? new FrameParams() : params);
        dirty.mark(1L);
        return this;
    }

    public List<FrameParams> getKeyframeParams() {
        return keyframeParams;
    }

    public List<Integer> getKeyframeTimes() {
        return keyframeTimes;
    }

    @Override
    protected void finalize() throws Throwable {
        // release runs before the superclass finalizer, and the finally makes the superclass
        // finalizer run even if release throws.
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    // ---- base forms of what the kinds of visual override -------------------------------------

    private boolean optionPrimary, optionSecondary;
    private int offsetX, offsetY;
    private boolean repeatEnabled;
    private boolean usedAsMask;
    private final SparseArray<String> mediaFiles = new SparseArray<>();

    /** Two switches of the object's kind (e.g. an effect: applies to the picture, exclusive). */
    public VisualM setOptions(boolean primary, boolean secondary) {
        optionPrimary = primary;
        optionSecondary = secondary;
        dirty.mark(1L);
        return this;
    }

    public boolean isOptionPrimary() {
        return optionPrimary;
    }

    public boolean isOptionSecondary() {
        return optionSecondary;
    }

    /** Offset of the picture inside its rect (px). */
    public VisualM setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        dirty.mark(1L);
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /** Moves the picture by the given amount (px); false when the object can't move. */
    public boolean offset(int offsetHorizontal, int offsetVertical) {
        // Adds to the current offset instead of replacing it, and always returns true.
        setOffset(offsetX + offsetHorizontal, offsetY + offsetVertical);
        return true;
    }

    /** A rect packed for the engine (see encodeRect). */
    protected long toNativeRect(Rect rect) {
        // Null becomes 0, the value the slot setters here use for no rect.
        return rect == null ? 0L : encodeRect(rect);
    }

    /** A rect of fractions (0..1) packed for the engine, as 1/10000ths. */
    protected long toRectData(RectF rect) {
        if (rect == null) {
            return 0L;
        }
        // Example: 0.25 becomes 2500, and 0.33333 rounds to 3333.
        return encodeRect(new Rect(Math.round(rect.left * 10000f), Math.round(rect.top * 10000f),
                Math.round(rect.right * 10000f), Math.round(rect.bottom * 10000f)));
    }

    /** Writes one key frame (time, then its params) and returns its time. */
    protected int applyKeyframe(int time, FrameParams keyframe, ByteStream.ByteWriter writer, boolean virtualFrame) {
        // Writes the time, raised to 0 if negative, unless virtualFrame is set, then the params;
        // the unclamped time is returned and recorded. Example: time -40 writes 0 but returns -40.
        if (!virtualFrame) {
            writer.writeInt(Math.max(0, time));
        }
        (keyframe == null ? new FrameParams() : keyframe).writeTo(writer);
        writeKeyframe(time, keyframe, writer);
        return time;
    }

    /** Records a key frame written to the engine, so the object knows its key frames. */
    protected void writeKeyframe(int time, FrameParams keyframe, ByteStream.ByteWriter writer) {
        // Every applyKeyframe call ends here unless a subclass overrides this method, so each
        // written key frame is also added to keyframeTimes and keyframeParams.
        addKeyframe(time, keyframe);
    }

    public void setEffectType(AnimationType type) {
        setAnimation(type);
    }

    public AnimationType getEffectType() {
        return getAnimation();
    }

    public void setEffect(AnimationType type, Interpolator2 interpolator) {
        setAnimation(type, interpolator);
    }

    /** The frame params of the object over time. */
    public void setVisualList(List<FrameParams> value) {
        // Null becomes an empty list, which setParamList encodes as the index-0 default block.
        setParamList(value == null ? new ArrayList<FrameParams>() : value);
    }

    /** Where the picture is (fractions of the output) at the start and at the end of its animation. */
    public void setStartEndRects(RectF start, RectF end) {
        setCrop(start, end);
    }

    public void setClipRectangle(Rect srcRect, Rect endRect) {
        setCrop(srcRect, endRect);
    }

    public void setShowRectangle(Rect srcRect, Rect endRect) {
        // The Rect form writes the show rect slots through setRect, while the RectF form goes
        // through setShowRect and setCrop.
        setRect(srcRect, endRect);
    }

    public void setShowRectangle(RectF srcRect, RectF endRect) {
        setShowRect(srcRect, endRect);
    }

    public void setClipRect(Rect rect, Rect safeRect) {
        setCrop(rect, safeRect);
    }

    public VisualM setFlip(boolean flip) {
        // true maps to flip code 1 and false to 0.
        return setFlipCode(flip ? 1 : 0);
    }

    /** Turns the picture by degree; with params the turn is also put in them (overWrite: replacing theirs). */
    public VisualM setAngle(int degree, FrameParams params, boolean overWrite) {
        setShowAngle(degree);
        return this;
    }

    protected int getObjectType() {
        return getType();
    }

    public void enableRepeat(boolean enable) {
        repeatEnabled = enable;
        dirty.mark(1L);
    }

    public boolean isRepeatEnabled() {
        return repeatEnabled;
    }

    /** The size of the source as it is (before rotation). */
    public void setIntrinsicSize(int width, int height) {
        setRawSize(width, height);
    }

    /** A file the object uses besides its source (by id); false for an empty path. */
    public boolean addMediaFilePath(long id, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        // The cast keeps only the low 32 bits of id, so ids that differ only above bit 31 share
        // one entry.
        mediaFiles.put((int) id, path);
        dirty.mark(1L);
        return true;
    }

    public void markDirty() {
        dirty.mark(1L);
    }

    /** Whether the object is used as the mask of another (then it is not drawn itself). */
    public VisualM setUsedAsMask(boolean usedAsMask) {
        this.usedAsMask = usedAsMask;
        dirty.mark(1L);
        return this;
    }

    public boolean isUsedAsMask() {
        return usedAsMask;
    }

    // ---- tags and switches the builders set ---------------------------------------------------

    private Object tag;
    private boolean editable = true;
    private boolean sameSource;
    private int fadeInMs, fadeOutMs;

    /** The ref id of the template layer the object was built for; it becomes the object's tag. */
    public VisualM setRefId(String refId) {
        // Overwrites any tag set with setTag, and setTag overwrites it in turn.
        tag = refId;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public VisualM setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Whether the user may edit the object in the preview. */
    public VisualM setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Whether the object shows the same source as the one before it (no new decoder needed). */
    public VisualM setSameSource(boolean sameSource) {
        this.sameSource = sameSource;
        dirty.mark(1L);
        return this;
    }

    public boolean isSameSource() {
        return sameSource;
    }

    /** Fade in and out lengths (ms). */
    public VisualM setFadeDurations(int fadeIn, int fadeOut) {
        // Negative lengths become 0.
        fadeInMs = Math.max(0, fadeIn);
        fadeOutMs = Math.max(0, fadeOut);
        dirty.mark(1L);
        return this;
    }

    public int getFadeInDuration() {
        return fadeInMs;
    }

    public int getFadeOutDuration() {
        return fadeOutMs;
    }

    /** The source part shown at the start and at the end (fractions). */
    public VisualM setCropRects(RectF start, RectF end) {
        setCrop(start, end);
        return this;
    }

    /** Where the picture is shown at the start and at the end (fractions of the output). */
    public VisualM setShowRects(RectF start, RectF end) {
        setShowRect(start, end);
        return this;
    }

    // ---- live layers (recorder frames) ----------------------------------------------------------

    private final List<Integer> layerFilterIds = new ArrayList<>();
    private final List<VisualBuildResult> layerFilters = new ArrayList<>();
    private final List<VisualBuildResult> appliedLayerFilters = new ArrayList<>();
    private boolean customDraw, drawEveryFrame, filterLayer;
    private boolean flipH, flipV;
    private int positionX, positionY;
    private int frameTime;

    /** Queues a filter by its id; with reset the filters queued before are dropped first. */
    public VisualM setFilter(int id, VisualBuildResult filter, boolean reset) {
        // reset clears both the ids and the filters before adding. Queued filters take effect only
        // at applyFilters.
        if (reset) {
            layerFilterIds.clear();
            layerFilters.clear();
        }
        return addFilter(id, filter);
    }

    /** Queues one more filter (by its id). */
    public VisualM addFilter(int id, VisualBuildResult filter) {
        // A null filter is ignored along with its id, so the two lists stay the same length.
        if (filter != null) {
            layerFilterIds.add(id);
            layerFilters.add(filter);
        }
        return this;
    }

    /** Applies the queued filters in place of the current ones. */
    public VisualM applyFilters() {
        // Copies the queue, so later queueing does not change the applied list until the next
        // call.
        appliedLayerFilters.clear();
        appliedLayerFilters.addAll(layerFilters);
        dirty.mark(1L);
        return this;
    }

    /** Removes the filters from index from on (0 removes all) and applies the rest. */
    public VisualM removeFilters(int from) {
        // from is clamped into 0..size: a negative from removes all, and any from at or past the
        // end removes none. Example: with three queued filters, from 1 keeps only the first. The
        // removal acts on the queue, which is then applied.
        int start = Math.max(0, Math.min(from, layerFilters.size()));
        layerFilters.subList(start, layerFilters.size()).clear();
        layerFilterIds.subList(start, layerFilterIds.size()).clear();
        return applyFilters();
    }

    /** The filters applied to the layer. */
    public List<VisualBuildResult> getAppliedFilters() {
        // The live list; callers reading it see the result of the next applyFilters.
        return appliedLayerFilters;
    }

    /** The layer's place in the output window (px), with the part of it drawn (null: all). */
    public void setRegion(Rect region, Rect clip) {
        // Same as setRect(Rect, Rect), so an animated object with no clip gets the region as its
        // clip.
        setRect(region, clip);
    }

    /** Moves the layer so its top left is at (x, y) px of the window. */
    public VisualM setPosition(int x, int y) {
        positionX = x;
        positionY = y;
        dirty.mark(1L);
        return this;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    /** Mirrors the layer horizontally and/or vertically. */
    public VisualM setFlipFlags(boolean horizontal, boolean vertical) {
        flipH = horizontal;
        flipV = vertical;
        dirty.mark(1L);
        return this;
    }

    public boolean isFlipH() {
        return flipH;
    }

    public boolean isFlipV() {
        return flipV;
    }

    /** Whether the layer is drawn by the app (its custom draw) instead of from a source. */
    public VisualM setCustomDraw(boolean customDraw) {
        // Unlike setFilterLayer, this setter and setDrawEveryFrame mark nothing dirty.
        this.customDraw = customDraw;
        return this;
    }

    public boolean isCustomDraw() {
        return customDraw;
    }

    /** Whether a custom-drawn layer is drawn again on every frame, changed or not. */
    public VisualM setDrawEveryFrame(boolean drawEveryFrame) {
        this.drawEveryFrame = drawEveryFrame;
        return this;
    }

    public boolean isDrawEveryFrame() {
        return drawEveryFrame;
    }

    /** Whether the layer filters what is drawn below it rather than drawing a picture. */
    public VisualM setFilterLayer(boolean filterLayer) {
        this.filterLayer = filterLayer;
        dirty.mark(1L);
        return this;
    }

    public boolean isFilterLayer() {
        return filterLayer;
    }

    /** Sets the time stamp (ms) of the frame the layer shows now. */
    public void setTime(int timeMs) {
        // Only stores the value; there is no dirty mark.
        frameTime = timeMs;
    }

    /** The time stamp (ms) of the frame the layer shows now. */
    public int getTime() {
        return frameTime;
    }

    /** The layer's drawing order: its place among its group's children (0 outside a group). */
    public int getLayer() {
        // Searches the parent's children by identity. A child at place 0, a child that is not
        // found and an object without a parent all return 0.
        MGroup parent = getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChild(i) == this) {
                    return i;
                }
            }
        }
        return 0;
    }
}
