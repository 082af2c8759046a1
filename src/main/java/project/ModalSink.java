package project;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Scene;

import java.util.List;

import rendering.CaptionTarget;

/**
 * The receiver of a project's modals for preview: the timeline builder hands every modal it
 * makes to it, and scene edits (groups, transitions, visuals) go through it.
 */
public interface ModalSink extends CaptionTarget {

    /** Readies everything added so far for playback. */
    void prepare();

    /** Removes every modal. */
    void clear();

    /** Adds a modal at the end. */
    boolean add(M modal);

    /** Adds an audio track. */
    boolean addAudio(AudioObject audio);

    /** Removes an audio track added with {@link #addAudio}. */
    boolean removeAudio(AudioObject audio);

    /**
     * Adds a visual (attach true) or takes it out again (attach false).
     */
    boolean addVisual(VisualM visual, boolean attach);

    /**
     * Puts newVisual where oldVisual is. With onlyReplaceModal the old one keeps its native
     * resources (it is not released).
     */
    boolean replaceVisual(VisualM oldVisual, VisualM newVisual, boolean onlyReplaceModal, boolean build);

    /**
     * Makes the group that shows a scene; null when the scene has nothing to show.
     */
    MGroup createGroup(Scene scene, int sceneIndex, boolean build);

    /**
     * Refreshes a scene's group after the scene changed.
     */
    void updateGroup(Scene scene, MGroup group, boolean build);

    /**
     * Adds a visual next to an anchor. passive: the anchor keeps its place and the visual goes
     * after it; otherwise the visual goes before it.
     */
    boolean addVisual(VisualM visual, VisualM anchor, boolean passive, boolean build);

    boolean removeVisual(VisualM visual, boolean build);

    boolean addTransition(T transition, boolean build);

    /**
     * Adds a transition next to a parent visual: islow puts it below (before) the parent.
     */
    boolean addTransitionTo(T transition, VisualM parent, boolean islow, boolean build);

    boolean removeTransition(T transition, boolean build);

    /** The top-level modals, in drawing order (a copy). */
    List<M> getModals();

    /** Removes every audio track. */
    default void clearAudios() {
        for (M modal : getModals()) {
            if (modal instanceof AudioObject) {
                removeAudio((AudioObject) modal);
            }
        }
    }

    /** Adds a particle effect; with build the view is refreshed. */
    default boolean addEffect(ParticleEffect effect, boolean build) {
        boolean ok = add(effect);
        if (ok && build) {
            refresh();
        }
        return ok;
    }

    default boolean removeEffect(ParticleEffect effect, boolean build) {
        return removeVisual(effect, build);
    }
}
