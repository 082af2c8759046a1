package engine;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;

import effect.PipBuildHelper;

import java.util.List;

import project.EditorTarget;

/**
 * The pictures-in-picture of a VirtualVideo (media, captions, effects laid over the timeline):
 * PipBuildHelper in the form VirtualVideo calls it.
 */
public class PipLayer extends PipBuildHelper {

    public PipLayer(EditorTarget project) {
        super(project);
    }

    public int indexOf(MediaObject media) {
        return indexOfPip(media);
    }

    /** Lists a media as a pip; it is built with the next build. */
    public boolean add(MediaObject media) {
        return addPip(media);
    }

    public void remove(MediaObject media, boolean refresh) {
        deletePip(media, refresh);
    }

    /**
     * Moves a listed media to index (when it is a valid other place) and anchors its visuals to
     * anchor again.
     */
    public boolean update(MediaObject media, VisualM anchor, boolean updatePosition, int index, boolean refresh) {
        List<Pip> pips = getPips();
        int current = pips.indexOf(media);
        if (current >= 0 && index >= 0 && index < pips.size() && index != current) {
            pips.remove(current);
            pips.add(index, media);
        }
        return updatePip(media, anchor, updatePosition, refresh);
    }
}
