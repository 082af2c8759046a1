package com.dalrivio.publik.database;

/**
 * Downloaded effects (opened with the panels that list effects).
 */
public class EffectData extends BaseData {

    static final String TABLE = "effect";
    private static EffectData sInstance;

    public static synchronized EffectData getInstance() {
        if (sInstance == null) {
            sInstance = new EffectData();
        }
        return sInstance;
    }
}
