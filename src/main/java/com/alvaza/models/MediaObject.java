/*
 * Holds one clip's source facts, trim, speed, layout, audio, filter and animation settings, and
 * links the clip to the engine objects it was built into. Construction probes the source: a path
 * is tried as video or image by its MIME type, with a fallback to the media probe, and the probe
 * fills size, rotation and length; the trim then covers the whole source. Timing flows from the
 * trim, through a constant speed or a speed curve, into getDuration, which setAnimation_2 uses to
 * place in and out animations. After a build hands in an ImageObject or MGroup, the refresh
 * methods push changed settings back to those objects through the binding helpers and mark the
 * internal object for redraw. Copies and parcels carry settings but not the bound engine objects.
 */
package com.alvaza.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioEncodeConfig;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.models.internal.SimpleAnimation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.Animatable;
import effect.AlvaZaUtils;
import effect.MediaBindingHelper;
import effect.MusicConverter;

/**
 * One clip of a scene: a video or an image with its trim, speed, place on the timeline, layout
 * (show rect, clip rect, rotation, mirror), audio settings, filters, effects and animations.
 * Times are in seconds. The engine objects built from it (bound image objects, groups) are kept
 * in its internal object.
 */
public class MediaObject implements Parcelable, Animatable<MediaObject>, Pip {
    /** Default duration of a still image, in seconds. */
    public static final float DEFAULT_IMAGE_DURATION = 3f;

    /**
     * Shared counter for new ids. The no-argument constructor reads and bumps it under the class
     * lock, so clips made on different threads get distinct ids.
     */
    private static int idSeed = 1;

    /**
     * Identity of the clip. A copy keeps the source's id and a parcel restores the written one, so
     * two objects with the same id can be copies of one clip.
     */
    private int id;
    private String mediaPath;
    private MediaType mediaType = MediaType.MEDIA_IMAGE_TYPE;
    private int srcWidth, srcHeight;
    /** Rotation stored in the file (video metadata), 0/90/180/270. */
    private int angle;
    private boolean hasAudio;
    /**
     * PNG bytes of a clip made from a bitmap. A bitmap clip has no mediaPath, and a file clip
     * leaves this null.
     */
    private byte[] bytes;
    /**
     * Source length in seconds: the probed length for a video, and DEFAULT_IMAGE_DURATION or the
     * set length for an image. motionIntrinsicDuration follows it, except that a motion image
     * keeps its own value when setIntrinsicDuration changes the image length.
     */
    private float intrinsicDuration;
    private float motionIntrinsicDuration;
    private boolean motionImage;

    /**
     * Trimmed span of the source, in seconds. getDurationNoneSpeed reads an end that is not after
     * the start as the whole source.
     */
    private float trimStart, trimEnd;
    /**
     * Placement on the timeline, set by setTimelineRange, which keeps from at 0 or more and to at
     * from or more.
     */
    private float timelineFrom, timelineTo;
    private float speed = 1f;
    private boolean speedHoldPitch = true;
    /**
     * With two or more points this overrides speed in getDuration, and setCurveSpeed resets speed
     * to 1 while a curve is set.
     */
    private List<SpeedCurvePoint> speedCurvePoints;

    /**
     * Show rect normalised to the scene; an empty rect means fill the scene. When lt..rb are set,
     * the clip is placed by those four corners instead, and isShowByRectF tests lt to tell which
     * applies.
     */
    private RectF showRectF = new RectF();
    /**
     * Crop in source pixels, null for none. getClipRectF hands out an empty rect rather than null.
     */
    private RectF clipRectF;
    private RectF rotateRectF;
    private PointF lt, rt, lb, rb;
    /**
     * Quarter-turn display rotation, kept in 0..359. A value of 90 or 270 swaps width and height
     * in getShowAsp.
     */
    private int showAngle;
    private int degree;
    private FlipType flipType = FlipType.FLIP_TYPE_NONE;
    private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    private float alpha = 1f;
    private boolean backgroundVisiable = true;
    private int backgroundFilterType;
    private float backgroundFilterValue;
    private boolean clearImageDefaultAnimation;

    /**
     * Volume in percent, kept in 0..500 by setMixFactor.
     */
    private int mixFactor = 100;
    private boolean audioMute;
    private boolean independentMixFactor;
    private float audioFadeIn, audioFadeOut;
    private MusicFilterType musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private float pitch;
    private MusicFilterType.MusicReverbOption[] echoParam, reverbParam;
    private float apulsatorDB;
    private String ffmpegFilter;
    private int[] sampleEQ;
    private float[] gainEQ;
    private int musicNsLevel;
    private List<Music.MixFactorPoint> mixFactorPoints;
    private boolean forceSWDecoder;
    private boolean enableRepeat;

    private List<VisualFilterConfig> filterList = new ArrayList<>();
    private ArrayList<EffectInfo> effectInfos;
    private List<EffectInfo> magnifierList;
    private List<AnimationGroup> animGroupList;
    /**
     * Simple animations keyed by type: 1 in, 2 out, 3 group.
     */
    private final Map<Integer, SimpleAnimation> animations = new HashMap<>();
    private MaskObject maskObject;
    private BlendParameters blendParameters;
    private boolean blendEnabled;
    private boolean grayMedia;
    private BeautyValue beautyValue;
    /**
     * Per-face beauty values. setBeautyValue replaces the whole list with its single value.
     */
    private ArrayList<BeautyValue> beautyValueList = new ArrayList<>();
    private MattingStrokeObject mattingStrokeObject;
    private VisualFilterConfig.ChromaKey chromaKey;
    private VisualFilterConfig.Correction correction;
    private VisualFilterConfig.BlurConfig blurConfig;
    private VisualFilterConfig.AntiShake shakeConfig;
    private VisualFilterConfig.Panorama panoramaConfig;
    private String fogPath, hdrPath;
    private float fog, hdr;
    private Doodle doodle;
    private boolean highQualityEnabled;
    private int maxSideLimited;
    private boolean importMorph;

    private Object tag;
    private transient ExtraDrawFrameListener extraDrawListener;
    private boolean extraDrawIncludeFilter = true;
    private boolean childGroupEnabled;
    /**
     * Engine objects from the last build. They are transient: not written to a parcel and not
     * taken over by copyFrom. The bind methods and setChildGroup set them, and release clears
     * them.
     */
    private transient MGroup childGroup;
    private transient ImageObject bindedImageObject;
    private transient List<ImageObject> bindedImageObjectList;
    /**
     * Scene aspect ratio given at bind time. refreshFilter reuses it, so it stays 0 until the clip
     * is first bound.
     */
    private transient float outputAspectRatio;
    /**
     * Created on first use by getInternalObj and kept across release, which only resets it.
     */
    private transient ExtMediaObject internalObj;

    /**
     * A clip from a file (or an "asset://" path). Images get {@link #DEFAULT_IMAGE_DURATION}.
     *
     * @throws InvalidArgumentException when the path is empty or the file can't be read as an
     *                                  image or video
     */
    public MediaObject(Context context, String path) throws InvalidArgumentException {
        // Takes a fresh id before any probing.
        this();
        if (TextUtils.isEmpty(path)) {
            throw new InvalidArgumentException("media path is empty");
        }
        mediaPath = path;
        // The MIME guess only picks which probe runs first. A video or audio type goes straight to
        // the media probe; anything else is tried as an image and then falls back to the media
        // probe, which throws when that also fails.
        String mime = FileUtils.getMimeType(path);
        if (mime.startsWith("video") || mime.startsWith("audio")) {
            probeVideo(path);
        } else if (!probeImage(context, path)) {
            probeVideo(path);
        }
        // Both probes leave intrinsicDuration set, so the new clip plays its whole source.
        trimStart = 0;
        trimEnd = intrinsicDuration;
    }

    /**
     * Uses the editor's stored context, which probeImage needs only for asset paths and throws
     * without.
     */
    public MediaObject(String path) throws InvalidArgumentException {
        this(EnhanceVideoEditor.getContext(), path);
    }

    /**
     * A still image clip made of a bitmap (kept as PNG bytes).
     */
    public MediaObject(Bitmap bitmap) throws InvalidArgumentException {
        this();
        // A recycled bitmap has no pixels to compress, so it is refused just like null.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new InvalidArgumentException("bitmap is null or recycled");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the stored bytes keep the bitmap's pixels exactly; the quality
        // argument has no effect for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bytes = out.toByteArray();
        mediaType = MediaType.MEDIA_IMAGE_TYPE;
        srcWidth = bitmap.getWidth();
        srcHeight = bitmap.getHeight();
        // A bitmap clip is a still, so it gets the default image length and a trim over all of it.
        intrinsicDuration = DEFAULT_IMAGE_DURATION;
        motionIntrinsicDuration = DEFAULT_IMAGE_DURATION;
        trimEnd = intrinsicDuration;
    }

    /** A copy of src: same media and settings, no engine binding, same id. */
    public MediaObject(MediaObject src) {
        this();
        // copyFrom then replaces the id that this() just took with src's id, so the copy shares
        // the source's identity.
        copyFrom(src);
    }

    protected MediaObject() {
        // The class lock makes the read and increment of idSeed one step. The parcel constructor
        // skips this and takes its id from the parcel.
        synchronized (MediaObject.class) {
            id = idSeed++;
        }
    }

    /**
     * Returns false rather than throwing when the file is not an image, so the constructor can try
     * it as a video. The only throw here is for an asset path that can't be opened.
     */
    private boolean probeImage(Context context, String path) throws InvalidArgumentException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decoding bounds reads only the header: it fills outWidth, outHeight and outMimeType
        // without allocating pixels.
        opts.inJustDecodeBounds = true;
        if (path.startsWith("asset")) {
            if (context == null) {
                throw new InvalidArgumentException("no context to open " + path);
            }
            String asset = path.replaceFirst("assets://", "").replaceFirst("asset://", "");
            try (InputStream in = context.getAssets().open(asset)) {
                BitmapFactory.decodeStream(in, null, opts);
            } catch (IOException e) {
                throw new InvalidArgumentException("can't open " + path, e);
            }
        } else {
            BitmapFactory.decodeFile(path, opts);
        }
        // A size of 0 or less means the decoder did not recognise an image, which sends the caller
        // on to the media probe.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return false;
        }
        mediaType = MediaType.MEDIA_IMAGE_TYPE;
        srcWidth = opts.outWidth;
        srcHeight = opts.outHeight;
        String mime = opts.outMimeType;
        // && binds tighter than ||, so a GIF always counts as a motion image, and a WebP counts
        // only when the path also ends in .webp.
        motionImage = mime != null && (mime.contains("gif") || mime.contains("webp") && path.toLowerCase().endsWith(".webp"));
        intrinsicDuration = DEFAULT_IMAGE_DURATION;
        motionIntrinsicDuration = DEFAULT_IMAGE_DURATION;
        return true;
    }

    /**
     * Fills type, size, length, rotation and the audio flag from the engine probe and the platform
     * metadata reader. Throws when the engine reports no length.
     */
    private void probeVideo(String path) throws InvalidArgumentException {
        VideoEncodeConfig video = new VideoEncodeConfig();
        AudioEncodeConfig audio = new AudioEncodeConfig();
        // The engine probe fills the video and audio configs and returns the length in
        // milliseconds. A result of 0 or less means the file is not playable media.
        int durationMs = EnhanceVideoEditor.probeMediaInfo(path, video, audio);
        if (durationMs <= 0) {
            throw new InvalidArgumentException("not a readable media: " + path);
        }
        mediaType = MediaType.MEDIA_VIDEO_TYPE;
        srcWidth = video.getWidth();
        srcHeight = video.getHeight();
        // Milliseconds to seconds, e.g. 12500 ms gives 12.5 s.
        intrinsicDuration = durationMs / 1000f;
        motionIntrinsicDuration = intrinsicDuration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Normalises the stored rotation to 0..359, e.g. -90 becomes 270, so the % 180 test in
            // isFileTurned sees only the four quarter turns.
            angle = rotation == null ? 0 : ((Integer.parseInt(rotation) % 360) + 360) % 360;
            hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            angle = 0;
            hasAudio = audio.isValid();
        } finally {
            // Errors while releasing the reader are swallowed so they can't replace the probe's
            // own result or exception.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Copies every setting of s. Rects, points and lists get new containers, and animation groups
     * and simple animations are copied one by one. Masks, blend settings, filter configs, arrays,
     * the doodle and the tag stay shared with s. The bound image objects, child group and internal
     * object are not taken from s.
     */
    private void copyFrom(MediaObject s) {
        id = s.id;
        mediaPath = s.mediaPath;
        mediaType = s.mediaType;
        srcWidth = s.srcWidth;
        srcHeight = s.srcHeight;
        angle = s.angle;
        hasAudio = s.hasAudio;
        bytes = s.bytes;
        intrinsicDuration = s.intrinsicDuration;
        motionIntrinsicDuration = s.motionIntrinsicDuration;
        motionImage = s.motionImage;
        trimStart = s.trimStart;
        trimEnd = s.trimEnd;
        timelineFrom = s.timelineFrom;
        timelineTo = s.timelineTo;
        speed = s.speed;
        speedHoldPitch = s.speedHoldPitch;
        speedCurvePoints = s.speedCurvePoints == null ? null : new ArrayList<>(s.speedCurvePoints);
        showRectF = copy(s.showRectF);
        clipRectF = copy(s.clipRectF);
        rotateRectF = copy(s.rotateRectF);
        lt = copy(s.lt);
        rt = copy(s.rt);
        lb = copy(s.lb);
        rb = copy(s.rb);
        showAngle = s.showAngle;
        degree = s.degree;
        flipType = s.flipType;
        aspectRatioFitMode = s.aspectRatioFitMode;
        alpha = s.alpha;
        backgroundVisiable = s.backgroundVisiable;
        backgroundFilterType = s.backgroundFilterType;
        backgroundFilterValue = s.backgroundFilterValue;
        clearImageDefaultAnimation = s.clearImageDefaultAnimation;
        mixFactor = s.mixFactor;
        audioMute = s.audioMute;
        independentMixFactor = s.independentMixFactor;
        audioFadeIn = s.audioFadeIn;
        audioFadeOut = s.audioFadeOut;
        musicFilterType = s.musicFilterType;
        pitch = s.pitch;
        echoParam = s.echoParam;
        reverbParam = s.reverbParam;
        apulsatorDB = s.apulsatorDB;
        ffmpegFilter = s.ffmpegFilter;
        sampleEQ = s.sampleEQ;
        gainEQ = s.gainEQ;
        musicNsLevel = s.musicNsLevel;
        mixFactorPoints = s.mixFactorPoints == null ? null : new ArrayList<>(s.mixFactorPoints);
        forceSWDecoder = s.forceSWDecoder;
        enableRepeat = s.enableRepeat;
        filterList = new ArrayList<>(s.filterList);
        effectInfos = s.effectInfos == null ? null : new ArrayList<>(s.effectInfos);
        magnifierList = s.magnifierList == null ? null : new ArrayList<>(s.magnifierList);
        if (s.animGroupList != null) {
            animGroupList = new ArrayList<>();
            for (AnimationGroup g : s.animGroupList) {
                animGroupList.add(g.copy());
            }
        } else {
            animGroupList = null;
        }
        // Cleared before filling because copyFrom writes into this object's existing map.
        animations.clear();
        for (Map.Entry<Integer, SimpleAnimation> e : s.animations.entrySet()) {
            animations.put(e.getKey(), e.getValue().copy());
        }
        maskObject = s.maskObject;
        blendParameters = s.blendParameters;
        blendEnabled = s.blendEnabled;
        grayMedia = s.grayMedia;
        beautyValue = s.beautyValue;
        beautyValueList = new ArrayList<>(s.beautyValueList);
        mattingStrokeObject = s.mattingStrokeObject;
        chromaKey = s.chromaKey;
        correction = s.correction;
        blurConfig = s.blurConfig;
        shakeConfig = s.shakeConfig;
        panoramaConfig = s.panoramaConfig;
        fogPath = s.fogPath;
        hdrPath = s.hdrPath;
        fog = s.fog;
        hdr = s.hdr;
        doodle = s.doodle;
        highQualityEnabled = s.highQualityEnabled;
        maxSideLimited = s.maxSideLimited;
        importMorph = s.importMorph;
        tag = s.tag;
        extraDrawListener = s.extraDrawListener;
        extraDrawIncludeFilter = s.extraDrawIncludeFilter;
        childGroupEnabled = s.childGroupEnabled;
    }

    private static RectF copy(RectF r) {
        return r == null ? null : new RectF(r);
    }

    private static PointF copy(PointF p) {
        return p == null ? null : new PointF(p.x, p.y);
    }

    /**
     * Same as the copy constructor: same id, no engine binding.
     */
    public MediaObject copy() {
        return new MediaObject(this);
    }

    // ---- identity -------------------------------------------------------------------------

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isMotionImage() {
        return motionImage;
    }

    // ---- size -----------------------------------------------------------------------------

    public int getSrcWidth() {
        return srcWidth;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    /**
     * Raw source size, not turned by the file's rotation, unlike getWidth and getHeight.
     */
    public int getWidthInternal() {
        return srcWidth;
    }

    public int getHeightInternal() {
        return srcHeight;
    }

    /** Whether the file's own rotation turns it on its side. */
    private boolean isFileTurned() {
        // True for 90 and 270, since angle is kept in 0..359.
        return angle % 180 == 90;
    }

    /** Display width: the source width, turned by the file's rotation. */
    public int getWidth() {
        // Example: a 1920x1080 file stored at 90 degrees reports width 1080 and height 1920.
        return isFileTurned() ? srcHeight : srcWidth;
    }

    public int getHeight() {
        return isFileTurned() ? srcWidth : srcHeight;
    }

    /** Source aspect ratio (width / height) as displayed. */
    public float getSrcAsp() {
        // Example: that same file gives 1080 / 1920 = 0.5625. A zero height gives 1 instead of
        // dividing by zero.
        int h = getHeight();
        return h == 0 ? 1f : getWidth() / (float) h;
    }

    /**
     * Aspect ratio of what is shown: the clip rect if one is set, else the whole source, turned
     * by the show angle.
     */
    public float getShowAsp() {
        float w, h;
        // An empty clip rect counts as none, so the whole source, as displayed, is measured.
        if (clipRectF != null && !clipRectF.isEmpty()) {
            w = clipRectF.width();
            h = clipRectF.height();
        } else {
            w = getWidth();
            h = getHeight();
        }
        // Example: a 400x300 crop shown at 90 degrees gives 300 / 400 = 0.75.
        if (checkIsLandRotate()) {
            float t = w;
            w = h;
            h = t;
        }
        return h == 0 ? 1f : w / h;
    }

    /** True when the show angle turns the clip on its side (90 or 270 degrees). */
    public boolean checkIsLandRotate() {
        // Wraps first so negative angles also match, e.g. -90 counts as 270.
        int a = ((showAngle % 360) + 360) % 360;
        return a == 90 || a == 270;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        // Wraps into 0..359, e.g. 450 becomes 90 and -90 becomes 270.
        this.angle = ((angle % 360) + 360) % 360;
    }

    /** The rotation handed to the engine: the file's own. */
    public int getAngleInternal() {
        return angle;
    }

    public int getOriginalAngle() {
        return angle;
    }

    // ---- time -----------------------------------------------------------------------------

    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    /** Sets an image's length (seconds); a video keeps the length of its file. */
    public void setIntrinsicDuration(float duration) {
        // Only an image changes length; a video, or a length of 0 or less, is ignored.
        if (mediaType == MediaType.MEDIA_IMAGE_TYPE && duration > 0) {
            // A trim that is empty or reaches the old end counts as the whole image and follows
            // the new length. Example: trim 0..3 on a 3 s image set to 5 becomes 0..5; trim 1..2
            // set to 5 stays 1..2; trim 1..2 set to 1.5 becomes 1..1.5.
            boolean whole = trimEnd <= trimStart || trimEnd >= intrinsicDuration;
            intrinsicDuration = duration;
            // A motion image keeps the length of its own animation.
            motionIntrinsicDuration = motionImage ? motionIntrinsicDuration : duration;
            if (whole || trimEnd > duration) {
                trimEnd = duration;
                trimStart = Math.min(trimStart, duration);
            }
        }
    }

    public float getMotionIntrinsicDuration() {
        return motionIntrinsicDuration;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    /**
     * Trims the clip to [start, end] seconds of its source, clamped to the source. An end at or
     * before the start means "to the end of the source".
     */
    public MediaObject setTimeRange(float start, float end) {
        // Examples on a 10 s source: (2, 0) gives 2..10, (-1, 15) gives 0..10, and (12, 14) gives
        // 10..10. With no known source length only the order is fixed, so (3, 1) gives 3..3.
        float s = Math.max(0f, start);
        float e = end;
        if (intrinsicDuration > 0) {
            s = Math.min(s, intrinsicDuration);
            if (e <= s || e > intrinsicDuration) {
                e = intrinsicDuration;
            }
        } else if (e < s) {
            e = s;
        }
        trimStart = s;
        trimEnd = e;
        return this;
    }

    /** Trim length in seconds, before speed. */
    /**
     * The playing position (seconds) inside the trimmed span, from the source frame the built
     * video last showed; 0 for an image or a clip not yet on the timeline.
     */
    public float getCurrentPosition() {
        // Only a built video has a play position; a still image, or a clip not yet bound, reports
        // 0.
        if (!(bindedImageObject instanceof VideoObject)) {
            return 0f;
        }
        // The engine position is read as milliseconds of the source, so subtracting the trim start
        // gives the place inside the trim. Example: 7500 ms with a 2 s trim start gives 5.5 s,
        // which is then clamped to 0..trim length.
        float pos = ((VideoObject) bindedImageObject).getCurrentPosition() / 1000f - trimStart;
        return Math.max(0f, Math.min(getDurationNoneSpeed(), pos));
    }

    public float getDurationNoneSpeed() {
        // An empty or reversed trim falls back to the whole source length.
        float d = trimEnd - trimStart;
        return d > 0 ? d : intrinsicDuration;
    }

    /**
     * Length in seconds on the timeline: the trim length played at the clip's speed, or through
     * its speed curve when one is set.
     */
    public float getDuration() {
        float source = getDurationNoneSpeed();
        // A curve needs at least two points to form a segment. With fewer, the constant speed
        // applies, which setCurveSpeed left at 1.
        if (speedCurvePoints != null && speedCurvePoints.size() > 1) {
            return curveDuration(source, speedCurvePoints);
        }
        // Example: trim 2..8 at speed 2 lasts 3 s. The speed > 0 test keeps a speed not set
        // through setSpeed from dividing by zero.
        return speed > 0 ? source / speed : source;
    }

    /**
     * Time to play a source of length source through a piecewise-linear speed curve (speed
     * between points changes linearly with the source position).
     */
    static float curveDuration(float source, List<SpeedCurvePoint> points) {
        // Each segment covers (b.timeFactor - a.timeFactor) of the source. With speed changing
        // linearly along the source, the segment's time is the integral of 1/speed, len *
        // ln(s2/s1) / (s2 - s1). Example: a 10 s source with points (0, speed 1) and (1, speed 2)
        // takes 10 * ln 2 = 6.93 s.
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            SpeedCurvePoint a = points.get(i - 1);
            SpeedCurvePoint b = points.get(i);
            double len = (b.timeFactor - a.timeFactor) * source;
            // Segments of zero or negative length add nothing, so duplicate or out-of-order time
            // factors are skipped.
            if (len <= 0) {
                continue;
            }
            double s1 = a.speed, s2 = b.speed;
            // Equal speeds would make the formula 0/0, so the constant-speed time len / s1 is used
            // instead.
            if (Math.abs(s2 - s1) < 1e-6) {
                total += len / s1;
            } else {
                total += len * Math.log(s2 / s1) / (s2 - s1);
            }
        }
        return (float) total;
    }

    public float getTimelineFrom() {
        return timelineFrom;
    }

    public float getTimelineTo() {
        return timelineTo;
    }

    /** Where the clip sits on the timeline, in seconds (for picture-in-picture and overlays). */
    public MediaObject setTimelineRange(float from, float to) {
        // Example: (-1, 4) gives 0..4, and (5, 3) gives 5..5, an empty range.
        timelineFrom = Math.max(0, from);
        timelineTo = Math.max(timelineFrom, to);
        return this;
    }

    /** Length of the timeline range, 0 when none is set. */
    public float getLineDuration() {
        return Math.max(0, timelineTo - timelineFrom);
    }

    public float getSpeed() {
        return speed;
    }

    public boolean getSpeedHoldPitch() {
        return speedHoldPitch;
    }

    /** A constant speed (0.1..100); clears any speed curve. */
    public MediaObject setSpeed(float speed) {
        return setSpeed(speed, speedHoldPitch);
    }

    public MediaObject setSpeed(float speed, boolean holdPitch) {
        // A speed outside 0.1..100 is ignored and leaves speed, pitch flag and any curve
        // untouched. An accepted speed drops the curve so that getDuration uses it.
        if (speed >= 0.1f && speed <= 100f) {
            this.speed = speed;
            this.speedHoldPitch = holdPitch;
            speedCurvePoints = null;
        }
        return this;
    }

    /** A speed curve (time factors 0..1); null or empty clears it and the constant speed applies. */
    public MediaObject setSpeed(List<SpeedCurvePoint> points) {
        setCurveSpeed(points);
        return this;
    }

    public MediaObject setCurveSpeed(List<SpeedCurvePoint> points) {
        // A null or empty list clears the curve without touching speed.
        if (points == null || points.isEmpty()) {
            speedCurvePoints = null;
            return this;
        }
        // A single time factor outside 0..1 refuses the whole list and keeps the old curve.
        for (SpeedCurvePoint p : points) {
            if (p.timeFactor < 0f || p.timeFactor > 1f) {
                return this;
            }
        }
        // The list is copied, but the points themselves stay shared with the caller.
        speedCurvePoints = new ArrayList<>(points);
        // Speed becomes 1, which is also what getDuration uses if the curve is later cleared.
        speed = 1f;
        return this;
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        return speedCurvePoints;
    }

    public boolean isEnableRepeat() {
        return enableRepeat;
    }

    public void setEnableRepeat(boolean enableRepeat) {
        this.enableRepeat = enableRepeat;
    }

    // ---- layout ---------------------------------------------------------------------------

    public RectF getShowRectF() {
        return showRectF;
    }

    /** Where the clip is shown, normalised to the scene (0..1); null or empty means fill the scene. */
    public MediaObject setShowRectF(RectF rectF) {
        // A copy is kept so later edits to the caller's rect don't move the clip. A non-null rect
        // also drops the four corners, which switches placement back to the rect; null only
        // empties the rect.
        showRectF = rectF == null ? new RectF() : new RectF(rectF);
        if (rectF != null) {
            lt = rt = lb = rb = null;
        }
        return this;
    }

    public boolean isShowByRectF() {
        // setShowPointFs sets the corners together, so lt alone tells which placement is active.
        return lt == null;
    }

    public void setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // Each corner is copied. Setting them switches placement from the show rect to the corners
        // until a non-null setShowRectF.
        this.lt = copy(lt);
        this.rt = copy(rt);
        this.lb = copy(lb);
        this.rb = copy(rb);
    }

    /** Copies the four show corners into the given points (when the clip is placed by them). */
    public void getShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // Leaves the caller's points untouched when the clip is placed by its rect.
        if (this.lt != null) {
            lt.set(this.lt);
            rt.set(this.rt);
            lb.set(this.lb);
            rb.set(this.rb);
        }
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

    /** The crop in source pixels; empty when none is set. */
    public RectF getClipRectF() {
        // Returns a fresh empty rect when none is set, so changes to that rect don't set a crop.
        return clipRectF != null ? clipRectF : new RectF();
    }

    /** The part of the source that is shown, in source pixels; null shows it all. */
    public MediaObject setClipRectF(RectF rectF) {
        clipRectF = copy(rectF);
        return this;
    }

    /** The crop in source pixels; empty when none is set. */
    public Rect getClipRect() {
        Rect r = new Rect();
        if (clipRectF != null) {
            // Rounds each edge to the nearest whole pixel.
            clipRectF.round(r);
        }
        return r;
    }

    public MediaObject setClipRect(Rect rect) {
        // Copied so the stored crop doesn't follow later changes to rect.
        clipRectF = rect == null ? null : new RectF(rect);
        return this;
    }

    public RectF getRotateRectF() {
        return rotateRectF;
    }

    public void setRotateRectF(RectF rectF) {
        rotateRectF = copy(rectF);
    }

    public int getShowAngle() {
        return showAngle;
    }

    public MediaObject setShowAngle(int angle) {
        // Wrapped into 0..359, e.g. -90 becomes 270.
        showAngle = ((angle % 360) + 360) % 360;
        return this;
    }

    /** Free rotation (degrees) on top of the show angle. */
    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public FlipType getFlipType() {
        return flipType;
    }

    public MediaObject setFlipType(FlipType flipType) {
        // Null means no mirror.
        this.flipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
        return this;
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    public MediaObject setAspectRatioFitMode(AspectRatioFitMode mode) {
        aspectRatioFitMode = mode;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    /** Opacity 0..1. */
    public void setAlpha(float alpha) {
        // Example: 1.4 becomes 1 and -0.2 becomes 0.
        this.alpha = Math.max(0f, Math.min(1f, alpha));
    }

    public boolean isBackgroundVisiable() {
        return backgroundVisiable;
    }

    public void setBackgroundVisiable(boolean visible) {
        backgroundVisiable = visible;
    }

    /** Filter drawn on the background behind the media (a filter type, e.g. a blur), with its strength. */
    public void setBackgroundFilterType(int type, float value) {
        // Type and strength are stored together and are read back by their own getters.
        backgroundFilterType = type;
        backgroundFilterValue = value;
    }

    public int getBackgroundFilterType() {
        return backgroundFilterType;
    }

    public float getBackgroundFilterValue() {
        return backgroundFilterValue;
    }

    public boolean isClearImageDefaultAnimation() {
        return clearImageDefaultAnimation;
    }

    /** Turns off the slow zoom the engine gives still images by default. */
    public void setClearImageDefaultAnimation(boolean clear) {
        clearImageDefaultAnimation = clear;
    }

    public float getOutputAspectRatio() {
        return outputAspectRatio;
    }

    // ---- audio ----------------------------------------------------------------------------

    public int getMixFactor() {
        return mixFactor;
    }

    /** Volume 0..500 (100 = as recorded). */
    public MediaObject setMixFactor(int factor) {
        // Example: 600 becomes 500 and -5 becomes 0.
        mixFactor = Math.max(0, Math.min(500, factor));
        return this;
    }

    public List<Music.MixFactorPoint> getMixFactorPoints() {
        return mixFactorPoints;
    }

    public void setMixFactorPoints(List<Music.MixFactorPoint> points) {
        // The list is copied; the points in it stay shared.
        mixFactorPoints = points == null ? null : new ArrayList<>(points);
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public MediaObject setAudioMute(boolean mute) {
        audioMute = mute;
        return this;
    }

    public boolean isIndependentMixFactor() {
        return independentMixFactor;
    }

    public void setIndependentMixFactor(boolean independent) {
        independentMixFactor = independent;
    }

    public float getAudioFadeIn() {
        return audioFadeIn;
    }

    public void setAudioFadeIn(float seconds) {
        // A negative fade becomes 0.
        audioFadeIn = Math.max(0, seconds);
    }

    public float getAudioFadeOut() {
        return audioFadeOut;
    }

    public void setAudioFadeOut(float seconds) {
        audioFadeOut = Math.max(0, seconds);
    }

    public MusicFilterType getMusicFilterType() {
        return musicFilterType;
    }

    public float getPitch() {
        return pitch;
    }

    public void setMusicFilterType(MusicFilterType type) {
        setMusicFilterType(type, 0);
    }

    public void setMusicFilterType(MusicFilterType type, float pitch) {
        // Null falls back to the normal voice.
        musicFilterType = type == null ? MusicFilterType.MUSIC_FILTER_NORMAL : type;
        this.pitch = pitch;
    }

    /** A custom voice: pitch, echo and reverb curves, gain (dB). */
    public void setMusicFilterType(MusicFilterType type, float pitch, MusicFilterType.MusicReverbOption[] echo,
                                   MusicFilterType.MusicReverbOption[] reverb, float apulsatorDB) {
        // Sets type and pitch first, then the custom curves and gain. The arrays are stored as
        // given, not copied.
        setMusicFilterType(type, pitch);
        echoParam = echo;
        reverbParam = reverb;
        this.apulsatorDB = apulsatorDB;
    }

    public MusicFilterType.MusicReverbOption[] getEchoParam() {
        return echoParam;
    }

    public MusicFilterType.MusicReverbOption[] getReverbParam() {
        return reverbParam;
    }

    public float getApulsatorDB() {
        return apulsatorDB;
    }

    public String getFFmpegFilter() {
        return ffmpegFilter;
    }

    public void setFFmpegFilter(String filter) {
        ffmpegFilter = filter;
    }

    /** Equalizer: band frequencies and their gains. */
    public void setMusicFilter(int[] sampleEQ, float[] gainEQ) {
        this.sampleEQ = sampleEQ;
        this.gainEQ = gainEQ;
    }

    public int[] getSampleEQ() {
        return sampleEQ;
    }

    public float[] getGainEQ() {
        return gainEQ;
    }

    public int getMusicNsLevel() {
        return musicNsLevel;
    }

    /** Noise suppression level (0 = off). */
    public void setMusicNsLevel(int level) {
        // A negative level becomes 0, which is off.
        musicNsLevel = Math.max(0, level);
    }

    public boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    public void setForceSWDecoder(boolean force) {
        forceSWDecoder = force;
    }

    // ---- filters and effects --------------------------------------------------------------

    public List<VisualFilterConfig> getFilterList() {
        return filterList;
    }

    /**
     * Replaces the filters with one; null or {@link VisualFilterConfig#FILTER_TYPE_NONE} clears them,
     * another invalid config is refused with nothing changed.
     */
    public MediaObject changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        // Checked before clearing, so a refused config leaves the old filters in place.
        if (config != null && config.getId() != VisualFilterConfig.FILTER_TYPE_NONE && !config.isValid()) {
            throw new InvalidArgumentException("Invalid filter config: " + config);
        }
        filterList.clear();
        if (config != null && config.getId() != VisualFilterConfig.FILTER_TYPE_NONE) {
            filterList.add(config);
        }
        return this;
    }

    /** Replaces the filters; a plain filter (id 0) is kept, another invalid config is refused with nothing changed. */
    public MediaObject changeFilterList(List<VisualFilterConfig> list) throws InvalidArgumentException {
        if (list != null) {
            for (VisualFilterConfig config : list) {
                // Every entry is checked before anything changes. A null entry is refused, and an
                // entry with FILTER_TYPE_NONE passes without isValid, so a failure leaves the list
                // as it was.
                if (config == null || config.getId() != VisualFilterConfig.FILTER_TYPE_NONE && !config.isValid()) {
                    throw new InvalidArgumentException("Invalid filter config: " + config);
                }
            }
        }
        filterList.clear();
        if (list != null) {
            filterList.addAll(list);
        }
        return this;
    }

    public ArrayList<EffectInfo> getEffectInfos() {
        return effectInfos;
    }

    public void setEffectInfos(ArrayList<EffectInfo> effects) {
        // Stored as given, not copied, so later changes the caller makes to the list show through
        // here.
        effectInfos = effects;
    }

    public List<EffectInfo> getMagnifierList() {
        return magnifierList;
    }

    public void setMagnifierList(List<EffectInfo> list) {
        magnifierList = list;
    }

    public MaskObject getMaskObject() {
        return maskObject;
    }

    public void setMaskObject(MaskObject mask) {
        setMaskObject(mask, true);
    }

    /**
     * @param refresh whether a clip already on the timeline redraws at once
     */
    public void setMaskObject(MaskObject mask, boolean refresh) {
        // Stored before the optional refresh so the redraw sees the new mask. refresh does nothing
        // while the clip is unbound.
        maskObject = mask;
        if (refresh) {
            refresh();
        }
    }

    /** Redraws the clip with its current mask. */
    public void refreshMask() {
        refresh();
    }

    public BlendParameters getBlendParameters() {
        return blendParameters;
    }

    /** The blend mode; the same as {@link #getBlendParameters()}. */
    public BlendParameters getBlendMode() {
        return blendParameters;
    }

    public void setBlendParameters(BlendParameters parameters) {
        blendParameters = parameters;
    }

    public boolean isBlendEnabled() {
        return blendEnabled;
    }

    public void setBlendEnabled(boolean enabled) {
        blendEnabled = enabled;
    }

    public boolean isGrayMedia() {
        return grayMedia;
    }

    public void setGrayMedia(boolean gray) {
        grayMedia = gray;
    }

    public BeautyValue getBeautyValue() {
        return beautyValue;
    }

    /** The beauty for the whole clip; also the first entry of the beauty list. */
    public void setBeautyValue(BeautyValue value) {
        // Replaces the per-face list with this single value, or empties it for null.
        beautyValue = value;
        beautyValueList.clear();
        if (value != null) {
            beautyValueList.add(value);
        }
    }

    /** Beauty per face. */
    public ArrayList<BeautyValue> getBeautyValueList() {
        return beautyValueList;
    }

    public MattingStrokeObject getMattingStrokeObject() {
        return mattingStrokeObject;
    }

    /** The stroke around the matted subject (null for none); a clip on the timeline redraws at once. */
    public void setMattingStrokeObject(MattingStrokeObject stroke) {
        mattingStrokeObject = stroke;
        // refreshFilter acts only on a bound image object, so an unbuilt clip just stores the
        // stroke.
        refreshFilter();
    }

    public VisualFilterConfig.ChromaKey getChromaKey() {
        return chromaKey;
    }

    public void setChromaKey(VisualFilterConfig.ChromaKey chromaKey) {
        this.chromaKey = chromaKey;
    }

    public VisualFilterConfig.Correction getCorrection() {
        return correction;
    }

    public void setCorrection(VisualFilterConfig.Correction correction) {
        this.correction = correction;
    }

    public VisualFilterConfig.BlurConfig getBlurConfig() {
        return blurConfig;
    }

    public void setBlurConfig(VisualFilterConfig.BlurConfig blurConfig) {
        this.blurConfig = blurConfig;
    }

    public VisualFilterConfig.AntiShake getShakeConfig() {
        return shakeConfig;
    }

    public void setShakeConfig(VisualFilterConfig.AntiShake shakeConfig) {
        this.shakeConfig = shakeConfig;
    }

    public VisualFilterConfig.Panorama getPanoramaConfig() {
        return panoramaConfig;
    }

    public void setPanoramaConfig(VisualFilterConfig.Panorama panorama) {
        panoramaConfig = panorama;
    }

    public String getFogPath() {
        return fogPath;
    }

    public float getFog() {
        return fog;
    }

    /** A fog layer image and its strength (0..1). */
    public void setFog(String path, float value) {
        fogPath = path;
        fog = value;
    }

    public String getHDRPath() {
        return hdrPath;
    }

    public float getHDR() {
        return hdr;
    }

    public void setHDR(String path, float value) {
        hdrPath = path;
        hdr = value;
    }

    public Doodle getDoodle() {
        return doodle;
    }

    public void setDoodle(Doodle doodle) {
        this.doodle = doodle;
    }

    public boolean isHighQualityEnabled() {
        return highQualityEnabled;
    }

    public void setHighQualityEnabled(boolean enabled) {
        highQualityEnabled = enabled;
    }

    /** Longest side the image is decoded at (0 = no limit). */
    public int getMaxSideLimited() {
        return maxSideLimited;
    }

    public void setMaxSideLimited(int max) {
        // A negative limit becomes 0, no limit.
        maxSideLimited = Math.max(0, max);
    }

    public boolean isImportMorph() {
        return importMorph;
    }

    public void setImportMorph(boolean importMorph) {
        this.importMorph = importMorph;
    }

    // ---- animations -----------------------------------------------------------------------

    public List<AnimationGroup> getAnimGroupList() {
        return animGroupList;
    }

    /** Sets the keyframes as one group; null or empty removes the keyframe animation. */
    public void setAnimationList_2(List<AnimationObject> list) {
        // The whole list becomes a single animation group.
        if (list == null || list.isEmpty()) {
            animGroupList = null;
        } else {
            animGroupList = new ArrayList<>();
            animGroupList.add(new AnimationGroup(list));
        }
    }

    /**
     * Copies the list; the groups themselves stay shared.
     */
    public void setAnimGroupList(List<AnimationGroup> list) {
        animGroupList = list == null ? null : new ArrayList<>(list);
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        return animations.get(type);
    }

    /**
     * In (1), out (2) or group (3) animation: id 0 or less removes it. The in animation starts at
     * the clip's start, the out animation ends at its end, the group one fills the clip.
     */
    public void setAnimation_2(int type, int animId, float duration) {
        // Only types 1..3 are handled; any other type is ignored.
        if (type < 1 || type > 3) {
            return;
        }
        if (animId <= 0) {
            animations.remove(type);
            return;
        }
        // Positions come from the clip's duration at call time, so later trim or speed changes
        // don't move them. Example: on a 5 s clip an out animation of 1 s runs 4..5, and an in
        // animation asked for 8 s is cut to 0..5.
        float total = getDuration();
        float d = Math.max(0, Math.min(duration, total));
        float start, end;
        if (type == 1) {
            start = 0;
            end = d;
        } else if (type == 2) {
            start = total - d;
            end = total;
        } else {
            start = 0;
            end = total;
        }
        // Only the group animation passes d as the fourth value; in and out animations pass 0.
        animations.put(type, new SimpleAnimation(animId, start, end, type == 3 ? d : 0, false));
    }

    /** Animation of a type over [start, end] seconds of the clip. */
    public void setAnimation_3(int type, int animId, float start, float end) {
        if (type < 1 || type > 3) {
            return;
        }
        // A non-positive id or a reversed range removes the animation of that type.
        if (animId <= 0 || end < start) {
            animations.remove(type);
            return;
        }
        animations.put(type, new SimpleAnimation(animId, start, end, type == 3 ? end - start : 0, false));
    }

    /** A named (resource) animation over [start, end]. */
    public void setAnimation_3(int type, String animName, float start, float end) {
        if (type < 1 || type > 3) {
            return;
        }
        if (TextUtils.isEmpty(animName) || end < start) {
            animations.remove(type);
            return;
        }
        // The id is the name's hash, and the name is kept on the animation too. For the group type
        // the fourth value is the range length.
        animations.put(type, new SimpleAnimation(animName.hashCode(), start, end, type == 3 ? end - start : 0, false)
                .setAnimName(animName));
    }

    /**
     * @param screen whether the animation moves over the whole screen rather than the clip's rect
     */
    public void setAnimation(int type, int animId, boolean screen, float duration) {
        setAnimation_2(type, animId, duration);
        // The screen flag is set only when setAnimation_2 left an animation of that type in the
        // map.
        SimpleAnimation a = animations.get(type);
        if (a != null) {
            a.setScreen(screen);
        }
    }

    // ---- extra draw -----------------------------------------------------------------------

    public ExtraDrawFrameListener getExtraDrawFrameListener() {
        return extraDrawListener;
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        extraDrawListener = listener;
        // Passed on to the internal object, which is created here if needed.
        getInternalObj().setExtraDrawListener(listener);
    }

    public boolean isExtraDrawIncludeFilter() {
        return extraDrawIncludeFilter;
    }

    /** Whether the extra-draw listener sees the frame after (true) or before (false) the filters. */
    public void setExtraDrawIncludeFilter(boolean include) {
        extraDrawIncludeFilter = include;
    }

    // ---- engine binding -------------------------------------------------------------------

    public ExtMediaObject getInternalObj() {
        // Created lazily and kept. Copies and parcels don't carry it.
        if (internalObj == null) {
            internalObj = new ExtMediaObject(this);
        }
        return internalObj;
    }

    /** What the clip was built into: its group, or its image object. */
    @Override
    public Object getBindObject() {
        // A child group, when set, takes priority over the single image object.
        return childGroup != null ? childGroup : bindedImageObject;
    }

    /** The engine object this clip shows through (the one of its last build). */
    @Override
    public VisualM getInsertAtImp() {
        if (childGroup != null) {
            return childGroup;
        }
        return bindedImageObject;
    }

    public ImageObject getBindedImageObject() {
        return bindedImageObject;
    }

    public List<ImageObject> getBindedImageObjectList() {
        return bindedImageObjectList;
    }

    public void bindImageObjectInternal(ImageObject imageObject, float outputAspectRatio) {
        bindedImageObject = imageObject;
        this.outputAspectRatio = outputAspectRatio;
        // Applies the filters to the newly bound object at once, and stores the aspect ratio that
        // refreshFilter later reuses.
        AlvaZaUtils.applyFilters(this, outputAspectRatio, Collections.singletonList(imageObject));
    }

    public void addBindedImageObjectInternal(ImageObject imageObject, float outputAspectRatio) {
        // Extra objects are collected without applying filters to them here; the list is created
        // on the first add.
        if (bindedImageObjectList == null) {
            bindedImageObjectList = new ArrayList<>();
        }
        bindedImageObjectList.add(imageObject);
        this.outputAspectRatio = outputAspectRatio;
    }

    public void cleanBindImageObjectInternal() {
        bindedImageObject = null;
        bindedImageObjectList = null;
    }

    public boolean isChildGroupEnabled() {
        return childGroupEnabled;
    }

    public void enableChildGroup(boolean enable) {
        childGroupEnabled = enable;
    }

    public MGroup getChildGroup() {
        return childGroup;
    }

    public void setChildGroup(MGroup group) {
        childGroup = group;
        // Also handed to the internal object, which is created here if needed.
        getInternalObj().setChildGroup2(group);
    }

    /** Re-applies everything to the engine objects of a built clip. */
    public void refresh() {
        refresh(MediaRefreshType.ALL);
    }

    public void refresh(boolean show) {
        // Only a built clip is touched. The binding helper is told whether to show the clip, then
        // the internal object is asked to redraw.
        if (bindedImageObject != null || childGroup != null || bindedImageObjectList != null) {
            MediaBindingHelper.applyBinding(this, bindedImageObject, bindedImageObjectList, show);
            getInternalObj().setForceRedraw(true);
        }
    }

    /**
     * POSITION re-lays the clip out, FILTER re-applies its filters, ALL does both and the rest.
     */
    public void refresh(MediaRefreshType type) {
        // An unbound clip has nothing to refresh.
        if (bindedImageObject == null && childGroup == null && bindedImageObjectList == null) {
            return;
        }
        if (type == MediaRefreshType.POSITION) {
            // POSITION re-lays the clip out through the simple binding only.
            MediaBindingHelper.applyBindingSimple(this, bindedImageObject, bindedImageObjectList, true);
        } else if (type == MediaRefreshType.FILTER) {
            // FILTER returns here, so its redraw flag comes only from refreshFilter, which sets it
            // when an image object is bound.
            refreshFilter();
            return;
        } else {
            MediaBindingHelper.applyBinding(this, bindedImageObject, bindedImageObjectList, true);
            refreshFilter();
            // Audio filters are reapplied only to a video with audio that is not muted.
            if (bindedImageObject instanceof VideoObject && isHasAudio() && !isAudioMute()) {
                MusicConverter.applyMusicFilter((VideoObject) bindedImageObject, this, null);
            }
        }
        getInternalObj().setForceRedraw(true);
    }

    /** Re-applies the filter list to the built clip. */
    public void refreshFilter() {
        if (bindedImageObject != null) {
            // Uses the aspect ratio stored at bind time.
            AlvaZaUtils.applyFilters(this, outputAspectRatio, Collections.singletonList(bindedImageObject));
            getInternalObj().setForceRedraw(true);
        }
    }

    /** Detaches from the engine: drops the bound objects and the extra-draw registration. */
    public void release() {
        // The internal object is reset but kept, so a later build can reuse it.
        cleanBindImageObjectInternal();
        childGroup = null;
        if (internalObj != null) {
            internalObj.reset();
        }
    }

    // ---- parcel ---------------------------------------------------------------------------

    protected MediaObject(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, so a change to one needs
        // the same change to the other. The id is restored from the parcel and no new id is taken.
        id = in.readInt();
        mediaPath = in.readString();
        // Enums travel as ordinals, so reordering MediaType, FlipType, AspectRatioFitMode or
        // MusicFilterType changes what existing parcels decode to.
        mediaType = MediaType.values()[in.readInt()];
        srcWidth = in.readInt();
        srcHeight = in.readInt();
        angle = in.readInt();
        hasAudio = in.readByte() != 0;
        // createByteArray gives null where null was written, so a file clip comes back without
        // bytes.
        bytes = in.createByteArray();
        intrinsicDuration = in.readFloat();
        motionIntrinsicDuration = in.readFloat();
        motionImage = in.readByte() != 0;
        trimStart = in.readFloat();
        trimEnd = in.readFloat();
        timelineFrom = in.readFloat();
        timelineTo = in.readFloat();
        speed = in.readFloat();
        speedHoldPitch = in.readByte() != 0;
        speedCurvePoints = in.createTypedArrayList(SpeedCurvePoint.CREATOR);
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        clipRectF = in.readParcelable(RectF.class.getClassLoader());
        rotateRectF = in.readParcelable(RectF.class.getClassLoader());
        lt = in.readParcelable(PointF.class.getClassLoader());
        rt = in.readParcelable(PointF.class.getClassLoader());
        lb = in.readParcelable(PointF.class.getClassLoader());
        rb = in.readParcelable(PointF.class.getClassLoader());
        showAngle = in.readInt();
        degree = in.readInt();
        flipType = FlipType.values()[in.readInt()];
        int fit = in.readInt();
        // -1 stands for a null fit mode.
        aspectRatioFitMode = fit < 0 ? null : AspectRatioFitMode.values()[fit];
        alpha = in.readFloat();
        backgroundVisiable = in.readByte() != 0;
        clearImageDefaultAnimation = in.readByte() != 0;
        mixFactor = in.readInt();
        audioMute = in.readByte() != 0;
        independentMixFactor = in.readByte() != 0;
        audioFadeIn = in.readFloat();
        audioFadeOut = in.readFloat();
        musicFilterType = MusicFilterType.values()[in.readInt()];
        pitch = in.readFloat();
        apulsatorDB = in.readFloat();
        ffmpegFilter = in.readString();
        sampleEQ = in.createIntArray();
        gainEQ = in.createFloatArray();
        musicNsLevel = in.readInt();
        forceSWDecoder = in.readByte() != 0;
        enableRepeat = in.readByte() != 0;
        animGroupList = in.createTypedArrayList(AnimationGroup.CREATOR);
        // Animations arrive as a count followed by that many type and animation pairs.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int type = in.readInt();
            animations.put(type, in.readParcelable(SimpleAnimation.class.getClassLoader()));
        }
        blendEnabled = in.readByte() != 0;
        fogPath = in.readString();
        fog = in.readFloat();
        hdrPath = in.readString();
        hdr = in.readFloat();
        importMorph = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(mediaPath);
        dest.writeInt(mediaType.ordinal());
        dest.writeInt(srcWidth);
        dest.writeInt(srcHeight);
        dest.writeInt(angle);
        dest.writeByte((byte) (hasAudio ? 1 : 0));
        // writeByteArray accepts null, so a file clip's missing bytes round-trip as null.
        dest.writeByteArray(bytes);
        dest.writeFloat(intrinsicDuration);
        dest.writeFloat(motionIntrinsicDuration);
        dest.writeByte((byte) (motionImage ? 1 : 0));
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeFloat(timelineFrom);
        dest.writeFloat(timelineTo);
        dest.writeFloat(speed);
        dest.writeByte((byte) (speedHoldPitch ? 1 : 0));
        // A null curve is written so that createTypedArrayList reads it back as null.
        dest.writeTypedList(speedCurvePoints);
        dest.writeParcelable(showRectF, flags);
        dest.writeParcelable(clipRectF, flags);
        dest.writeParcelable(rotateRectF, flags);
        dest.writeParcelable(lt, flags);
        dest.writeParcelable(rt, flags);
        dest.writeParcelable(lb, flags);
        dest.writeParcelable(rb, flags);
        dest.writeInt(showAngle);
        dest.writeInt(degree);
        dest.writeInt(flipType.ordinal());
        // A null fit mode is written as -1.
        dest.writeInt(aspectRatioFitMode == null ? -1 : aspectRatioFitMode.ordinal());
        dest.writeFloat(alpha);
        dest.writeByte((byte) (backgroundVisiable ? 1 : 0));
        dest.writeByte((byte) (clearImageDefaultAnimation ? 1 : 0));
        dest.writeInt(mixFactor);
        dest.writeByte((byte) (audioMute ? 1 : 0));
        dest.writeByte((byte) (independentMixFactor ? 1 : 0));
        dest.writeFloat(audioFadeIn);
        dest.writeFloat(audioFadeOut);
        dest.writeInt(musicFilterType.ordinal());
        dest.writeFloat(pitch);
        dest.writeFloat(apulsatorDB);
        dest.writeString(ffmpegFilter);
        dest.writeIntArray(sampleEQ);
        dest.writeFloatArray(gainEQ);
        dest.writeInt(musicNsLevel);
        dest.writeByte((byte) (forceSWDecoder ? 1 : 0));
        dest.writeByte((byte) (enableRepeat ? 1 : 0));
        dest.writeTypedList(animGroupList);
        // The count goes first so the reader knows how many type and animation pairs follow.
        dest.writeInt(animations.size());
        for (Map.Entry<Integer, SimpleAnimation> e : animations.entrySet()) {
            dest.writeInt(e.getKey());
            dest.writeParcelable(e.getValue(), flags);
        }
        dest.writeByte((byte) (blendEnabled ? 1 : 0));
        dest.writeString(fogPath);
        dest.writeFloat(fog);
        dest.writeString(hdrPath);
        dest.writeFloat(hdr);
        dest.writeByte((byte) (importMorph ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            // Rebuilds a clip through the parcel constructor, which keeps the parcelled id.
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    @Override
    public String toString() {
        // Summarises identity and timing only, enough to tell clips apart in logs.
        return "MediaObject{id=" + id + ", path=" + mediaPath + ", type=" + mediaType
                + ", trim=" + trimStart + "-" + trimEnd + ", speed=" + speed
                + ", timeline=" + timelineFrom + "-" + timelineTo + "}";
    }

    /** Where the engine last showed the clip (fractions of its scene). */
    public RectF getCoreShowRectF() {
        // Returns a new rect, so the caller can change the result without touching the internal
        // object's own rect.
        return new RectF(getInternalObj().getCoreShowRectF());
    }

    /**
     * Sets what a probe would find for a source the clip does not read from a file (e.g. a live
     * camera): its type, length (s), size (px) and rotation (degrees); it plays whole.
     */
    protected void applyMediaObjectParams(MediaType type, float duration, int width, int height, int angle) {
        // A null type is taken as video. A negative length or size becomes 0, the angle wraps into
        // 0..359, and the trim covers the whole length, as after a probe.
        mediaType = type == null ? MediaType.MEDIA_VIDEO_TYPE : type;
        intrinsicDuration = Math.max(0f, duration);
        motionIntrinsicDuration = intrinsicDuration;
        srcWidth = Math.max(0, width);
        srcHeight = Math.max(0, height);
        this.angle = ((angle % 360) + 360) % 360;
        trimStart = 0;
        trimEnd = intrinsicDuration;
    }
}
