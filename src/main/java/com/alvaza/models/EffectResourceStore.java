package com.alvaza.models;

/**
 * Holds data an effect generator keeps between runs for one effect (e.g. its random pattern),
 * so a rebuild gives the same effect.
 */
public interface EffectResourceStore {
    Object getData();

    void setData(Object data);
}
