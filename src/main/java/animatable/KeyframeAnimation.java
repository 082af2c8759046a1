/*
 * Resolves a property's value at a frame: its fixed value when there are no keyframes, otherwise
 * the span holding the frame, blended by that span's progress. Frames before the first span take
 * its start object, and frames after every span take the last span's end object, or its start
 * object when the end is null.
 */
package animatable;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import value.Keyframe;

/**
 * A property animated by keyframes, or holding one fixed value when it has none. Float, Integer
 * and PointF values are interpolated linearly inside a span; other types hold the span's start
 * value.
 */
public class KeyframeAnimation<T> implements Animatable<T, T> {
    private final List<Keyframe<T>> keyframes = new ArrayList<>();
    private T staticValue;

    public KeyframeAnimation(T staticValue) {
        this.staticValue = staticValue;
    }

    /**
     * A null list leaves no keyframes and a null static value, so getValue then returns null.
     */
    public KeyframeAnimation(List<Keyframe<T>> keyframes) {
        if (keyframes != null) {
            this.keyframes.addAll(keyframes);
        }
    }

    @Override
    public List<Keyframe<T>> getKeyframes() {
        // The live list is returned, so changes made to it change what getValue finds.
        return keyframes;
    }

    @Override
    public T getValue(float frame) {
        if (keyframes.isEmpty()) {
            return staticValue;
        }
        Keyframe<T> first = keyframes.get(0);
        if (frame < first.startValue) {
            return first.startObject;
        }
        // Spans are checked in list order, and the first span that contains the frame is used.
        for (Keyframe<T> keyframe : keyframes) {
            if (keyframe.contains(frame)) {
                return interpolate(keyframe, keyframe.getProgress(frame));
            }
        }
        Keyframe<T> last = keyframes.get(keyframes.size() - 1);
        return last.endObject != null ? last.endObject : last.startObject;
    }

    @SuppressWarnings("unchecked")
    protected T interpolate(Keyframe<T> keyframe, float progress) {
        T a = keyframe.startObject;
        T b = keyframe.endObject;
        // When either end is missing, the end that is present is held for the whole span.
        if (b == null || a == null) {
            return a != null ? a : b;
        }
        if (a instanceof Float) {
            float fa = (Float) a;
            return (T) Float.valueOf(fa + ((Float) b - fa) * progress);
        }
        if (a instanceof Integer) {
            int ia = (Integer) a;
            // The blend is rounded afterwards: 10 to 20 at progress 0.25 gives 12.5, which rounds
            // to 13.
            return (T) Integer.valueOf(Math.round(ia + ((Integer) b - ia) * progress));
        }
        if (a instanceof PointF) {
            PointF pa = (PointF) a;
            PointF pb = (PointF) b;
            return (T) new PointF(pa.x + (pb.x - pa.x) * progress, pa.y + (pb.y - pa.y) * progress);
        }
        return a;
    }
}
