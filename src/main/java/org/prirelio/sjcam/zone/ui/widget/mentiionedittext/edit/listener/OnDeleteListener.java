package org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener;

/**
 * Hears an inserted block being deleted from the text.
 */
public interface OnDeleteListener {
    void onDelete(InsertData data);
}
