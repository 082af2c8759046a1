package com.alvaza.recorder.api;

/**
 * <p>
 * description：camera autofocus callback
 */
public interface AutoFocusCallback {
    /**
     * focus callback
     */
    void onFocus(boolean result);
}
