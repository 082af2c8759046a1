package visual;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionExtObject;

import rendering.CaptionExtBinder;

/**
 * The visual a mask caption (CaptionExtObject) is drawn with in a VirtualVideo's timeline; made
 * the same way the timeline builder makes it for media masks.
 */
public final class CaptionVisualFactory {
    private CaptionVisualFactory() {
    }

    /**
     * @param preview   true for the on-screen preview, false for an export
     * @param standalone whether the caption is its own layer (not part of a group)
     */
    public static VisualM create(CaptionExtObject caption, BaseVirtual.Size size, boolean preview, boolean standalone) {
        return CaptionExtBinder.createModal(caption, size, preview, standalone);
    }
}
