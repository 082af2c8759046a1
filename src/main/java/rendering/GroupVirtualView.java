package rendering;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * A caption target that is one scene's group: captions bound to a scene live inside it.
 */
public class GroupVirtualView implements CaptionTarget {
    private final MGroup group;

    public GroupVirtualView(MGroup group) {
        this.group = group;
    }

    public MGroup getGroup() {
        return group;
    }

    /**
     * Inserts the visual at the anchor's place in the group (appended when the anchor is not a
     * child); updatePosition lays the group's durations out again.
     */
    @Override
    public boolean insert(VisualM visual, VisualM insertAt, boolean updatePosition, boolean build) {
        if (group == null || visual == null) {
            return false;
        }
        boolean ok = group.insertChildAt(visual, insertAt, updatePosition);
        if (ok && build) {
            refresh();
        }
        return ok;
    }

    @Override
    public boolean remove(VisualM visual, boolean build) {
        if (group == null || visual == null) {
            return false;
        }
        boolean ok = group.removeChild(visual);
        if (ok && build) {
            refresh();
        }
        return ok;
    }

    @Override
    public void refresh() {
        if (group != null) {
            group.refresh();
        }
    }
}
