package effect;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * "Awakening": the picture starts close up on its center, as if the eyes were just opening, and
 * pulls back to the whole frame over the effect's span.
 */
class AwakeEffect implements EffectHelper2.EffectGenerator {

    public AwakeEffect() {
    }

    @Override
    public List<AnimationEffects> generate(final float startTime, final float endTime, final EffectResourceStore resource) {
        final List<AnimationEffects> effects = new ArrayList<>();
        final int duration = Math.max(1, (int) ((endTime - startTime) * 1000));
        final AnimationEffects effect = new AnimationEffects(
                duration,
                VisualM.AnimationType.MOVE,
                (int) (startTime * 1000),
                (int) (endTime * 1000));
        final RectF rect = new RectF(0, 0, 1, 1);
        final RectF closeUp = new RectF(rect);
        // tempMatrix is shared, so it is reset before being used. 0.6 about the center shows the
        // middle 0.2..0.8 of the frame.
        EffectHelper2.tempMatrix.reset();
        EffectHelper2.tempMatrix.setScale(0.6f, 0.6f, rect.centerX(), rect.centerY());
        EffectHelper2.tempMatrix.mapRect(closeUp, rect);
        effect.addClipPoint(closeUp, 0);
        effect.addClipPoint(rect, duration);
        effects.add(effect);
        return effects;
    }
}
