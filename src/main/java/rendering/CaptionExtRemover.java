package rendering;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionSeo;

import java.util.List;

/**
 * Takes the layers of a bound caption (its mask captions, caption layers and labels) out of the
 * target they were inserted into.
 */
public final class CaptionExtRemover {

    private CaptionExtRemover() {
    }

    /**
     * @param canCompile true to refresh the target once everything is removed
     */
    public static void remove(CaptionTarget target, CaptionSeo captionSeo, boolean canCompile) {
        if (target == null || captionSeo == null) {
            return;
        }
        removeAll(target, captionSeo.getMaskCaption());
        removeAll(target, captionSeo.getCaptionList());
        removeAll(target, captionSeo.getLabelObjectList());
        if (canCompile) {
            target.refresh();
        }
    }

    private static void removeAll(CaptionTarget target, List<? extends VisualM> visuals) {
        if (visuals != null) {
            for (VisualM v : visuals) {
                target.remove(v, false);
            }
        }
    }
}
