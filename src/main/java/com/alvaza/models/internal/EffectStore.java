package com.alvaza.models.internal;

import com.alvaza.models.EffectResourceStore;

/**
 * The store of one effect's data that a generator with key frames works on.
 */
public interface EffectStore extends EffectResourceStore {
}
