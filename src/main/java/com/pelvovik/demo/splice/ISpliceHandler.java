package com.pelvovik.demo.splice;

/**
 * Actions on the chosen cell of a collage, from its menu
 */
public interface ISpliceHandler {

    /**
     * Replace the media of the cell
     */
    void onReplace();

    /**
     * Mirror the cell horizontally
     */
    void onMirrorH();

    /**
     * Mirror the cell vertically
     */
    void onMirrorV();

    /**
     * Turn the cell 90 degrees
     */
    void onRotate();
}
