package bridges;

import com.alvaza.BaseVirtual;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PEImageObject;
import com.alvaza.models.Particle;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.EffectBinding;
import com.alvaza.models.internal.MusicFilterConfig;

import java.util.ArrayList;
import java.util.List;

import effect.CaptionStore;
import effect.EffectHelper2;
import project.EditorTarget;
import project.ModalSink;
import rendering.BlendBuilder;
import rendering.CaptionTarget;

/**
 * Builds the visuals of the pips laid over a project (media, captions, effects, particles,
 * doodles) and puts them into, or takes them out of, the project's preview sink next to an
 * anchor visual.
 */
public class VisualBinder {
    private final EditorTarget editor;
    private CaptionStore store;
    private BaseVirtual.Size size;
    private MusicFilterConfig filterConfig;

    public VisualBinder(EditorTarget editor) {
        this.editor = editor;
    }

    /** Keeps what later builds use: the captions, the output size and the sound filter. */
    public void prepare(CaptionStore store, BaseVirtual.Size size, MusicFilterConfig filterConfig) {
        this.store = store;
        this.size = size;
        this.filterConfig = filterConfig;
    }

    /**
     * Puts a visual after the anchor (appended when null). Returns false without a sink.
     */
    public boolean insertVisual(VisualM visual, VisualM anchor, boolean updatePosition, boolean build) {
        ModalSink sink = editor.getModalSink();
        if (sink == null || visual == null) {
            return false;
        }
        return sink.insert(visual, anchor, updatePosition, build);
    }

    /** Puts the visuals one after the other after the anchor; build refreshes once at the end. */
    public void insertVisuals(List<? extends VisualM> visuals, VisualM anchor, boolean updatePosition, boolean build) {
        ModalSink sink = editor.getModalSink();
        if (sink == null || visuals == null) {
            return;
        }
        VisualM last = anchor;
        for (VisualM visual : visuals) {
            if (sink.insert(visual, last, updatePosition, false)) {
                last = visual;
            }
        }
        if (build) {
            sink.refresh();
        }
    }

    public boolean removeVisual(VisualM visual, boolean build) {
        ModalSink sink = editor.getModalSink();
        return sink != null && visual != null && sink.removeVisual(visual, build);
    }

    public void removeVisuals(List<? extends VisualM> visuals, boolean build) {
        ModalSink sink = editor.getModalSink();
        if (sink == null || visuals == null) {
            return;
        }
        for (VisualM visual : visuals) {
            sink.removeVisual(visual, false);
        }
        if (build) {
            sink.refresh();
        }
    }

    /**
     * Builds a media pip and puts its picture after the anchor, with its effects after it.
     *
     * @param intervalMs a delay (ms) after the anchor's start when the media takes the anchor's
     *                   position; 0 or less for none
     */
    public void addMediaObject(MediaObject media, VisualM anchor, boolean updatePosition, int intervalMs, boolean build) {
        if (editor.getModalSink() == null || media == null) {
            return;
        }
        MediaBinder.bind(media, editor.getVideoObjects(), size, filterConfig, updatePosition);
        MediaTransfer.attach(editor, media, size, anchor, updatePosition, false);
        VisualM root = media.getInsertAtImp();
        if (root != null && updatePosition && anchor != null && intervalMs > 0) {
            root.setTimeline(root.getStartTime() + intervalMs, root.getEndTime() + intervalMs);
        }
        if (build) {
            editor.getModalSink().refresh();
        }
    }

    /** The picture pip's media is added as a media pip; coverTransition lets transitions draw over it. */
    public void addPEImageObject(PEImageObject image, VisualM anchor, boolean updatePosition, int intervalMs,
                                 boolean coverTransition) {
        MediaObject media = image.getInternal();
        addMediaObject(media, anchor, updatePosition, intervalMs, false);
        VisualM root = media.getInsertAtImp();
        if (root != null) {
            root.setTransitionEnabled(coverTransition);
        }
        if (editor.getModalSink() != null) {
            editor.getModalSink().refresh();
        }
    }

    /**
     * Builds a caption with labels and puts its masks, pictures and labels, one after the other,
     * after the anchor in the target (the whole preview or a scene's group).
     */
    public void addCaptionExt(CaptionTarget target, CaptionExtObject caption, VisualM anchor, boolean build) {
        if (target == null || caption == null) {
            return;
        }
        Object built = BlendBuilder.build(caption, size, store, true, false);
        if (built instanceof CaptionSeo) {
            VisualM last = anchor;
            for (VisualM layer : layersOf((CaptionSeo) built)) {
                if (target.insert(layer, last, false, false)) {
                    last = layer;
                }
            }
        }
        if (build) {
            target.refresh();
        }
    }

    @SuppressWarnings("unchecked")
    public void addCaptionLite(CaptionLiteObject caption, VisualM anchor, boolean build) {
        Object built = BlendBuilder.build(caption, size, store, true, false);
        if (!(built instanceof List)) {
            return;
        }
        insertVisuals((List<SEO>) built, anchor, true, false);
        ModalSink sink = editor.getModalSink();
        List<AudioObject> sounds = caption.getBindInternalAudioList();
        if (sink != null && sounds != null) {
            for (AudioObject sound : sounds) {
                sink.addAudio(sound);
            }
        }
        if (build && sink != null) {
            sink.refresh();
        }
    }

    public void addDewatermark(DewatermarkObject item, VisualM anchor, boolean build) {
        insertVisual(DewatermarkBinder.bind(item, size), anchor, true, build);
    }

    public void addEffectInfo(EffectInfo info, VisualM anchor, boolean build) {
        EffectHelper2.applyEffectInfo(info);
        Object binding = info.getBindObject();
        if (binding instanceof EffectBinding) {
            Object effect = ((EffectBinding) binding).getBindObject();
            if (effect instanceof AnimationEffects) {
                insertVisual((AnimationEffects) effect, anchor, true, build);
            }
        }
    }

    public void addEffectMultiple(EffectMultiple effects, VisualM anchor, boolean build) {
        EffectHelper2.applyEffectMultiple(effects);
        Object bindings = effects.getBindObject();
        VisualM last = anchor;
        if (bindings instanceof List) {
            for (Object binding : (List<?>) bindings) {
                if (binding instanceof EffectBinding) {
                    Object effect = ((EffectBinding) binding).getBindObject();
                    if (effect instanceof AnimationEffects && insertVisual((AnimationEffects) effect, last, true, false)) {
                        last = (AnimationEffects) effect;
                    }
                }
            }
        }
        if (build && editor.getModalSink() != null) {
            editor.getModalSink().refresh();
        }
    }

    public void addParticle(Particle particle, VisualM anchor, boolean build) {
        insertVisual(particle.getEffect(), anchor, true, build);
    }

    /** The doodle takes the output size before its layer goes in, and draws its strokes after. */
    public void addDoodle(Doodle doodle, VisualM anchor, boolean build) {
        if (size != null) {
            doodle.setPreviewSize(size.width, size.height);
        }
        insertVisual(doodle.getDoodleObject(), anchor, true, build);
        doodle.refreshConfig(false);
        doodle.refresh(false, true);
    }

    private static List<VisualM> layersOf(CaptionSeo seo) {
        List<VisualM> layers = new ArrayList<>();
        if (seo.getMaskCaption() != null) {
            layers.addAll(seo.getMaskCaption());
        }
        if (seo.getCaptionList() != null) {
            layers.addAll(seo.getCaptionList());
        }
        if (seo.getLabelObjectList() != null) {
            layers.addAll(seo.getLabelObjectList());
        }
        return layers;
    }
}
