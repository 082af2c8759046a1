package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.exception.SnapshotOnMainThreadException;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.InternalEditorView;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.listener.MeasureLabelCallback;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BaseVisualFilterConfig;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.CaptionItem;
import com.alvaza.models.internal.EffectBinding;
import com.alvaza.models.internal.MVFragmentInfo;
import com.alvaza.models.internal.MusicFilterConfig;
import com.alvaza.models.internal.TimelineItem;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;

import engine.AEPlaybackController;
import engine.AudioParams;
import engine.CustomDrawRenderer;
import engine.ExportSource;
import engine.ExportUtils;
import engine.MediaLayer;
import engine.MediaObjectBinder;
import engine.PipLayer;
import engine.SceneTimeline;
import engine.SceneUtils;
import engine.TimelineComposer;
import engine.VisualLayerHelper;
import overlay.OverlayHelper;
import overlay.PipMediaHelper;
import overlay.WatermarkHelper;
import pip.PipManager;
import project.EffectUpdater;
import project.VideoProject;
import visual.BlendVisualFactory;
import visual.CaptionVisualFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance serves either playback or export: once buildPreview sets playbackStarted, export
 * throws, and only clearResources (through reset or release) clears the flag again.
 */
@SuppressWarnings("unchecked")
public final class VirtualVideo extends BaseVirtual<VideoProject, MediaObject> {
    public static final float CAPTION_STATIC_SHOW_MIN_DURATION = 2F;
    public static int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
    private final static String TAG = "AlvaZa(VirtualVideo)";
    /**
     * Loads the MV for currentMVId; callers here go on at once when loadMV returns true and wait
     * for its callback when it returns false. It also prepares and releases AE fragment layers and
     * gives the frame rate and whether fragments run their full length.
     */
    private AEPlaybackController playbackController;
    /**
     * Models released and emptied by clearResources; collectVisualLayers also empties it at the
     * start of each build.
     */
    private List<M> editorObjects = new ArrayList<>();
    /**
     * True from the end of buildPreview until clearResources; export refuses to run while it is
     * set.
     */
    private boolean playbackStarted;
    /**
     * Visuals of the last preview build: the scenes' pictures (none when a fragment covers all
     * scenes), with background images put in front and custom-draw and fragment visuals appended;
     * SceneTimeline receives this list.
     */
    private List<VisualM> visualLayers;
    /**
     * Blend effects handed to the composer along with the MV; setMV and clearResources empty it.
     */
    private List<BlendEffectObject> mvEffects;
    /**
     * All AE fragment tracks: those added with addAEFragment, the loaded MV's own (marked
     * use-all-scene) and the per-scene tracks that collectAEFragments also keeps in
     * sceneFragments.
     */
    private List<AEFragmentTrack> aeFragments = new ArrayList<>();
    /**
     * The tracks collectAEFragments made from scenes, kept apart so the next collect can take
     * them, and their audios, out of aeFragments and originalAudios before adding fresh ones.
     */
    private final List<AEFragmentTrack> sceneFragments = new ArrayList<>();
    /**
     * Composer of the current preview; null until the first build, after which notifyVisualBuilder
     * pushes new filters into it.
     */
    private TimelineComposer visualBuilder;
    /**
     * Made anew by each collectVisualLayers with the current size, export settings and effect
     * sources.
     */
    public VisualLayerHelper helper;
    /**
     * Set at the end of buildPreview; addScene(scene, index), removeScene and the updateScene
     * methods only work while it and virtualView are set.
     */
    private SceneTimeline sceneTimeline;
    /**
     * Media laid under the other pictures: addBackgroundImages puts them at the front of the
     * visual list, and only image and video media are used.
     */
    private List<MediaObject> backgroundMedia = new ArrayList<>();
    /**
     * Copied from the previewVideo argument of the last collectVisualLayers; clearResources
     * unbinds the scenes' media image objects only when it is false.
     */
    private boolean previewMode = false;
    /**
     * True when the last setFilterConfigs got more than one config; the export direct-copy check
     * reads it.
     */
    private boolean multiFilterActive = true;
    /**
     * Holds the media set by setEndMedia; only setupEditorOutput builds it, so it appears in
     * export and snapshots but not in the preview.
     */
    private MediaLayer endMediaLayer;
    /**
     * Monitor on which prepareSnapshotEditor waits for the MV load callback.
     */
    private final Object exportLock = new Object();
    /**
     * -1 means no export ratio; startExport sets it from VideoConfig, each collectVisualLayers
     * hands it to VisualLayerHelper, and clearResources puts it back.
     */
    private float exportAspectRatio = -1F;
    /**
     * startExport takes it from VideoConfig; setupEditorOutput turns it off when ExportUtils
     * reports the size and codec unsupported, and startExport writes the result back into the
     * config.
     */
    private boolean hwEncoderEnabled = true;
    /**
     * Labels of the last preview build; released and emptied in clearResources.
     */
    private List<T> labelLayers = new ArrayList<>();
    /**
     * One layer that draws every custom draw and AE fragment, created by buildCustomDraw only when
     * there is at least one of them.
     */
    private CustomDrawM customDrawLayer;
    /**
     * Custom draws added with addCustomDraw; copy() duplicates them, buildCustomDraw draws them
     * and the export direct-copy check reads them.
     */
    @Deprecated
    private List<CustomDrawObject> customDraws = new ArrayList<>();
    /**
     * Audio mixed into the timeline by composeTimeline; during a build originalAudios also
     * receives the audios of custom draws and AE fragments.
     */
    private List<AudioObject> musicMixAudios, originalAudios;
    /**
     * Music added with addMusic; the music filter, cadence time and export direct-copy check read
     * it.
     */
    private List<Music> musicList;
    /**
     * Doodles of the project; composeTimeline hands them to the composer, and addPip, updateDoodle
     * and deleteDoodle edit the list.
     */
    private final List<Doodle> doodles = new ArrayList<>();
    /** The layers the media go in: main clips, overlays, subtitles (watermark), pictures-in-picture. */
    private MediaLayer mainLayer, overlayLayer, subtitleLayer;
    /**
     * Layer for pips added while pip mode is on; built in composeTimeline.
     */
    private PipLayer pipVirtual;
    /**
     * Handles particles while pip mode is on; bound to the view in build.
     */
    private PipManager pipManager;
    /**
     * Deletes and updates the media of overlayLayer.
     */
    private OverlayHelper maskHelper;

    /**
     * The project (extVirtual, over the caption store) is created first, because every layer and
     * helper below is built against it.
     */
    public VirtualVideo() {
        titlingAndSpEffectOuter = true;
        musicMixAudios = new ArrayList<>();
        originalAudios = new ArrayList<>();
        musicList = new ArrayList<>();
        dewatermarkEffects = new ArrayList<>();
        mvEffects = new ArrayList<>();

        currentMVId = 0;

        compact = false;
        playbackController = new AEPlaybackController();

        extVirtual = new VideoProject(this, captionStore);
        mainLayer = new MediaLayer(extVirtual);
        overlayLayer = new MediaLayer(extVirtual);
        subtitleLayer = new MediaLayer(extVirtual);
        maskHelper = new OverlayHelper(overlayLayer, this);
        pipVirtual = new PipLayer(extVirtual);
        pipManager = new PipManager(pipVirtual, this);
    }

    /**
     * Returns this without changing anything.
     */
    @Deprecated
    public VirtualVideo clearEffect(EffectType value) {
        return this;
    }

    /**
     * An EffectBinding sits in leadingSources or trailingSources depending on its apply range (see
     * addEffect), so both are tried; effects already built into leadingEffects or trailingEffects
     * are not touched here.
     */
    public VirtualVideo clearEffect(EffectInfo info) {
        // Only bindings that are EffectBinding instances are removed from the source lists.
        Object bindObject = info.getBindObject();
        if (bindObject instanceof EffectBinding) {
            trailingSources.remove(bindObject);
            leadingSources.remove(bindObject);
        }
        return this;
    }

    /**
     * Returns true when the single filter was set; e.g. changeFilter(0) passes addDefault false
     * and changeFilter(5) passes true.
     */
    public boolean changeFilter(int value) {
        List<VisualFilterConfig> configs = new ArrayList<>();
        // Filter id 0 drops the whole-video filters (see BaseVirtual.setFilterConfigs). An invalid config gives
        // false instead of an exception.
        boolean addDefault = value != 0;
        configs.add(new VisualFilterConfig(value));
        try {
            setFilterConfigs(configs, addDefault);
            return true;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like changeFilter(int) but with filter parameters, and an invalid config is printed and then
     * rethrown instead of turned into false.
     */
    @Override
    public void changeFilter(int value, float... filterConfig) throws InvalidArgumentException {
        BaseVisualFilterConfig cfg = new VisualFilterConfig(value, filterConfig);
        List<VisualFilterConfig> filterConfigs = new ArrayList<>();
        filterConfigs.add((VisualFilterConfig) cfg);
        try {
            setFilterConfigs(filterConfigs, cfg.getId() != 0);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * addDefault follows the config's own id, so a config with id 0 behaves like changeFilter(0);
     * errors are printed and rethrown.
     */
    @Override
    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        List<VisualFilterConfig> filterConfigs = new ArrayList<>();
        filterConfigs.add(config);
        try {
            setFilterConfigs(filterConfigs, config.getId() != 0);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * addDefault is true whatever ids the list holds, unlike the single-filter methods.
     */
    @Override
    public void changeFilterList(List<VisualFilterConfig> filterList)
            throws InvalidArgumentException {
        setFilterConfigs(filterList, true);
    }

    /**
     * Returns the filterConfigs field itself, not a copy; changing it directly skips the updates
     * setFilterConfigs pushes to the project, composer and pictures.
     */
    @Override
    public List<VisualFilterConfig> getFilterList() {
        return filterConfigs;
    }

    public VirtualVideo clearEffects(VirtualVideoView view) {
        return clearEffects(view, false);
    }

    /**
     * Empties the three audio lists, which also drops the audios gathered from AE fragments and
     * custom draws during a build.
     */
    public VirtualVideo clearMusic() {
        originalAudios.clear();
        musicMixAudios.clear();
        musicList.clear();
        return this;
    }

    /**
     * Deep-copies the project content: scenes, particles, doodles, captions, blend visuals,
     * dewatermarks, effect sources, background media, the MV id and custom draws. Music, filters,
     * watermark, trailer, AE fragments, MV blend effects and the pip, overlay and main layers are
     * not carried over, and the copy starts unbuilt.
     */
    public VirtualVideo copy() {
        VirtualVideo copy = new VirtualVideo();
        int size = extVirtual.getScenes().size();
        if (size > 0) {
            Scene tmpScene;
            for (int i = 0; i < size; i++) {
                // Copies go straight into the scene list, so addScene's check on the scene count
                // does not apply.
                tmpScene = extVirtual.getScenes().get(i).copy();
                copy.extVirtual.getScenes().add(tmpScene);
            }
        }
        if ((size = particles.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copy.particles.add(particles.get(i).copy());
            }
        }
        if ((size = doodles.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copy.doodles.add(doodles.get(i).copy());
            }
        }
        // Only these three caption classes are copied; any other caption item is left out.
        for (Object captionObj : captions) {
            if (captionObj instanceof CaptionLiteObject)
                copy.captions.add(((CaptionLiteObject) captionObj).copy());
            else if (captionObj instanceof CaptionObject)
                copy.captions.add(((CaptionObject) captionObj).copy());
            else if (captionObj instanceof CaptionExtObject)
                copy.captions.add(((CaptionExtObject) captionObj).copy());
        }
        if ((size = blendVisuals.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copy.blendVisuals.add(blendVisuals.get(i).copy());
            }
        }
        if ((size = dewatermarks.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copy.dewatermarks.add(dewatermarks.get(i).copy());
            }
        }
        if ((size = trailingSources.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copy.trailingSources.add(trailingSources.get(i).copy());
            }
        }
        if ((size = leadingSources.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copy.leadingSources.add(leadingSources.get(i).copy());
            }
        }
        if ((size = backgroundMedia.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copy.backgroundMedia.add(backgroundMedia.get(i).copy());
            }
        }
        // setMV also empties the copy's mvEffects.
        copy.setMV(currentMVId);
        if ((size = customDraws.size()) > 0) {
            CustomDrawObject tmp;
            for (int i = 0; i < size; ++i) {
                tmp = customDraws.get(i).copy();
                // A custom draw whose copy() returns null is skipped.
                if (tmp != null) {
                    copy.customDraws.add(tmp);
                }
            }
        }
        return copy;
    }

    /**
     * The music is fully configured before addMusic lists it, so an InvalidArgumentException from
     * createMusic leaves the lists unchanged. The overloads below pass 0 and 0 for whichever range
     * they do not set.
     */
    private Music addMusicInternal(final String path, final float start, final float end, final float timelineFrom, final float timelineTo,
                                   final int mixFactor, final float speed, final MusicFilterType filterType, float apulsatorDB, boolean original)
            throws InvalidArgumentException {
        Music music = BaseVirtual.createMusic(path);
        music.setTimeRange(start, end);
        music.setTimelineRange(timelineFrom, timelineTo);
        music.setMixFactor(mixFactor);
        music.setSpeed(speed);
        music.setMusicFilter(filterType, apulsatorDB);
        addMusic(music, original);
        return music;
    }

    public VirtualVideo addMusic(Music music) throws InvalidArgumentException {
        return addMusic(music, false);
    }

    /**
     * VirtualAudio.attachMusic receives the original flag and all three lists and decides where
     * the music is listed.
     */
    public VirtualVideo addMusic(Music music, boolean original) throws InvalidArgumentException {
        VirtualAudio.attachMusic(music, original, originalAudios, musicMixAudios, musicList, TAG);
        return this;
    }

    /**
     * Pushes the project's MusicFilterConfig to every video object and original audio, as effect
     * id filterType.ordinal() with AudioParams built from the config, and to every Music as
     * factor, reverb options, apulsator level and FFmpeg filter.
     */
    private void applyMusicFilter() {
        MusicFilterConfig cfg = extVirtual.getMusicFilterConfig();
        MusicFilterType filterType = cfg.getFilterType();
        List<VideoObject> videos = extVirtual.getVideoObjects();
        for (int i = 0; i < videos.size(); i++) {
            videos.get(i).setEffect(filterType.ordinal(), AudioParams.fromFilterConfig(cfg));
        }
        for (int i = 0; i < originalAudios.size(); i++) {
            originalAudios.get(i).setEffect(filterType.ordinal(), AudioParams.fromFilterConfig(cfg));
        }
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            music.setMusicFilter(filterType, cfg.getFilterFactor(), cfg.getPrimaryOptions(), cfg.getSecondaryOptions());
            music.setApulsatorDB(cfg.getApulsatorDB());
            music.setFFmpegFilter(cfg.getFFmpegFilter());
        }
    }

    /**
     * Rebuilds the custom-draw layer's filters from filterConfigs, passing true for the first,
     * then commits; nothing happens before buildCustomDraw has made the layer.
     */
    private void refreshCustomDraw() {
        if (customDrawLayer != null) {
            for (int i = 0; i < filterConfigs.size(); i++) {
                VisualM.VisualBuildResult res = filterConfigs.get(i).build();
                customDrawLayer.addFilter(res.id, res, i == 0);
            }
            customDrawLayer.commitFilters();
        }
    }

    /**
     * Only acts after a preview build has created the composer.
     */
    private void notifyVisualBuilder() {
        if (visualBuilder != null) {
            visualBuilder.updateFilters(mvFilterEnabled, mVisuals, filterConfigs);
        }
    }

    void applyAEFragments() {
        if (playbackController != null) {
            playbackController.markStartLayers(aeFragments);
        }
    }

    void unbindAEFragments() {
        if (playbackController != null && aeFragments != null) {
            playbackController.clearStartLayers(aeFragments);
        }
    }

    /**
     * After the base class stores the configs, the new list goes to every holder of filters: the
     * project, the preview composer, the custom-draw layer and the built pictures.
     * multiFilterActive is read from the argument, so null or a one-item list counts as a single
     * filter.
     */
    @Override
    void setFilterConfigs(List<VisualFilterConfig> config, boolean addDefault)
            throws InvalidArgumentException {
        super.setFilterConfigs(config, addDefault);
        multiFilterActive = config != null && config.size() > 1;
        extVirtual.setFilterList(filterConfigs);
        notifyVisualBuilder();
        refreshCustomDraw();
        applyFilterConfigs();
    }

    /**
     * previewSize must already be set, as it is by the time composeTimeline calls this.
     */
    private List<BlendVisualM> getBlendVisuals() {
        return BlendVisualFactory.create(blendVisuals, previewSize);
    }

    /**
     * An effect needs a filter id other than -1 or an effect type. Apply range 1 lists it in
     * leadingSources, 0 in trailingSources, and any other range drops it; e.g. id 7 with range 2
     * is ignored without an error. Sources become AnimationEffects only in composeTimeline or
     * updateEffects(view).
     */
    public VirtualVideo addEffect(EffectInfo effect) throws InvalidArgumentException {
        if (effect != null && (effect.getFilterId() != -1 || (effect.getEffectType() != null))) {
            EffectBinding action = new EffectBinding(effect);
            if (effect.getApplyRange() == 1) {
                leadingSources.add(action);
            } else if (effect.getApplyRange() == 0) {
                trailingSources.add(action);
            }
        }
        return this;
    }

    /**
     * Outside pip mode EffectUpdater rebuilds the effect from info against the view and the four
     * effect lists; a null info or pip mode only logs.
     */
    public void updateEffects(EffectInfo info) {
        if (info != null && !pipMode) {
            EffectUpdater.update(this, virtualView, info, leadingSources, trailingSources, leadingEffects, trailingEffects);
            return;
        }
        Log.e(TAG, "updateEffects: " + pipMode + " :" + info);
    }

    /**
     * The object's previous AnimationEffects are handed back to the view with addVisual(e, false)
     * and released before resetEffects; the new ones go in at the INSERT_EFFECT point. An object
     * whose effect list yields nothing keeps a null effects list.
     */
    public void updateEffects(VirtualVideoView view, MediaObject object) {
        List<AnimationEffects> oldEffects = object.getInternalObj().getAnimationEffects();
        if (oldEffects != null) {
            for (AnimationEffects e : oldEffects) {
                view.addVisual(e, false);
                e.release();
            }
            object.getInternalObj().setAnimationEffects((List<AnimationEffects>) null);
        }
        object.getInternalObj().resetEffects();
        List<AnimationEffects> newEffects = toAnimationEffects(object.getInternalObj().getEffectList());
        if (newEffects.size() > 0) {
            object.getInternalObj().setAnimationEffects(newEffects);
        }
        for (AnimationEffects e : newEffects) {
            view.insertVisual(e, getInsertAt(INSERT_EFFECT), false, false);
        }
        view.refresh();
    }

    /**
     * Reads mainVisuals, so both builds call it only after collectVisualLayers has filled that
     * list.
     */
    private List<T> getLabelLayers() {
        List<T> labels = SceneUtils.createLabels(extVirtual.getScenes(), mainVisuals);
        return labels;
    }

    /**
     * Applied with the MV in composeTimeline; setMV drops the list.
     */
    public void addMVEffect(BlendEffectObject mvEffect) {
        mvEffects.add(mvEffect);
    }

    /**
     * The two durations go into the music's time range as start and end (setTimeRange), with no
     * timeline range, speed 1 and the normal filter.
     */
    public Music addMusic(String musicPath, float fadeinDuration,
                          float fadeoutDuration, int mixFactor) throws InvalidArgumentException {
        return addMusic(musicPath, fadeinDuration, fadeoutDuration, mixFactor, MusicFilterType.MUSIC_FILTER_NORMAL);
    }

    /**
     * Same mapping with a chosen filter and apulsator level 0.
     */
    public Music addMusic(String musicPath, float fadeinDuration,
                          float fadeoutDuration, int mixFactor, MusicFilterType filterType)
            throws InvalidArgumentException {

        return addMusicInternal(musicPath, fadeinDuration, fadeoutDuration, 0, 0, mixFactor, 1.0F, filterType, 0f, false);
    }

    /**
     * Sets the source time range only; timeline range 0..0 and speed 1.
     */
    public Music addMusic(String musicPath, float start, float end, int mixFactor, MusicFilterType filterType,
                          float apulsatorDB) throws InvalidArgumentException {
        return addMusicInternal(musicPath, start, end, 0, 0, mixFactor, 1.0F, filterType, apulsatorDB, false);
    }

    /**
     * Sets the timeline range only, with the normal filter; start and end stay 0.
     */
    public Music addMusic(String musicPath, float timelineFrom, float timelineTo, int mixFactor, float speed,
                          boolean original) throws InvalidArgumentException {
        return addMusic(musicPath, timelineFrom, timelineTo, mixFactor, speed, MusicFilterType.MUSIC_FILTER_NORMAL, original);
    }

    /**
     * Timeline range with a chosen filter; the source range stays 0..0.
     */
    public Music addMusic(String musicPath, float timelineFrom, float timelineTo, int mixFactor, float speed,
                          MusicFilterType filterType, boolean original) throws InvalidArgumentException {
        return addMusicInternal(musicPath, 0, 0, timelineFrom, timelineTo, mixFactor, speed, filterType, 0f, original);
    }

    /**
     * Sets both ranges, with the normal filter and apulsator level 0.
     */
    public Music addMusic(String musicPath, float start, float end, float timelineFrom, float timelineTo,
                          int mixFactor, float speed, boolean original) throws InvalidArgumentException {
        return addMusicInternal(musicPath, start, end, timelineFrom, timelineTo, mixFactor, speed,
                MusicFilterType.MUSIC_FILTER_NORMAL, 0f, original);
    }

    /**
     * In pip mode the particle goes to pipManager and true is returned each time; otherwise a
     * particle is listed once and a duplicate gives false, which updateParticle reads to choose
     * between adding its effect and reloading its config.
     */
    public boolean addParticle(Particle particle) {
        if (pipMode) {
            pipManager.addParticle(particle);
            return true;
        }
        if (!particles.contains(particle)) {
            particles.add(particle);
            return true;
        }

        return false;
    }

    /**
     * Outside pip mode a built view is needed: a new particle's effect is added to the ext view, a
     * known one only reloads its config, and both redraw.
     */
    public final void updateParticle(Particle particle) {
        if (pipMode) {
            pipManager.updateParticle(particle);
        } else if (particle != null && virtualView != null) {
            if (addParticle(particle)) {
                virtualView.getExtVirtualView().addEffect(particle.getEffect(), false);
            } else {
                particle.refreshConfig();
            }
            virtualView.refresh();
        }
    }

    /**
     * When the project already holds two or more scenes and AlvaZaAuth.enableEditorBase() returns
     * non-zero, the scene is not added and only a log is written; e.g. the third addScene is
     * dropped.
     */
    public synchronized VirtualVideo addScene(Scene aScene) {
        if (extVirtual.getScenes().size() >= 2
                && AlvaZaAuth.enableEditorBase() != 0) {
            Log.e(TAG, "addScene: AlvaZa Auth failed");
            return this;
        }
        extVirtual.addScene(aScene);
        return this;
    }

    /**
     * Inserts into the built preview and refreshes it.
     */
    public boolean addScene(Scene scene, int index) {
        return addScene(scene, index, true);
    }

    /**
     * Goes through SceneTimeline; false and a log when the preview is not built.
     */
    public boolean addScene(Scene scene, int index, boolean refresh) {
        if (virtualView != null && sceneTimeline != null) {
            return sceneTimeline.addScene(scene, index, refresh);
        }
        Log.e(TAG, "addScene while not built: " + virtualView + " >" + sceneTimeline);
        return false;
    }

    /**
     * The scene's first media has its pip media released before removal, so the scene must hold at
     * least one media; false and a log before build.
     */
    public boolean removeScene(Scene scene) {
        if (virtualView != null && sceneTimeline != null) {
            if (scene != null) {
                PipMediaHelper.releaseMedia(scene.getAllMedia().get(0));
            }
            return sceneTimeline.removeScene(scene, true);
        }
        Log.e(TAG, "removeScene while not build: " + virtualView + "," + sceneTimeline);
        return false;
    }

    /**
     * A caption already listed is ignored; it shows after the next build.
     */
    public VirtualVideo addSubtitle(CaptionLiteObject aSub) {
        addCaptionLiteObject(aSub);
        return this;
    }

    /**
     * Used by the MV load callbacks, which pass trim end 0 and cAll true so the fragment keeps the
     * MV id.
     */
    private VirtualVideo addAEFragmentWithTrim(AEFragmentInfo info, float timelineStart, float trimEnd, boolean cAll) {
        info.setTrimEnd(trimEnd);
        addAEFragmentInternal(info, timelineStart, cAll);
        return this;
    }

    /**
     * info must be an MVFragmentInfo, since the track is built from a cast. A fragment that covers
     * all scenes and is not the MV's own sets currentMVId to 0 for the next build.
     */
    private VirtualVideo addAEFragmentInternal(AEFragmentInfo info, float timelineStart, boolean canEnableAE) {
        if (AlvaZaAuth.enableEditorBase() != 0) {
            Log.e(TAG, "addAEFragment: AlvaZa Auth failed");
        }
        aeFragments.add(new AEFragmentTrack((MVFragmentInfo) info, timelineStart, info.getTrimStart(), info.getTrimEnd(), canEnableAE));
        if (info.isUseAllScene() && !canEnableAE) {
            currentMVId = 0;
        }
        return this;
    }

    public VirtualVideo addAEFragment(AEFragmentInfo info) {
        return addAEFragmentInternal(info, 0, false);
    }

    public VirtualVideo addAEFragment(AEFragmentInfo info, float timelineFrom) {
        return addAEFragmentInternal(info, timelineFrom, false);
    }

    /**
     * Writes trimEnd into the caller's info object before the track is made.
     */
    public VirtualVideo addAEFragment(AEFragmentInfo info, float timelineStart, float trimEnd) {
        info.setTrimEnd(trimEnd);
        addAEFragmentInternal(info, timelineStart, false);
        return this;
    }

    /**
     * Only image and video media are used when built; other types are skipped.
     */
    public synchronized VirtualVideo addBackgroundMedia(MediaObject media) {
        backgroundMedia.add(media);
        return this;
    }

    /**
     * A null object is ignored; the canvas binding is reset before listing.
     */
    public void addCustomDraw(CustomDrawObject object) {
        if (object != null) {
            object.bindCanvasObjectInternal(null, null);
            customDraws.add(object);
        }
    }

    /**
     * Throws when view or callback is null or there is no scene. The size starts as (view max, 0)
     * and getMediaObjectOutSize fills it from the scenes, with the MV's aspect ratio when its info
     * arrives through the callback and 0 otherwise. A true loadMV result is treated as nothing to
     * wait for, so the answer comes at once; on false it comes from the load callback.
     */
    public void asyncGetPreviewSize(VirtualVideoView view, PreviewSizeCallBack callBack) throws InvalidArgumentException {
        if (view == null || callBack == null || extVirtual.getScenes().size() == 0) {
            throw new InvalidArgumentException("asyncGetPreviewSize, param is null");
        }
        if (currentMVId != 0) {
            if (playbackController.loadMV(view.getContext(), currentMVId, extVirtual.getScenes(), info -> {
                float aspectRatio = info != null ? info.getAspectRatio() : 0F;
                Size outSize = new Size(0, 0);
                outSize.set(view.getPreviewMaxWH(), 0);
                BaseVirtual.getMediaObjectOutSize(extVirtual.getScenes(), aspectRatio, outSize, false, 2);
                callBack.onPreviewSize(outSize);
            })) {
                Size outSize = new Size(0, 0);
                outSize.set(view.getPreviewMaxWH(), 0);
                BaseVirtual.getMediaObjectOutSize(extVirtual.getScenes(), 0F, outSize, false, 2);
                callBack.onPreviewSize(outSize);
            }
        } else {
            Size outSize = new Size(0, 0);
            outSize.set(view.getPreviewMaxWH(), 0);
            BaseVirtual.getMediaObjectOutSize(extVirtual.getScenes(), 0F, outSize, false, 2);
            callBack.onPreviewSize(outSize);
        }
    }

    /**
     * See outlineOf; value is the alpha threshold, 0 to 255.
     */
    public ArrayList<PointF> bitmapToPath(Bitmap bitmap, int value) {
        return outlineOf(bitmap, value);
    }

    public static Scene createScene() {
        return new Scene();
    }

    public static float getMediaInfo(final String filePath, final VideoConfig config, final boolean parserVideo, final boolean parserTime) {
        return ExportUtils.getMediaInfo(filePath, config, parserVideo, parserTime);
    }

    public static boolean isVideoAllKeyFrame(String path) {
        return EnhanceVideoEditor.isAllKeyFrames(path);
    }

    /**
     * Three cases. With scenes, getMediaObjectOutSize decides. With only AE fragments, the shorter
     * side is out.min() (540 when out has none) and the other follows the given ratio or the first
     * fragment's; e.g. a 1080x1920 fragment, ratio 0 and empty out give aspect 0.5625 and out
     * 540x960. With neither, out keeps its size and ratio, or becomes 540x540 with ratio 1.
     */
    private float computeOutputSize(final float aspectRatio, final Size out, boolean canEnableAE, int alignBit) {
        final float aspect;
        if (!extVirtual.getScenes().isEmpty()) {
            aspect = getMediaObjectOutSize(extVirtual.getScenes(), aspectRatio, out, canEnableAE, alignBit);
        } else if (!aeFragments.isEmpty()) {
            final float baseSize = out.min() > 0 ? out.min() : 540;
            if (aspectRatio <= 0) {
                final AEFragmentInfo fragment = aeFragments.get(0).getAEFragmentInfo();
                // Adding 0.0F makes the division float.
                aspect = fragment.getWidth() / (fragment.getHeight() + 0.0F);
                if (aspect >= 1)
                    out.set((int) (baseSize * aspect), (int) baseSize);
                else
                    out.set((int) baseSize, (int) (baseSize / aspect));
            } else {
                aspect = aspectRatio;
                if (aspectRatio >= 1)
                    out.set((int) (baseSize * aspectRatio), (int) baseSize);
                else
                    out.set((int) baseSize, (int) (baseSize / aspectRatio));
            }
        } else {
            aspect = out.max() > 0 ? out.getWidth() / (out.getHeight() + 0.0F) : 1.0F;
            if (out.max() <= 0)
                out.set(540, 540);
        }
        return aspect;
    }

    /**
     * Prepares the AE layers, then finds the span from the earliest start to the latest end of all
     * custom draws and AE fragments, appends their visuals to dataList and their audios to
     * originalAudios, and makes one CustomDrawM covering that span. Example: a custom draw at 0..5
     * s and a fragment at 0..4 s give span 5 and a 5000 ms layer.
     */
    private void buildCustomDraw(Context context, List<VisualM> dataList, boolean fromExport) {
        List<TimelineItem> tlObjects = new ArrayList<>();

        // The layers are prepared before the loops below read each fragment's visuals and audios.
        playbackController.prepareLayers(context, aeFragments, previewSize.max(), fromExport, previewSize);
        float from = Float.MAX_VALUE;
        float end = Float.MIN_VALUE;
        for (CustomDrawObject obj : customDraws) {
            from = Math.min(obj.getTimelineFrom(), from);
            end = Math.max(obj.getTimelineTo(), end);
            obj.fixMediaList(previewSize);
            dataList.addAll(obj.getMGroupList());
            originalAudios.addAll(obj.getOriginalAudios());
        }

        for (AEFragmentTrack fragment : aeFragments) {
            from = Math.min(from, fragment.getStartTime());
            // Full-length playback extends the span to each fragment's full end time instead of
            // its end time.
            if (playbackController.isFullLength()) {
                end = Math.max(end, fragment.getFullEndTime());
            } else {
                end = Math.max(end, fragment.getEndTime());
            }
            tlObjects.add(fragment);
            dataList.addAll(fragment.getVisuals());
            originalAudios.addAll(fragment.getAudios());
        }
        // No layer is made when there is nothing to draw; customDrawLayer then keeps its earlier
        // value.
        if (tlObjects.size() > 0 || customDraws.size() > 0) {
            final float span = end - from;
            final int duration = (int) (span * 1000);
            LogUtil.i(TAG, "buildCustomDraw: " + duration + " " + tlObjects);
            customDrawLayer = new CustomDrawM(duration) {
                Paint paint = new Paint();

                // progress runs 0..1 over the layer; e.g. span 5 and progress 0.4 give time 2.
                // Custom draws with positive duration draw inside [from, to), timeline items
                // inside [start, end) and also exactly at their end on the last frame (progress
                // 1). A fragment more than 10 past its end is released, with true when it starts
                // at 0.
                @Override
                public void drawCanvas(Canvas canvas, float progress) {
                    paint.setAntiAlias(true);
                    paint.setColor(-1);
                    float time = span * progress;
                    Rect boundsRect = canvas.getClipBounds();
                    for (CustomDrawObject obj : VirtualVideo.this.customDraws) {
                        if (obj.getDuration() > 0 && obj.getTimelineFrom() <= time &&
                                time < obj.getTimelineTo()) {
                            CustomDrawRenderer.drawCustomObject(canvas, VirtualVideo.this.extVirtual, obj, time, boundsRect, paint);
                        }
                    }
                    for (TimelineItem tlObj : tlObjects) {
                        if ((time >= tlObj.getStartTime() && time < tlObj.getEndTime())
                                || (progress == 1.0 && time == tlObj.getEndTime()))
                            CustomDrawRenderer.drawTimelineItem(canvas, tlObj, time, boundsRect, paint);
                        else if (time > tlObj.getEndTime() + 10 && tlObj instanceof AEFragmentTrack)
                            ((AEFragmentTrack) tlObj).release(tlObj.getStartTime() == 0);
                    }
                }
            };
            // The layer's own timeline runs 0..duration ms, and it gets the whole-video filters
            // the same way refreshCustomDraw applies them later.
            customDrawLayer.setTimelineRange(0, duration);
            int size = filterConfigs.size();
            for (int i = 0; i < size; i++) {
                VisualM.VisualBuildResult res = filterConfigs.get(i).build();
                customDrawLayer.addFilter(res.id, res, i == 0);
            }
            customDrawLayer.commitFilters();
            // Registers the layer with the project.
            extVirtual.addCustomDrawLayer(customDrawLayer);
        }
    }

    /**
     * Built effects are handed back to the view and released, then clearEffectLists empties both
     * built lists and both source lists, so effects added with addEffect are forgotten too. With a
     * null view the lists are still emptied but the built effects are not released.
     */
    public VirtualVideo clearEffects(final VirtualVideoView virtualVideoView, boolean refresh) {
        if (virtualVideoView != null && trailingEffects.size() > 0) {
            for (AnimationEffects e : trailingEffects) {
                virtualVideoView.addVisual(e, false);
                e.release();
            }

        }
        if (virtualVideoView != null && leadingEffects.size() > 0) {
            for (AnimationEffects e : leadingEffects) {
                virtualVideoView.addVisual(e, false);
                e.release();
            }

        }
        clearEffectLists();
        if (virtualVideoView != null && refresh)
            virtualVideoView.refresh();
        return this;
    }

    /**
     * Outside pip mode a built view is needed: the particle's effect leaves the ext view, the
     * particle is recycled and unlisted, and the view redraws.
     */
    public final void deleteParticle(Particle particle) {
        if (pipMode) {
            pipManager.removeParticle(particle, true);
        } else if (particle != null && virtualView != null) {
            virtualView.getExtVirtualView().removeEffect(particle.getEffect(), false);
            particle.recycle();
            particles.remove(particle);
            virtualView.refresh();
        }
    }

    /**
     * Builds with seek time 0.
     */
    public synchronized void build(final VirtualVideoView view) throws InvalidStateException {
        build(view, 0.f);
    }

    /**
     * A null view returns silently; an uninitialized core reports -10 through the view. On the
     * callback path the view first gets the MV frame rate and, with info, its aspect ratio and an
     * all-scene fragment, then the preview is built; when loadMV returns true the preview is built
     * at once.
     */
    public synchronized void build(final VirtualVideoView view, final float seekTime) throws InvalidStateException {
        if (view == null) {
            return;
        }
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa  not be initialized.................");
            view.notifyError(-10, 0, "AlvaZa  not be initialized");
            return;
        }
        LogUtil.d(TAG, "build: " + view);
        virtualView = view;
        pipManager.bindView(view);
        view.setVirtualProject(extVirtual);
        if (playbackController.loadMV(view.getContext(), currentMVId, extVirtual.getScenes(), new AEPlaybackController.LoadCallback() {
            @Override
            public void onLoaded(MVFragmentInfo info) {
                VirtualVideo video = VirtualVideo.this;
                video.virtualView.setPreviewFrameRate(video.playbackController.getFrameRate());
                if (info != null) {
                    view.setPreviewAspectRatio(info.getAspectRatio());
                    info.setUseAllScene(true);
                    VirtualVideo.this.addAEFragmentWithTrim(info, 0F, 0F, true);
                }
                VirtualVideo.this.buildPreview(view, seekTime);
            }
        })) {
            buildPreview(view, seekTime);
        }
    }

    /**
     * Step order matters: the size must be known before pictures are made, scene pictures must
     * exist before labels and filters, and background images, scene fragments and custom draws
     * join visualLayers before composeTimeline and SceneTimeline read it. playbackStarted is set
     * last.
     */
    private void buildPreview(final VirtualVideoView view, float seekTime) {
        view.reset();
        // previewSize starts as (view max, 0) and getMediaObjectOutSize fills it from the scenes
        // and the view's ratio.
        previewSize.set(view.getPreviewMaxWH(), 0);
        previewAspectRatio = getMediaObjectOutSize(extVirtual.getScenes(),
                view.getPreviewAspectRatio(), previewSize);
        visualLayers = new ArrayList<>();
        labelLayers.clear();
        // With a fragment that covers all scenes the scenes' pictures and labels are not built,
        // and visualLayers stays the empty list made above.
        if (!hasAllSceneFragment()) {
            visualLayers = collectVisualLayers(view, false, false, false);
            mainVisuals.addAll(visualLayers);
            List<T> labels = getLabelLayers();
            if (!labels.isEmpty())
                labelLayers.addAll(labels);
        }
        extVirtual.setOutputSize(previewSize);
        setBGFame(view, previewSize);
        // Background pictures go to the front of visualLayers.
        addBackgroundImages(view.getContext(), visualLayers, false);
        collectAEFragments();
        buildCustomDraw(view.getContext(), visualLayers, false);
        // A new composer each build, bound to the view's ext view.
        visualBuilder = new TimelineComposer(view.getExtVirtualView());
        composeTimeline(view.getContext(), visualBuilder, visualLayers, labelLayers, false);
        updatePreviewSize(view);
        // With a trailer the internal view gets the same fixed ratio.
        if (trailer != null)
            updatePreviewSize(view.getInternalView());
        view.prepareExtView();
        view.seekTo(Math.max(seekTime, 0));
        view.setBuildVirtualVideo(this);

        // SceneTimeline keeps visualLayers for later scene edits.
        sceneTimeline = new SceneTimeline(this, extVirtual, view, visualLayers, view.getExtVirtualView());
        playbackStarted = true;
    }

    /**
     * filteredVisuals is refilled each call, so applyFilterConfigs only reaches the backgrounds of
     * the last build. Images last getMotionIntrinsicDuration and videos getIntrinsicDuration, both
     * turned into ms, and both are bound across the whole preview rect.
     */
    private void addBackgroundImages(Context context, List<VisualM> dataList, boolean fromExport) {
        filteredVisuals.clear();
        for (MediaObject o : backgroundMedia) {
            ImageObject image;
            if (o.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                image = new ImageObject(o.getMediaPath(), (int) (o.getMotionIntrinsicDuration() * 1000), o.getWidthInternal(), o.getHeightInternal());
            } else if (o.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                // VideoObject fits the ImageObject variable, so both kinds share the binding and
                // listing below.
                image = new VideoObject(o.getMediaPath(), (int) (o.getIntrinsicDuration() * 1000), o.getWidthInternal(), o.getHeightInternal(), o.isHasAudio());
            } else {
                continue;
            }
            MediaObjectBinder.bind(context, image, o, fromExport,
                    new Rect(0, 0, previewSize.width, previewSize.height), new Rect(0, 0, previewSize.width, previewSize.height),
                    false, false);
            if (o.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                VideoObject v = ((VideoObject) image);
                int shortLen = v.getDisplayEnd() - v.getDisplayStart();
                int longLen = v.getSourceEnd() - v.getSourceStart();
                // A display span longer than the source loops it; e.g. display 0..10000 ms over a
                // 4000 ms source sets repeat.
                if (shortLen > 0 && shortLen > longLen) {
                    v.setRepeat(true);
                }
                // Trim and timeline ranges are in seconds on the media and are set only when end >
                // start; otherwise the bound values stay.
                if (o.getTrimEnd() > o.getTrimStart()) {
                    v.setTrimRange(MiscUtils.s2ms(o.getTrimStart()), MiscUtils.s2ms(o.getTrimEnd()));
                }
                if (o.getTimelineTo() > o.getTimelineFrom()) {
                    v.setTimelineRange(MiscUtils.s2ms(o.getTimelineFrom()), MiscUtils.s2ms(o.getTimelineTo()));
                }
                v.setAudioMute(o.isAudioMute());
                v.setVolume(o.getMixFactor());
                v.setMixFactorPoints(AudioParams.fromMixFactorPoints(o.getMixFactorPoints()));
                v.setSpeed(o.getSpeed(), o.getSpeedHoldPitch());
                v.setSpeedCurve(o.getSpeedCurvePoints());
                v.setForceSWDecoder(o.isForceSWDecoder());
                // Mix mode 2 for an independent mix factor, 0 otherwise.
                v.setMixMode(o.isIndependentMixFactor() ? 2 : 0);
            }
            filteredVisuals.add(image);
        }
        // Inserted at index 0 so backgrounds come before every other visual.
        dataList.addAll(0, filteredVisuals);
    }

    /**
     * Takes out the tracks made from scenes last time, and their audios, then walks the scenes
     * with a running offset: only the first fragment of each scene is used, shifted by the
     * durations of the scenes before it, with trim 0 to its duration. Example: scenes of 3 and 5
     * with a fragment at 1 in the second give a track starting at 4.
     */
    private void collectAEFragments() {
        int trimFrom = 0;
        int timelineFrom;
        AEFragmentTrack mvFragment;
        int maxFragmentCount;
        List<AEFragmentTrack> fragments;
        aeFragments.removeAll(sceneFragments);
        for (AEFragmentTrack old : sceneFragments) {
            originalAudios.removeAll(old.getAudios());
        }
        for (int i = 0, scenes = extVirtual.getScenes().size(); i < scenes; i++) {
            Scene scene = extVirtual.getScenes().get(i);
            fragments = scene.getAllAEFragmentList();
            if (fragments != null) {
                maxFragmentCount = Math.min(1, fragments.size());
                for (int j = 0; j < maxFragmentCount; j++) {
                    mvFragment = fragments.get(j);
                    AEFragmentTrack f = new AEFragmentTrack(mvFragment.getInfo(),
                            mvFragment.getStartTime() + trimFrom, 0, mvFragment.getDuration(), false);
                    aeFragments.add(f);
                    sceneFragments.add(f);
                }

            }
            timelineFrom = (int) (trimFrom + scene.getDuration());
            trimFrom = timelineFrom;
        }
    }

    /**
     * Merges sceneFragments into aeFragments without duplicates, so the controller releases each
     * track once, then empties both lists.
     */
    private void flushAEFragments() {
        sceneFragments.removeAll(aeFragments);
        aeFragments.addAll(sceneFragments);
        sceneFragments.clear();
        playbackController.releaseLayers(aeFragments);
        aeFragments.clear();
    }

    /**
     * Fills previewSize when either side is not positive: an export with a ratio lets ExportUtils
     * size it, a project without scenes uses computeOutputSize and otherwise
     * getMediaObjectOutSize, with vBlurEnable passed as their AE flag only outside export. Then it
     * runs the same layer chain as buildPreview and places the end media.
     */
    private synchronized void setupEditorOutput(EnhanceVideoEditor editor, float aspectRatio,
                                                boolean vBlurEnable, boolean fromExport, boolean isVertical, boolean isHEVC, int alignBit) {
        LogUtil.i(TAG, "build: " + fromExport + " " + vBlurEnable + " " + aspectRatio + "  " + previewSize);

        if (previewSize.width <= 0 || previewSize.height <= 0) {
            if (fromExport && aspectRatio > 0)
                ExportUtils.fixOutputSize(aspectRatio, vBlurEnable, previewSize, alignBit);
            else {
                if (extVirtual.getScenes().isEmpty()) {
                    computeOutputSize(aspectRatio, previewSize, fromExport ? false : vBlurEnable, alignBit);
                } else {
                    getMediaObjectOutSize(extVirtual.getScenes(), aspectRatio, previewSize, fromExport ? false : vBlurEnable, alignBit);
                }

            }
        }
        LogUtil.i(TAG, "build: " + previewSize);
        // An export whose size and codec ExportUtils reports unsupported turns the hardware
        // encoder off; startExport passes the change on to VideoConfig.
        if (fromExport) {
            // isHEVC picks the video/hevc MIME type, otherwise video/avc.
            final String codecType = isHEVC ? "video/hevc" : "video/avc";
            if (ExportUtils.isEncoderUnsupported(previewSize, vBlurEnable, codecType, alignBit)) {
                hwEncoderEnabled = false;
            }
            LogUtil.i(TAG, "build:" + vBlurEnable + " aspectRatio:" + aspectRatio
                    + " mOutputSize:" + previewSize);
        }
        List<VisualM> visuals = new ArrayList<>();
        List<T> labels = new ArrayList<>();
        if (!hasAllSceneFragment()) {
            // For snapshots previewVideo is true and isVertical goes in as canEnable; for export
            // previewVideo is false and canStartAE true.
            visuals = collectVisualLayers(editor, !fromExport, isVertical, fromExport);
            mainVisuals.addAll(visuals);
            labels = getLabelLayers();
        }
        addBackgroundImages(EnhanceVideoEditor.getContext(), visuals, fromExport);
        collectAEFragments();
        buildCustomDraw(EnhanceVideoEditor.getContext(), visuals, fromExport);
        TimelineComposer builder = new TimelineComposer(editor);
        int duration = composeTimeline(EnhanceVideoEditor.getContext(), builder, visuals, labels, fromExport);
        if (endMediaLayer != null) {
            MediaObject endMedia = endMediaLayer.getMedia();
            if (endMedia != null) {
                // Only an end media without a valid range (from >= 0 and from < to) is placed,
                // right after the timeline or the longer custom-draw layer; e.g. 12000 ms of
                // timeline and a 15000 ms layer start it at 15 s and end it at 15 s plus its
                // duration.
                if (!(endMedia.getTimelineFrom() >= 0 && endMedia.getTimelineFrom() < endMedia.getTimelineTo())) {
                    float from;
                    if (customDrawLayer != null) {
                        from = MiscUtils.ms2s(Math.max(duration, customDrawLayer.getLengthMs()));
                    } else {
                        from = MiscUtils.ms2s(duration);
                    }
                    endMedia.setTimelineRange(from, from + endMedia.getDuration());
                }
                endMediaLayer.build(EnhanceVideoEditor.getContext(), previewSize, false, fromExport);
                for (MediaObject media : endMediaLayer.getMediaList()) {
                    // Each end media's visual is added to the editor as its own source.
                    editor.addDataSource(media.getInsertAtImp());
                }
            }
        }
    }

    /**
     * Composes in a fixed order: leading effects, main layer, trailing effects and pips; then
     * visuals with effects, media, the custom-draw layer, particles and pips; doodles; caption
     * layers; dewatermarks, overlay and subtitle layers with the MV; audio; and last the filters,
     * once every picture exists. Returns the composer's duration, which setupEditorOutput uses in
     * ms.
     */
    private int composeTimeline(final Context context, final TimelineComposer builder,
                                final List<VisualM> visuals, List<T> labels, final boolean fromExport) {

        List<AnimationEffects> animationEffects = toAnimationEffects(leadingSources);

        // leadingEffects is added to, not replaced; clearEffects, updateEffects(view) and
        // clearResources empty it.
        if (animationEffects.size() > 0)
            leadingEffects.addAll(animationEffects);

        // The main layer is built between the two effect groups.
        mainLayer.build(context, previewSize, false, fromExport);
        animationEffects = toAnimationEffects(trailingSources);
        if (animationEffects.size() > 0)
            trailingEffects.addAll(animationEffects);
        // The pip layer gets the caption store and a preview flag that is true unless the composer
        // exports.
        pipVirtual.build(context, previewSize, false, captionStore, !builder.isExport());

        builder.addVisuals(visuals, leadingEffects, mainLayer.getMediaList(), trailingEffects, customDrawLayer, particles,
                pipVirtual.getPips(), previewSize.width, previewSize.height, this, virtualView);
        builder.addDoodles(doodles, previewSize.width, previewSize.height);
        // Caption layers are rebuilt from scratch each compose.
        captionLayers.clear();
        for (Scene scene : extVirtual.getScenes()) {
            // Only the first media of each scene is read for a mask caption, timed to the scene's
            // group span converted from ms to seconds.
            MaskObject mask = scene.getAllMedia().get(0).getMaskObject();
            if (mask != null) {
                CaptionExtObject extCaption = mask.getCaption();
                if (extCaption != null) {
                    try {
                        extCaption.setVirtualVideo(this, virtualView);
                        M mg = scene.getExtScene().getMGroup();
                        if (mg != null)
                            extCaption.setTimeline(MiscUtils.ms2s(mg.getStartMs()), MiscUtils.ms2s(mg.getEndMs()));
                    } catch (InvalidArgumentException ignored) {
                    }
                    captionLayers.add(CaptionVisualFactory.create(extCaption, previewSize, !builder.isExport(), true));
                }
            }
        }
        // Media of the main layer carry mask captions timed to their own timeline.
        for (MediaObject media : mainLayer.getAllMedia()) {
            MaskObject mask = media.getMaskObject();
            if (mask != null) {
                CaptionExtObject extCaption = mask.getCaption();
                if (extCaption != null) {
                    try {
                        extCaption.setVirtualVideo(this, virtualView);
                        extCaption.setTimeline(media.getTimelineFrom(), media.getTimelineTo());
                    } catch (InvalidArgumentException ignored) {
                    }
                    captionLayers.add(CaptionVisualFactory.create(extCaption, previewSize, !builder.isExport(), true));
                }
            }
        }
        captionLayers.addAll(getSeoList(!builder.isExport()));

        dewatermarkVisuals.clear();
        dewatermarkEffects.clear();
        // Dewatermark visuals and effects are gathered afresh into the emptied lists.
        collectDewatermarkEffects(dewatermarkVisuals, dewatermarkEffects);
        overlayLayer.build(context, previewSize, false, fromExport);
        subtitleLayer.build(context, previewSize, false, fromExport);

        builder.addEffects(titlingAndSpEffectOuter, currentMVId, compact, level, mVisuals, mvFilterEnabled,
                mvEffects, filterConfigs, dewatermarkEffects, dewatermarkVisuals,
                getBlendVisuals(), captionLayers, labels, overlayLayer.getMediaList(), subtitleLayer.getMediaList());

        // Original audios and music go in first, then the audio bound to each CaptionLiteObject.
        builder.addAudios(originalAudios, musicMixAudios);
        List<AudioObject> audios;
        for (CaptionItem item : captions) {
            if (item instanceof CaptionLiteObject) {
                audios = ((CaptionLiteObject) item).getBindInternalAudioList();
                if (audios != null) {
                    for (AudioObject o : audios) {
                        builder.addAudio(o);
                    }
                }
            }
        }
        applyFilterConfigs();
        return builder.getDuration();
    }

    /**
     * Resolves the internal view from a VirtualVideoView or an EnhanceVideoEditor (null for
     * anything else) and builds the scenes' pictures through a new VisualLayerHelper. The view is
     * bound in finally, even when building throws, except for a preview-only call without
     * canEnable. Example: buildPreview and export pass previewVideo false and bind; a snapshot
     * passes previewVideo true and binds only with canEnable true.
     */
    private List<VisualM> collectVisualLayers(final Object canvasObject,
                                              final boolean previewVideo, boolean canEnable, boolean canStartAE) {
        this.previewMode = previewVideo;
        mainVisuals.clear();
        editorObjects.clear();
        InternalEditorView canvasVideo = null;
        if (canvasObject instanceof VirtualVideoView) {
            canvasVideo = ((VirtualVideoView) canvasObject).getInternalView();
        } else if (canvasObject instanceof EnhanceVideoEditor) {
            canvasVideo = (InternalEditorView) canvasObject;
        }
        helper = new VisualLayerHelper(previewSize, exportAspectRatio, hwEncoderEnabled, playbackController, trailingSources, extVirtual, canStartAE);
        try {
            return helper.buildVisuals(previewMode, canEnable);
        } finally {
            if (!previewVideo || canEnable) {
                extVirtual.bindInternalView(canvasVideo);
            }
        }
    }

    private List<AnimationEffects> toAnimationEffects(final List<EffectBinding> effectActions) {

        return SceneUtils.toAnimationEffects(effectActions);

    }


    /**
     * Answers -10 when the core is not initialized, throws when this object already plays back,
     * and answers -2 while an export editor exists. Otherwise a new editor is made; when both
     * enableEditorBase() and enablePEAdv() return non-zero the export ends with -401, else it
     * begins at once when loadMV returns true, or from its callback after the MV's all-scene
     * fragment is added.
     */
    public VirtualVideo export(Context context, String outputPath, VideoConfig videoConfig, ExportListener listener) {
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa not be initialized.................");
            if (listener != null) {
                listener.onExportEnd(-10, 0, "AlvaZa not be initialized");
            }
            return this;
        }
        if (playbackStarted) {
            throw new IllegalArgumentException("Current object using for playback,Please create new one!");
        }
        if (exportEditor == null) {
            exportEditor = new EnhanceVideoEditor();
            exportEditor.reset();
            int result = AlvaZaAuth.enableEditorBase();
            if (result != 0 && AlvaZaAuth.enablePEAdv() != 0) {
                Log.e(TAG, "Export auth failed,result:" + result);
                if (listener != null) {
                    listener.onExportEnd(-401, result, "AlvaZa auth failed");
                }
            } else {
                AlvaZaAuth.checkExport();
                if (playbackController.loadMV(context, currentMVId, extVirtual.getScenes(), (MVFragmentInfo m) -> {
                    if (m != null) {
                        m.setUseAllScene(true);
                        addAEFragmentWithTrim(m, 0, 0, true);
                    }
                    startExport(outputPath, videoConfig, listener);
                })) {
                    startExport(outputPath, videoConfig, listener);
                }
            }
            return this;
        }
        Log.e(TAG, "Exporting.");
        if (listener != null) {
            listener.onExportEnd(-2, 0, "Exporting");
        }
        return this;
    }

    /**
     * previewSize takes the configured width and height, which setupEditorOutput keeps when both
     * are positive. The encoder flag goes in as setupEditorOutput's vBlurEnable, and the flag and
     * size it settles are written back into videoConfig before the watermark is added.
     */
    private void startExport(String outputPath, VideoConfig videoConfig, ExportListener listener) {
        previewSize.set(videoConfig.getVideoWidth(), videoConfig.getVideoHeight());

        LogUtil.i(TAG, "Export config: " + videoConfig + " out:" + previewSize);
        exportAspectRatio = videoConfig.getAspectRatio();
        hwEncoderEnabled = videoConfig.isEnableHWEncoder();
        boolean isHEVC = videoConfig.getVideoConfiguration().getEncoderType() == 2;
        setupEditorOutput(exportEditor, videoConfig.getAspectRatio(), hwEncoderEnabled,
                true, false, isHEVC, videoConfig.getAlignSize());
        videoConfig.enableHWEncoder(hwEncoderEnabled);
        videoConfig.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
        String deviceInfo = " model:" + Build.MODEL + "  manufacturer:" + Build.MANUFACTURER +
                " sdk: " + Build.VERSION.SDK_INT + " release:" + Build.VERSION.RELEASE;
        LogUtil.i(TAG, "Export  fixed config: " + isHEVC + " " + hwEncoderEnabled + " " + videoConfig +
                " \ndevice:" + deviceInfo + " , " + CoreHelper.getVersion());
        applyWatermark(exportEditor);
        VideoEncodeConfig config = videoConfig.getVideoConfiguration();


        // The output path is checked only after the editor is set up; an empty path throws.
        if (TextUtils.isEmpty(outputPath))
            throw new IllegalArgumentException("Export filepath is null.");
        // Missing parent folders are created.
        File file = new File(outputPath).getParentFile();
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        // A single unchanged source can be copied instead of re-encoded
        MediaObject out = ExportSource.getDirectCopyMedia(videoConfig.getAspectRatio(),
                videoConfig.getVideoWidth(), currentMVId, multiFilterActive,
                musicList, watermarkBuilder, trailer, extVirtual.getScenes(),
                captions, blendVisuals, dewatermarks, mvEffects, trailingEffects,
                trailingSources, aeFragments, customDraws, leadingSources);
        // Any media in the main layer rules out copying.
        if (mainLayer.hasMedia())
            out = null;
        LogUtil.i(TAG, "Export :" + outputPath + ">> " + out);
        // Copying also needs an absolute source path, one starting with "/".
        if (out != null && !TextUtils.isEmpty(out.getMediaPath()) && out.getMediaPath().startsWith("/")) {

            if (listener != null)
                listener.onExportStart();
            FileUtils.AsyncCopyFile(new File(out.getMediaPath()), new File(outputPath), new FileUtils.IExport2() {
                @Override
                public void onError() {

                    releaseExportEditor();
                    if (listener != null) {
                        listener.onExportEnd(WHAT_EXPORT_CANCEL, 0, "Export cancel");
                    }
                }

                // Before the end the listener can cancel (false from onExporting), and a false
                // AlvaZaAuth.exportEnable() stops too, each time releasing the editor and
                // reporting the end; progress reaching max reports RESULT_SUCCESS.
                @Override
                public boolean onProgress(int progress, int max) {
                    if (progress < max) {
                        if (listener != null && !listener.onExporting(progress, max)) {
                            releaseExportEditor();
                            listener.onExportEnd(WHAT_EXPORT_CANCEL, 0, "Export cancel");
                            return true;
                        }
                        if (!AlvaZaAuth.exportEnable()) {
                            releaseExportEditor();
                            if (listener != null) {
                                listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
                            }
                            return true;
                        }
                    } else {
                        releaseExportEditor();
                        if (listener != null) {
                            listener.onExportEnd(RESULT_SUCCESS, 0, null);
                        }
                    }
                    return false;
                }
            });
        } else {
            runExportEditor(outputPath, videoConfig, config, listener);
        }
    }

    /**
     * ExportUtils adjusts the bitrate from encoder type, bitrate and frame rate before the editor
     * starts. A result below RESULT_SUCCESS from exportWithFlags releases the editor and reports
     * at once; otherwise the end comes through onExportDone. Known result codes are passed on as
     * they are, others as -101 with the raw code second.
     */
    private void runExportEditor(String outputPath, VideoConfig videoConfig, VideoEncodeConfig config, ExportListener listener) {
        config.setBitrate(ExportUtils.fixBitrate(config.getEncoderType(), config.getBitrate(), config.getFrameRate()));
        int result = exportEditor.exportWithFlags(outputPath,
                config, videoConfig.getAudioConfiguration(),
                new EnhanceVideoEditor.ExportListener2() {
                    // Set on the first cancel so later progress calls return at once.
                    private boolean cancelled;

                    @Override
                    public void onExportStart(EnhanceVideoEditor editor) {
                        if (listener != null)
                            listener.onExportStart();
                    }

                    @Override
                    public void onExportProgress(EnhanceVideoEditor editor,
                                                 int cur, int total) {
                        if (cancelled) return;
                        if (listener != null && !listener.onExporting(cur, total)) {
                            cancelled = true;
                            exportEditor.cancelExport();
                        }
                        if (!AlvaZaAuth.exportEnable()) {
                            cancelled = true;
                            exportEditor.cancelExport();
                        }
                    }

                    @Override
                    public void onExportDone(EnhanceVideoEditor editor,
                                             int result) {
                        releaseExportEditor();
                        if (result < RESULT_SUCCESS) {
                            Log.i(TAG, "onExportPost: " + result + " , " + CoreHelper.getVersion());
                        }
                        // Checked again at the end: a disabled export reports -401 whatever the
                        // editor's result.
                        if (AlvaZaAuth.exportEnable()) {
                            if (listener != null) {
                                if (ExportUtils.isKnownResult(result))
                                    listener.onExportEnd(result, 0, null);
                                else
                                    listener.onExportEnd(-101, result, null);
                            }
                        } else {
                            android.util.Log.e(TAG, "onSavePost: " + AlvaZaAuth.exportFailedMsg());
                            if (listener != null)
                                listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
                        }
                    }
                }, -1, false, videoConfig.getVideoDescription());
        if (result < RESULT_SUCCESS) {
            releaseExportEditor();
            if (listener != null) {
                if (ExportUtils.isKnownResult(result))
                    listener.onExportEnd(result, 0, null);
                else
                    listener.onExportEnd(-101, result, null);
            }
        }
    }

    public void getCadenceTime(VirtualAudio.CadenceTimeCallback callback) {
        getCadenceTime(0.5F, callback);
    }

    /**
     * Computed over musicList only.
     */
    public void getCadenceTime(float value, VirtualAudio.CadenceTimeCallback callback) {
        VirtualAudio.computeCadenceTime(musicList, value, callback);
    }

    /** A snapshot at requestedTimeSec (s), not frame-accurate, with the MV, on black. */
    public boolean getSnapshot(Context context, float requestedTimeSec, Bitmap outBitmap) {
        return getSnapshot(context, requestedTimeSec, outBitmap, false);
    }

    /** A snapshot at requestedTimeSec (s), with the MV, on black. */
    public boolean getSnapshot(Context context, float requestedTimeSec, Bitmap outBitmap, boolean accurate) {
        return getSnapshot(context, requestedTimeSec, outBitmap, accurate, true, 0xFF000000);
    }

    /**
     * Throws SnapshotOnMainThreadException on the main thread. The first call builds the snapshot
     * editor at outBitmap's size with enableMV and bgColor; later calls reuse it until reset or
     * release, so those arguments only count on that first build. The frame callback is cleared so
     * a measureLabel callback does not fire, and the time goes to the editor in ms.
     */
    @Override
    public synchronized boolean getSnapshot(Context context, float requestedTimeSec,
                                            Bitmap outBitmap, boolean accurate, boolean enableMV, int bgColor) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "Snapshot on main thread.");
            throw new SnapshotOnMainThreadException("Snapshot on main thread.");
        }
        if (previewEditor == null) {
            if (context == null) {
                Log.w(TAG, "Context is null while snapshot`s not built.");
                return false;
            }
            try {
                prepareSnapshotEditor(context, enableMV, bgColor, outBitmap.getWidth(), outBitmap.getHeight());
            } catch (InvalidStateException e) {
                e.printStackTrace();
                return false;
            }
        }
        previewEditor.setFrameCallback((EnhanceVideoEditor.FrameCallback) null);
        return previewEditor.getSnapshotBitmap(MiscUtils.s2ms(requestedTimeSec), outBitmap, accurate);
    }

    /**
     * Must run off the main thread. Adds a scene holding a blank width x height bitmap to the
     * project, where it stays, builds the snapshot editor if there is none (background -16777216,
     * equal to 0xFF000000, the getSnapshot default) and renders one frame at 10 ms; the callback
     * fires for each LabelObject drawn. Both bitmaps are recycled afterwards.
     */
    public void measureLabel(Context context, int width, int height, MeasureLabelCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "measureLabel on main thread.");
            throw new SnapshotOnMainThreadException("measureLabel on main thread.");
        }
        Scene scene = createScene();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        try {
            scene.addMedia(new MediaObject(bitmap));
        } catch (InvalidArgumentException e) {
            // A bitmap the media refuses is rethrown unchecked.
            throw new RuntimeException(e);
        }
        addScene(scene);
        if (previewEditor == null) {
            if (context == null) {
                Log.w(TAG, "Context is null while snapshot`s not built.");
                return;
            }
            try {
                prepareSnapshotEditor(context, true, -16777216, width, height);
            } catch (InvalidStateException e) {
                e.printStackTrace();
                return;
            }
        }
        previewEditor.setFrameCallback((EnhanceVideoEditor.FrameCallback) model -> {
            if (model instanceof LabelObject && callback != null) {
                callback.onStatusUpdated();
            }
        });
        Bitmap snapshot = Bitmap.createBitmap(width, height, config);
        previewEditor.getSnapshotBitmap(10, snapshot, false);
        snapshot.recycle();
        bitmap.recycle();
    }

    @Override
    public BaseVirtualView<?> getVirtualView() {
        return virtualView;
    }

    /**
     * True when any fragment covers all scenes; builds then skip the scenes' own pictures.
     */
    private boolean hasAllSceneFragment() {
        for (AEFragmentTrack fragment : aeFragments) {
            if (fragment.info.isUseAllScene())
                return true;
        }
        return false;
    }

    /**
     * The first AE fragment, if any, sets previewAspectRatio from its width/height; e.g. 720x1280
     * gives 0.5625. Output is set up as a non-export with the encoder flag off, HEVC off and
     * alignment 2, canEnableAE going in as isVertical. Combination mode is on with AE or when any
     * scene uses PermutationMode.COMBINATION_MODE, and the editor targets the longer side of
     * previewSize.
     */
    private void configureOutput(boolean canEnableAE, int bgColor) {
        Iterator<AEFragmentTrack> iterator = aeFragments.iterator();
        if (iterator.hasNext()) {
            AEFragmentTrack tmp = iterator.next();
            previewAspectRatio = tmp.getInfo().getWidth() / (tmp.getInfo().getHeight() + 0f);
        }
        setupEditorOutput(previewEditor, previewAspectRatio, false, false, canEnableAE, false, 2);
        applyWatermark(previewEditor);

        boolean hasHevcCompositor = false;
        if (!canEnableAE) {
            for (Scene scene : extVirtual.getScenes()) {
                if (scene.getPermutationMode() == PermutationMode.COMBINATION_MODE) {
                    hasHevcCompositor = true;
                    break;
                }
            }
        } else {
            hasHevcCompositor = true;
        }

        previewEditor.setCombinationMode(hasHevcCompositor);
        previewEditor.setTargetSize(previewSize.max());
        // previewSize.height must be non-zero here; the cast makes the division float.
        previewEditor.buildPreview(true, (float) previewSize.width / previewSize.height,
                hasHevcCompositor, false, false, bgColor);
    }

    /**
     * Throws InvalidStateException when the core is not initialized. The editor is made once and
     * reset on later calls; previewSize is the bitmap size, which setupEditorOutput keeps when
     * both sides are positive. With canEnableAE the MV is loaded first, and when loadMV returns
     * false this thread waits for the callback.
     */
    private void prepareSnapshotEditor(Context context, boolean canEnableAE, int bgColor, int bitmapWidth, int bitmapHeight) throws InvalidStateException {
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa  not be initialized.................");
            throw new InvalidStateException("AlvaZa  not be initialized.");
        }
        if (previewEditor == null)
            previewEditor = new EnhanceVideoEditor();
        else {
            EnhanceVideoEditor ve = previewEditor;
            ve.reset();
        }
        previewSize.set(bitmapWidth, bitmapHeight);
        if (canEnableAE) {
            // Wait until the MV template has been loaded asynchronously
            final boolean[] loaded = {false};
            if (!playbackController.loadMV(context, currentMVId, extVirtual.getScenes(), (MVFragmentInfo m) -> {
                if (m != null) {
                    m.setUseAllScene(true);
                    addAEFragmentWithTrim(m, 0, 0, true);
                }
                synchronized (exportLock) {
                    loaded[0] = true;
                    exportLock.notifyAll();
                }
            })) {
                synchronized (exportLock) {
                    try {
                        // The flag covers a callback that ran before the wait, and the loop covers
                        // spurious wakeups.
                        while (!loaded[0]) {
                            exportLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        previewEditor.release();
                        previewEditor = null;
                        throw new InvalidStateException("Interrupted while loading the MV.");
                    }
                }
            }
        }
        configureOutput(canEnableAE, bgColor);
    }

    /** Frees what the video holds (scenes, editors, built visuals). */
    public void release() {
        reset();
        if (previewEditor != null) {
            previewEditor.release();
            previewEditor = null;
        }
    }

    @Override
    public void reset() {
        if (previewEditor != null) {
            previewEditor.stop();
        }
        clearResources();
    }

    @Override
    public synchronized void addOverLayMediaObject(MediaObject object) {
        overlayLayer.add(object);
    }

    /**
     * Goes through maskHelper, which works on overlayLayer.
     */
    @Override
    public synchronized void deleteOverLayMediaObject(MediaObject object) {
        maskHelper.delete(object);
    }

    @Override
    public synchronized void updateOverLayMediaObject(MediaObject value) {
        updateOverLayMediaObject(value, true);
    }

    @Override
    public synchronized void updateOverLayMediaObject(MediaObject value,
                                                      boolean refresh) {
        maskHelper.update(value, 0, refresh);
    }

    /**
     * Stores the level in the project's MusicFilterConfig and pushes the whole config again to all
     * video objects, original audios and music.
     */
    public VirtualVideo setApulsatorDB(float value) {
        extVirtual.getMusicFilterConfig().setApulsatorDB(value);
        applyMusicFilter();
        return this;
    }

    /**
     * Stores the FFmpeg filter string and pushes the whole config again, as setApulsatorDB does.
     */
    public VirtualVideo setFFmpegFitler(String filter) {
        extVirtual.getMusicFilterConfig().setFFmpegFilter(filter);
        applyMusicFilter();
        return this;
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        extVirtual.setExtraDrawListener(listener);
    }

    public void setIsZishuo(boolean value) {
        playbackController.setZishuo(value);
    }

    /**
     * Takes effect at the next build, export or snapshot, when loadMV runs with this id; MV blend
     * effects added before are dropped.
     */
    public void setMV(int mvId) {
        currentMVId = mvId;
        mvEffects.clear();
    }

    /**
     * Read by the preview build, which then sizes the internal view, and by the export copy check.
     */
    public VirtualVideo setTrailer(Trailer value) {
        trailer = value;
        return this;
    }

    /**
     * Added to the editor by applyWatermark in export and snapshots.
     */
    public VirtualVideo setWatermark(Watermark value) {
        watermark = value;
        return this;
    }

    /**
     * Only the export copy check reads it here.
     */
    public VirtualVideo setWatermark(WatermarkBuilder builder) {
        watermarkBuilder = builder;
        return this;
    }

    /**
     * WatermarkHelper places the media in subtitleLayer.
     */
    @Override
    public void setWatermark(MediaObject object) {
        WatermarkHelper.setWatermark(this, subtitleLayer, object);
    }

    @Override
    public synchronized void updatePIPMediaObject(MediaObject value) {
        updatePIPMediaObject(value, true);
    }

    @Override
    public synchronized void updatePIPMediaObject(MediaObject value, boolean isRefresh) {
        this.updatePIPMediaObject(value, 0, isRefresh);
    }

    /**
     * Does nothing with a null media or before build; outside pip mode PipMediaHelper updates it
     * in mainLayer.
     */
    @Override
    public synchronized void updatePIPMediaObject(MediaObject oMediaObject, int index, boolean refresh) {
        if (oMediaObject == null || virtualView == null)
            return;
        // In pip mode, a known media is anchored to the visual after it, or to
        // getInsertAt(INSERT_PIP) when there is none. An unknown media is added as a new pip.
        if (pipMode) {
            int realIndex = -1;
            realIndex = pipVirtual.indexOf(oMediaObject);
            if (realIndex >= 0) {
                VisualM associated = pipVirtual.getVisualAt(realIndex + 1);
                if (associated == null)
                    associated = getInsertAt(INSERT_PIP);
                pipVirtual.update(oMediaObject, associated, false, index, refresh);
            } else {
                addPip(oMediaObject, null);
            }
        } else {
            PipMediaHelper.updatePip(this, mainLayer, oMediaObject, index, refresh);
        }
    }

    /**
     * Only empties the lists; callers release built effects first, as clearEffects and
     * clearResources do.
     */
    private VirtualVideo clearEffectLists() {
        trailingEffects.clear();
        trailingSources.clear();
        leadingSources.clear();
        leadingEffects.clear();
        return this;
    }

    /**
     * Applies to every audio in musicMixAudios.
     */
    public void setMusicMixFactor(int value) {
        int i = 0;
        while (i < musicMixAudios.size()) {
            AudioObject audioObject = musicMixAudios.get(i);
            audioObject.setMixLevel(value);
            i++;
        }
    }

    /**
     * A null or empty path is ignored; otherwise the project stores the level for that path and
     * each original audio with the same path gets it.
     */
    public void setOriginalMixFactor(String path, int value) {
        if (!TextUtils.isEmpty(path)) {
            extVirtual.setOriginalMixFactor(path, value);
            for (int i = 0; i < originalAudios.size(); i++) {
                AudioObject audioObject = originalAudios.get(i);
                if (path.equals(audioObject.getPath())) {
                    audioObject.setMixLevel(value);
                }
            }
        }
    }

    /**
     * Also reaches the AudioObjects among mVisuals.
     */
    public void setOriginalMixFactor(int value) {
        extVirtual.setOriginalMixFactor(value);
        for (int i = 0; i < originalAudios.size(); i++) {
            AudioObject audioObject = originalAudios.get(i);
            audioObject.setMixLevel(value);
        }
        if (mVisuals != null) {
            for (int i = 0, size = mVisuals.size(); i < size; ++i) {
                M model = mVisuals.get(i);
                if (model instanceof AudioObject) {
                    ((AudioObject) model).setMixLevel(value);
                }
            }
        }
    }


    /**
     * Negative factors become 0, e.g. -5 gives 0; level is kept for the next compose and applied
     * now to each AudioObject among mVisuals.
     */
    public void setMVFactor(int factor) {
        level = Math.max(factor, 0);
        if (mVisuals != null) {
            for (M model : mVisuals) {
                if (model instanceof AudioObject) {
                    ((AudioObject) model).setMixLevel(level);
                }
            }
        }
    }

    /**
     * Rebuilds the view's audio list: original audios first, then music.
     */
    public synchronized void updateMusic(VirtualVideoView videoView) {
        if (videoView == null) {
            Log.e(TAG, "updateMusic: videoView is null");
            return;
        }
        videoView.getExtVirtualView().clearAudios();
        for (int i = 0; i < originalAudios.size(); i++) {
            AudioObject audioObject = originalAudios.get(i);
            videoView.getExtVirtualView().addAudio(audioObject);
        }
        for (int i = 0; i < musicMixAudios.size(); i++) {
            AudioObject audioObject = musicMixAudios.get(i);
            videoView.getExtVirtualView().addAudio(audioObject);
        }
    }

    public boolean updateScene(Scene scene) {
        return updateScene(scene, true);
    }

    /**
     * The scene's first media (it must have one) refreshes its mask before SceneTimeline updates
     * the scene; false and a log before build.
     */
    public boolean updateScene(Scene aScene, boolean refreshTimeline) {
        if (virtualView != null && sceneTimeline != null) {
            aScene.getAllMedia().get(0).refreshMask();
            return sceneTimeline.updateScene(aScene, refreshTimeline);
        } else {
            Log.e(TAG, "updateScene while not build: " + virtualView +
                    "," + sceneTimeline);
            return false;
        }
    }

    /**
     * false and a log before build.
     */
    public boolean updateSceneTimeline(Scene scene, boolean refresh) {
        if (virtualView != null && sceneTimeline != null) {
            return sceneTimeline.updateSceneTimeline(scene, refresh);
        }
        Log.e(TAG, "updateSceneTimeline while not build: " + virtualView + "," + sceneTimeline);
        return false;
    }

    /**
     * Replaces any earlier end media; null keeps the current one. Its range is settled in
     * setupEditorOutput.
     */
    public VirtualVideo setEndMedia(final MediaObject file) {
        if (file != null) {
            if (endMediaLayer == null) {
                endMediaLayer = new MediaLayer(extVirtual);
            } else {
                endMediaLayer.clear();
            }
            endMediaLayer.add(file);
        }
        return this;
    }

    /**
     * Whether titles and special effects are laid over the whole output (true, the default) rather
     * than inside the media's own frame; read when the effects are built.
     */
    public void setEnableTitlingAndSpEffectOuter(boolean enable) {
        titlingAndSpEffectOuter = enable;
    }

    /**
     * Stored in compact, which composeTimeline passes to the composer with the MV.
     */
    public void removeMVMusic(boolean compact) {
        this.compact = compact;
    }

    /**
     * This family writes the filter straight into the video objects and original audios through
     * SceneUtils; the project's MusicFilterConfig and musicList are not changed, so a later
     * applyMusicFilter uses the stored config.
     */
    public VirtualVideo setMusicFilter(String filterPath, MusicFilterType filterType) {
        setMusicFilter(filterPath, filterType, 0F);
        return this;
    }

    public VirtualVideo setMusicFilter(String filterPath, MusicFilterType filterType, float apulsatorDB) {
        return setMusicFilter(filterPath, filterType, apulsatorDB, null, null);
    }

    public VirtualVideo setMusicFilter(String filterPath, MusicFilterType filterType, float apulsatorDB,
                                       MusicFilterType.MusicReverbOption[] options,
                                       MusicFilterType.MusicReverbOption[] options1) {
        setMusicFilter(filterPath, filterType, apulsatorDB, options, options1, 0F);
        return this;
    }

    public VirtualVideo setMusicFilter(String filterPath, MusicFilterType filterType, float apulsatorDB,
                                       MusicFilterType.MusicReverbOption[] options,
                                       MusicFilterType.MusicReverbOption[] options1, float value) {
        return setMusicFilter(filterPath, filterType, apulsatorDB, options, options1, value, null);
    }

    public VirtualVideo setMusicFilter(String filterPath, MusicFilterType filterType, float apulsatorDB,
                                       MusicFilterType.MusicReverbOption[] options,
                                       MusicFilterType.MusicReverbOption[] options1, float value, String ffmpegFilter) {
        SceneUtils.applyMusicFilter(extVirtual.getVideoObjects(), originalAudios, filterPath, filterType, apulsatorDB,
                options, options1, value, ffmpegFilter);
        return this;
    }

    /**
     * In pip mode the move goes to updatePIPInsertAt. Otherwise media is taken out of the list
     * before insertAt's index is read and is put back at that index, so it lands just before
     * insertAt; e.g. [A, B, C] moving A to C gives [B, A, C]. Without a listed insertAt it goes to
     * the end, anchored at the main insert point. The list is updated whatever insert returns.
     */
    @Override
    public synchronized boolean updatePIPMediaInsertAt(MediaObject media,
                                                       MediaObject insertAt, boolean refresh) {
        if (media == null || virtualView == null || media == insertAt)
            return false;
        if (pipMode) {
            return updatePIPInsertAt(media, insertAt, refresh);
        }
        int index = mainLayer.indexOf(media);
        if (index < 0) {
            Log.e(TAG, "updatePIPMediaInsertAt: " + index + " " + media);
            return false;
        }
        mainLayer.getMediaList().remove(media);
        int insertIndex = -1;
        VisualM associated;
        if (insertAt != null) {
            insertIndex = mainLayer.indexOf(insertAt);
            associated = insertAt.getInsertAtImp();
        } else {
            associated = getInsertAt(INSERT_MAIN);
        }
        boolean ok = mainLayer.insert(media, associated, false, refresh);
        if (insertIndex >= 0)
            mainLayer.getMediaList().add(insertIndex, media);
        else
            mainLayer.getMediaList().add(media);
        return ok;
    }

    /**
     * Pip mode decides which layer lists it.
     */
    @Override
    public synchronized void addPIPMediaObject(MediaObject file) {
        if (pipMode) {
            pipVirtual.add(file);
        } else
            mainLayer.add(file);
    }

    public synchronized boolean addPIPMediaObject(MediaObject media,
                                                  MediaObject insertAt) {
        if (media == null || virtualView == null) return false;
        VisualM associated = null;
        int insertIndex = -1;
        // insertIndex stays -1 when insertAt is null or not in the main layer. The anchor falls
        // back to getInsertAt(INSERT_MAIN) when insertAt has no visual.
        if (insertAt != null) {
            insertIndex = mainLayer.indexOf(insertAt);
            associated = insertAt.getInternalObj().getVisualM();
        }
        if (associated == null)
            associated = getInsertAt(INSERT_MAIN);
        mainLayer.insertAtIndex(media, associated, insertIndex, false,
                true, false);
        return true;
    }

    @Override
    public synchronized void deletePIPMediaObject(MediaObject media) {
        deletePIPMediaObject(media, false);
    }

    /**
     * Null is ignored; pip mode removes it from pipVirtual, otherwise PipMediaHelper removes it
     * from mainLayer.
     */
    public synchronized void deletePIPMediaObject(MediaObject media, boolean refresh) {
        if (media == null) {
            return;
        }
        if (pipMode) {
            pipVirtual.remove(media, refresh);
        } else {
            PipMediaHelper.deletePip(this, mainLayer, media);
        }
    }

    /**
     * From the scenes only; AE fragments, custom draws and end media are not counted.
     */
    public float getDuration() {
        return SceneUtils.getDuration(extVirtual.getScenes());
    }

    /**
     * Uses 0.5 as apulsatorDB.
     */
    public VirtualVideo setMusicFilter(MusicFilterType type) {
        setMusicFilter(type, 0.5f);
        return this;
    }

    public VirtualVideo setMusicFilter(MusicFilterType type, float apulsatorDB) {
        return setMusicFilter(type, apulsatorDB, null, null);
    }

    public VirtualVideo setMusicFilter(MusicFilterType type, float apulsatorDB,
                                       MusicFilterType.MusicReverbOption[] options,
                                       MusicFilterType.MusicReverbOption[] options1) {
        return setMusicFilter(type, apulsatorDB, options, options1, null, null);
    }

    /**
     * A null type means MUSIC_FILTER_NORMAL. Only MUSIC_FILTER_CUSTOM stores the custom
     * parameters, with apulsatorDB clamped to 0..1 (1.7 becomes 1.0, -0.2 becomes 0); other types
     * ignore apulsatorDB, options, values and factors. applyMusicFilter then pushes the config to
     * all audio.
     */
    public VirtualVideo setMusicFilter(MusicFilterType type, float apulsatorDB,
                                       MusicFilterType.MusicReverbOption[] options,
                                       MusicFilterType.MusicReverbOption[] options1, int[] values, float[] factors) {
        if (type == null) {
            type = MusicFilterType.MUSIC_FILTER_NORMAL;
        }
        MusicFilterConfig cfg = extVirtual.getMusicFilterConfig();
        cfg.setFilterType(type);
        if (type == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            cfg.setCustomParams(Math.min(1.0F, Math.max(0.0F, apulsatorDB)), options, options1, values, factors);
        }
        applyMusicFilter();
        return this;
    }

    /**
     * Returns the object to a blank, unbuilt project: audio and effects are released before their
     * lists are emptied, both editors are released, AE layers are flushed before the custom-draw
     * layer goes, and the layers and the project are cleared last. After this, export works again.
     */
    @Override
    synchronized void clearResources() {
        super.clearResources();
        watermark = null;
        watermarkBuilder = null;
        trailer = null;

        exportAspectRatio = -1F;
        previewAspectRatio = 0;

        playbackStarted = false;
        compact = false;
        currentMVId = 0;
        mvEffects.clear();


        if (visualLayers != null) {
            visualLayers.clear();
        }

        for (AudioObject o : originalAudios) {
            o.release();
        }
        originalAudios.clear();
        for (AudioObject o : musicMixAudios) {
            o.release();
        }
        musicMixAudios.clear();

        for (AnimationEffects o : trailingEffects) {
            o.release();
        }
        trailingEffects.clear();
        trailingSources.clear();

        for (AnimationEffects o : leadingEffects) {
            o.release();
        }
        leadingEffects.clear();
        leadingSources.clear();
        // Music objects are only unbound here.
        for (Music music : musicList) {
            music.bindAudioObject(null);
        }
        musicList.clear();

        clearEffectLists();


        for (M model : editorObjects) {
            model.release();
        }
        editorObjects.clear();

        // Reads the flag of the last build: after a snapshot (previewVideo true) the media stay
        // bound.
        if (!previewMode) {
            final int size = extVirtual.getScenes().size();
            for (int i = 0; i < size; i++) {
                Scene scene = extVirtual.getScenes().get(i);
                final List<MediaObject> allMedia = scene.getAllMedia();
                if (allMedia != null) {
                    for (int j = 0, count = allMedia.size(); j < count; j++) {
                        final MediaObject mediaObject = allMedia.get(j);
                        mediaObject.cleanBindImageObjectInternal();
                    }
                }
            }
        }
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }

        if (previewEditor != null) {
            previewEditor.release();
            previewEditor = null;
        }
        backgroundMedia.clear();
        titlingAndSpEffectOuter = true;

        // Releases every fragment layer once and empties both fragment lists.
        flushAEFragments();
        if (customDrawLayer != null) {
            customDrawLayer.release();
            customDrawLayer = null;
        }
        if (endMediaLayer != null) {
            endMediaLayer.clear();
            endMediaLayer = null;
        }

        mainLayer.clear();
        overlayLayer.clear();
        subtitleLayer.clear();
        extVirtual.release();
        if (customDraws != null) {
            customDraws.clear();
        }
        sceneTimeline = null;
        if (labelLayers != null && !labelLayers.isEmpty()) {
            for (T l : labelLayers) {
                l.release();
            }
            labelLayers.clear();
        }
    }

    public interface PreviewSizeCallBack {
        void onPreviewSize(BaseVirtual.Size size);
    }

    /** Lists a caption picture; it is built into the preview with the next build. */
    private void addCaptionLiteObject(CaptionLiteObject caption) {
        if (caption != null && !captions.contains(caption)) {
            captions.add(caption);
        }
    }

    /**
     * Applies the filter configs to the main pictures (and the pictures inside scene groups and
     * backgrounds); caption pictures are left alone. The first config replaces the filters a
     * picture had; with no config each picture gets its clip's own back.
     */
    private void applyFilterConfigs() {
        // With no configs each scene media and background media reloads its own filter.
        if (filterConfigs.isEmpty()) {
            for (Scene scene : extVirtual.getScenes()) {
                for (MediaObject media : scene.getAllMedia()) {
                    media.refreshFilter();
                }
            }
            for (MediaObject media : backgroundMedia) {
                media.refreshFilter();
            }
            return;
        }
        // Each config is built once and the results are shared by every picture.
        List<VisualM.VisualBuildResult> built = new ArrayList<>();
        for (int i = 0; i < filterConfigs.size(); i++) {
            built.add(filterConfigs.get(i).build());
        }
        for (VisualM visual : mainVisuals) {
            applyFilters(visual, built);
        }
        for (VisualM visual : filteredVisuals) {
            applyFilters(visual, built);
        }
    }

    /**
     * Recurses through nested groups; caption pictures (SEO) are skipped even though they are
     * images.
     */
    private static void applyFilters(VisualM visual, List<VisualM.VisualBuildResult> built) {
        if (visual instanceof com.alvaza.internal.editor.modal.MGroup) {
            com.alvaza.internal.editor.modal.MGroup group = (com.alvaza.internal.editor.modal.MGroup) visual;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFilters(group.getChild(i), built);
            }
        } else if (visual instanceof ImageObject && !(visual instanceof com.alvaza.internal.editor.modal.SEO)) {
            ImageObject image = (ImageObject) visual;
            for (int i = 0; i < built.size(); i++) {
                image.addFilter(built.get(i).id, built.get(i), i == 0);
            }
            image.commitFilters();
        }
    }

    /**
     * Gives the view's video frame the shape of size; with the view's background holder on, the
     * area around the frame shows the view's background color.
     */
    private void setBGFame(VirtualVideoView view, Size size) {
        if (view == null || size.isEmpty()) {
            return;
        }
        // size is not empty here, and the cast makes the division float.
        view.getInternalView().setFixedAspectRatio(size.width / (float) size.height);
        if (view.isEnableViewBGHolder()) {
            view.setViewBackgroundColor(view.getBackgroundColor());
        }
    }

    /** The view takes the preview's aspect ratio, keeping its largest side. */
    private void updatePreviewSize(VirtualVideoView view) {
        if (view != null && !previewSize.isEmpty()) {
            view.setPreviewAspectRatio(view.getPreviewMaxWH(), previewSize.width / (float) previewSize.height);
        }
    }

    /** The playback view (e.g. the trailer's) takes the preview's aspect ratio. */
    private void updatePreviewSize(com.alvaza.internal.editor.EnhancePlaybackView view) {
        if (view != null && !previewSize.isEmpty()) {
            view.setFixedAspectRatio(previewSize.width / (float) previewSize.height);
        }
    }

    /**
     * Adds the watermark to editor (laid out on the output size, over the scenes' span or its own
     * range); a project without scenes still shows it for at least a second.
     */
    private void applyWatermark(EnhanceVideoEditor editor) {
        if (editor != null && watermark != null) {
            effect.EditorHelper.addWatermark(watermark, editor, previewSize, extVirtual.getScenes(),
                    extVirtual.getScenes().isEmpty());
        }
    }

    /** Lists a pip on top of the others and shows it. */
    public void addPip(com.alvaza.models.Pip pip) {
        addPip(pip, null, true);
    }

    /**
     * Shows the pip at once.
     */
    public void addPip(com.alvaza.models.Pip pip, com.alvaza.models.Pip insertAt) {
        addPip(pip, insertAt, true);
    }

    /**
     * Lists a pip (media, caption, effect, doodle, mosaic...) in the project, laid after insertAt's
     * picture (the pip insert point when insertAt is null or not built), and shows it.
     */
    public void addPip(com.alvaza.models.Pip pip, com.alvaza.models.Pip insertAt, boolean refresh) {
        if (pip == null) {
            return;
        }
        VisualM anchor = insertAt != null ? insertAt.getInsertAtImp() : null;
        if (anchor == null) {
            anchor = getInsertAt(INSERT_PIP);
        }
        // A media pip is placed only when pipVirtual.add accepts it as new; a media already there
        // is left where it is.
        if (pip instanceof MediaObject) {
            MediaObject media = (MediaObject) pip;
            if (pipVirtual.add(media)) {
                pipVirtual.update(media, anchor, true, -1, refresh);
            }
            return;
        }
        // Captions, doodles and dewatermarks are also listed in their project lists, once each.
        if (pip instanceof com.alvaza.models.internal.CaptionItem && !captions.contains(pip)) {
            captions.add((com.alvaza.models.internal.CaptionItem) pip);
        } else if (pip instanceof Doodle && !doodles.contains(pip)) {
            doodles.add((Doodle) pip);
        } else if (pip instanceof com.alvaza.models.DewatermarkObject && !dewatermarks.contains(pip)) {
            dewatermarks.add((com.alvaza.models.DewatermarkObject) pip);
        }
        if (virtualView == null) {   // not built yet: the build lays out every listed pip
            pipVirtual.addPip(pip);
            return;
        }
        // An already placed pip is removed first so the insert does not duplicate its layers.
        if (pipVirtual.indexOfPip(pip) >= 0) {
            pipVirtual.deletePip(pip, false);
        }
        pipVirtual.insertPip(pip, anchor, -1, true, 0, refresh);
    }

    /**
     * Moves a listed pip (media, caption, effect...) to the place of insertAt and anchors it to
     * insertAt's picture (or the pip insert point when insertAt is null). False when pip is not
     * a listed pip.
     */
    public boolean updatePIPInsertAt(com.alvaza.models.Pip pip, com.alvaza.models.Pip insertAt, boolean refresh) {
        int current = pipVirtual.indexOfPip(pip);
        if (pip == null || current < 0) {
            return false;
        }
        // The target index is read before removal; e.g. pips [P, Q, R]: moving R to Q (current 2,
        // index 1) gives [P, R, Q], while moving P to R (current 0, index 2) gives [Q, R, P].
        int index = insertAt == null ? -1 : pipVirtual.indexOfPip(insertAt);
        VisualM anchor = null;
        // A media insertAt anchors to its own visual, other pips to their insert point.
        if (insertAt instanceof MediaObject) {
            anchor = ((MediaObject) insertAt).getInternalObj().getVisualM();
        } else if (insertAt != null) {
            anchor = insertAt.getInsertAtImp();
        }
        if (anchor == null) {
            anchor = getInsertAt(INSERT_PIP);
        }
        if (pip instanceof MediaObject) {
            return pipVirtual.update((MediaObject) pip, anchor, false, index, refresh);
        }
        List<com.alvaza.models.Pip> pips = pipVirtual.getPips();
        if (index >= 0 && index != current) {
            pips.remove(current);
            pips.add(index, pip);
        }
        return pipVirtual.updatePip(pip, anchor, false, refresh);
    }

    /**
     * The outline of the shape of bitmap (pixels whose alpha is above alphaThreshold), as a closed
     * path in pixels: down the left edge of each row, then up the right edges. Empty for no shape.
     */
    private static ArrayList<PointF> outlineOf(Bitmap bitmap, int alphaThreshold) {
        ArrayList<PointF> left = new ArrayList<>();
        ArrayList<PointF> right = new ArrayList<>();
        if (bitmap == null) {
            return left;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // One row buffer is reused, so only a row of pixels is held at a time.
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            int first = -1, last = -1;
            for (int x = 0; x < w; x++) {
                // >>> 24 takes the alpha byte of the ARGB pixel, 0..255; e.g. threshold 0 counts
                // any pixel that is not fully transparent. Rows with no such pixel add no point.
                if ((row[x] >>> 24) > alphaThreshold) {
                    if (first < 0) {
                        first = x;
                    }
                    last = x;
                }
            }
            if (first >= 0) {
                left.add(new PointF(first, y));
                right.add(new PointF(last, y));
            }
        }
        // The right edges are added bottom-up, so the path goes down the left side and back up the
        // right; e.g. spans 2..5, 1..6 and 3..4 on rows 0..2 give (2,0), (1,1), (3,2), (4,2),
        // (6,1), (5,0).
        for (int i = right.size() - 1; i >= 0; i--) {
            left.add(right.get(i));
        }
        return left;
    }

    /** Pip mode: added media go to the pip layer (laid over the video) instead of the main layer. */
    public void enablePIPMode(boolean enable) {
        pipMode = enable;
    }

    /** Lists an older-style caption; it is built into the preview with the next build. */
    public VirtualVideo addCaption(CaptionObject caption) {
        if (caption != null && !captions.contains(caption)) {
            captions.add(caption);
        }
        return this;
    }

    /** Lists a caption template; it is built into the preview with the next build. */
    public VirtualVideo addSubTemplate(CaptionExtObject caption) {
        if (caption != null && !captions.contains(caption)) {
            captions.add(caption);
        }
        return this;
    }

    /** Removes a caption picture, and its layers from the preview at once. */
    public void deleteSubtitleObject(CaptionLiteObject caption) {
        deletePIP(caption, true);
    }

    /** Places a listed caption picture again after its settings changed. */
    public void updateSubtitleObject(CaptionLiteObject caption) {
        updatePip(caption, true);
    }

    /** Removes a pip (caption, effect, media...) from the project and its layers from the preview. */
    public void deletePIP(com.alvaza.models.Pip pip, boolean refresh) {
        if (pip == null) {
            return;
        }
        if (pip instanceof com.alvaza.models.internal.CaptionItem) {
            captions.remove(pip);
        }
        pipVirtual.deletePip(pip, refresh);
    }

    /**
     * Refreshes the preview.
     */
    public void updatePip(com.alvaza.models.Pip pip) {
        updatePip(pip, true);
    }

    /** Places a pip again (after the pip insert point) once the preview is built. */
    public void updatePip(com.alvaza.models.Pip pip, boolean refresh) {
        if (pip == null || virtualView == null) {
            return;
        }
        pipVirtual.updatePip(pip, null, true, refresh);
    }

    // ---- doodles, stickers and mosaics edited in the preview ----------------------------------

    /** Lists a doodle (once) and shows it as it now is. */
    public void updateDoodle(Doodle doodle) {
        if (doodle == null) {
            return;
        }
        if (!doodles.contains(doodle)) {
            doodles.add(doodle);
        }
        // A doodle not yet placed is inserted at the pip point; one already placed is placed
        // again.
        if (pipVirtual.indexOfPip(doodle) < 0) {
            pipVirtual.insertPip(doodle, getInsertAt(INSERT_PIP), -1, true, 0, true);
        } else {
            updatePip(doodle, true);
        }
    }

    /** Removes a doodle from the project and its layer from the preview. */
    public void deleteDoodle(Doodle doodle) {
        if (doodle == null) {
            return;
        }
        doodles.remove(doodle);
        deletePIP(doodle, true);
    }

    /**
     * Lays a built caption picture out again from its own rect, angle and alpha, without building
     * it again, and redraws.
     */
    public void fastCaptionLite(com.alvaza.models.caption.CaptionLiteObject caption) {
        if (caption == null || caption.getBindInternalObject() == null) {
            return;
        }
        // Each bound SEO gets the rect laid out on previewSize with the angle, then the alpha.
        for (com.alvaza.internal.editor.modal.SEO seo : caption.getBindInternalObject()) {
            effect.CaptionSeoUtils.applyRect(seo, caption.getAngle(), previewSize, caption.getShowRectF());
            effect.CaptionSeoUtils.setAlpha(seo, caption.getAlpha());
        }
        if (virtualView != null) {
            virtualView.refresh();
        }
    }

    /**
     * Lays a built caption picture out again from its own rect and angle only (its alpha stays),
     * without building it again, and redraws; for a caption being dragged or turned.
     */
    public void fastCaptionLiteRect(com.alvaza.models.caption.CaptionLiteObject caption) {
        if (caption == null || caption.getBindInternalObject() == null) {
            return;
        }
        for (com.alvaza.internal.editor.modal.SEO seo : caption.getBindInternalObject()) {
            effect.CaptionSeoUtils.applyRect(seo, caption.getAngle(), previewSize, caption.getShowRectF());
        }
        if (virtualView != null) {
            virtualView.refresh();
        }
    }

    /**
     * Moves a caption picture to rect (fractions of the video) with an angle and an alpha, and
     * shows it there at once (e.g. a sticker following a face).
     */
    public void syncRendererData(com.alvaza.models.caption.CaptionLiteObject caption, android.graphics.RectF rect,
                                 int angle, float alpha) {
        if (caption == null) {
            return;
        }
        // A null rect keeps the current one; angle and alpha are set each time.
        if (rect != null) {
            caption.setShowRectF(rect);
        }
        caption.setAngle(angle);
        caption.setAlpha(alpha);
        fastCaptionLite(caption);
    }

    /**
     * The preview's width/height ratio for a video without a view of its own: the preview size
     * takes it, on the longer edge it already has (960 when none).
     */
    public void setPreviewAspectRatio(float aspectRatio) {
        // Rejects zero, negative, NaN and infinite ratios. Example: a 1280x720 preview and ratio
        // 0.75 give 960x1280; an empty preview and ratio 2 give 960x480.
        if (!(aspectRatio > 0) || Float.isInfinite(aspectRatio)) {
            return;
        }
        int edge = previewSize.max() > 0 ? previewSize.max() : 960;
        if (aspectRatio >= 1) {
            previewSize.set(edge, Math.round(edge / aspectRatio));
        } else {
            previewSize.set(Math.round(edge * aspectRatio), edge);
        }
    }

    /** Puts a mosaic / de-watermark into the video, in place of how it was built before, and shows it. */
    public void applyDewatermark(com.alvaza.models.DewatermarkObject item, boolean refresh) {
        if (item == null) {
            return;
        }
        // Listed once.
        if (!dewatermarks.contains(item)) {
            dewatermarks.add(item);
        }
        // Removed first so applying again does not leave the old layer.
        if (pipVirtual.indexOfPip(item) >= 0) {
            pipVirtual.deletePip(item, false);
        }
        pipVirtual.insertPip(item, getInsertAt(INSERT_PIP), -1, true, 0, refresh);
    }

    /** Takes a mosaic / de-watermark out of the video and the preview. */
    public void removeDewatermark(com.alvaza.models.DewatermarkObject item, boolean refresh) {
        if (item == null) {
            return;
        }
        dewatermarks.remove(item);
        pipVirtual.deletePip(item, refresh);
    }

    /**
     * Builds the whole-video effects listed with addEffect (since the last clearEffects) again and
     * shows them in view: leading ones at the main layer's insert point, trailing ones at the
     * effects' insert point. The effects shown before are taken out and released.
     */
    public void updateEffects(VirtualVideoView view) {
        if (view == null) {
            return;
        }
        // The effects shown now are handed back to the view and released first.
        for (AnimationEffects e : leadingEffects) {
            view.addVisual(e, false);
            e.release();
        }
        for (AnimationEffects e : trailingEffects) {
            view.addVisual(e, false);
            e.release();
        }
        leadingEffects.clear();
        trailingEffects.clear();
        // Rebuilt from the sources added since the last clearEffects.
        leadingEffects.addAll(toAnimationEffects(leadingSources));
        trailingEffects.addAll(toAnimationEffects(trailingSources));
        for (AnimationEffects e : leadingEffects) {
            view.insertVisual(e, getInsertAt(INSERT_MAIN), false, false);
        }
        for (AnimationEffects e : trailingEffects) {
            view.insertVisual(e, getInsertAt(INSERT_EFFECT), false, false);
        }
        view.refresh();
    }
}
