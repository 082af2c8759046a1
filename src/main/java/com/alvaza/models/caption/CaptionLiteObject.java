/*
 * Holds one sticker picture, taken from an image file or from encoded bytes, with its pixel size
 * and how it is drawn. It can be placed by a rect or by four corners, and carries rotation,
 * opacity, mirroring, filters, keyframes, fades, sounds, frame animation, nine-patch stretch data
 * and in, out and group animations. Most setters return this so calls can be chained, and list
 * setters store their own list rather than the caller's. The engine objects built for the sticker
 * are kept in transient fields that copy() and the parcel leave out. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.alvaza.models.caption;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.FlipType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.CaptionItem;
import com.alvaza.models.internal.IFrame;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.Animatable;

/**
 * A sticker (an image, or a frame-by-frame animation) shown over the video: where it sits
 * (showRectF, fractions of the video, or four corners), its rotation, opacity, mirror, filters,
 * keyframe animation, fades, the sounds that go with it and the span (seconds) it is shown in.
 */
public class CaptionLiteObject implements Animatable<CaptionLiteObject>, CaptionItem, Parcelable {
    /**
     * Null when the sticker was made from bytes.
     */
    private final String path;
    /**
     * When non-null, copy() rebuilds the sticker from these bytes instead of from path.
     */
    private byte[] bytes;
    private int width, height;
    private RectF showRectF = new RectF();
    /**
     * Placement by corners applies only while lt is set; isShowByRectF looks at lt alone.
     */
    private PointF lt, rt, lb, rb;
    private int angle;
    private float alpha = 1f;
    private FlipType flipType = FlipType.FLIP_TYPE_NONE;
    private float timelineStart, timelineEnd;
    private float fadeInTime, fadeOutTime;
    private List<VisualFilterConfig> filterList;
    private List<AnimationObject> animationList;
    private List<Music> audioList;
    private List<IFrame> frameList;
    private List<TimeArray> timeList;
    /**
     * Final and updated in place; it stays an empty rect when there is no nine-patch.
     */
    private final RectF ninePatchRectF = new RectF();
    private int[] ninePatchSize = new int[2];
    private BlendParameters blendParameters;
    /**
     * Set from outside after the engine builds the sticker; copies and parcels leave it null.
     */
    private transient List<SEO> bindInternalObject;
    private transient List<AudioObject> bindInternalAudioList;
    /** In (1), out (2) and group (3) animations of the sticker. */
    private final Map<Integer, SimpleAnimation> animations = new HashMap<>();

    /**
     * A sticker from an image file; its size is read from the file.
     */
    public CaptionLiteObject(Context context, String path) {
        this.path = path;
        if (path != null) {
            // inJustDecodeBounds reads only the image header, so no bitmap is allocated just to
            // learn the size.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // BitmapFactory sets outWidth and outHeight to -1 when decoding fails, so an
            // unreadable file gives a size of 0 x 0.
            width = Math.max(0, opts.outWidth);
            height = Math.max(0, opts.outHeight);
        }
    }

    /** A sticker from encoded image bytes of the given size. */
    public CaptionLiteObject(byte[] bytes, int width, int height) {
        this.path = null;
        // The array is kept as given, not copied, so later writes to it change this sticker.
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    /** Where the sticker sits, fractions of the video; clears the corners. */
    public CaptionLiteObject setShowRectF(RectF rect) {
        // The rect is copied so the caller can go on editing theirs, and null gives an empty rect;
        // clearing the corners makes isShowByRectF true again.
        showRectF = rect == null ? new RectF() : new RectF(rect);
        lt = rt = lb = rb = null;
        return this;
    }

    /** Places the sticker by its four corners (fractions of the video). */
    public CaptionLiteObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // Each point is copied. showRectF is left as it was, so a null lt falls back to rect
        // placement.
        this.lt = lt == null ? null : new PointF(lt.x, lt.y);
        this.rt = rt == null ? null : new PointF(rt.x, rt.y);
        this.lb = lb == null ? null : new PointF(lb.x, lb.y);
        this.rb = rb == null ? null : new PointF(rb.x, rb.y);
        return this;
    }

    public boolean isShowByRectF() {
        // A sticker with rt, lb or rb set but lt null still counts as placed by its rect.
        return lt == null;
    }

    public PointF getLt() {
        return lt;
    }

    public PointF getRt() {
        return rt;
    }

    public PointF getLb() {
        return lb;
    }

    public PointF getRb() {
        return rb;
    }

    public int getAngle() {
        return angle;
    }

    /** Rotation in degrees. */
    public CaptionLiteObject setAngle(int angle) {
        this.angle = angle;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public CaptionLiteObject setAlpha(float alpha) {
        // Clamped to [0, 1]: 1.5 becomes 1 and -0.2 becomes 0.
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public FlipType getFlipType() {
        return flipType;
    }

    public CaptionLiteObject setFlipType(FlipType flipType) {
        // Null is stored as FLIP_TYPE_NONE, so the ordinal written to the parcel always exists.
        this.flipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
        return this;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    /** The span the sticker is shown in, seconds. */
    public CaptionLiteObject setTimelineRange(float start, float end) {
        // A negative start counts as 0, and the end never falls before the start: (-1, 3) gives
        // [0, 3] and (5, 2) gives [5, 5].
        timelineStart = Math.max(0, start);
        timelineEnd = Math.max(timelineStart, end);
        return this;
    }

    public float getFadeInTime() {
        return fadeInTime;
    }

    public float getFadeOutTime() {
        return fadeOutTime;
    }

    public CaptionLiteObject setFadeInOut(float fadeIn, float fadeOut) {
        // Negative fade times are stored as 0.
        fadeInTime = Math.max(0, fadeIn);
        fadeOutTime = Math.max(0, fadeOut);
        return this;
    }

    public List<VisualFilterConfig> getFilterList() {
        return filterList;
    }

    public CaptionLiteObject setFilterList(List<VisualFilterConfig> list) {
        // The list is a new one, but its items are shared with the caller's.
        filterList = list == null ? null : new ArrayList<>(list);
        return this;
    }

    public List<AnimationObject> getAnimationList() {
        return animationList;
    }

    /** Keyframes of the sticker; null or empty removes the animation. */
    public CaptionLiteObject setAnimationList_2(List<AnimationObject> list) {
        // Null and empty are both stored as null, so getAnimationList never returns an empty list
        // and the parcel writes "absent".
        animationList = list == null || list.isEmpty() ? null : new ArrayList<>(list);
        return this;
    }

    /** Sounds played with the sticker (over its span). */
    public List<Music> getAudioList() {
        return audioList;
    }

    public CaptionLiteObject setAudioList(List<Music> list) {
        audioList = list == null ? null : new ArrayList<>(list);
        return this;
    }

    public List<IFrame> getFrameList() {
        return frameList;
    }

    /** Frames of an animated sticker, in time order. */
    public CaptionLiteObject setFrameList(List<IFrame> frames) {
        frameList = frames == null ? null : new ArrayList<>(frames);
        return this;
    }

    /** Spans of the frame animation (the second one is the loop). */
    public List<TimeArray> getTimeList() {
        return timeList;
    }

    public CaptionLiteObject setTimeList(List<TimeArray> list) {
        timeList = list == null ? null : new ArrayList<>(list);
        return this;
    }

    /** The stretchable part of a nine-patch sticker (empty when none). */
    public RectF getNinePatchRectF() {
        return ninePatchRectF;
    }

    /** The size the nine-patch is stretched to: width and height. */
    public int[] getNinePatchSize() {
        return ninePatchSize;
    }

    public CaptionLiteObject setNinePatch(RectF stretch, int width, int height) {
        // Values are copied into the final rect. ninePatchSize gets a new array, so an array taken
        // earlier from getNinePatchSize keeps its old values.
        ninePatchRectF.set(stretch == null ? new RectF() : stretch);
        ninePatchSize = new int[]{width, height};
        return this;
    }

    public BlendParameters getBlendParameters() {
        return blendParameters;
    }

    public CaptionLiteObject setBlendParameters(BlendParameters parameters) {
        blendParameters = parameters;
        return this;
    }

    /** The engine objects of the last build. */
    /** The first picture built for the caption, or null before it is built. */
    @Override
    public VisualM getInsertAtImp() {
        List<SEO> list = getBindInternalObject();
        // The first engine object stands for the whole sticker when it is placed.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The pictures built for the caption. */
    @Override
    public Object getBindObject() {
        return getBindInternalObject();
    }

    public List<SEO> getBindInternalObject() {
        return bindInternalObject;
    }

    public void setBindInternalObject(List<SEO> list) {
        bindInternalObject = list;
    }

    public List<AudioObject> getBindInternalAudioList() {
        return bindInternalAudioList;
    }

    public void setBindInternalAudioList(List<AudioObject> list) {
        bindInternalAudioList = list;
    }

    public CaptionLiteObject copy() {
        // Bytes are shared with the copy, not duplicated. The path constructor reads the file
        // header again, and the size is then overwritten with this sticker's values.
        CaptionLiteObject c = bytes != null ? new CaptionLiteObject(bytes, width, height)
                : new CaptionLiteObject(null, path);
        c.width = width;
        c.height = height;
        c.showRectF = new RectF(showRectF);
        // The corners are set after the rect because setShowPointFs does not clear it; the copy
        // gets its own point objects.
        c.setShowPointFs(lt, rt, lb, rb);
        c.angle = angle;
        c.alpha = alpha;
        c.flipType = flipType;
        c.timelineStart = timelineStart;
        c.timelineEnd = timelineEnd;
        for (Map.Entry<Integer, SimpleAnimation> e : animations.entrySet()) {
            // Each animation is copied, so editing one on the copy leaves this sticker's as it
            // was.
            c.animations.put(e.getKey(), e.getValue().copy());
        }
        c.fadeInTime = fadeInTime;
        c.fadeOutTime = fadeOutTime;
        c.setFilterList(filterList);
        if (animationList != null) {
            List<AnimationObject> anims = new ArrayList<>();
            for (AnimationObject a : animationList) {
                anims.add(a.copy());
            }
            c.animationList = anims;
        }
        // Audio, frame and time lists are rebuilt through the setters, so they are new lists
        // holding the same items. The engine bindings are not carried over, so the copy starts
        // unbound.
        c.setAudioList(audioList);
        c.setFrameList(frameList);
        c.setTimeList(timeList);
        c.ninePatchRectF.set(ninePatchRectF);
        // The array is cloned so the copy's nine-patch size is independent of this one.
        c.ninePatchSize = ninePatchSize.clone();
        c.blendParameters = blendParameters;
        return c;
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        // Null when no animation of that type is set.
        return animations.get(type);
    }

    /**
     * Sets the in (1), out (2) or group (3) animation over [start, end] seconds of the sticker; an
     * id of 0 or less removes that type, other types are ignored.
     */
    public CaptionLiteObject setAnimation(int type, int id, float start, float end, float loopTime) {
        // For example, setAnimation(1, 0, ...) removes the in animation, while setAnimation(2, 5,
        // 3f, 1f, 0f) has end before start and leaves the out animation as it was.
        if (type == 1 || type == 2 || type == 3) {
            if (id <= 0) {
                animations.remove(type);
            } else if (end >= start) {
                animations.put(type, new SimpleAnimation(id, start, end, loopTime, false));
            }
        }
        return this;
    }

    // ---- parcel: the picture, its place, look and span (not its frames, sounds or engine layers)

    protected CaptionLiteObject(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; any change there must be
        // matched here.
        path = in.readString();
        bytes = in.createByteArray();
        width = in.readInt();
        height = in.readInt();
        // readParcelable returns null when null was written; the fallback keeps showRectF
        // non-null.
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        if (showRectF == null) {
            showRectF = new RectF();
        }
        // The corners may come back null, which keeps rect placement.
        lt = in.readParcelable(PointF.class.getClassLoader());
        rt = in.readParcelable(PointF.class.getClassLoader());
        lb = in.readParcelable(PointF.class.getClassLoader());
        rb = in.readParcelable(PointF.class.getClassLoader());
        angle = in.readInt();
        alpha = in.readFloat();
        // The flip is carried as its ordinal, so both sides need FlipType constants in the same
        // order.
        flipType = FlipType.values()[in.readInt()];
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        fadeInTime = in.readFloat();
        fadeOutTime = in.readFloat();
        // Each optional list is preceded by a presence byte, so a null list is read back as null,
        // not as an empty list.
        if (in.readByte() != 0) {
            filterList = in.createTypedArrayList(VisualFilterConfig.CREATOR);
        }
        if (in.readByte() != 0) {
            animationList = in.createTypedArrayList(AnimationObject.CREATOR);
        }
        if (in.readByte() != 0) {
            timeList = in.createTypedArrayList(TimeArray.CREATOR);
        }
        RectF nine = in.readParcelable(RectF.class.getClassLoader());
        // ninePatchRectF is final, so its values are copied in and the rect stays empty if nothing
        // was read.
        if (nine != null) {
            ninePatchRectF.set(nine);
        }
        ninePatchSize = in.createIntArray();
        // A count, then that many (type, animation) pairs; a pair whose animation reads back as
        // null is skipped.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int type = in.readInt();
            SimpleAnimation a = in.readParcelable(SimpleAnimation.class.getClassLoader());
            if (a != null) {
                animations.put(type, a);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByteArray(bytes);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(showRectF, flags);
        dest.writeParcelable(lt, flags);
        dest.writeParcelable(rt, flags);
        dest.writeParcelable(lb, flags);
        dest.writeParcelable(rb, flags);
        dest.writeInt(angle);
        dest.writeFloat(alpha);
        // Guards against a null flip when writing its ordinal.
        dest.writeInt((flipType == null ? FlipType.FLIP_TYPE_NONE : flipType).ordinal());
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        dest.writeFloat(fadeInTime);
        dest.writeFloat(fadeOutTime);
        dest.writeByte((byte) (filterList != null ? 1 : 0));
        if (filterList != null) {
            dest.writeTypedList(filterList);
        }
        dest.writeByte((byte) (animationList != null ? 1 : 0));
        if (animationList != null) {
            dest.writeTypedList(animationList);
        }
        dest.writeByte((byte) (timeList != null ? 1 : 0));
        if (timeList != null) {
            dest.writeTypedList(timeList);
        }
        // Always non-null here, since the field is final and never cleared.
        dest.writeParcelable(ninePatchRectF, flags);
        dest.writeIntArray(ninePatchSize);
        dest.writeInt(animations.size());
        // HashMap order is not fixed, but the reader puts each pair by its key, so the order does
        // not matter.
        for (Map.Entry<Integer, SimpleAnimation> e : animations.entrySet()) {
            dest.writeInt(e.getKey());
            dest.writeParcelable(e.getValue(), flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptionLiteObject> CREATOR = new Creator<CaptionLiteObject>() {
        @Override
        public CaptionLiteObject createFromParcel(Parcel in) {
            return new CaptionLiteObject(in);
        }

        @Override
        public CaptionLiteObject[] newArray(int size) {
            return new CaptionLiteObject[size];
        }
    };
}
