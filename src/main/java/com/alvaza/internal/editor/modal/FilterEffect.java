/*
 * Declares a chainable contract for a shader-based filter. Setters return FilterEffect so calls
 * can chain, and getters read values back by uniform name. Filters can hold other filters through
 * setFilters and setSubFilters. copy produces another FilterEffect, and toBytes produces a byte
 * form of the filter.
 */
package com.alvaza.internal.editor.modal;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;

import java.util.List;

public interface FilterEffect {
    FilterEffect setId(int id);

    FilterEffect setShaderPath(String path);

    FilterEffect setVertexShader(String shader);

    FilterEffect setFragmentShader(String shader);

    FilterEffect setSize(int width, int height);

    FilterEffect setStrength(float strength);

    FilterEffect setDuration(float duration);

    FilterEffect setName(String name);

    FilterEffect setLabel(String label);

    FilterEffect setFilters(List<FilterEffect> filters);

    FilterEffect setIntParam(String name, int value);

    /**
     * The value array is read back by name through getVectorParam.
     */
    FilterEffect setVectorParam(String name, float[] values);

    /**
     * getFloatParam, the matching getter, returns a float array rather than a single float.
     */
    FilterEffect setFloatParam(String name, float value);

    FilterEffect setTextures(TextureResource[] textures);

    FilterEffect setMatrixParam(String name, Matrix4f matrix);

    FilterEffect setFloatVector(String name, float[] values);

    FilterEffect setUniformValues(String name, UniformValue[] values, boolean enable);

    /**
     * Returns a FilterEffect, so a chain of setters can end in build and keep the result.
     */
    FilterEffect build();

    String getEffectType();

    int getId();

    String getShaderPath();

    String getVertexShader();

    int getIntParam(String name);

    String getName();

    TextureResource[] getTextures();

    String getLabel();

    float getDuration();

    int getPriority();

    Matrix4f getMatrixParam(String name);

    float[] getFloatParam(String name);

    float[] getVectorParam(String name);

    UniformValue[] getUniformValues(String name);

    /**
     * Returns a FilterEffect through the same interface, so the caller gets a separate object to
     * configure.
     */
    FilterEffect copy();

    FilterEffect setFloatArrayUniform(String name, float[] values);

    FilterEffect setStringUniform(String name, String value);

    FilterEffect setIntUniform(String name, int value);

    FilterEffect setFloatUniformEx(String name, float value, int count, String[] arrays);

    FilterEffect setIntArrayUniform(String name, int[] arrays);

    FilterEffect setSubFilters(List<FilterEffect> filterList);

    FilterEffect setTextureNames(String[] arrays);

    String[] getTextureNames();

    byte[] toBytes();

}
