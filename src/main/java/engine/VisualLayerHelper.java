package engine;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.internal.EffectBinding;

import effect.SceneBuilder;

import java.util.List;

import project.EditorTarget;

/**
 * Builds the visuals of a VirtualVideo's scenes on an output of the given size: SceneBuilder in
 * the form VirtualVideo calls it. The arguments go to SceneBuilder in the same order.
 */
public class VisualLayerHelper extends SceneBuilder {

    public VisualLayerHelper(BaseVirtual.Size size, float aspectRatio, boolean keepAspectRatio,
                             AEPlaybackController controller, List<EffectBinding> trailingSources,
                             EditorTarget project, boolean keepAudio) {
        super(new EnhanceVideoEditor.Size2(size.width, size.height), aspectRatio, keepAspectRatio, controller,
                trailingSources, project, keepAudio);
    }
}
