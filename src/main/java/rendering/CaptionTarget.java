package rendering;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * Where caption layers go: the whole playback (a ModalSink) or one scene's group
 * ({@link GroupVirtualView}).
 */
public interface CaptionTarget {

    /**
     * Puts a visual into the target, next to the anchor visual.
     *
     * @param visual         the visual to insert
     * @param insertAt       the anchor; null appends
     * @param updatePosition true to take the anchor's timeline position
     * @param build          true to refresh the target afterwards
     * @return true when inserted
     */
    boolean insert(VisualM visual, VisualM insertAt, boolean updatePosition, boolean build);

    /**
     * Takes a visual out of the target.
     */
    boolean remove(VisualM visual, boolean build);

    /**
     * Redraws the target with its current content.
     */
    void refresh();
}
