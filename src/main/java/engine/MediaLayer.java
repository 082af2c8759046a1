package engine;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import effect.PipMediaBuildHelper;

import java.util.List;

import project.EditorTarget;

/**
 * A layer of media laid over the timeline (the main clips, overlays, subtitles, the end media):
 * PipMediaBuildHelper in the form VirtualVideo calls it.
 */
public class MediaLayer extends PipMediaBuildHelper {
    private final EditorTarget project;

    public MediaLayer(EditorTarget project) {
        super(project);
        this.project = project;
    }

    /** Binds every media of the layer to the output of this size. */
    public void build(Context context, BaseVirtual.Size size, boolean fromEditor, boolean repeatable) {
        applyEffects(context, size, fromEditor, repeatable);
    }

    /** The live list of the layer's media. */
    public List<MediaObject> getMediaList() {
        return getMediaObjects();
    }

    public List<MediaObject> getAllMedia() {
        return getAllMediaObjects();
    }

    /** The first media; null when the layer is empty. */
    public MediaObject getMedia() {
        return getFirstMediaObject();
    }

    public void add(MediaObject media) {
        addMedia(media);
    }

    public void clear() {
        clearAll();
    }

    public int indexOf(MediaObject media) {
        return indexOfMedia(media);
    }

    /** Moves a media already in the layer to go after anchor (the insert point when null). */
    public boolean insert(MediaObject media, VisualM anchor, boolean trim, boolean computeCrop) {
        return updateInsertAt(media, anchor, trim, computeCrop);
    }

    /** Adds a media at index (at the end when negative) and builds it after anchor. */
    public void insertAtIndex(MediaObject media, VisualM anchor, int index, boolean trim, boolean computeCrop,
                              boolean hasNext) {
        insertMedia(media, anchor, index, trim, computeCrop, hasNext);
    }

    /** The virtual video's insert point for visuals of this kind (BaseVirtual.INSERT_*). */
    public VisualM getInsertAtAfter(int kind) {
        return project.getVirtual().getInsertAt(kind);
    }
}
