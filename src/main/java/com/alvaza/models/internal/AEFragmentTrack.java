package com.alvaza.models.internal;

import android.content.Context;
import android.util.Size;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AEFragmentInfo;

import java.util.ArrayList;
import java.util.List;

import effect.LottieThumb;

/**
 * An AE (template) fragment placed on a timeline: it starts at startTime (s) and plays the part
 * trimStart..trimEnd (s) of the fragment. While it is built it collects the groups (one per
 * edited layer), the sounds, the thumbs of its layers and the fetchers that hand it media.
 */
public class AEFragmentTrack implements TimelineItem {
    /** The fragment as given. */
    public final MVFragmentInfo info;
    /** The same fragment, as the builder works on it (null when it is another kind of info). */
    public final FragmentInfoImpl fragmentInfo;
    /** Set when the fragment's layers overlap in time with a transition between them. */
    public boolean hasTransition;

    private float startTime;
    private float trimStart;
    private float duration;
    private final boolean canEnableAE;
    private AEFragmentInfo.FlexibleTimeParam flexibleTime;
    private float rangeStart = 0f, rangeEnd = 1f;
    private boolean overlap;
    private boolean audioRendered;
    private boolean startsAtZero;
    private boolean prepared;
    private boolean limitSize;
    private boolean finished;
    private final List<MGroup> groups = new ArrayList<>();
    private final List<AudioObject> audios = new ArrayList<>();
    private final List<LottieThumb> thumbs = new ArrayList<>();
    private final List<LottieThumb> staticThumbs = new ArrayList<>();
    private final Registry registry = new Registry();

    /** Media fetchers registered for the fragment's layers, in order. */
    public static class Registry {
        private final List<Object> fetchers = new ArrayList<>();

        public void register(Object fetcher) {
            if (fetcher != null && !fetchers.contains(fetcher)) {
                fetchers.add(fetcher);
            }
        }

        public void unregister(Object fetcher) {
            fetchers.remove(fetcher);
        }

        public void clear() {
            fetchers.clear();
        }
    }

    /**
     * A fragment at startTime (s) playing trimStart..trimEnd (s); a trimEnd not after trimStart
     * plays the fragment to its end. canEnableAE: the fragment may be rendered by the AE engine.
     */
    public AEFragmentTrack(MVFragmentInfo info, float startTime, float trimStart, float trimEnd, boolean canEnableAE) {
        this.info = info;
        this.fragmentInfo = info instanceof FragmentInfoImpl ? (FragmentInfoImpl) info : null;
        this.startTime = startTime;
        this.trimStart = Math.max(0f, trimStart);
        float full = info == null ? 0f : info.getDuration();
        this.duration = trimEnd > this.trimStart ? trimEnd - this.trimStart : Math.max(0f, full - this.trimStart);
        this.canEnableAE = canEnableAE;
    }

    public MVFragmentInfo getInfo() {
        return info;
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return info;
    }

    /** Where the fragment's assets (images folder) are described. */
    public AEFragmentInfo getAssetInfo() {
        return info;
    }

    /** The fragment's picture size. */
    public Size getSize() {
        return info == null ? new Size(0, 0) : new Size(info.getWidth(), info.getHeight());
    }

    // ---- time (s) -------------------------------------------------------------------------

    @Override
    public float getStartTime() {
        return startTime;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public float getEndTime() {
        return startTime + duration;
    }

    /** The end if the fragment were played to its own end. */
    public float getFullEndTime() {
        float full = info == null ? duration : info.getDuration() - trimStart;
        return startTime + Math.max(duration, full);
    }

    /** The played part, in the fragment's own time. */
    public float getTrackStart() {
        return trimStart;
    }

    public float getTrackEnd() {
        return trimStart + duration;
    }

    public float getTrackDuration() {
        return duration;
    }

    /** Moves the fragment to startTime..endTime (s) of the timeline. */
    protected void updateTimeLine(float startTime, float endTime, AEFragmentInfo.FlexibleTimeParam flexibleTime) {
        this.startTime = startTime;
        if (endTime > startTime) {
            duration = endTime - startTime;
        }
        this.flexibleTime = flexibleTime;
    }

    /** The part of the fragment's layers used, as fractions (0..1) of its length. */
    public void setRange(float start, float end) {
        rangeStart = Math.max(0f, Math.min(1f, start));
        rangeEnd = Math.max(rangeStart, Math.min(1f, end));
    }

    public float getRangeStart() {
        return rangeStart;
    }

    public float getRangeEnd() {
        return rangeEnd;
    }

    public void setStartsAtZero(boolean startsAtZero) {
        this.startsAtZero = startsAtZero;
    }

    // ---- build ------------------------------------------------------------------------------

    /** Readies the fragment for a build; limit: its media are decoded at a limited size. */
    public void prepare(Context context, boolean limit) {
        limitSize = limit;
        prepared = true;
        finished = false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts the layers afresh: what an earlier build collected is dropped. */
    public void prepareLayers() {
        groups.clear();
        audios.clear();
        thumbs.clear();
        staticThumbs.clear();
        registry.clear();
        overlap = false;
    }

    public void setOverlap(boolean overlap) {
        this.overlap = overlap;
    }

    public boolean isOverlap() {
        return overlap;
    }

    /** Whether the fragment renders the media's own sound (so it needs no separate audio). */
    public boolean isAudioRendered() {
        return audioRendered;
    }

    public void addAudio(AudioObject audio) {
        if (audio != null) {
            audios.add(audio);
        }
    }

    public List<AudioObject> getAudios() {
        return audios;
    }

    public void addGroup(MGroup group) {
        if (group != null) {
            groups.add(group);
        }
    }

    /** Draws a group made outside the fragment (e.g. a live camera's) with it; added once. */
    public void attachGroup(MGroup group) {
        if (group != null && !groups.contains(group)) {
            groups.add(group);
        }
    }

    /**
     * Where (0..1 of its length) a clip of duration (s) is at time (s) of a layer: with a flexible
     * time window the window is spread over the whole clip; otherwise the clip plays at speed
     * (an infinite or non-positive speed plays it at its own pace).
     */
    public static float computeFraction(AEFragmentInfo.FlexibleTimeParam timeParam, float duration, float speed, float time) {
        float fraction;
        if (timeParam != null && timeParam.getEndTime() > timeParam.getStartTime()) {
            fraction = (time - timeParam.getStartTime()) / (timeParam.getEndTime() - timeParam.getStartTime());
        } else if (duration > 0) {
            float s = (Float.isInfinite(speed) || !(speed > 0)) ? 1f : speed;
            fraction = time * s / duration;
        } else {
            fraction = 0f;
        }
        return Math.max(0f, Math.min(1f, fraction));
    }

    public List<MGroup> getGroups() {
        return groups;
    }

    /** The visuals to draw: the groups. */
    public List<VisualM> getVisuals() {
        return new ArrayList<VisualM>(groups);
    }

    /** Thumbs of the layers over time, sorted by the builder. */
    public List<LottieThumb> getThumbs() {
        return thumbs;
    }

    /** One thumb per layer for the whole fragment. */
    public List<LottieThumb> getStaticThumbs() {
        return staticThumbs;
    }

    public Registry getRegistry() {
        return registry;
    }

    /** Ends a build. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Drops the build's state so the fragment can be built again; its media stay. */
    public void reset() {
        prepared = false;
        finished = false;
        overlap = false;
        registry.clear();
    }

    /** Releases the groups and sounds built for the fragment. */
    public void release() {
        for (MGroup group : groups) {
            group.release();
        }
        for (AudioObject audio : audios) {
            audio.release();
        }
        groups.clear();
        audios.clear();
        registry.clear();
        drawCache.clear();
        prepared = false;
        finished = false;
    }

    /**
     * Draws the still pictures of the fragment's layers that show at progress (their spans are in
     * the fragment's own time), fitted into the canvas by the fragment's aspect.
     */
    @Override
    public void draw(com.alvaza.graphics.Canvas canvas, float progress) {
        Size size = getSize();
        if (canvas == null || size.getWidth() <= 0 || size.getHeight() <= 0) {
            return;
        }
        float time = getTrackStart() + Math.max(0f, Math.min(1f, progress)) * duration;
        float scale = Math.min(canvas.getWidth() / (float) size.getWidth(), canvas.getHeight() / (float) size.getHeight());
        android.graphics.RectF dst = new android.graphics.RectF(0, 0, size.getWidth() * scale, size.getHeight() * scale);
        for (LottieThumb thumb : staticThumbs) {
            if (thumb.getPath() == null || time < thumb.getStart() || time >= thumb.getEnd()) {
                continue;
            }
            android.graphics.Bitmap bitmap = drawCache.get(thumb.getPath());
            if (bitmap == null) {
                com.alvaza.graphics.BitmapEx ex = com.alvaza.graphics.BitmapExFactory.decodeFile(thumb.getPath());
                bitmap = ex == null ? null : ex.getBitmap();
                if (bitmap == null) {
                    continue;
                }
                drawCache.put(thumb.getPath(), bitmap);
            }
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }

    /** Pictures decoded for draw, by path; dropped on release. */
    private final java.util.Map<String, android.graphics.Bitmap> drawCache = new java.util.HashMap<>();

    /** Releases what the fragment built once it is past; a fragment at the start is kept. */
    public void release(boolean startsAtZero) {
        if (!startsAtZero) {
            release();
        }
    }

    @Override
    public String toString() {
        return "AEFragmentTrack{start=" + startTime + ", trim=" + trimStart + ", duration=" + duration + "}";
    }
}
