package rendering;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.List;

import project.ModalSink;

/**
 * Takes a built caption (its pictures and sounds) out of the playback's sink and refreshes it.
 */
public final class CaptionLiteRemover {

    private CaptionLiteRemover() {
    }

    /**
     * @param onRemoved run after the removal (may be null)
     */
    public static void remove(ModalSink sink, CaptionLiteObject caption, Runnable onRemoved) {
        if (sink == null || caption == null) {
            return;
        }
        List<SEO> pictures = caption.getBindInternalObject();
        if (pictures != null) {
            for (SEO seo : pictures) {
                sink.removeVisual(seo, false);
            }
        }
        List<AudioObject> sounds = caption.getBindInternalAudioList();
        if (sounds != null) {
            for (AudioObject audio : sounds) {
                sink.removeAudio(audio);
            }
        }
        sink.refresh();
        if (onRemoved != null) {
            onRemoved.run();
        }
    }
}
