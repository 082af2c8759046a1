package com.sr.uisdk.widget;

/**
 * A floating window that can be added to and removed from the window manager.
 */
public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();
}
