/*
 * Keeps an ordered list of top-level modals (visuals, audio, transitions, scene groups) in step
 * with the playback view's data sources, and serves both as the playback's ModalSink and as a
 * CaptionTarget. A modal appended at the end goes to the view directly. A modal that lands
 * mid-list re-sends the whole list through resync. Visuals that belong to a group are inserted,
 * replaced and removed through that parent group instead of the list. Each method that reads or
 * changes the list is synchronized, so insertNextTo and resync run under the caller's lock.
 */
package rendering;

import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import project.ModalSink;

/**
 * The modal sink of a playback view: it keeps the top-level modals in drawing order and feeds
 * them to the view's editor. The editor only appends, so a change of order hands the whole list
 * to it again.
 */
public class PlaybackSink implements ModalSink {
    private final EnhancePlaybackView view;
    /**
     * The list holds no duplicates, since add and insertNextTo reject a modal already in it. Its
     * order is the order the view received them.
     */
    private final List<M> modals = new ArrayList<>();

    public PlaybackSink(EnhancePlaybackView view) {
        this.view = view;
    }

    /** The top-level modals, in drawing order. */
    public synchronized List<M> getModals() {
        // Returns a copy, so callers cannot reorder the list without the view being re-sent.
        return new ArrayList<>(modals);
    }

    @Override
    public synchronized void prepare() {
        view.build();
    }

    @Override
    public synchronized void clear() {
        modals.clear();
        view.resetPlayback();
    }

    @Override
    public synchronized boolean add(M modal) {
        if (modal == null || modals.contains(modal)) {
            return false;
        }
        // The modal is listed first and taken out again if the view refuses it. This keeps the
        // list and the view's sources the same.
        modals.add(modal);
        if (!view.addDataSource(modal)) {
            modals.remove(modal);
            return false;
        }
        return true;
    }

    @Override
    public boolean addAudio(AudioObject audio) {
        return add(audio);
    }

    @Override
    public boolean removeAudio(AudioObject audio) {
        return removeModal(audio, false);
    }

    @Override
    public synchronized boolean addVisual(VisualM visual, boolean attach) {
        // With attach false this removes the visual instead, without a refresh.
        return attach ? add(visual) : removeVisual(visual, false);
    }

    @Override
    public synchronized boolean insert(VisualM visual, VisualM insertAt, boolean updatePosition, boolean build) {
        if (visual == null) {
            return false;
        }
        boolean ok;
        // An anchor inside a group sends the visual into that group at the anchor's place.
        // Otherwise the visual goes into the top-level list.
        if (insertAt != null && insertAt.getParent() != null) {
            ok = insertAt.getParent().insertChildAt(visual, insertAt, updatePosition);
        } else {
            if (updatePosition && insertAt != null) {
                // The visual keeps its length and moves to the anchor's start. For example,
                // 2000..5000 with an anchor starting at 10000 becomes 10000..13000.
                int len = visual.getEndTime() - visual.getStartTime();
                visual.setTimeline(insertAt.getStartTime(), insertAt.getStartTime() + len);
            }
            // passive true places the visual right after the anchor.
            ok = addVisual(visual, insertAt, true, false);
        }
        if (ok && build) {
            refresh();
        }
        return ok;
    }

    @Override
    public boolean remove(VisualM visual, boolean build) {
        return removeVisual(visual, build);
    }

    @Override
    public synchronized boolean replaceVisual(VisualM oldVisual, VisualM newVisual, boolean onlyReplaceModal, boolean build) {
        if (oldVisual == null || newVisual == null) {
            return false;
        }
        MGroup parent = oldVisual.getParent();
        int index = modals.indexOf(oldVisual);
        if (index < 0 && parent == null) {
            return false;
        }
        if (index >= 0) {
            // The new visual takes the old one's slot, and resync then gives the view the list
            // with it in place.
            modals.set(index, newVisual);
            view.removeDataSource(oldVisual);
            resync();
        } else {
            // The new child is inserted before the old one is removed, so the old one can still
            // serve as the anchor.
            parent.insertChildAt(newVisual, oldVisual, false);
            parent.removeChild(oldVisual);
        }
        // onlyReplaceModal keeps the old visual unreleased so the caller can use it again.
        if (!onlyReplaceModal) {
            oldVisual.release();
        }
        if (build) {
            refresh();
        }
        return true;
    }

    /**
     * Uses the scene's group when it has one; otherwise groups the scene's media visuals over the
     * scene's duration and keeps that group on the scene.
     */
    @Override
    public synchronized MGroup createGroup(Scene scene, int sceneIndex, boolean build) {
        if (scene == null) {
            return null;
        }
        MGroup group = scene.getExtScene().getMGroup();
        if (group == null) {
            List<VisualM> children = new ArrayList<>();
            for (MediaObject media : scene.getAllMedia()) {
                VisualM v = media.getInsertAtImp();
                if (v != null) {
                    children.add(v);
                }
            }
            if (children.isEmpty()) {
                return null;
            }
            group = new MGroup(children);
            // A new group spans 0 to the scene's duration converted with s2ms. It is stored on the
            // scene, so later calls reuse it.
            group.setTimeline(0, MiscUtils.s2ms(scene.getDuration()));
            scene.getExtScene().setMGroup(group);
        }
        if (build) {
            // add refuses a group already listed, but the frame is refreshed either way.
            add(group);
            refresh();
        }
        return group;
    }

    /** The group keeps its start and takes the scene's (new) duration. */
    @Override
    public synchronized void updateGroup(Scene scene, MGroup group, boolean build) {
        if (scene == null || group == null) {
            return;
        }
        int start = group.getStartTime();
        group.setTimeline(start, start + MiscUtils.s2ms(scene.getDuration()));
        // Runs after the new span is set, so the children are laid out over the updated duration.
        group.refreshChildren(true);
        if (build) {
            refresh();
        }
    }

    @Override
    public synchronized boolean addVisual(VisualM visual, VisualM anchor, boolean passive, boolean build) {
        return insertNextTo(visual, anchor, passive, build);
    }

    @Override
    public synchronized boolean removeVisual(VisualM visual, boolean build) {
        return removeModal(visual, build);
    }

    @Override
    public boolean addTransition(T transition, boolean build) {
        boolean ok = add(transition);
        if (ok && build) {
            refresh();
        }
        return ok;
    }

    @Override
    public synchronized boolean addTransitionTo(T transition, VisualM parent, boolean islow, boolean build) {
        // islow inverts the side: true puts the transition before the parent, false after it.
        return insertNextTo(transition, parent, !islow, build);
    }

    @Override
    public boolean removeTransition(T transition, boolean build) {
        return removeModal(transition, build);
    }

    @Override
    public void refresh() {
        view.refreshFrame();
    }

    /**
     * Puts the modal after (after = true) or before the anchor; appends when the anchor is not
     * a top-level modal.
     */
    private boolean insertNextTo(M modal, M anchor, boolean after, boolean build) {
        if (modal == null || modals.contains(modal)) {
            return false;
        }
        // With an anchor at index 2, after gives index 3 and before gives index 2.
        int index = anchor != null ? modals.indexOf(anchor) : -1;
        boolean ok;
        if (index < 0) {
            ok = add(modal);
        } else {
            // A mid-list insert cannot be appended to the view, so the whole list is re-sent.
            modals.add(after ? index + 1 : index, modal);
            resync();
            ok = true;
        }
        if (ok && build) {
            refresh();
        }
        return ok;
    }

    private synchronized boolean removeModal(M modal, boolean build) {
        if (modal == null) {
            return false;
        }
        boolean ok;
        // A grouped visual leaves its parent group only; the top-level list and the view's sources
        // stay as they are.
        if (modal instanceof VisualM && ((VisualM) modal).getParent() != null) {
            ok = ((VisualM) modal).getParent().removeChild((VisualM) modal);
        } else {
            ok = modals.remove(modal);
            if (ok) {
                view.removeDataSource(modal);
            }
        }
        if (ok && build) {
            refresh();
        }
        return ok;
    }

    /**
     * Gives the editor the whole list again, in order (taken out of it without being released:
     * a reset would release the groups' children), and builds again if it was built.
     */
    private void resync() {
        // Read before the sources are taken out, so a built view is built again afterwards.
        boolean wasBuilt = view.isBuilt();
        for (M m : modals) {
            view.removeDataSource(m);
        }
        for (M m : modals) {
            view.addDataSource(m);
        }
        if (wasBuilt) {
            view.build();
        }
    }
}
