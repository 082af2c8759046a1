/*
 * Builds a repeating move animation over a clip span: from beginTime to endTime it emits a pair of
 * effects every 500 ms, each lasting half that period, and the second of each pair shrinks the
 * full unit rect toward its center.
 */
package effect;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

class MoveEffectBuilder implements EffectHelper2.EffectGenerator {
	/**
	 * Period in milliseconds between pulses; each pulse uses half of it, so 500 gives 250 ms
	 * effects.
	 */
	private int animationDuration = 500;

	public MoveEffectBuilder() {}

	@Override
	public List<AnimationEffects> generate(float beginTime, float endTime, EffectResourceStore store) {
		int begin = (int) (beginTime * 1000);
		int end = (int) (endTime * 1000);

		List<AnimationEffects> effects = new ArrayList<AnimationEffects>();

		while (begin < end) {
			// Clamping to end trims the last pulse: for 0 to 1.2 s the pulses start at 0, 500 and
			// 1000 ms, and the last one ends at 1200 instead of 1250.
			AnimationEffects clearEffect = new AnimationEffects(65551, begin, Math.min(end, begin + animationDuration / 2));
			clearEffect.setDurationRange(animationDuration / 2, 0);
			effects.add(clearEffect);

			AnimationEffects effect = new AnimationEffects(animationDuration / 2, VisualM.AnimationType.MOVE, begin, Math.min(end, begin + animationDuration / 2));
			effect.setEffect(VisualM.AnimationType.MOVE, VisualM.Interpolator2.DECELERATE);

			RectF positionSource = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
			RectF positionDestination = new RectF(positionSource);
			// The matrix is shared static state, so it is reset before use; scaling by 0.666 about
			// the center maps (0,0,1,1) to about (0.167,0.167,0.833,0.833).
			EffectHelper2.tempMatrix.reset();
			EffectHelper2.tempMatrix.setScale(0.666f, 0.666f, 0.5f, 0.5f);
			EffectHelper2.tempMatrix.mapRect(positionDestination, positionSource);
			effect.setStartEndRects(positionSource, positionDestination);
			effects.add(effect);
			begin += animationDuration;
		}
		return effects;
	}
}
