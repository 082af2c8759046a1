package rendering;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import effect.CaptionStore;

/**
 * Builds a caption with labels (CaptionExtObject) and puts its layers into where it is drawn:
 * the whole playback or one scene's group.
 */
public final class CaptionExtBinder {

    private CaptionExtBinder() {
    }

    /**
     * Builds the caption's layers anew and inserts its masks, pictures and labels, in that order,
     * after the caption's insert point.
     *
     * @param build true to refresh the target once everything is in
     * @return the layers bound to the caption; null when nothing could be built
     */
    public static CaptionSeo bind(CaptionTarget target, CaptionExtObject caption, BaseVirtual.Size size,
                                  CaptionStore store, boolean build) {
        if (target == null || caption == null) {
            return null;
        }
        Object built = BlendBuilder.build(caption, size, store, true, false);
        if (!(built instanceof CaptionSeo)) {
            return null;
        }
        CaptionSeo seo = (CaptionSeo) built;
        VisualM anchor = caption.getInsertAtImp();
        for (VisualM layer : layersOf(seo)) {
            target.insert(layer, anchor, false, false);
            anchor = layer;
        }
        if (build) {
            target.refresh();
        }
        return seo;
    }

    /**
     * The caption as one modal: a group holding its masks, pictures and labels over the caption's
     * timeline span, bound to the caption.
     *
     * @param preview    true for the on-screen preview, false for an export
     * @param standalone whether the group is its own layer (not drawn inside another group)
     * @return the group; null when the caption has nothing to show
     */
    public static VisualM createModal(CaptionExtObject caption, BaseVirtual.Size size, boolean preview, boolean standalone) {
        if (caption == null || size == null || size.isEmpty()) {
            return null;
        }
        CaptionSeo seo = BlendBuilder.buildCaptionSeo(caption, size, "caption_" + caption.getIndex());
        caption.setBindInternalObject(seo);
        List<VisualM> layers = layersOf(seo);
        if (layers.isEmpty()) {
            return null;
        }
        for (VisualM layer : layers) {
            if (layer instanceof SEO) {
                ((SEO) layer).setStandalone(standalone);
            }
        }
        MGroup group = new MGroup(layers);
        float start = caption.getStartTimeline(), end = caption.getEndTimeline();
        if (start < end) {
            group.setTimeline(MiscUtils.s2ms(start), MiscUtils.s2ms(end));
        }
        group.setPreview(preview);
        return group;
    }

    private static List<VisualM> layersOf(CaptionSeo seo) {
        List<VisualM> layers = new ArrayList<>();
        if (seo.getMaskCaption() != null) {
            layers.addAll(seo.getMaskCaption());
        }
        if (seo.getCaptionList() != null) {
            layers.addAll(seo.getCaptionList());
        }
        if (seo.getLabelObjectList() != null) {
            layers.addAll(seo.getLabelObjectList());
        }
        return layers;
    }
}
