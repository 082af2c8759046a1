package project;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.VirtualVideo;
import com.alvaza.internal.editor.InternalEditorView;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.CaptionItem;
import com.alvaza.models.internal.MusicFilterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.MediaLayer;

/**
 * The content of a VirtualVideo: its scenes, the project-wide sound filter and filter list, the
 * custom draw layer, the output size, and the editor (view or exporter) it was last bound to.
 */
public class VideoProject implements EditorTarget, NativeBinding {
    private final VirtualVideo virtual;
    private final List<CaptionItem> captions;
    private final List<Scene> scenes = new ArrayList<>();
    private final MusicFilterConfig musicFilterConfig = new MusicFilterConfig();
    private final List<VisualFilterConfig> filterList = new ArrayList<>();
    private CustomDrawM customDrawLayer;
    private final BaseVirtual.Size outputSize = new BaseVirtual.Size(0, 0);
    private InternalEditorView internalView;
    private ExtraDrawFrameListener extraDrawListener;
    /** The layer of the main clips: where media without an anchor of their own go. */
    private final MediaLayer mainLayer;
    /** Groups added by custom draw objects, by id. */
    private final Map<Integer, MGroup> groups = new HashMap<>();

    public VideoProject(VirtualVideo virtual, List<CaptionItem> captions) {
        this.virtual = virtual;
        this.captions = captions;
        mainLayer = new MediaLayer(this);
    }

    @Override
    public VirtualVideo getVirtual() {
        return virtual;
    }

    @Override
    public ModalSink getModalSink() {
        BaseVirtualView<?> view = virtual.getVirtualView();
        return view == null ? null : view.getExtVirtualView();
    }

    @Override
    public InternalEditorView getEditor() {
        return internalView;
    }

    @Override
    public MediaLayer getMainLayer() {
        return mainLayer;
    }

    @Override
    public MediaLayer getInsertAnchor() {
        return mainLayer;
    }

    @Override
    public List<Scene> getScenes() {
        return scenes;
    }

    /** A null scene is ignored. */
    @Override
    public void addScene(Scene scene) {
        if (scene != null) {
            scenes.add(scene);
            if (extraDrawListener != null) {
                for (MediaObject media : scene.getAllMedia()) {
                    media.setExtraDrawListener(extraDrawListener);
                }
            }
        }
    }

    @Override
    public boolean removeScene(Scene scene) {
        return scenes.remove(scene);
    }

    @Override
    public int indexOf(Scene scene) {
        return scenes.indexOf(scene);
    }

    @Override
    public MusicFilterConfig getMusicFilterConfig() {
        return musicFilterConfig;
    }

    /** The video objects the scenes' video media were last built into. */
    @Override
    public List<VideoObject> getVideoObjects() {
        List<VideoObject> list = new ArrayList<>();
        for (Scene scene : scenes) {
            for (MediaObject media : scene.getAllMedia()) {
                ImageObject bound = media.getBindedImageObject();
                if (bound instanceof VideoObject) {
                    list.add((VideoObject) bound);
                }
            }
        }
        return list;
    }

    /** Keeps a copy of the list. */
    public void setFilterList(List<VisualFilterConfig> filters) {
        filterList.clear();
        if (filters != null) {
            filterList.addAll(filters);
        }
    }

    public List<VisualFilterConfig> getFilterList() {
        return filterList;
    }

    public void addCustomDrawLayer(CustomDrawM layer) {
        customDrawLayer = layer;
        if (internalView != null && layer != null) {
            internalView.addDataSource(layer);
        }
    }

    public void setOutputSize(BaseVirtual.Size size) {
        outputSize.set(size.width, size.height);
    }

    /** The editor the project's modals go to; a custom draw layer already made is added to it. */
    public void bindInternalView(InternalEditorView view) {
        internalView = view;
        if (view != null && customDrawLayer != null) {
            view.addDataSource(customDrawLayer);
        }
    }

    public InternalEditorView getInternalView() {
        return internalView;
    }

    /** Sets the listener on every media of every scene (and on media added later through it). */
    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        extraDrawListener = listener;
        for (Scene scene : scenes) {
            for (MediaObject media : scene.getAllMedia()) {
                media.setExtraDrawListener(listener);
            }
        }
    }

    public ExtraDrawFrameListener getExtraDrawListener() {
        return extraDrawListener;
    }

    /** Sets the volume of the media with exactly this path. */
    public void setOriginalMixFactor(String path, int value) {
        for (Scene scene : scenes) {
            for (MediaObject media : scene.getAllMedia()) {
                if (path != null && path.equals(media.getMediaPath())) {
                    media.setMixFactor(value);
                }
            }
        }
    }

    /** Sets the volume of every media. */
    public void setOriginalMixFactor(int value) {
        for (Scene scene : scenes) {
            for (MediaObject media : scene.getAllMedia()) {
                media.setMixFactor(value);
            }
        }
    }

    /** Shows the group in the preview's sink, or else in the bound editor. */
    @Override
    public void addGroup(MGroup group) {
        if (group == null) {
            return;
        }
        groups.put(group.getId(), group);
        ModalSink sink = getModalSink();
        if (sink != null) {
            sink.addVisual(group, true);
        } else if (internalView != null) {
            internalView.addDataSource(group);
        }
    }

    @Override
    public void removeGroup(int id) {
        MGroup group = groups.remove(id);
        ModalSink sink = getModalSink();
        if (group != null && sink != null) {
            sink.addVisual(group, false);
        }
    }

    /** Drops the scenes, the editor binding and the custom draw layer (a reset video is filled again). */
    public void release() {
        scenes.clear();
        internalView = null;
        customDrawLayer = null;
        groups.clear();
    }
}
