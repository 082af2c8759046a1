/*
 * Builds a single MOVE animation whose clip rectangle alternates between the full unit frame and a
 * copy shrunk to 70% about its centre, placed inside the given start and end seconds converted to
 * whole milliseconds.
 */
package effect;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

class MoveScaleEffect implements EffectHelper2.EffectGenerator {
    private int duration = 500;

    public MoveScaleEffect() {}

    @Override
    public List<AnimationEffects> generate(final float startTime, final float endTime, final EffectResourceStore resource) {
        final List<AnimationEffects> effects = new ArrayList<>();
        final AnimationEffects effect = new AnimationEffects(
                duration,
                VisualM.AnimationType.MOVE,
                (int) (startTime * 1000),
                (int) (endTime * 1000));
        final RectF rect = new RectF(0, 0, 1, 1);
        final RectF zoomRect = new RectF(rect);
        EffectHelper2.tempMatrix.reset();
        // Reset first so no earlier transform on the shared static matrix leaks in; scaling the
        // unit rect by 0.7 about (0.5, 0.5) gives zoomRect (0.15, 0.15, 0.85, 0.85).
        EffectHelper2.tempMatrix.setScale(0.7f, 0.7f, rect.centerX(), rect.centerY());
        EffectHelper2.tempMatrix.mapRect(zoomRect, rect);
        // Zoomed and full points share offsets 100 and 200, and the final full point at 500 equals
        // duration.
        effect.addClipPoint(rect, 0);
        effect.addClipPoint(zoomRect, 100);
        effect.addClipPoint(rect, 100);
        effect.addClipPoint(zoomRect, 200);
        effect.addClipPoint(rect, 200);
        effect.addClipPoint(rect, 500);
        effects.add(effect);
        return effects;
    }
}
