package com.pelvovik.listener;

/**
 * Drag handler callbacks; only editById returns a value, a boolean.
 */
public interface IDragHandlerListener {

    void release();

    void onPreview(boolean preview);

    void onSave();

    void onReset();

    void addKeyframe(boolean isAdd);

    boolean editById(int id);

    void edit(int end, int start);
}
