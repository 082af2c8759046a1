/*
 * Contract that gives access to a collage and a scene, plus a confirmation hook.
 */
package com.dalrivio.publik.fragment.speed.callback;

import com.alvaza.models.Scene;
import com.dalrivio.publik.model.CollageInfo;

public interface ISpeedCurve {
    CollageInfo getCollage();

    Scene getScene();

    void onSure();
}
