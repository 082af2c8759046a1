/*
 * Declares a single method that returns a float display aspect ratio and takes a float default.
 */
package com.alvaza.internal.editor.modal;

public interface AspectRatioProvider {
    float getDisAspectRatio(float defaultValue);
}
