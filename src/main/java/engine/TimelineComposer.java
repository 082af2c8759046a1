package engine;

import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

import effect.TimelineBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.ModalSink;

/**
 * The timeline builder in the form VirtualVideo uses: made for a preview (with the view's
 * ModalSink) or for an export (with the export editor). The work is TimelineBuilder's.
 */
public class TimelineComposer extends TimelineBuilder {
    private final boolean export;

    public TimelineComposer(EnhanceVideoEditor editor) {
        super(editor);
        export = true;
    }

    public TimelineComposer(ModalSink sink) {
        super(sink);
        export = false;
    }

    /** True for the builder made for the export editor. */
    public boolean isExport() {
        return export;
    }

    public void addVisuals(List<VisualM> visuals, List<AnimationEffects> leadingEffects, List<MediaObject> mediaList,
                           List<AnimationEffects> trailingEffects, com.alvaza.internal.editor.modal.CustomDrawM customDraw,
                           List<com.alvaza.models.Particle> particles, List<com.alvaza.models.Pip> pips, float width,
                           float height, com.alvaza.BaseVirtual virtual, com.alvaza.BaseVirtualView view) {
        addTimeline(visuals, leadingEffects, mediaList, trailingEffects, customDraw, particles, pips, width, height,
                virtual, view);
    }

    public void addDoodles(List<Doodle> doodles, float width, float height) {
        addDoodleList(doodles, width, height);
    }

    /**
     * The MV (theme) modals with the filters, the dewatermark visuals, the blend visuals and the
     * dewatermark effects; the caption layers before those (visualFirst false) or after them; then
     * the transitions and the overlay and subtitle media. A caption SEO with an empty range is
     * left out.
     */
    public void addEffects(boolean visualFirst, int mvId, boolean mvFlag, int mvValue, List<M> modalList,
                           boolean applyFilter, List<BlendEffectObject> blendEffects,
                           List<VisualFilterConfig> filters, List<AnimationEffects> effects,
                           List<VisualM> dewatermarkVisuals, List<BlendVisualM> blendVisuals,
                           List<VisualM> captionLayers, List<T> transitions, List<MediaObject> overlays,
                           List<MediaObject> subtitles) {
        if (!visualFirst) {
            addCaptionLayers(captionLayers);
        }
        List<BlendVisualM> none = Collections.emptyList();
        addTrackGroup(true, mvId, mvFlag, mvValue, modalList, applyFilter, blendEffects, filters,
                new ArrayList<AnimationEffects>(), none, none, new ArrayList<Object>(), new ArrayList<T>(),
                new ArrayList<MediaObject>(), new ArrayList<MediaObject>());
        for (VisualM visual : dewatermarkVisuals) {
            addModal(visual);
        }
        for (BlendVisualM visual : blendVisuals) {
            addModal(visual);
        }
        for (AnimationEffects effect : effects) {
            addModal(effect);
        }
        if (visualFirst) {
            addCaptionLayers(captionLayers);
        }
        for (T transition : transitions) {
            addModal(transition);
        }
        for (MediaObject media : overlays) {
            addModal(media.getInsertAtImp());
        }
        for (MediaObject media : subtitles) {
            addModal(media.getInsertAtImp());
        }
    }

    private void addCaptionLayers(List<VisualM> captionLayers) {
        for (VisualM layer : captionLayers) {
            if (layer instanceof SEO && ((SEO) layer).getStartTime() >= ((SEO) layer).getEndTime()) {
                continue;
            }
            addModal(layer);
        }
    }

    public void addAudios(List<AudioObject> originals, List<AudioObject> musics) {
        addAudioLists(originals, musics);
    }

    public void addAudio(AudioObject audio) {
        addModal(audio);
    }

    /** Applies the filters to the MV modals again (when enabled). */
    public void updateFilters(boolean enabled, List<M> modals, List<VisualFilterConfig> filters) {
        applyFilters(enabled, modals, filters);
    }

    /** The end (ms) of the latest visual. */
    public int getDuration() {
        return getMaxTime();
    }
}
