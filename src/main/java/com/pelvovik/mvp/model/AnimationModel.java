/*
 * Checks whether an animation is registered through TemplateUtils and, when it is, marks that
 * AnimInfo as downloaded before returning the same answer.
 */
package com.pelvovik.mvp.model;

import android.content.Context;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.template.TemplateUtils;

public class AnimationModel {

    public static final int ANIM_TYPE_IN = 1;
    public static final int ANIM_TYPE_OUT = 2;
    public static final int ANIM_TYPE_GROUP = 3;


    public AnimationModel(Context context) {

    }

    /**
     * 检测该动画是否已注册
     */
    public boolean registered(AnimInfo animInfo) {
        boolean registeredAnim = TemplateUtils.registeredAnim(animInfo);
        // A true result also updates the caller's AnimInfo in place; a false result leaves it
        // unchanged.
        if (registeredAnim) {
            animInfo.setDownloaded(true);
        }
        return registeredAnim;
    }
}
