/*
 * Records undo steps under a save-step mode and reports whether redo or revoke data exists.
 */
package com.pelvovik.listener;

import java.util.ArrayList;

public interface VideoUndoHandlerListener {

    void addUndo(int defaultType, String saveStepMode, ArrayList objects);


    String  getSaveStepMode();

    void deleteUndo();

    boolean hasRedoData();

    boolean hasRevokeData();
}
