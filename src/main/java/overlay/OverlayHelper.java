package overlay;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import engine.MediaLayer;

/**
 * Edits of the overlay media of a VirtualVideo (media laid over the clips, such as masks): they
 * are rebuilt in the overlay layer and the view is refreshed.
 */
public class OverlayHelper {
    private final MediaLayer layer;
    private final BaseVirtual<?, ?> virtual;

    public OverlayHelper(MediaLayer layer, BaseVirtual<?, ?> virtual) {
        this.layer = layer;
        this.virtual = virtual;
    }

    /** Takes the media out of the editor and out of the layer. */
    public void delete(MediaObject media) {
        if (media == null) {
            return;
        }
        layer.removeMedia(media, false);
        layer.getMediaList().remove(media);
        refreshView();
    }

    /**
     * Builds the media again (mode as PipMediaBuildHelper.attachMedia takes it), before the
     * overlay that follows it, or before the caption layers when it is the last one.
     */
    public void update(MediaObject media, int mode, boolean refresh) {
        if (media == null) {
            return;
        }
        VisualM anchor = layer.getNextVisualM(media);
        if (anchor == null) {
            anchor = virtual.getInsertAt(BaseVirtual.INSERT_EFFECT);
        }
        layer.attachMedia(media, anchor, true, mode, true);
        if (refresh) {
            refreshView();
        }
    }

    private void refreshView() {
        BaseVirtualView<?> view = virtual.getVirtualView();
        if (view != null) {
            view.refresh();
        }
    }
}
