package rendering;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.CaptionItem;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import effect.CaptionSeoUtils;
import effect.CaptionStore;

/**
 * Builds the engine layers of a caption and binds them to it: a picture caption
 * (CaptionLiteObject) gives a list of SEO layers, a text caption (CaptionObject) a map of its
 * stickers' layers, a caption with labels (CaptionExtObject) a CaptionSeo.
 */
public final class BlendBuilder {

    private BlendBuilder() {
    }

    /**
     * @param caption        the caption to build
     * @param size           the output size the layers are laid out in
     * @param store          the captions of the video: gives the layers their drawing order (may be null)
     * @param updatePosition true to put the layers at the caption's timeline span again
     * @param reuse          true to keep layers already bound to the caption instead of building new ones
     * @return what the caption is bound to (a List of SEO, a HashMap of lists or a CaptionSeo); null
     * for an unknown caption or no size
     */
    public static Object build(CaptionItem caption, BaseVirtual.Size size, CaptionStore store,
                               boolean updatePosition, boolean reuse) {
        if (caption == null || size == null || size.isEmpty()) {
            return null;
        }
        int order = store != null ? store.orderOf(caption) : 0;
        if (caption instanceof CaptionLiteObject) {
            CaptionLiteObject lite = (CaptionLiteObject) caption;
            List<SEO> layers = lite.getBindInternalObject();
            if (!reuse || layers == null || layers.isEmpty()) {
                layers = CaptionSeoUtils.createSeoList(lite, size);
                lite.setBindInternalObject(layers);
            }
            place(layers, order, updatePosition, lite.getTimelineStart(), lite.getTimelineEnd());
            return layers;
        } else if (caption instanceof CaptionObject) {
            CaptionObject text = (CaptionObject) caption;
            HashMap<String, List<SEO>> map = text.getBindInternalObject();
            if (!reuse || map.isEmpty()) {
                map.clear();
                List<CaptionLiteObject> stickers = text.getList();
                for (int i = 0; i < stickers.size(); i++) {
                    CaptionLiteObject lite = stickers.get(i);
                    List<SEO> layers = CaptionSeoUtils.createSeoList(lite, size);
                    lite.setBindInternalObject(layers);
                    map.put(String.valueOf(i), layers);
                }
            }
            for (List<SEO> layers : map.values()) {
                place(layers, order, updatePosition, text.getTimelineStart(), text.getTimelineEnd());
            }
            return map;
        } else if (caption instanceof CaptionExtObject) {
            CaptionExtObject ext = (CaptionExtObject) caption;
            CaptionSeo seo = ext.getBindInternalObject();
            if (!reuse || seo == null) {
                seo = buildCaptionSeo(ext, size, store != null ? store.idOf(caption) : "caption_" + order);
                ext.setBindInternalObject(seo);
            }
            float start = ext.getStartTimeline(), end = ext.getEndTimeline();
            place(seo.getMaskCaption(), order, updatePosition, start, end);
            place(seo.getCaptionList(), order, updatePosition, start, end);
            place(seo.getLabelObjectList(), order, updatePosition, start, end);
            return seo;
        }
        return null;
    }

    /**
     * The layers of a caption with labels: its pictures (while it is shown as pictures) and one
     * label layer per text item, laid over the whole output.
     */
    static CaptionSeo buildCaptionSeo(CaptionExtObject ext, BaseVirtual.Size size, String id) {
        CaptionSeo seo = new CaptionSeo(id);
        List<SEO> pictures = new ArrayList<>();
        if (ext.isCaptionLite()) {
            for (CaptionLiteObject lite : ext.getListLiteObject()) {
                List<SEO> layers = CaptionSeoUtils.createSeoList(lite, size);
                lite.setBindInternalObject(layers);
                pictures.addAll(layers);
            }
        }
        seo.setCaptionList(pictures);
        ArrayList<LabelObject> labels = new ArrayList<>();
        if (!ext.isCaptionLite()) {
            RectF border = new RectF(0, 0, size.width, size.height);
            for (com.alvaza.models.caption.CaptionItem item : ext.getCaptionAll()) {
                LabelObject label = item.getLabelObject(ext.getStartTimeline(), ext.getEndTimeline(),
                        border, false, false, false, 0, false);
                if (label != null) {
                    labels.add(label);
                }
            }
        }
        seo.setLabelObjectList(labels);
        seo.setMaskCaption(new ArrayList<>());
        return seo;
    }

    private static void place(List<? extends SEO> layers, int order, boolean updatePosition, float start, float end) {
        if (layers == null) {
            return;
        }
        for (SEO layer : layers) {
            layer.setOrder(order);
            if (updatePosition && start < end) {
                layer.setTimeline(MiscUtils.s2ms(start), MiscUtils.s2ms(end));
            }
        }
    }
}
