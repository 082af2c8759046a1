package bridges;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.MusicFilterConfig;

import java.util.ArrayList;
import java.util.List;

import project.EditorTarget;
import project.ModalSink;

/**
 * Moves a built picture-in-picture media in and out of the project's preview sink: its picture
 * (or group) and the effects laid over it.
 */
public final class MediaTransfer {

    private MediaTransfer() {
    }

    /**
     * Builds the media and puts it after startAt (the host's insert point when null).
     *
     * @param trim        true to put the media at the anchor's timeline position
     * @param computeCrop true to have the sink redraw after the insert
     * @param hasNext     true when more media are inserted right after: the redraw is left to the last
     */
    public static void insertMedia(MediaObject media, EditorTarget host, BaseVirtual.Size size, MusicFilterConfig config,
                                   VisualM startAt, boolean trim, boolean computeCrop, boolean hasNext) {
        if (host.getModalSink() == null) {
            return;
        }
        MediaBinder.bind(media, host.getVideoObjects(), size, config, trim);
        attach(host, media, size, startAt, trim, computeCrop && !hasNext);
    }

    /**
     * Puts the media's built picture and its effects into the sink after startAt (the host's insert
     * point when null).
     */
    public static boolean attach(EditorTarget host, MediaObject media, BaseVirtual.Size size, VisualM startAt,
                                 boolean trim, boolean computeCrop) {
        ModalSink sink = host.getModalSink();
        VisualM root = media.getInsertAtImp();
        if (sink == null || root == null) {
            return false;
        }
        if (startAt == null && host.getInsertAnchor() != null) {
            startAt = host.getInsertAnchor().getInsertAtAfter(2);
        }
        boolean ok = sink.insert(root, startAt, trim, false);
        insertAfter(sink, media.getInternalObj().getAnimationEffects(), root, trim);
        if (computeCrop) {
            sink.refresh();
        }
        return ok;
    }

    /** Takes the media's picture and effects out of the sink; they stay built. */
    public static void detach(EditorTarget host, MediaObject media, boolean build) {
        ModalSink sink = host.getModalSink();
        if (sink == null) {
            return;
        }
        List<AnimationEffects> effects = media.getInternalObj().getAnimationEffects();
        if (effects != null) {
            for (AnimationEffects effect : effects) {
                sink.removeVisual(effect, false);
            }
        }
        VisualM root = media.getInsertAtImp();
        if (root != null) {
            sink.removeVisual(root, false);
        }
        if (build) {
            sink.refresh();
        }
    }

    /** The media's pictures were changed in place: they are drawn again. */
    public static void commit(MediaObject media) {
        media.getInternalObj().notifyChanged();
        VisualM root = media.getInsertAtImp();
        if (root != null) {
            root.refresh();
        }
    }

    /**
     * Builds the media again and puts it after startAt, with the effects it had (oldBinders)
     * after it.
     */
    public static void rebuild(EditorTarget host, MediaObject media, BaseVirtual.Size size, MusicFilterConfig config,
                               VisualM startAt, boolean trim, boolean computeCrop,
                               List<? extends VisualM> oldBinders, boolean hasNext) {
        insertMedia(media, host, size, config, startAt, trim, false, true);
        if (oldBinders != null) {
            rebindBinders(host, oldBinders, media, trim, false);
        }
        if (computeCrop && !hasNext && host.getModalSink() != null) {
            host.getModalSink().refresh();
        }
    }

    /**
     * Binds the effects the media had before a reset to it again and places them right after its
     * picture.
     */
    public static void rebindBinders(EditorTarget host, List<? extends VisualM> oldBinders, MediaObject media,
                                     boolean trim, boolean computeCrop) {
        ModalSink sink = host.getModalSink();
        VisualM root = media.getInsertAtImp();
        List<AnimationEffects> effects = new ArrayList<>();
        for (VisualM v : oldBinders) {
            if (v instanceof AnimationEffects) {
                effects.add((AnimationEffects) v);
            }
        }
        media.getInternalObj().setAnimationEffects(effects);
        if (sink == null || root == null) {
            return;
        }
        for (AnimationEffects effect : effects) {
            sink.removeVisual(effect, false);
        }
        insertAfter(sink, effects, root, trim);
        if (computeCrop) {
            sink.refresh();
        }
    }

    /** {@link #rebindBinders} for the project's editor. */
    public static void apply(EditorTarget editor, List<? extends VisualM> blendVisuals, MediaObject media,
                             boolean updatePosition, boolean build) {
        rebindBinders(editor, blendVisuals, media, updatePosition, build);
    }

    /**
     * Takes the media out of the sink and frees what was built for it.
     *
     * @param fragmenting true while the media is cut into parts: its built pictures are kept for them
     */
    public static void removeMedia(EditorTarget host, MediaObject media, boolean fragmenting) {
        detach(host, media, false);
        if (!fragmenting) {
            media.getInternalObj().release();
        }
        if (host.getModalSink() != null) {
            host.getModalSink().refresh();
        }
    }

    /** Takes the media out of the sink and frees it; build redraws the sink. */
    public static void remove(EditorTarget editor, MediaObject media, boolean build) {
        detach(editor, media, build);
        media.getInternalObj().release();
    }

    private static void insertAfter(ModalSink sink, List<? extends VisualM> visuals, VisualM root, boolean trim) {
        if (visuals == null) {
            return;
        }
        VisualM anchor = root;
        for (VisualM v : new ArrayList<>(visuals)) {
            sink.insert(v, anchor, trim, false);
            anchor = v;
        }
    }
}
