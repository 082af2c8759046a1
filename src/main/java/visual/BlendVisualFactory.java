package visual;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The blend layers of a VirtualVideo's blend effects (screen blends, black-and-white masks,
 * chroma keys), each on the timeline range of its effect.
 */
public final class BlendVisualFactory {
    /** BlendVisualM types: a screen blend, a mask on the left/right or top/bottom halves, a chroma key. */
    private static final int TYPE_SCREEN = 2;
    private static final int TYPE_MASK_LR = 4;
    private static final int TYPE_MASK_TB = 5;
    private static final int TYPE_CHROMA = 8;

    private BlendVisualFactory() {
    }

    /**
     * One layer per effect, in the same order. A mask with a mask file of its own takes it as the
     * mix media; otherwise the mask is in the effect's own media (a half of its picture).
     */
    public static List<BlendVisualM> create(List<BlendEffectObject> effects, BaseVirtual.Size size) {
        List<BlendVisualM> list = new ArrayList<>();
        if (effects == null) {
            return list;
        }
        for (BlendEffectObject effect : effects) {
            int start = MiscUtils.s2ms(effect.getTimelineFrom());
            int duration = MiscUtils.s2ms(effect.getDuration());
            String mixPath = effect.isSameMediaPath() ? null : effect.getMaskMediaPath();
            BlendVisualM visual = new BlendVisualM(effect.getMediaPath(), start, duration, 0,
                    typeOf(effect), mixPath);
            if (effect.getEffectObjectType() == BlendEffectObject.EffectObjectType.CHROMA) {
                visual.setColorKey(effect.getChromaColor());
            }
            if (effect.getTrimEnd() > effect.getTrimStart()) {
                visual.setRange(MiscUtils.s2ms(effect.getTrimStart()), MiscUtils.s2ms(effect.getTrimEnd()));
            }
            visual.setTimelineRange(start, start + duration);
            list.add(visual);
        }
        return list;
    }

    private static int typeOf(BlendEffectObject effect) {
        BlendEffectObject.EffectObjectType type = effect.getEffectObjectType();
        if (type == BlendEffectObject.EffectObjectType.MASK) {
            return effect.getMaskClipType() == BlendEffectObject.EffectMaskClipType.MASK_CLIP_TB
                    ? TYPE_MASK_TB : TYPE_MASK_LR;
        }
        if (type == BlendEffectObject.EffectObjectType.CHROMA) {
            return TYPE_CHROMA;
        }
        return TYPE_SCREEN;
    }
}
