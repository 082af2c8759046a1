/*
 * Adds or removes the enlargeChar script parameter on an animation's info: when enabled it is an
 * int parameter with a single frame at 0 holding 1.
 */
package com.pelvovik.fragment.subtitle.effect.helper;

import com.pelvovik.model.AnimInfo;
import com.alvaza.models.ScriptParam;

public class KtvAnimHelper {

    public static final String KEY_KTV_SCALE = "enlargeChar";

    public static void initKtvScale(boolean enable, AnimInfo info) {
        if (enable) {
            info.addParam(KEY_KTV_SCALE, new ScriptParam(KEY_KTV_SCALE, "int")
                    .addFrame(new ScriptParam.Frame(0, enable ? 1 : 0)));//true 代表开启动画组件效果
        } else {
            info.removeParam(KEY_KTV_SCALE);
        }
    }
}
