package effect;

import com.alvaza.models.internal.CaptionItem;

import java.util.ArrayList;

/**
 * The captions of a virtual video (CaptionLiteObject, CaptionObject, CaptionExtObject) in the
 * order they are drawn: the project reads them from here and the builders place each caption's
 * layers by its position in the store.
 */
public class CaptionStore extends ArrayList<CaptionItem> {

    /**
     * The drawing order of a caption's layers: its position in the store, or the end of the store
     * for a caption not (yet) listed.
     */
    public int orderOf(CaptionItem item) {
        int index = indexOf(item);
        return index >= 0 ? index : size();
    }

    /** An id for the layers built for a caption, stable while the caption keeps its place. */
    public String idOf(CaptionItem item) {
        return "caption_" + orderOf(item);
    }
}
