package com.sr.uisdk.utils.pop;

/**
 * Called when a settings popup changed a value or was dismissed.
 */
public interface PopListener {
    void onChanged();
}
