/*
 * Two refresh callbacks; updateSelected takes an edit flag.
 */
package com.pelvovik.listener;

public interface IVideoSpeed {
    void refreshNailLine();
    void updateSelected(boolean isEdit);
}
