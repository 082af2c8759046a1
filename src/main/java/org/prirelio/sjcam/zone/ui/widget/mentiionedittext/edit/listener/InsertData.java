package org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener;

import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.model.FormatRange;

/**
 * Something that can be inserted into a MentionEditText as one coloured block.
 */
public interface InsertData {

    /** The text shown. */
    CharSequence charSequence();

    /** How it is written when the text is sent. */
    FormatRange.FormatData formatData();

    /** Its colour. */
    int color();
}
