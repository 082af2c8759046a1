package bridges;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;

/**
 * Builds the engine effect of a mosaic, blur or watermark removal: a filter over the item's rect
 * for its timeline span, bound to the item.
 */
public final class DewatermarkBinder {

    private DewatermarkBinder() {
    }

    /**
     * Binds a new effect to the item (dropping the one bound before). Nothing is bound for an empty
     * rect, an empty span or no output size.
     *
     * @return the effect bound, or null
     */
    public static AnimationEffects bind(DewatermarkObject item, BaseVirtual.Size size) {
        if (item == null) {
            return null;
        }
        item.bindInternalObject(null);
        RectF rect = item.getShowRectF();
        if (size == null || size.isEmpty() || rect.isEmpty()
                || item.getTimelineStart() >= item.getTimelineEnd()) {
            return null;
        }
        VisualFilterConfig filter = item.getType() == DewatermarkObject.Type.mosaic
                ? new VisualFilterConfig.Pixelate(false)
                : new VisualFilterConfig(VisualFilterConfig.FILTER_TYPE_GAUSSIAN_BLUR);
        filter.setDefaultValue(item.getStrength());
        VisualM.FrameParams params = filter.build().params;
        AnimationEffects effect = new AnimationEffects(params.effectId, params,
                MiscUtils.s2ms(item.getTimelineStart()), MiscUtils.s2ms(item.getTimelineEnd()));
        effect.setSourceTargetRects(rect, rect);
        java.util.List<com.alvaza.models.AnimationObject> frames = item.getAnimationList();
        if (frames != null && frames.size() >= 2) {
            // the rect moves from the first key frame's place to the last one's
            RectF first = frames.get(0).getRectPosition();
            RectF last = frames.get(frames.size() - 1).getRectPosition();
            if (first != null && last != null) {
                effect.setStartEndRects(first, last);
            }
        }
        item.bindInternalObject(effect);
        return effect;
    }
}
