package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture on the editor's timeline: a file, raw bytes (source type, e.g. 1004 = RGBA bytes) or
 * a plain color. VideoObject, SEO and CustomDrawM build on it. Its source size is width/height;
 * where it is shown is the rect (VisualM); its filters are kept in order of their index.
 */
public class ImageObject extends VisualM {
    /** Source type of a picture given by path. */
    public static final int SOURCE_FILE = -1;

    /** Set when the source file could not be read and a placeholder is shown instead. */
    protected boolean sourceMissing;

    private int sourceType = SOURCE_FILE;
    private long resId;
    private byte[] sourceBytes;
    private int color;
    private boolean colorSet;
    private final List<VisualBuildResult> filters = new ArrayList<>();
    private final List<VisualBuildResult> pendingFilters = new ArrayList<>();
    private final List<Integer> filterIndex = new ArrayList<>();
    private Rect baseRect = new Rect();
    private Rect dstRect = new Rect();
    private Rect renderRect;
    private RectF showRect;
    private int clipWidth, clipHeight;
    private int mirror;
    private int orientation;
    private int layer;
    private int layerIndex;
    private int order;
    private int displayMode;
    private int showMode;
    private int effectState;
    private int maxSideLimited;
    private int mediaStart;
    private int fadeIn, fadeOut;
    private int fadeInFrames, fadeOutFrames;
    private boolean repeat;
    private boolean rotateClipEnabled;
    private boolean autoLayout;
    private boolean autoFit;
    private boolean backgroundVisible = true;
    private boolean cacheable;
    private boolean cacheAll;
    private boolean fixed;
    private boolean highQuality;
    private boolean motionImage;
    private boolean standalone;
    private boolean rectSet;
    private boolean staticImage;
    private boolean staticFrame = true;
    private boolean frameParamsEnabled = true;
    private boolean interactive, interactiveChildren;
    private boolean transformable, keepRatio;
    private boolean autoRefresh = true;
    private boolean modified;
    private int objectType;
    private float speed = 1f;
    private final android.util.SparseArray<Long> params = new android.util.SparseArray<>();

    public ImageObject() {
        super();
    }

    /** A plain picture (a color, see setColor) lasting duration ms. */
    public ImageObject(int duration) {
        this();
        setStartTime(duration);
    }

    /** A picture file of the given size; a duration of 0 or less keeps it without a fixed length. */
    public ImageObject(String path, int duration, float width, float height) {
        this();
        setWidth(width);
        setHeight(height);
        setMediaPath(path);
        sourceMissing = missingFile;
        if (duration > 0) {
            setStartTime(duration);
        }
    }

    /** A source of the given type (e.g. 0 camera, 2000 fragment, 1006 filter frame) and size. */
    public ImageObject(int sourceType, int width, int height) {
        this();
        this.sourceType = sourceType;
        setWidth(width);
        setHeight(height);
    }

    /** A picture from raw bytes of the given type (1004: RGBA, width*height*4 bytes). */
    public ImageObject(int sourceType, byte[] data, int width, int height) {
        this(sourceType, width, height);
        sourceBytes = data;
    }

    /** A copy of o's Java-side state. */
    public ImageObject(ImageObject o) {
        super(o);
        if (o != null) {
            sourceMissing = o.sourceMissing;
            sourceType = o.sourceType;
            resId = o.resId;
            sourceBytes = o.sourceBytes;
            color = o.color;
            colorSet = o.colorSet;
            filters.addAll(o.filters);
            pendingFilters.addAll(o.pendingFilters);
            filterIndex.addAll(o.filterIndex);
            baseRect = new Rect(o.baseRect);
            dstRect = new Rect(o.dstRect);
            mirror = o.mirror;
            repeat = o.repeat;
            speed = o.speed;
            setWidth(o.getWidth());
            setHeight(o.getHeight());
        }
    }

    protected ImageObject(Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public M clone() {
        return new ImageObject(this);
    }

    @Override
    protected int getTypeId() {
        return 1;
    }

    // ---- source -------------------------------------------------------------------------

    /** Shows a plain color (ARGB) instead of a file. */
    public ImageObject setColor(int color) {
        this.color = color;
        colorSet = true;
        dirty.mark(1L);
        return this;
    }

    public int getColor() {
        return color;
    }

    /** Sets the source: a path of the given type and resource id; false for an empty path. */
    public boolean setMediaSource(int sourceType, long resId, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        this.sourceType = sourceType;
        this.resId = resId;
        setMediaPath(path);
        return true;
    }

    /** The source as raw bytes of width x height. */
    public ImageObject setMediaSourceBytes(byte[] data, int width, int height) {
        sourceBytes = data;
        setWidth(width);
        setHeight(height);
        dirty.mark(1L);
        return this;
    }

    public byte[] getSourceBytes() {
        return sourceBytes;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getResId() {
        return resId;
    }

    public String getPath() {
        return getSourcePath();
    }

    public int getMediaWidth() {
        return getIntWidth();
    }

    public int getMediaHeight() {
        return getIntHeight();
    }

    public int getInputWidth() {
        return getIntWidth();
    }

    public int getInputHeight() {
        return getIntHeight();
    }

    /** The source area used (the source rect, else the whole source). */
    public Rect getSourceArea() {
        return getEffectiveSourceArea();
    }

    protected Rect getEffectiveSourceArea() {
        Rect src = getSrcRect();
        return src.isEmpty() ? new Rect(0, 0, getIntWidth(), getIntHeight()) : src;
    }

    /** The used part of the source (ms), checked against the source's length. */
    public void setTrimRange(int start, int end) {
        setTrimRange(start, end, -1, true);
    }

    public void setMediaStart(int start) {
        mediaStart = Math.max(0, start);
        dirty.mark(2L);
    }

    public int getMediaStart() {
        return mediaStart;
    }

    public boolean setSpeed(float speed) {
        if (speed <= 0f) {
            return false;
        }
        this.speed = speed;
        dirty.mark(4L);
        return true;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    public int getLengthMs() {
        return getDuration();
    }

    public int getObjectId() {
        return getId();
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getObjectType() {
        return objectType;
    }

    // ---- filters and key frames -----------------------------------------------------------

    /** Queues a filter (by its id); with reset set the filters queued before are dropped first. */
    public ImageObject addFilter(int id, VisualBuildResult filter, boolean reset) {
        if (reset) {
            clearFilters();
        }
        if (filter != null) {
            pendingFilters.add(filter);
            filterIndex.add(id);
        }
        return this;
    }

    /** Drops the queued filters (commitFilters then removes all). */
    public ImageObject clearFilters() {
        pendingFilters.clear();
        filterIndex.clear();
        return this;
    }

    /** Applies the queued filters in place of the current ones. */
    public ImageObject commitFilters() {
        filters.clear();
        filters.addAll(pendingFilters);
        dirty.mark(1L);
        return this;
    }

    @Override
    public VisualM setFilter(int id, VisualBuildResult filter, boolean reset) {
        return addFilter(id, filter, reset);
    }

    @Override
    public VisualM addFilter(int id, VisualBuildResult filter) {
        return addFilter(id, filter, false);
    }

    @Override
    public VisualM applyFilters() {
        return commitFilters();
    }

    @Override
    public VisualM removeFilters(int from) {
        int start = Math.max(0, Math.min(from, pendingFilters.size()));
        pendingFilters.subList(start, pendingFilters.size()).clear();
        filterIndex.subList(Math.min(start, filterIndex.size()), filterIndex.size()).clear();
        return commitFilters();
    }

    public List<VisualBuildResult> getFilters() {
        return filters;
    }

    public void applyFrameParams(int index, FrameParams params) {
        applyFrameParams(index, params, true);
    }

    public void applyFrameParams(int index, FrameParams params, boolean notify) {
        List<FrameParams> list = new ArrayList<>(getKeyframeParams());
        if (index >= 0 && index < list.size()) {
            list.set(index, params);
        } else {
            list.add(params);
        }
        setParamList(list, notify);
    }

    public void setFrameParams(List<FrameParams> frameParamsList) {
        setParamList(frameParamsList == null ? new ArrayList<FrameParams>() : frameParamsList);
    }

    public void enableFrameParams(boolean enabled) {
        frameParamsEnabled = enabled;
        dirty.mark(1L);
    }

    public boolean isFrameParamsEnabled() {
        return frameParamsEnabled;
    }

    /** Drops the key frames from index on (0: all). */
    public void resetFrameParams(int index) {
        List<FrameParams> params = getKeyframeParams();
        List<Integer> times = getKeyframeTimes();
        while (params.size() > Math.max(0, index)) {
            params.remove(params.size() - 1);
            times.remove(times.size() - 1);
        }
        dirty.mark(1L);
    }

    public void setParam(int key, long value) {
        params.put(key, value);
        dirty.mark(1L);
    }

    public long getParam(int key) {
        Long v = params.get(key);
        return v == null ? 0L : v;
    }

    // ---- where it is shown ---------------------------------------------------------------

    public Rect getBaseRect() {
        return baseRect;
    }

    public Rect getDstRect() {
        return dstRect;
    }

    /** The source part shown (src) and where it goes (dst). */
    public void setRects(Rect src, Rect dst) {
        baseRect = src == null ? new Rect() : new Rect(src);
        dstRect = dst == null ? new Rect() : new Rect(dst);
        setCrop(baseRect, dstRect);
        setRect(dst);
    }

    public void setLayoutRects(Rect src, Rect dst) {
        setRects(src, dst);
    }

    public void setClipRects(Rect src, Rect dst) {
        setClipRect(src);
        if (dst != null) {
            setRect(dst);
        }
    }

    public void setCropRect(Rect rect) {
        setCrop(rect, null);
    }

    /** The rects at the start and the end of an animation (see setAnimationType). */
    public void setAnimationRects(Rect start, Rect end) {
        setRect(start, end);
    }

    public void setRenderRect(Rect rect) {
        renderRect = rect == null ? null : new Rect(rect);
        dirty.mark(1L);
    }

    public Rect getRenderRect() {
        return renderRect;
    }

    @Override
    public ImageObject setShowRectF(RectF rect) {
        showRect = rect == null ? null : new RectF(rect);
        super.setShowRectF(rect);
        return this;
    }

    public RectF getShowRectF() {
        return showRect;
    }

    public void setClipSize(int width, int height) {
        clipWidth = width;
        clipHeight = height;
        dirty.mark(1L);
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setRotate(int angle) {
        setShowAngle(angle);
    }

    public int getRotate() {
        return getShowAngle();
    }

    /** 0 none, 1 horizontal, 2 vertical, 3 both. */
    public void setMirror(int mirror) {
        this.mirror = mirror;
        setFlipCode(mirror);
    }

    public boolean isMirrored() {
        return mirror != 0 || getFlipCode() != 0;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setRotation(orientation);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setRotateClipEnabled(boolean enabled) {
        rotateClipEnabled = enabled;
        dirty.mark(1L);
    }

    public boolean isRotateClipEnabled() {
        return rotateClipEnabled;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        setFillMode(mode);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setShowMode(int mode) {
        showMode = mode;
        dirty.mark(1L);
    }

    public int getShowMode() {
        return showMode;
    }

    public void setLayer(int layer) {
        this.layer = layer;
        dirty.mark(1L);
    }

    public int getLayer() {
        return layer;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
        dirty.mark(1L);
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setOrder(int order) {
        this.order = order;
        setSequence(order);
    }

    public int getOrder() {
        return order;
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    public boolean isAutoLayout() {
        return autoLayout;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        dirty.mark(1L);
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public void setBackgroundVisible(boolean visible) {
        backgroundVisible = visible;
        dirty.mark(1L);
    }

    public boolean isBackgroundVisible() {
        return backgroundVisible;
    }

    // ---- playing --------------------------------------------------------------------------

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        dirty.mark(1L);
    }

    public void setRepeatEnabled(boolean repeat) {
        setRepeat(repeat);
    }

    public void setRepeatable(boolean repeat) {
        setRepeat(repeat);
    }

    public boolean isRepeat() {
        return repeat;
    }

    /** Fade in and out lengths (ms). */
    public void setFade(int in, int out) {
        fadeIn = Math.max(0, in);
        fadeOut = Math.max(0, out);
        dirty.mark(1L);
    }

    /** Fade in and out lengths (frames). */
    public void setFadeFrames(int in, int out) {
        fadeInFrames = Math.max(0, in);
        fadeOutFrames = Math.max(0, out);
        dirty.mark(1L);
    }

    public int getFadeIn() {
        return fadeIn;
    }

    public int getFadeOut() {
        return fadeOut;
    }

    /** The length shown (ms), from the start of the source. */
    public void setClipDuration(int duration) {
        if (duration > 0) {
            applyRange(0, duration);
        }
    }

    public void setCacheable(boolean cacheable, boolean all) {
        this.cacheable = cacheable;
        cacheAll = cacheable && all;
        dirty.mark(1L);
    }

    public boolean isCacheable() {
        return cacheable;
    }

    /** A still picture (first frame only) unless animated is wanted; refresh marks it changed. */
    public void setStaticFrame(boolean staticFrame, boolean refresh) {
        this.staticFrame = staticFrame;
        if (refresh) {
            dirty.mark(1L);
        }
    }

    public boolean isStaticFrame() {
        return staticFrame;
    }

    /** Shown at rect (pixels of the output), fixed. */
    public void setShowRect(RectF rect) {
        setShowRect(rect == null ? null : round(rect));
    }

    /** Shown at rect (pixels of the output), fixed. */
    public void setShowRect(Rect rect) {
        setRect(rect, null);
        rectSet = rect != null;
    }

    /** Moves from start to end (pixels of the output) over its time. */
    public void animateRect(RectF start, RectF end) {
        setRect(round(start), end == null ? null : round(end));
        rectSet = true;
    }

    /** Whether a place was given through setShowRect or animateRect. */
    public boolean hasRect() {
        return rectSet;
    }

    private static Rect round(RectF r) {
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /** Blends with what is under it (by its blend parameters) instead of covering it. */
    public void setBlendEnabled(boolean enabled) {
        if (enabled) {
            setFlag(1 << 4);
        } else {
            clearFlag(1 << 4);
        }
    }

    public void setStaticImage(boolean staticImage) {
        this.staticImage = staticImage;
        setStaticFrame(staticImage, true);
    }

    public void setMotionImage(boolean motion) {
        motionImage = motion;
        setStaticFrame(!motion, true);
    }

    public boolean isMotionImage() {
        return motionImage;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setHighQualityEnabled(boolean enabled) {
        highQuality = enabled;
        dirty.mark(1L);
    }

    public boolean isHighQualityEnabled() {
        return highQuality;
    }

    /** The longest side the picture is decoded at (0: no limit). */
    public void setMaxSideLimited(int maxSide) {
        maxSideLimited = Math.max(0, maxSide);
    }

    public int getMaxSideLimited() {
        return maxSideLimited;
    }

    public void setEffectState(int state) {
        effectState = state;
        dirty.mark(1L);
    }

    public int getEffectState() {
        return effectState;
    }

    public void setEffectType(AnimationType type) {
        setAnimation(type);
    }

    public void setDirty(boolean dirty) {
        if (dirty) {
            this.dirty.mark(1L);
        } else {
            this.dirty.reset();
        }
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        if (modified) {
            dirty.mark(1L);
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /** Whether the user may touch it (and its children). */
    public void setInteractive(boolean interactive, boolean children) {
        this.interactive = interactive;
        interactiveChildren = children;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /** Whether the user may move/scale it, keeping its ratio when keepRatio is set. */
    public void setTransformable(boolean transformable, boolean keepRatio) {
        this.transformable = transformable;
        this.keepRatio = keepRatio;
    }

    /** Whether the user may move/scale it; the keep-ratio setting stays as it is. */
    public void setTransformable(boolean transformable) {
        setTransformable(transformable, keepRatio);
    }

    public boolean isTransformable() {
        return transformable;
    }

    /** Packs a position (0..1 each, as 1/10000ths) and a scale into a long for the engine. */
    protected long encodePosition(PointF position, float scale) {
        long x = Math.round((position == null ? 0.5f : position.x) * 10000f) & 0xFFFFL;
        long y = Math.round((position == null ? 0.5f : position.y) * 10000f) & 0xFFFFL;
        long s = Float.floatToIntBits(scale) & 0xFFFFFFFFL;
        return (s << 32) | (x << 16) | y;
    }

    // ---- parcel -------------------------------------------------------------------------

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        sourceType = in.readInt();
        resId = in.readLong();
        color = in.readInt();
        colorSet = in.readByte() != 0;
        repeat = in.readByte() != 0;
        speed = in.readFloat();
        mirror = in.readInt();
        sourceMissing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(sourceType);
        dest.writeLong(resId);
        dest.writeInt(color);
        dest.writeByte((byte) (colorSet ? 1 : 0));
        dest.writeByte((byte) (repeat ? 1 : 0));
        dest.writeFloat(speed);
        dest.writeInt(mirror);
        dest.writeByte((byte) (sourceMissing ? 1 : 0));
    }

    public static final Parcelable.Creator<ImageObject> CREATOR = new Parcelable.Creator<ImageObject>() {
        @Override
        public ImageObject createFromParcel(Parcel in) {
            return new ImageObject(in);
        }

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };
}
