package com.pelvovik.fragment.recorder;

/**
 * Host of the recorder's panels (filter, toning, media): told when a panel is confirmed.
 */
public interface OnRecorderFragmentListener {

    /**
     * The panel's choice is confirmed; the host closes the panel.
     */
    void onSure();
}
