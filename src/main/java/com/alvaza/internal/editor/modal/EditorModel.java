package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.util.SparseArray;

/**
 * Base of the visual objects of the editor's model (pictures, groups, labels, effects): on top
 * of M it keeps numbered properties (a number and optional text each, e.g. 1 = source path),
 * the group it belongs to, how it fills its rect, its crop, and its trim with the source length.
 */
public abstract class EditorModel extends M {
    private final SparseArray<Long> properties = new SparseArray<>();
    private final SparseArray<String> textProperties = new SparseArray<>();
    private MGroup parent;
    private int fillMode;
    private final Rect crop = new Rect();
    private final Rect cropClip = new Rect();

    protected EditorModel() {
    }

    protected EditorModel(EditorModel source) {
        super(source);
        if (source != null) {
            for (int i = 0; i < source.properties.size(); i++) {
                properties.put(source.properties.keyAt(i), source.properties.valueAt(i));
            }
            for (int i = 0; i < source.textProperties.size(); i++) {
                textProperties.put(source.textProperties.keyAt(i), source.textProperties.valueAt(i));
            }
            fillMode = source.fillMode;
            crop.set(source.crop);
            cropClip.set(source.cropClip);
        }
    }

    // ---- properties ---------------------------------------------------------------------

    public void setProperty(int key, long value) {
        Long old = properties.get(key);
        if (old == null || old != value) {
            properties.put(key, value);
            dirty.mark(1L);
        }
    }

    public void setProperty(int key, long value, String text) {
        setProperty(key, value);
        String old = textProperties.get(key);
        if (old == null ? text != null : !old.equals(text)) {
            textProperties.put(key, text);
            dirty.mark(1L);
        }
    }

    public long getProperty(int key) {
        Long v = properties.get(key);
        return v == null ? 0L : v;
    }

    public String getStringProperty(int key) {
        return textProperties.get(key);
    }

    /** The file the object shows (property 1). */
    protected void setMediaPath(String path) {
        setProperty(1, 0L, path);
        setSource(path);
    }

    // ---- place in the model -------------------------------------------------------------

    public MGroup getParent() {
        return parent;
    }

    public void setParent(MGroup parent) {
        this.parent = parent;
    }

    /** How the picture fills its rect: 0 stretch, 1 fit inside, 2 cover. */
    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int mode) {
        if (fillMode != mode) {
            fillMode = mode;
            dirty.mark(1L);
        }
    }

    /** A new size for the object's picture; false when it is not valid. */
    public boolean resize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        setWidth(width);
        setHeight(height);
        dirty.mark(1L);
        return true;
    }

    /** Whether a packed value (e.g. an encoded rect) holds anything. */
    public boolean checkValue(long value) {
        return value != 0L;
    }

    /** The source part shown (crop) and where it goes (clip), in pixels. */
    public void setCrop(Rect rect, Rect clip) {
        crop.set(rect == null ? new Rect() : rect);
        cropClip.set(clip == null ? new Rect() : clip);
        dirty.mark(1L);
    }

    public void setCrop(RectF rect, RectF clip) {
        Rect r = new Rect();
        Rect c = new Rect();
        if (rect != null) {
            rect.round(r);
        }
        if (clip != null) {
            clip.round(c);
        }
        setCrop(r, c);
    }

    public Rect getCrop() {
        return crop;
    }

    /**
     * Packs a rect into a long, 16 bits a side (left, top, right, bottom from the high bits),
     * each clamped to 0..65535.
     */
    protected static long encodeRect(Rect rect) {
        return ((long) clamp16(rect.left) << 48) | ((long) clamp16(rect.top) << 32)
                | ((long) clamp16(rect.right) << 16) | clamp16(rect.bottom);
    }

    protected static Rect decodeRect(long value) {
        return new Rect((int) ((value >>> 48) & 0xFFFF), (int) ((value >>> 32) & 0xFFFF),
                (int) ((value >>> 16) & 0xFFFF), (int) (value & 0xFFFF));
    }

    private static int clamp16(int v) {
        return Math.max(0, Math.min(0xFFFF, v));
    }

    /**
     * The used part of the source and the source's length (ms). With check set, a range
     * outside the source is clamped to it.
     */
    protected void setTrimRange(int start, int end, int duration, boolean check) {
        if (duration >= 0) {
            setMediaDuration(duration);
        }
        int s = start, e = end;
        if (check) {
            int length = duration > 0 ? duration : getMediaDuration();
            s = Math.max(0, s);
            if (length > 0) {
                s = Math.min(s, length);
                e = e < 0 ? length : Math.min(e, length);
            }
        }
        if (s >= 0 && e >= s) {
            applyRange(s, e);
        }
    }

    /** What the extra-draw renderer needs to know of this object's drawing state. */
    public byte[] getDrawState() {
        ByteStream.ByteWriter w = ByteStream.ByteWriter.obtain();
        try {
            w.writeInt(getId());
            w.writeFloat(getWidth());
            w.writeFloat(getHeight());
            w.writeInt(fillMode);
            w.writeLong(encodeRect(crop));
            return w.marshall();
        } finally {
            w.recycle();
        }
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            properties.put(in.readInt(), in.readLong());
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            textProperties.put(in.readInt(), in.readString());
        }
        fillMode = in.readInt();
        crop.readFromParcel(in);
        cropClip.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(properties.size());
        for (int i = 0; i < properties.size(); i++) {
            dest.writeInt(properties.keyAt(i));
            dest.writeLong(properties.valueAt(i));
        }
        dest.writeInt(textProperties.size());
        for (int i = 0; i < textProperties.size(); i++) {
            dest.writeInt(textProperties.keyAt(i));
            dest.writeString(textProperties.valueAt(i));
        }
        dest.writeInt(fillMode);
        crop.writeToParcel(dest, flags);
        cropClip.writeToParcel(dest, flags);
    }
}
