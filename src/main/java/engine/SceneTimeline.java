package engine;

import com.alvaza.BaseVirtual;
import com.alvaza.models.internal.RefreshListener;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Scene;

import effect.SceneEditHandler;

import java.util.List;

import project.EditorTarget;
import project.ModalSink;

/**
 * Scene edits on a built VirtualVideo (insert, remove, update): SceneEditHandler in the form
 * VirtualVideo calls it.
 */
public class SceneTimeline extends SceneEditHandler {

    public SceneTimeline(BaseVirtual virtual, EditorTarget project, RefreshListener view, List<VisualM> visuals,
                         ModalSink sink) {
        super(virtual, project, view, visuals, sink);
    }

    /** Inserts the scene at index. */
    public boolean addScene(Scene scene, int index, boolean build) {
        return insertScene(scene, index, build);
    }
}
