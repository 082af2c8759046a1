package com.dalrivio.camera.model;

import com.alvaza.models.UniformParam;

import java.util.ArrayList;

/**
 * One step of a repeating ("double jump") effect: its name and the shader params it sets.
 */
public class ItemEffectRepeat {

    private final String mName;
    private final ArrayList<UniformParam> mParams;

    public ItemEffectRepeat(String name, ArrayList<UniformParam> params) {
        mName = name;
        mParams = params != null ? params : new ArrayList<>();
    }

    public String getName() {
        return mName;
    }

    public ArrayList<UniformParam> getParams() {
        return mParams;
    }

    /**
     * Whether this step sets the param called paramName.
     */
    public boolean containsParam(String paramName) {
        for (UniformParam param : mParams) {
            if (param != null && paramName != null && paramName.equals(param.getParamName())) {
                return true;
            }
        }
        return false;
    }
}
