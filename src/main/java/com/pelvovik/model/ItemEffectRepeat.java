/*
 * Holds one step of a repeat effect: a name and the shader uniform parameters it sets. A null list
 * is replaced by an empty one, so getEffectRepeatList and containsParam never meet null.
 */
package com.pelvovik.model;

import com.alvaza.models.UniformParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 重复（连跳）特效的一步：名称与这一步设置的着色器参数
 */
public class ItemEffectRepeat {

    private final String mName;
    private final ArrayList<UniformParam> mEffectRepeatList;

    public ItemEffectRepeat(String name, ArrayList<UniformParam> list) {
        mName = name;
        mEffectRepeatList = list != null ? list : new ArrayList<>();
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the live list, so adding to it changes this step.
     */
    public List<UniformParam> getEffectRepeatList() {
        return mEffectRepeatList;
    }

    /**
     * 这一步是否设置了名为 paramName 的参数
     */
    public boolean containsParam(String paramName) {
        // Compares names exactly. Null entries are skipped, and a null paramName always gives
        // false.
        for (UniformParam param : mEffectRepeatList) {
            if (param != null && paramName != null && paramName.equals(param.getParamName())) {
                return true;
            }
        }
        return false;
    }
}
