/*
 * Receives the apply-to-all checkbox state and the scale switch state from an animation menu.
 */
package com.pelvovik.fragment.subtitle.effect.callback;

public interface CaptionAnimCallback {
    void applyAll(boolean isChecked);

    void enableScale(boolean enable);
}
