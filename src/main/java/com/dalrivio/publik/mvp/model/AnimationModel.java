package com.dalrivio.publik.mvp.model;

import com.dalrivio.publik.fragment.subtitle.AnimManager;
import com.dalrivio.publik.model.AnimInfo;

/**
 * Clip animations: registers a downloaded animation with the engine (once per file).
 */
public class AnimationModel {

    /**
     * Registers the animation's file and gives it the engine's id; false when the file is
     * missing or the engine refuses it.
     */
    public boolean registered(AnimInfo animInfo) {
        return AnimManager.registeredAnim(animInfo);
    }
}
