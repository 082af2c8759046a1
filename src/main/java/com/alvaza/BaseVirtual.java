package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.internal.CaptionItem;
import com.alvaza.models.internal.EffectBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * What every virtual (editable) video keeps: its project (P), the media (T) and what is laid on
 * them (captions, doodles, particles, blend effects, dewatermarks, filters, watermark, trailer),
 * the visuals built from them in the order they are drawn, and the editors that play and export it.
 * VirtualVideo is the one kind in use.
 */
public abstract class BaseVirtual<P, T> {
    /** Export results at or above this value are a success. */
    public static final int RESULT_SUCCESS = 0;
    /** Export result: the export was cancelled (or its copy failed). */
    public static final int WHAT_EXPORT_CANCEL = -1;

    /** Kinds of insert point for getInsertAt: where new visuals of a layer are placed. */
    public static final int INSERT_BACKGROUND = 1;
    public static final int INSERT_MAIN = 2;
    public static final int INSERT_EFFECT = 3;
    public static final int INSERT_PIP = 4;

    /** A width and height in pixels (e.g. of the preview). */
    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Size(EnhanceVideoEditor.Size2 size) {
            this(size == null ? 0 : size.width, size == null ? 0 : size.height);
        }

        public void set(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int max() {
            return Math.max(width, height);
        }

        public int min() {
            return Math.min(width, height);
        }

        public boolean isEmpty() {
            return width <= 0 || height <= 0;
        }

        @Override
        public String toString() {
            return "Size{" + width + "x" + height + "}";
        }
    }

    protected P extVirtual;
    protected final Size previewSize = new Size(0, 0);
    protected float previewAspectRatio;
    protected VirtualVideoView virtualView;
    protected EnhanceVideoEditor previewEditor;
    protected EnhanceVideoEditor exportEditor;

    protected int currentMVId;
    protected boolean pipMode;
    protected boolean titlingAndSpEffectOuter;
    protected boolean compact;
    protected boolean mvFilterEnabled = true;
    /** Mix level (0..100) of the MV's music. */
    protected int level = 100;

    protected final List<EffectBinding> leadingSources = new ArrayList<>();
    protected final List<EffectBinding> trailingSources = new ArrayList<>();
    protected final List<AnimationEffects> leadingEffects = new ArrayList<>();
    protected final List<AnimationEffects> trailingEffects = new ArrayList<>();
    protected List<AnimationEffects> dewatermarkEffects = new ArrayList<>();
    protected List<VisualFilterConfig> filterConfigs = new ArrayList<>();

    /** Where the project and its builders find the captions. */
    protected final effect.CaptionStore captionStore = new effect.CaptionStore();
    /** Captions of all kinds (CaptionLiteObject, CaptionObject, CaptionExtObject): the same list. */
    protected final List<CaptionItem> captions = captionStore;
    protected final List<Particle> particles = new ArrayList<>();
    protected final List<BlendEffectObject> blendVisuals = new ArrayList<>();
    protected final List<DewatermarkObject> dewatermarks = new ArrayList<>();
    protected Watermark watermark;
    protected WatermarkBuilder watermarkBuilder;
    protected Trailer trailer;

    /** Visuals in drawing order: backgrounds, main media, caption layers, MV, dewatermark. */
    protected final List<VisualM> filteredVisuals = new ArrayList<>();
    protected final List<VisualM> mainVisuals = new ArrayList<>();
    protected final List<VisualM> captionLayers = new ArrayList<>();
    protected final List<M> mVisuals = new ArrayList<>();
    protected final List<VisualM> dewatermarkVisuals = new ArrayList<>();

    /**
     * Output size for the scenes: the aspect is aspectRatio when positive, otherwise the first
     * scene's combined aspect (its disAspectRatio) or its first clip's shown aspect. The longer side
     * of out (as preset, e.g. the preview's maximum) becomes the longer side of the result; with an
     * unset out the largest clip side is used. Returns the aspect used.
     */
    public static float getMediaObjectOutSize(List<Scene> scenes, float aspectRatio, Size out) {
        return getMediaObjectOutSize(scenes, aspectRatio, out, false, 2);
    }

    /**
     * As getMediaObjectOutSize(scenes, aspectRatio, out); with limitToMedia the result is not made
     * larger than the largest clip, and both sides are rounded down to a multiple of alignBit.
     */
    public static float getMediaObjectOutSize(List<Scene> scenes, float aspectRatio, Size out,
                                              boolean limitToMedia, int alignBit) {
        int largestSide = 0;
        float sceneAspect = 0;
        if (scenes != null) {
            for (Scene scene : scenes) {
                for (MediaObject media : scene.getAllMedia()) {
                    largestSide = Math.max(largestSide, Math.max(media.getWidth(), media.getHeight()));
                    if (sceneAspect <= 0) {
                        sceneAspect = scene.getDisAspectRatio() > 0 ? scene.getDisAspectRatio() : shownAspect(media);
                    }
                }
            }
        }
        float aspect = aspectRatio > 0 ? aspectRatio : sceneAspect;
        if (aspect <= 0) {
            aspect = out.width > 0 && out.height > 0 ? out.width / (float) out.height : 1f;
        }
        int base = out.max() > 0 ? out.max() : largestSide;
        if (limitToMedia && largestSide > 0) {
            base = Math.min(base, largestSide);
        }
        int width, height;
        if (aspect >= 1) {
            width = base;
            height = Math.round(base / aspect);
        } else {
            height = base;
            width = Math.round(base * aspect);
        }
        if (alignBit > 1) {
            width = Math.max(alignBit, width - width % alignBit);
            height = Math.max(alignBit, height - height % alignBit);
        }
        out.set(width, height);
        return aspect;
    }

    /** A clip's aspect as shown: its crop (if any), turned by its show angle. */
    private static float shownAspect(MediaObject media) {
        float w = media.getWidth(), h = media.getHeight();
        android.graphics.RectF clip = media.getClipRectF();
        if (clip != null && !clip.isEmpty()) {
            w = clip.width();
            h = clip.height();
        }
        if (media.getShowAngle() % 180 != 0) {
            float t = w;
            w = h;
            h = t;
        }
        return h <= 0 ? 0 : w / h;
    }

    /** The duration (s) of a media file (0 or less when it can't be read), filling config with its video details. */
    public static float getMediaInfo(String path, VideoConfig config) {
        return getMediaInfo(path, config, true);
    }

    /** As getMediaInfo(path, config); with parserVideo false config is left as it is. */
    public static float getMediaInfo(String path, VideoConfig config, boolean parserVideo) {
        VideoEncodeConfig probed = new VideoEncodeConfig();
        int durationMs = EnhanceVideoEditor.probeMediaInfo(path, probed, null);
        if (parserVideo && config != null && durationMs > 0) {
            if (probed.getWidth() > 0 && probed.getHeight() > 0) {
                config.setVideoSize(probed.getWidth(), probed.getHeight());
            }
            if (probed.getFrameRate() > 0) {
                config.setVideoFrameRate(probed.getFrameRate());
            }
        }
        return durationMs / 1000f;
    }

    /**
     * A music of the file at path. An empty path or a file with no readable sound gives a music
     * with no length, which addMusic refuses with an InvalidArgumentException.
     */
    public static Music createMusic(String path) {
        try {
            return new Music(path);
        } catch (InvalidArgumentException e) {
            return new Music(path, 0f);
        }
    }

    // ---- filters ----------------------------------------------------------------------------

    /**
     * Replaces the filters. With addDefault a plain filter (id 0) is put first, so the others
     * apply on top of the unfiltered picture. An invalid config is refused with nothing changed.
     */
    void setFilterConfigs(List<VisualFilterConfig> configs, boolean addDefault) throws InvalidArgumentException {
        List<VisualFilterConfig> list = new ArrayList<>();
        // A lone config of id 0 (the no-filter item) leaves no whole-video filter.
        if (configs != null && !(configs.size() == 1 && configs.get(0).getId() == VisualFilterConfig.FILTER_TYPE_NONE)) {
            for (VisualFilterConfig config : configs) {
                if (config == null || !config.isValid()) {
                    throw new InvalidArgumentException("Invalid filter config: " + config);
                }
            }
            if (addDefault && (configs.isEmpty() || configs.get(0).getId() != 0)) {
                list.add(new VisualFilterConfig(VisualFilterConfig.FILTER_TYPE_NONE));
            }
            list.addAll(configs);
        }
        filterConfigs = list;
    }

    public abstract void changeFilter(int value, float... filterConfig) throws InvalidArgumentException;

    public abstract void changeFilter(VisualFilterConfig config) throws InvalidArgumentException;

    public abstract void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException;

    public abstract List<VisualFilterConfig> getFilterList();

    // ---- visuals ----------------------------------------------------------------------------

    /**
     * The visual before which new visuals of the given kind go: the first visual of the layers
     * drawn after that kind, or null to append at the end.
     */
    public VisualM getInsertAt(int kind) {
        List<List<? extends VisualM>> layers = new ArrayList<>();
        layers.add(filteredVisuals);
        layers.add(mainVisuals);
        layers.add(leadingEffects);
        layers.add(trailingEffects);
        layers.add(captionLayers);
        layers.add(dewatermarkVisuals);
        // Layers after the kind: background -> main on; main -> effects on; effect -> captions on;
        // pip -> captions on.
        int from;
        switch (kind) {
            case INSERT_BACKGROUND:
                from = 1;
                break;
            case INSERT_MAIN:
                from = 2;
                break;
            default:
                from = 4;
                break;
        }
        for (int i = from; i < layers.size(); i++) {
            if (!layers.get(i).isEmpty()) {
                return layers.get(i).get(0);
            }
        }
        return null;
    }

    /** The caption layers that are SEO pictures (for preview, or all of them). */
    protected List<VisualM> getSeoList(boolean preview) {
        List<VisualM> list = new ArrayList<>();
        for (CaptionItem caption : captions) {
            if (caption instanceof VisualM && (!preview || ((VisualM) caption).isVisible())) {
                list.add((VisualM) caption);
            }
        }
        return list;
    }

    /** Collects the animation effects among the dewatermark visuals into effects. */
    protected void collectDewatermarkEffects(List<VisualM> visuals, List<AnimationEffects> effects) {
        for (VisualM visual : visuals) {
            if (visual instanceof AnimationEffects) {
                effects.add((AnimationEffects) visual);
            }
        }
    }

    // ---- editors ----------------------------------------------------------------------------

    /** Ends an export: its editor is released and a new export may start. */
    protected void releaseExportEditor() {
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }
    }

    /** Drops what a build made (visuals, export editor), keeping the content. */
    synchronized void clearResources() {
        releaseExportEditor();
        filteredVisuals.clear();
        mainVisuals.clear();
        captionLayers.clear();
        mVisuals.clear();
        dewatermarkVisuals.clear();
        dewatermarkEffects.clear();
    }

    public abstract boolean getSnapshot(Context context, float requestedTimeSec, Bitmap outBitmap, boolean accurate,
                                        boolean enableMV, int bgColor);

    public abstract BaseVirtualView<?> getVirtualView();

    public abstract void reset();

    public abstract BaseVirtual<P, T> clearEffects(VirtualVideoView view);

    public abstract BaseVirtual<P, T> setApulsatorDB(float value);

    // ---- overlay, watermark and picture-in-picture media ------------------------------------

    public abstract void addOverLayMediaObject(T object);

    public abstract void deleteOverLayMediaObject(T object);

    public abstract void updateOverLayMediaObject(T value);

    public abstract void updateOverLayMediaObject(T value, boolean refresh);

    public abstract void setWatermark(T object);

    public abstract void updatePIPMediaObject(T value);

    public abstract void updatePIPMediaObject(T value, boolean refresh);

    public abstract void updatePIPMediaObject(T value, int index, boolean refresh);

    public abstract boolean updatePIPMediaInsertAt(T media, T insertAt, boolean refresh);

    public abstract void addPIPMediaObject(T file);

    public abstract void deletePIPMediaObject(T media);
}
