package project;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.InternalEditorView;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.MusicFilterConfig;

import java.util.List;

import engine.MediaLayer;

/**
 * What scene and picture-in-picture edits work on: the project's scenes, the virtual video that
 * owns them, the sink its modals go to in preview, and the editor it is bound to.
 */
public interface EditorTarget {

    List<Scene> getScenes();

    void addScene(Scene scene);

    boolean removeScene(Scene scene);

    int indexOf(Scene scene);

    /** The project-wide sound filter. */
    MusicFilterConfig getMusicFilterConfig();

    /** The video objects of the scenes' video media. */
    List<VideoObject> getVideoObjects();

    BaseVirtual getVirtual();

    /** The preview's modal sink; null while not shown in a view. */
    ModalSink getModalSink();

    /** The editor (view or exporter) the project is bound to; null before a build. */
    InternalEditorView getEditor();

    /** The layer of the main clips. */
    MediaLayer getMainLayer();

    /** Where visuals without an anchor of their own go. */
    MediaLayer getInsertAnchor();
}
