package animation;

import com.alvaza.models.internal.SimpleAnimation;

/**
 * Something that carries in (1), out (2) and loop/group (3) animations.
 *
 * @param <T> the animated object's own type
 */
public interface Animatable<T> {
    /**
     * @param type 1 in, 2 out, 3 group
     * @return the animation of that type, or null
     */
    SimpleAnimation getAnimation(int type);

    /** Whether any of the in, out or group animations is set. */
    default boolean existsAnimation() {
        return getAnimation(1) != null || getAnimation(2) != null || getAnimation(3) != null;
    }
}
