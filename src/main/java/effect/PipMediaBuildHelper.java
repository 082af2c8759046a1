/*
 * Holds an ordered list of media objects and keeps it in step with an editor host. applyEffects
 * records the canvas size and filter config from the host, then binds every media to the host's
 * video objects. Insert, attach, update and remove each route their change through bridge helpers.
 * Later insert and attach calls reuse the canvas size and config captured in applyEffects, so
 * applyEffects should run first. Methods that take both locks take this helper first and then the
 * host; updateInsertAt takes only the host.
 */
package effect;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.MusicFilterConfig;

import java.util.ArrayList;
import java.util.List;

import project.EditorTarget;

/**
 * Keeps the list of {@link MediaObject}s and builds, rebinds and removes them on the editor host.
 */
public class PipMediaBuildHelper {

    /**
     * Order matters here, because getNextVisualM and the first and last accessors read positions
     * in it; addMedia keeps it free of duplicates, but insertMedia with an index does not check.
     */
    private List<MediaObject> mediaList;
    private final EditorTarget host;
    /**
     * Null until applyEffects runs; attachMedia mode 1 reads its width and height.
     */
    private BaseVirtual.Size canvasSize;
    private MusicFilterConfig editorConfig;

    public PipMediaBuildHelper(EditorTarget host) {
        this.host = host;
        mediaList = new ArrayList<>();
    }

    /**
     * Apply all effects for all medias to the editor host.
     */
    public synchronized void applyEffects(Context context, BaseVirtual.Size size, boolean fromEditor, boolean repeatable) {
        canvasSize = size;
        List<VideoObject> overlay = host.getVideoObjects();
        editorConfig = host.getMusicFilterConfig();
        // Releases and resets each media but keeps the list, so the loop below rebinds the same
        // objects.
        resetMedia(false);
        final int sz = mediaList.size();
        for (int i = 0; i < sz; i++) {
            bridges.MediaBinder.bind(mediaList.get(i), overlay, canvasSize, editorConfig, repeatable);
        }
    }

    public List<MediaObject> getMediaObjects() {
        // Returns the live list, not a copy; changes made through it skip the duplicate check and
        // the locking.
        return mediaList;
    }

    public List<MediaObject> getAllMediaObjects() {
        return mediaList;
    }

    public VisualM getLastVisualM() {
        int len = mediaList.size();
        if (len == 0)
            return null;
        MediaObject clip = mediaList.get(len - 1);
        if (clip instanceof MediaObject) {
            return clip.getInternalObj().getVisualM();
        }
        return clip.getInsertAtImp();
    }

    public VisualM getFirstVisualM() {
        if (mediaList.isEmpty())
            return null;
        return mediaList.get(0).getInsertAtImp();
    }

    public MediaObject getFirstMediaObject() {
        if (hasMedia()) {
            return mediaList.get(0);
        }
        return null;
    }

    public boolean hasMedia() {
        return mediaList.size() > 0;
    }

    public synchronized void clearAll() {
        resetMedia(true);
    }

    public int indexOfMedia(MediaObject media) {
        return mediaList.indexOf(media);
    }

    public VisualM getNextVisualM(MediaObject item) {
        if (null == item)
            return null;
        int size = mediaList.size();
        int index = mediaList.indexOf(item);
        // True only when a successor exists: with three items, index 1 yields item 2's insert
        // point, while index 2 or a missing item (-1) yields null.
        if (index >= 0 && index <= size - 2) {
            return mediaList.get(index + 1).getInsertAtImp();
        }
        return null;
    }

    public synchronized void addMedia(MediaObject mediaObject) {
        if (!mediaList.contains(mediaObject)) {
            mediaList.add(mediaObject);
        }
    }

    public synchronized void insertMedia(MediaObject mediaObject, VisualM startAt, int index, boolean trim, boolean computeCrop, boolean hasNext) {
        // A non-negative index inserts at that position even if the object is already present; a
        // negative index appends only when the object is absent.
        if (index >= 0) {
            mediaList.add(index, mediaObject);
        } else {
            addMedia(mediaObject);
        }
        bridges.MediaTransfer.insertMedia(mediaObject, host, canvasSize, editorConfig, startAt, trim, computeCrop, hasNext);
    }

    public synchronized void attachMedia(MediaObject mediaObject, VisualM startAt, boolean trim, int mode, boolean computeCrop) {
        addMedia(mediaObject);
        synchronized (host) {
            EditorTarget host = this.host;
            if (null != host.getEditor()) {
                // Mode 1 rebinds the image to a rect covering the whole canvas, through its group
                // when it has one; mode 2 detaches and reattaches the object; any other mode
                // removes and rebuilds it.
                if (mode == 1) {
                    MGroup groupMGroup = mediaObject.getInternalObj().getBindedGroup();
                    Rect containerRect = new Rect(0, 0, canvasSize.width, canvasSize.height);
                    if (groupMGroup != null) {
                        ImageObjectBuilder.bindToGroup(mediaObject, groupMGroup, mediaObject.getBindedImageObject(), containerRect, new Rect(containerRect));
                        groupMGroup.commit(true);
                    } else {
                        ImageObjectBuilder.bindToImage(mediaObject, mediaObject.getBindedImageObject(), containerRect, new Rect(containerRect));
                        mediaObject.getBindedImageObject().commit(true);
                    }
                    bridges.MediaTransfer.commit(mediaObject);
                } else if (mode == 2) {
                    bridges.MediaTransfer.detach(host, mediaObject, false);
                    bridges.MediaTransfer.attach(host, mediaObject, canvasSize, startAt, trim, computeCrop);
                    bridges.MediaTransfer.commit(mediaObject);
                } else {
                    // Copied before removal so the rebuild receives the effects as they were,
                    // whatever removal does to the object's own list.
                    List<? extends VisualM> oldBinders = mediaObject.getInternalObj().getAnimationEffects();
                    if (oldBinders != null) {
                        oldBinders = new ArrayList<>(oldBinders);
                    }
                    // delete is false, so the object stays in mediaList and keeps its position
                    // while its editor side is rebuilt.
                    removeMediaInternal(mediaObject, false, false);
                    bridges.MediaTransfer.rebuild(host, mediaObject, canvasSize, editorConfig, startAt, trim, computeCrop, oldBinders, false);
                }
            }
        }

    }

    public boolean updateInsertAt(MediaObject mediaObject, VisualM startAt,
                                  boolean trim, boolean computeCrop) {
        synchronized (host) {
            if (host.getEditor() != null) {
                VisualM oldPre = mediaObject.getInsertAtImp();
                if (oldPre == null) {
                    Log.e("PIPMediaBuildHelper", "updateInsertAt: root is null ");
                    return false;
                }
                List<? extends VisualM> oldBinders = mediaObject.getInternalObj().getAnimationEffects();
                if (oldBinders != null) {
                    oldBinders = new ArrayList<>(oldBinders);
                }
                // The old effects are copied before this reset for the same reason, and they are
                // rebound after the order changes.
                mediaObject.getInternalObj().reset();
                if (startAt == null) {
                    // With no start point, the host's insert anchor supplies one and trimming is
                    // forced on.
                    startAt = host.getInsertAnchor().getInsertAtAfter(2);
                    oldPre.setOrderBy(startAt, true, computeCrop);
                } else {
                    oldPre.setOrderBy(startAt, trim, computeCrop);
                }
                if (oldBinders != null) {
                    bridges.MediaTransfer.rebindBinders(host, oldBinders, mediaObject, trim, computeCrop);
                }
            }
            // Also returns true when no editor is attached; false only when getInsertAtImp() is null.
            return true;
        }
    }

    public synchronized void removeMedia(MediaObject mediaObject, boolean fragmenting) {
        removeMediaInternal(mediaObject, true, fragmenting);
    }

    private synchronized void removeMediaInternal(MediaObject mediaObject, boolean delete, boolean fragmenting) {
        synchronized (host) {
            // With no editor attached nothing happens, and the object stays in the list even when
            // delete is true.
            if (host.getEditor() != null) {
                bridges.MediaTransfer.removeMedia(host, mediaObject, fragmenting);
                if (delete) {
                    mediaList.remove(mediaObject);
                }
            }
        }
    }

    private void resetMedia(boolean removeFromGlobalList) {
        for (MediaObject mediaObject : mediaList) {
            mediaObject.getInternalObj().release();
        }
        if (removeFromGlobalList)
            mediaList.clear();

        // After a clear the list is empty, so this reset only touches objects that were kept.
        refreshMedia();
    }

    public void refreshMedia() {
        for (MediaObject mediaObject : mediaList) {
            mediaObject.getInternalObj().reset();
        }
    }
}
