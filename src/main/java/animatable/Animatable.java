package animatable;

import java.util.List;

import value.Keyframe;

/**
 * An animated property of an AE layer.
 *
 * @param <K> the keyframe value type
 * @param <A> the type of the value at a frame
 */
public interface Animatable<K, A> {
    List<Keyframe<K>> getKeyframes();

    /**
     * @param frame composition frame
     * @return the value at that frame
     */
    A getValue(float frame);
}
