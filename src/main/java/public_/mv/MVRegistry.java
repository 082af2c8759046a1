package public_.mv;

import android.graphics.Matrix;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/**
 * Shared state of the MV themes: a scratch matrix for laying out theme keyframes (use it from one
 * thread at a time) and the smallest pivot-based title offsets, and the making of a theme from
 * blend effects.
 */
public final class MVRegistry {
    /** Smallest top/left (px) a title placed by its pivot may take. */
    public static int minTop = 0;
    public static int minLeft = 0;

    private static MVRegistry instance;

    public final Matrix matrix = new Matrix();

    private MVRegistry() {
    }

    public static synchronized MVRegistry getInstance() {
        if (instance == null) {
            instance = new MVRegistry();
        }
        return instance;
    }

    /** Adds one effect layer to info per blend effect, in order, on the effect's timeline range. */
    public void applyBlendEffects(ThemeInfo info, List<BlendEffectObject> effects) {
        if (info == null || effects == null) {
            return;
        }
        int order = info.getEffects().size();
        for (BlendEffectObject effect : effects) {
            ThemeEffectInfo layer = new ThemeEffectInfo();
            layer.setType("blend");
            BlendEffectObject.EffectObjectType type = effect.getEffectObjectType();
            layer.setKind(type == BlendEffectObject.EffectObjectType.MASK ? "mask"
                    : type == BlendEffectObject.EffectObjectType.CHROMA ? "chroma" : "screen");
            layer.setChromaColor(effect.getChromaColor());
            layer.setPath(effect.getMediaPath());
            layer.setOrder(order++);
            layer.setBeginTime(MiscUtils.s2ms(effect.getTimelineFrom()));
            float duration = effect.getTimelineTo() - effect.getTimelineFrom();
            layer.setDuration(duration > 0 ? MiscUtils.s2ms(duration) : -1);
            info.getEffects().add(layer);
        }
    }
}
