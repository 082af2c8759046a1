package com.pelvovik.listener;

/**
 * Records the editor's steps (for undo) and drafts. mode is the editing mode the step belongs to
 * (1 main track, 5 picture in picture, 31 stickers...).
 */
public interface OnStepListener {

    /**
     * Drops the last recorded step.
     */
    void onDeleteStep();

    /**
     * Records a step before a change.
     *
     * @param operationTxt what the step does, shown when undoing
     */
    void onSaveStep(String operationTxt, int mode);

    /**
     * Records a step of the main track.
     */
    void onSaveMediaStep(String txt);

    /**
     * Records an adjustment step.
     */
    void onSaveAdjustStep(int mode);

    /**
     * Saves the draft after a change.
     */
    void onSaveDraft(int mode);

    /**
     * The mode of the step being recorded, null when none.
     */
    String getSaveStepMode();
}
