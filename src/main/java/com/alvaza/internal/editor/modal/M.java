package com.alvaza.internal.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of every object of the editor's model (clips, sounds, transitions, effects). Its timing
 * is kept here (milliseconds): the length of its source, the part of the source it uses (trim),
 * and where it sits on the output timeline. Settings specific to a kind of object live in the
 * engine's native slots, reached through the native_* accessors; changes are recorded in the
 * change tracker so the editor can push them on the next refresh.
 */
public abstract class M implements Parcelable {
    private static final AtomicInteger ID_SEED = new AtomicInteger(1);
    /** Flag: the object can't be played (its range or source is not valid). */
    private static final long FLAG_INVALID = 1L << 40;

    /** Handle of the engine's native object (0 while not attached). */
    public long m_lNativeHandle;

    private int id;
    private long flags;

    private String source;
    private int mediaDuration;
    private int trimStart, trimEnd;
    private int timelineStart, timelineEnd;
    private int rangeStart, rangeEnd;
    private float width, height;

    /**
     * Which parts changed since the last refresh. The five names are the same tracker, as the
     * model classes call it.
     */
    protected final ChangeTracker refreshState;
    protected final ChangeTracker dirty;
    protected final ChangeTracker changeNotifier;
    protected final ChangeTracker changeTracker;
    protected final ChangeTracker dirtyFlags;

    protected M() {
        ChangeTracker tracker = new ChangeTracker();
        refreshState = tracker;
        dirty = tracker;
        changeNotifier = tracker;
        changeTracker = tracker;
        dirtyFlags = tracker;
        id = ID_SEED.getAndIncrement();
    }

    /** A copy of source's Java-side state (same id; not attached to the engine). */
    protected M(M source) {
        this();
        if (source != null) {
            id = source.id;
            flags = source.flags;
            this.source = source.source;
            mediaDuration = source.mediaDuration;
            trimStart = source.trimStart;
            trimEnd = source.trimEnd;
            timelineStart = source.timelineStart;
            timelineEnd = source.timelineEnd;
            rangeStart = source.rangeStart;
            rangeEnd = source.rangeEnd;
        }
    }

    @Override
    public abstract M clone();

    // ---- identity ---------------------------------------------------------------------

    /** The engine's handle of this object (0 while not attached). */
    public long getNativeHandle() {
        return m_lNativeHandle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Kind of object as the engine numbers it (0 = generic). */
    protected int getTypeId() {
        return 0;
    }

    /** Kind of object for the editor's layout (the same numbering as getTypeId by default). */
    protected int getType() {
        return getTypeId();
    }

    public String getSource() {
        return source;
    }

    /** The file the object plays. */
    public void setSource(String path) {
        if (source == null ? path != null : !source.equals(path)) {
            source = path;
            refreshState.mark(1L);
        }
    }

    // ---- flags ------------------------------------------------------------------------

    public boolean hasFlag(long flag) {
        return (flags & flag) == flag;
    }

    public void setFlag(long flag) {
        flags |= flag;
    }

    public void addFlag(long flag) {
        flags |= flag;
    }

    public void clearFlag(long flag) {
        flags &= ~flag;
    }

    public void removeFlag(long flag) {
        flags &= ~flag;
    }

    public long getFlags() {
        return flags;
    }

    /** Marks the object as not playable (e.g. an empty trim). */
    public void markInvalid() {
        addFlag(FLAG_INVALID);
    }

    public boolean isInvalid() {
        return hasFlag(FLAG_INVALID);
    }

    // ---- timing (ms) ------------------------------------------------------------------

    /**
     * Sets the length of the source. The trim, when not set yet, becomes the whole source.
     */
    public void setStartTime(int value) {
        mediaDuration = Math.max(0, value);
        if (trimEnd <= trimStart) {
            trimStart = 0;
            trimEnd = mediaDuration;
        }
        refreshState.mark(2L);
    }

    protected void setMediaDuration(int value) {
        mediaDuration = Math.max(0, value);
        refreshState.mark(2L);
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    /** The part of the source used; an invalid range (start &lt; 0 or end &lt;= start) is refused. */
    public boolean setRange(int start, int end) {
        if (start < 0 || end <= start) {
            return false;
        }
        trimStart = start;
        trimEnd = end;
        refreshState.mark(2L);
        return true;
    }

    /** The part of the source used, as given (end may equal start for "none"). */
    public void applyRange(int start, int end) {
        trimStart = Math.max(0, start);
        trimEnd = Math.max(trimStart, end);
        refreshState.mark(2L);
    }

    public int getTrimStart() {
        return trimStart;
    }

    public int getTrimEnd() {
        return trimEnd;
    }

    /** A time span inside the object (e.g. fade in/out ends of a sound). */
    protected void applyTimeRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        refreshState.mark(8L);
    }

    public int getRangeStartTime() {
        return rangeStart;
    }

    public int getRangeEndTime() {
        return rangeEnd;
    }

    /** Where the object sits on the output timeline. */
    public boolean setTimelineRange(int start, int end) {
        if (start < 0 || end < start) {
            return false;
        }
        timelineStart = start;
        timelineEnd = end;
        refreshState.mark(16L);
        return true;
    }

    public boolean setTrackRange(int start, int end) {
        return setTimelineRange(start, end);
    }

    public int getStartTime() {
        return timelineStart;
    }

    public int getEndTime() {
        return timelineEnd > timelineStart ? timelineEnd : timelineStart + getDuration();
    }

    /**
     * Length of the used source: the trim (raw), which subclasses turn into played length (speed)
     * when raw is false.
     */
    protected int computeDuration(boolean raw) {
        int trim = trimEnd - trimStart;
        return trim > 0 ? trim : mediaDuration;
    }

    /** The length of the whole source (limit false) or of its used part (limit true). */
    public int getSourceDuration(boolean limit) {
        return limit ? computeDuration(true) : mediaDuration;
    }

    /** The played length. */
    public int getDuration() {
        return computeDuration(false);
    }

    /** The length on the timeline: the timeline range when set, else the played length. */
    public int getTimelineDuration() {
        return timelineEnd > timelineStart ? timelineEnd - timelineStart : getDuration();
    }

    /** Width of the object's picture (or of the output, for a transition), pixels. */
    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getSpeed() {
        return 1f;
    }

    /** Detaches from the engine. */
    public synchronized void release() {
        m_lNativeHandle = 0;
        refreshState.reset();
    }

    // ---- place among the editor's objects -----------------------------------------------

    private int index = -1;
    private int zOrder;
    private String mimeType;
    private boolean ready;

    /** Index in the editor's list; -1 (not set) lets the editor number it (isAutoIndex). */
    public void setIndex(int index) {
        this.index = index;
        refreshState.mark(32L);
    }

    public int getIndex() {
        return index;
    }

    public boolean isAutoIndex() {
        return index < 0;
    }

    /** Order of drawing (lower first); ties keep the editor's order. */
    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
        refreshState.mark(32L);
    }

    public int getZOrder() {
        return zOrder;
    }

    /** What the editor sorts its objects by: the z order, then the index. */
    public long getSortKey() {
        return ((long) zOrder << 32) + Math.max(0, index);
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getStartMs() {
        return getStartTime();
    }

    public int getEndMs() {
        return getEndTime();
    }

    /** Called before the object is handed to the engine. */
    public void prepare() {
    }

    /** Called when the editor has loaded the object. */
    public void onReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** Called when the editor takes the object's changes; they are cleared. */
    public void update() {
        refreshState.reset();
    }

    /** Called when the editor drops the object. */
    public void detach() {
        ready = false;
        release();
    }

    /** An aspect ratio rounded to 2 decimals, to compare ratios of sizes in whole pixels. */
    public static float roundAspectRatio(float ratio) {
        return Math.round(ratio * 100f) / 100f;
    }

    /** The largest rect of the given ratio centred in width x height, written into out. */
    public static void computeFillRect(float ratio, int width, int height, android.graphics.Rect out) {
        if (ratio <= 0 || width <= 0 || height <= 0) {
            out.set(0, 0, width, height);
            return;
        }
        int w = width, h = height;
        if ((float) width / height > ratio) {
            w = Math.round(height * ratio);
        } else {
            h = Math.round(width / ratio);
        }
        out.set((width - w) / 2, (height - h) / 2, (width - w) / 2 + w, (height - h) / 2 + h);
    }

    // ---- native slots -----------------------------------------------------------------

    /** Slot of an object's whole-number value, of its value in thousandths, and the feature that changes it. */
    public static final int INT_VALUE_KEY = 30;
    public static final int FLOAT_VALUE_KEY = 31;
    public static final int VALUE_FEATURE = 1;

    /** Asks the engine to apply a feature to the object; returns the engine's answer. */
    protected native Object native_applyFeature(int feature, long value, long option, Object extra);

    protected native void native_setData(int slot, long value);

    protected native int native_setData(int slot, byte[] value);

    protected native long native_getLong(int slot);

    protected native int native_getInteger(int slot);

    protected native byte[] native_getByteArray(int slot);

    protected native void native_setArrayData(int slot, int index, long value);

    protected native long native_getArrayData(int slot, int index);

    protected native int native_getArrayDataSize(int slot);

    protected native int native_removeArrayData(int slot);

    // ---- parcel -----------------------------------------------------------------------

    protected void readFromParcel(Parcel in) {
        id = in.readInt();
        flags = in.readLong();
        source = in.readString();
        mediaDuration = in.readInt();
        trimStart = in.readInt();
        trimEnd = in.readInt();
        timelineStart = in.readInt();
        timelineEnd = in.readInt();
        rangeStart = in.readInt();
        rangeEnd = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(this.flags);
        dest.writeString(source);
        dest.writeInt(mediaDuration);
        dest.writeInt(trimStart);
        dest.writeInt(trimEnd);
        dest.writeInt(timelineStart);
        dest.writeInt(timelineEnd);
        dest.writeInt(rangeStart);
        dest.writeInt(rangeEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", source=" + source + ", trim=" + trimStart + "-" + trimEnd
                + ", timeline=" + timelineStart + "-" + timelineEnd + "}";
    }

    /**
     * Bits of what changed (e.g. 1 source, 2 timing, 4 speed, 8 range, 16 timeline), cleared when
     * the editor has pushed them.
     */
    public static final class ChangeTracker {
        private long bits;

        public synchronized void mark(long bit) {
            bits |= bit;
        }

        public synchronized boolean isMarked(long bit) {
            return (bits & bit) != 0;
        }

        public synchronized long get() {
            return bits;
        }

        public synchronized void reset() {
            bits = 0;
            changedChildren.clear();
        }

        public void notifyChanged(long bit) {
            mark(bit);
        }

        /** Marks bit for the child object with the given id (e.g. 5 added, 6 removed). */
        public synchronized void notifyChanged(long bit, int childId) {
            mark(bit);
            changedChildren.add(childId);
        }

        /** Ids of the children named in notifyChanged since the last reset. */
        public synchronized java.util.List<Integer> getChangedChildren() {
            return new java.util.ArrayList<>(changedChildren);
        }

        private final java.util.List<Integer> changedChildren = new java.util.ArrayList<>();

        public void markChanged(long bit) {
            mark(bit);
        }

        public void set(long bit) {
            mark(bit);
        }
    }
}
