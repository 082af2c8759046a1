/*
 * An image layer with type code 5 that adds a border area, key frames and caption-sticker
 * settings: a frame sequence, a loop range, start and end angles, a nine-patch stretch region and
 * placement by quad. The size constructor fixes defaults through setParam, flags and native
 * arrays, and the path and byte constructors build on it or on the superclass. Key frames are
 * marshalled into one native byte blob under key 65542. addQuadFrame feeds that same path with its
 * whole quad-frame list. setFrameParams rebuilds the frame-parameter list and puts a type-3 size
 * entry first whenever a border area is set. writeToParcel adds only the key-frame list to the
 * base state. The caption-sticker fields stay in Java memory only.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.LogUtils2;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class SEO extends ImageObject {
    private RectF borderArea;
    private int contentWidth;
    private int contentHeight;
    private List<VisualM.KeyFrame> keyFrames;

    /**
     * The path constructor chains through here. Scale and rotation are stored as -1 through
     * setParam, and native array 3 is cleared, the same array clearSource clears.
     */
    public SEO(int imageWidth, int imageHeight) {
        super();
        setWidth((float) imageWidth);
        setHeight((float) imageHeight);
        setShowMode(0);
        setScale(-1);
        setRotation(-1);
        setCacheable(true, false);
        setStaticFrame(true, false);
        setAutoFit(true);
        native_removeArrayData(3);
        setLayoutFlag(true);
    }

    /**
     * A null or empty path throws InvalidParameterException before anything is stored, so the
     * endsWith check below never sees null. A path ending in "gif" turns static-frame off; the
     * check is case-sensitive and does not require a dot.
     */
    public SEO(String imagePath, int imageWidth, int imageHeight) {
        this(imageWidth, imageHeight);
        if (TextUtils.isEmpty(imagePath)) {
            throw new InvalidParameterException("Invalid path");
        } else {
            setMediaPath(imagePath);
        }
        if (imagePath.endsWith("gif")) {
            setStaticFrame(false, false);
        }
    }

    /**
     * Raw image bytes use source type 1004.
     */
    public SEO(byte[] imageBytes, int imageWidth, int imageHeight) {
        this(1004, imageBytes, imageWidth, imageHeight);
    }

    /**
     * Unlike the size constructor, this leaves scale, rotation and auto-fit as the superclass set
     * them and does not clear array 3.
     */
    public SEO(int sourceType, byte[] imageBytes, int imageWidth, int imageHeight) {
        super(sourceType, imageBytes, imageWidth, imageHeight);
        setShowMode(0);
        setCacheable(true, false);
        setStaticFrame(true, false);
        setLayoutFlag(true);
    }

    /**
     * Used by the Parcel constructor, which then fills every field through readFromParcel.
     */
    protected SEO() {
        super();
    }


    /**
     * An empty rectangle counts as no border, and a non-empty one is copied, so later edits to the
     * caller's RectF are not seen. Width and height become the contentSize entry that
     * setFrameParams builds. Frame params are reset right away only when no byte array is stored
     * under key 65537.
     */
    public void setBorderArea(RectF value, int width, int height) {
        if (value != null && value.isEmpty()) {
            value = null;
        }
        borderArea = value == null ? null : new RectF(value);
        contentWidth = width;
        contentHeight = height;
        if (native_getByteArray(65537) == null) {
            resetFrameParams(0);
        }
    }

    @Override
    protected int getType() {
        // Each call also sets this object's id to its identity hash code.
        setId(hashCode());
        return 5;
    }

    public void clearSource() {
        setMediaPath((String) null);
        native_removeArrayData(3);
    }

    /**
     * The rotation goes in as a long under param 4; the size constructor stores -1 here.
     */
    public SEO setRotation(int rotation) {
        setParam(4, (long) rotation);
        return this;
    }

    public SEO setScale(int scale) {
        setParam(3, (long) scale);
        return this;
    }

    /**
     * 设置关键帧
     *
     * @param keyFrames KeyFrame列表
     * @return SEO object
     */
    public SEO setKeyFrames(List<VisualM.KeyFrame> keyFrames) {
        // When KeyFrame.isSame finds the new list matches the current one, the method does
        // nothing, so repeating a call marks no change. Otherwise the frames are copied into an
        // owned list, and later edits to the caller's list are not seen.
        if (!VisualM.KeyFrame.isSame(keyFrames, this.keyFrames)) {
            if (this.keyFrames == null) {
                this.keyFrames = new ArrayList<>();
            } else {
                this.keyFrames.clear();
            }
            if (keyFrames != null) {
                this.keyFrames.addAll(keyFrames);
            }
            if (this.keyFrames.isEmpty()) {
                // A null argument also lands here, since it leaves the owned list empty; the
                // native blob is then cleared.
                native_setData(65542, null);
            } else {
                // The blob is an int count followed by each frame's own writeTo output, in list
                // order. The helper is recycled only after marshall has produced the bytes.
                nativedata.ParcelHelper helper = nativedata.ParcelHelper.create();
                helper.writeInt(this.keyFrames.size());
                for (int i = 0; i < this.keyFrames.size(); i++) {
                    this.keyFrames.get(i).writeTo(helper);
                }
                native_setData(65542, helper.marshall());
                helper.recycle();
            }
            changeTracker.markChanged(2L);
        }
        return this;
    }

    public void setLayoutFlag(boolean flag) {
        if (flag) {
            setFlag(262144L);
        } else {
            clearFlag(262144L);
        }
    }

    @Override
    public void enableMainMedia(boolean enable) {
        // Overridden so that main media cannot be toggled on this layer; it only logs.
        LogUtils2.debug("AlvaZa(MediaObject)", "enableMainMedia not support. ");
    }

    /**
     * Falls back to the editor's placeholder media when the given path does not exist.
     */
    public boolean setSourceWithFallback(long resId, String imagePath) {
        // Once the fallback has been taken, every later call returns true at once and leaves the
        // source alone.
        if (sourceMissing) {
            return true;
        }
        // The fallback is taken only when the given path is not accessible and the app-tag media
        // is. If both are missing, the original path still goes to setMediaSource. On fallback,
        // width and height are replaced by the probed size of the app-tag media.
        if (!EnhanceVideoEditor.isFileAccessible(imagePath)
                && EnhanceVideoEditor.isFileAccessible(EnhanceVideoEditor.getAppTag())) {
            sourceMissing = true;
            VideoEncodeConfig config = new VideoEncodeConfig();
            EnhanceVideoEditor.probeMediaInfo(EnhanceVideoEditor.getAppTag(), config, null);
            setWidth((float) config.getWidth());
            setHeight((float) config.getHeight());
            LogUtils2.debug("AlvaZa(MediaObject)", "Media path " + imagePath + " not exists.");
            return super.setMediaSource(-1, resId, EnhanceVideoEditor.getAppTag());
        }
        return setMediaSource(-1, resId, imagePath);
    }

    @Override
    public void setFrameParams(List<VisualM.FrameParams> frameParamsList) {
        // The size entry has type 3 and carries content size, input size and the border area. It
        // exists only while a border area is set.
        VisualM.FrameParams sizeFp = null;
        if (borderArea != null) {
            sizeFp = new VisualM.FrameParams()
                    .put("contentSize", new PointF(contentWidth, contentHeight))
                    .put("inputSize", new PointF(getInputWidth(), getInputHeight()))
                    .put("borderArea", borderArea);
            sizeFp.type = 3;
        }
        // A non-empty list is copied, so the caller's list is never changed. With a size entry,
        // the loop drops every type-3 entry and any type-0 entry found at index 0. Because i--
        // re-checks the slot, a leading run of type-0 entries all go. Example: [t0, t1, t3]
        // becomes [t1], then [size, t1].
        if (frameParamsList != null && frameParamsList.size() != 0) {
            List<VisualM.FrameParams> params = new ArrayList<>(frameParamsList);
            if (sizeFp != null) {
                for (int i = 0; i < params.size(); i++) {
                    if ((params.get(i).type == 0 && i == 0)
                            || (params.get(i).type == 3)) {
                        params.remove(i--);
                    }
                }
                params.add(0, sizeFp);
            }
            // The last argument is true only for the first entry applied, which is the size entry
            // whenever one exists.
            for (int i = 0; i < params.size(); i++) {
                applyFrameParams(params.get(i).type, params.get(i), i == 0);
            }
            enableFrameParams(true);
        } else if (sizeFp != null) {
            // With no list, the lone size entry goes through the two-argument applyFrameParams,
            // and enableFrameParams is not called.
            applyFrameParams(sizeFp.type, sizeFp);
        } else {
            // With neither a list nor a border area, frame params are reset to 0.
            resetFrameParams(0);
        }
    }

    public static final Creator<SEO> CREATOR = new Creator<SEO>() {

        @Override
        public SEO createFromParcel(Parcel in) {
            return new SEO(in);
        }

        @Override
        public SEO[] newArray(int size) {
            return new SEO[size];
        }
    };

    /**
     * Starts from the no-argument superclass state; readFromParcel then overwrites it.
     */
    public SEO(Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // The base state is read first and the key-frame list after it, matching writeToParcel.
        // keyFrames is assigned directly, so setKeyFrames and its native blob are not involved.
        super.readFromParcel(in);
        keyFrames = in.createTypedArrayList(VisualM.KeyFrame.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList also accepts a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(keyFrames);
    }


    @Override
    public boolean setTimeRange(int start, int end) {
        // Always returns false after logging, so callers must use setTimelineRange instead.
        LogUtils2.debug("AlvaZa(MediaObject)", "SEO not support setTimeRange");
        return false;
    }

    @Override
    public boolean setTimelineRange(int start, int end) {
        return super.setTimelineRange(start, end);
    }

    @Override
    public void setClipArea(Rect srcArea, Rect dstArea) {
        // A null rectangle is stored as 0 under key 16, and the same applies to key 17 below.
        native_setData(16,
                null != srcArea ? encodeRect(srcArea) : 0L);
        // For animation types past STATIC, a non-empty source with no usable destination copies
        // the source as the destination, so both keys get the same rectangle.
        if (getAnimationType().ordinal() > VisualM.AnimationType.STATIC.ordinal() && srcArea != null
                && !srcArea.isEmpty() && (dstArea == null || dstArea.isEmpty())) {
            dstArea = new Rect(srcArea);
        }
        native_setData(17,
                null != dstArea ? encodeRect(dstArea) : 0L);
        // Change code 1 is marked whether or not the stored values differ.
        changeTracker.markChanged(1L);
    }

    // ---- caption sticker settings (set by CaptionSeoUtils) -----------------------------------

    /** A picture of a frame sequence: shown from atTime (ms) of the layer. */
    public static class Frame {
        public final int atTime;
        public final String path;

        public Frame(int atTime, String path) {
            this.atTime = atTime;
            this.path = path;
        }
    }

    /**
     * The caption-sticker state below lives only in these fields. Neither writeToParcel nor
     * readFromParcel covers it.
     */
    private final List<Frame> frames = new ArrayList<>();
    private int frameDuration;
    private int loopStartIndex = -1, loopEndIndex = -1;
    private int startAngle, endAngle;
    private boolean animatable;
    private RectF ninePatchRectF;
    private int ninePatchWidth, ninePatchHeight;
    /**
     * Starts true. setUseQuad(false) clears the quad frames, and addQuadFrame turns it back on.
     */
    private boolean useQuad = true;
    /**
     * Holds the quad key frames. Each addQuadFrame sends a copy of the whole list to setKeyFrames.
     */
    private final List<VisualM.KeyFrame> quadFrames = new ArrayList<>();

    /** Transparency in percent: 0 opaque .. 100 clear. */
    public SEO setTransparency(int transparency) {
        // Example: transparency 30 gives alpha 70. There is no clamping, so 120 gives -20.
        setAlpha(100 - transparency);
        return this;
    }

    /** Drops the frame sequence. */
    public void clearFrames() {
        frames.clear();
        changeTracker.markChanged(2L);
    }

    /** Adds a picture of the frame sequence, shown from atTime (ms). */
    public void addFrame(int atTime, String path) {
        frames.add(new Frame(atTime, path));
        changeTracker.markChanged(2L);
    }

    public List<Frame> getFrames() {
        return frames;
    }

    /** The length (ms) of one pass of the frame sequence. */
    public void setFrameDuration(int duration) {
        // Negative durations are stored as 0.
        frameDuration = Math.max(0, duration);
        changeTracker.markChanged(2L);
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    /** The first frame of the looped part; -1 for no loop. */
    public void setLoopStartIndex(int index) {
        // The index is not checked against the frame list; the same holds for setLoopEndIndex.
        loopStartIndex = index;
    }

    public int getLoopStartIndex() {
        return loopStartIndex;
    }

    /** The frame the looped part ends at; -1 for no loop. */
    public void setLoopEndIndex(int index) {
        loopEndIndex = index;
    }

    public int getLoopEndIndex() {
        return loopEndIndex;
    }

    /** The rotation (degrees) at the start and at the end of the layer. */
    public SEO setAngles(int start, int end) {
        startAngle = start;
        endAngle = end;
        // Only the start angle is applied now through setAngle; the end angle is just stored for
        // readers.
        setAngle(start);
        return this;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getEndAngle() {
        return endAngle;
    }

    /** Whether the layer moves (by key frames or quad frames). */
    public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }

    public boolean isAnimatable() {
        return animatable;
    }

    /** The stretchable part (fractions) of a nine-patch picture of the given size. */
    public void setNinePatch(RectF stretch, int width, int height) {
        // Copies a non-null stretch rectangle so that later caller edits are not seen.
        ninePatchRectF = stretch == null ? null : new RectF(stretch);
        ninePatchWidth = width;
        ninePatchHeight = height;
        changeTracker.markChanged(2L);
    }

    public RectF getNinePatchRectF() {
        return ninePatchRectF;
    }

    /** Whether the layer is placed by its quad; false drops the quad so its show rect is used. */
    public void setUseQuad(boolean useQuad) {
        this.useQuad = useQuad;
        if (!useQuad) {
            // Clears the Java list and the quad. The key frames already sent to setKeyFrames are
            // left as they are.
            quadFrames.clear();
            clearQuad();
        }
    }

    public boolean isUseQuad() {
        return useQuad;
    }

    /** Adds a key frame placing the layer by its four corners at atTime (ms) with a transparency (0..100). */
    public void addQuadFrame(Quad2 quad, int atTime, int transparency) {
        // Example: transparency 25 gives alpha 75. The copied quad-frame list replaces all key
        // frames through setKeyFrames, so frames set earlier by another setKeyFrames call are
        // dropped.
        VisualM.KeyFrame frame = new VisualM.KeyFrame(atTime, quad);
        frame.setAlpha(100 - transparency);
        quadFrames.add(frame);
        useQuad = true;
        setKeyFrames(new ArrayList<>(quadFrames));
    }
}
