package overlay;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

import engine.MediaLayer;

/**
 * Picture-in-picture media kept in the main layer (when the VirtualVideo is not in pip mode):
 * updates, deletes, and the release of a media leaving the timeline.
 */
public final class PipMediaHelper {
    private PipMediaHelper() {
    }

    /** Drops what the media was built into (groups, image objects, effects, audio objects). */
    public static void releaseMedia(MediaObject media) {
        if (media == null) {
            return;
        }
        media.getInternalObj().clearAudioObjects();
        media.getInternalObj().reset();
    }

    /**
     * Moves the media to index in the main layer (when it is a valid other place) and builds it
     * again before the media that follows it, or at the pip insert point when it is the last. A
     * media not in the layer is inserted at index.
     */
    public static void updatePip(BaseVirtual<?, ?> virtual, MediaLayer mainLayer, MediaObject media, int index,
                                 boolean refresh) {
        List<MediaObject> list = mainLayer.getMediaList();
        int current = list.indexOf(media);
        if (current < 0) {
            mainLayer.insertAtIndex(media, virtual.getInsertAt(BaseVirtual.INSERT_PIP),
                    index >= 0 && index <= list.size() ? index : -1, false, true, false);
        } else {
            if (index >= 0 && index < list.size() && index != current) {
                list.remove(current);
                list.add(index, media);
            }
            VisualM anchor = mainLayer.getNextVisualM(media);
            if (anchor == null) {
                anchor = virtual.getInsertAt(BaseVirtual.INSERT_PIP);
            }
            mainLayer.attachMedia(media, anchor, false, 0, true);
        }
        if (refresh) {
            BaseVirtualView<?> view = virtual.getVirtualView();
            if (view != null) {
                view.refresh();
            }
        }
    }

    /** Takes the media out of the editor and out of the main layer, and releases it. */
    public static void deletePip(BaseVirtual<?, ?> virtual, MediaLayer mainLayer, MediaObject media) {
        mainLayer.removeMedia(media, false);
        mainLayer.getMediaList().remove(media);
        releaseMedia(media);
    }
}
