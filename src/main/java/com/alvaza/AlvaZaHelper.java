package com.alvaza;

import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;

import effect.loader.CustomFilterLoader;

/**
 * Registers downloaded resources (special effects, caption animations) with the engine.
 */
public final class AlvaZaHelper {
    private AlvaZaHelper() {
    }

    /**
     * A special effect from its folder (config.json and shaders).
     *
     * @return the registered effect, or null when the folder can't be read or registered
     */
    public static IEffect registerEffect(String folder) {
        return CustomFilterLoader.loadEffect(folder);
    }

    /**
     * A caption/sticker animation from its folder.
     *
     * @return the registered animation, or null
     */
    public static IAnimation registerAnim(String folder) {
        return CustomFilterLoader.loadAnimation(folder, false);
    }
}
